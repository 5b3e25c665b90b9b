/*
 * Stores string key/value pairs in the SQLite table local, opened writable through DbHelper when
 * the manager is built. Writes and list queries lock on the static obLocal, so separate managers
 * in one process do not interleave their work. The two cursor methods take no lock and return an
 * open cursor that the caller must close.
 */
package com.talnora.krui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * local表的数据库管理
 */
public class DbLocalManager {
	 private DbHelper helper;  
	 private SQLiteDatabase db; 
	 
	 public final static Object obLocal=new Object();

	 public DbLocalManager(Context context) {  
        helper = new DbHelper(context);  
        db = helper.getWritableDatabase();  
    } 
	 
	 /** 
	  * add 
	  * @param bean 
	  */  
	 public boolean add(DBLocalBean bean) {  
		 synchronized (obLocal) {
			 db.beginTransaction();  //开始事务 
			 try {  
				 // The positional INSERT binds the key and then the value, so it relies on local
				 // having exactly these two columns in that order.
				 db.execSQL("INSERT INTO local VALUES( ?, ?)", new Object[]{  
						 bean.getKey(), bean.getValue()});  
				 db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交 
				 return true;
			 } catch (Exception e) {  
				 e.printStackTrace(); 
				 return false;
			 } finally {  
				 db.endTransaction();  //处理完成 
			 }  
		}
	 }  
	 
	 /** 
	  * add 同时添加集合
	  * @param beans 
	  */  
	 public boolean add(List<DBLocalBean> beans) {  
		 synchronized (obLocal) {
			 db.beginTransaction();  //开始事务 
			 try {  
				 // All rows go in one transaction: an exception on any bean returns false and
				 // rolls back the rows already inserted, and an empty list commits nothing and
				 // returns true.
				 for (DBLocalBean bean : beans) {  
					 db.execSQL("INSERT INTO  local  VALUES( ?, ?)", new Object[]{  
							 bean.getKey(), bean.getValue()});  
				 }  
				 db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交 
				 return true;
			 } catch (Exception e) {  
				 e.printStackTrace(); 
				return false;
			 } finally {  
				 db.endTransaction();  //处理完成 
			 }  
		}
	 }  

	 /** 
	  * update 
	  * @param bean 
	  */  
	 public void update(DBLocalBean bean) {  
		 synchronized (obLocal) {
			 ContentValues cv = new ContentValues();  
			 cv.put("value", bean.getValue());  
			 // A key with no matching row changes nothing, and the caller is not told, since the
			 // affected-row count is ignored.
			 db.update("local", cv, "key = ?", new String[]{bean.getKey()});  
		}
	 }  

	 /** 
	  * delete 
	  * @param bean 
	  */  
	 public void delete(DBLocalBean bean) {  
		 synchronized (obLocal) {
			 db.delete("local", "key = ?", new String[]{bean.getKey()});
		}
	 }  

	 /** 
	  * query all rows, return list 
	  * @return List<DBLocalBean> 
	  */  
	 public List<DBLocalBean> query() {  
		 synchronized (obLocal) {
			 ArrayList<DBLocalBean> beans = new ArrayList<DBLocalBean>();  
			 Cursor c = queryTheCursor();  
			 while (c.moveToNext()) {  
				DBLocalBean bean = new DBLocalBean();  
				 bean.setKey(c.getString(c.getColumnIndex("key")));  
				 bean.setValue(c.getString(c.getColumnIndex("value")));  
				 beans.add(bean);  
			 }  
			 c.close();  
			 return beans;  
		 }
	 }
	
	public DBLocalBean queryByKey(String key){
		 synchronized (obLocal) {
			ArrayList<DBLocalBean> beans = new ArrayList<DBLocalBean>();  
			 Cursor c = queryTheCursorByKey(key);  
			 // Every matching row is read, but only the first is returned, and null when none
			 // match.
			 while (c.moveToNext()) {  
				DBLocalBean bean = new DBLocalBean();  
				bean.setKey(c.getString(c.getColumnIndex("key")));  
				bean.setValue(c.getString(c.getColumnIndex("value")));  
				 beans.add(bean);  
			 }  
			 c.close();  
			 DBLocalBean returnLocal=null;
			 if(beans.size()>0){
				 returnLocal=beans.get(0); 
			 }
			 return returnLocal;
		 }
	}
	

	 /** 
	  * query all rows, return cursor 
	  * @return Cursor 
	  */  
	 public Cursor queryTheCursor() {  
         return db.rawQuery("SELECT * FROM  local", null);  
	 }
	 public Cursor queryTheCursorByKey(String key){
		 return db.rawQuery("SELECT * FROM local WHERE key = ?", new String[]{key});  
	 }
}
