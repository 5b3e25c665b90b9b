/*
 * Keeps process-wide login state in statics: one logout listener, a fallback Context, the platform
 * id and the current user. The user is held in memory and copied to the private "Efun.db"
 * preferences file so it survives a restart. setUser writes both copies, getUser prefers memory
 * and falls back to the file, and cleanUserStom wipes both. When given a null Context, the
 * preference methods use the one passed to setContext, so setContext must have run before them.
 */
package com.talnora.krui.callback;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 登出回调和登录用户信息的管理
 */
public class EfunCallbackManager{
	private static Context context;

    /**
     * setRestarGame clears this list before adding, so it holds at most one listener.
     */
    private static final List<EfunLogoutListener> list = new ArrayList<EfunLogoutListener>();
    private static final List<LoginParameters> userMessage = new ArrayList<LoginParameters>();

    private static String platFormId;

    private static EfunCallbackManager callback = new EfunCallbackManager();

    public static EfunCallbackManager getInstands(){
        return callback;
    }

    private EfunCallbackManager(){

    }

    public void setRestarGame(EfunLogoutListener impl){
        list.clear();
        list.add(impl);
    }

    public EfunLogoutListener getRestarGame(){
        EfunLogoutListener efunRestartGame=null;
        try {
            // On an empty list get(0) throws, and the catch turns that into a null result.
            efunRestartGame = list.get(0);
        } catch (Exception e) {
        }
        return efunRestartGame;
    }

    public static void setContext(Context context){
    	EfunCallbackManager.context=context;
    }
    
    public static Context getContext(){
    	return context;
    }
    
    /**
     * 只保存USERID，SIGN和TIMESTAMP到手机
     */
    public static void setUser(Context context,LoginParameters user){
        userMessage.clear();
        userMessage.add(user);

    	// Preference errors are swallowed, but the in-memory user has already been replaced by
    	// then.
    	try {
			SharedPreferences mySharedPreferences;
			if(context!=null){
				 mySharedPreferences= context.getSharedPreferences("Efun.db", 
						Context.MODE_PRIVATE); 
			}else{
				 mySharedPreferences= EfunCallbackManager.context.getSharedPreferences("Efun.db", 
							Context.MODE_PRIVATE); 
			}
	        
	        SharedPreferences.Editor editor=mySharedPreferences.edit();
	        // A null user stores no id, so getUser finds no user.
	        editor.putLong("efunUserId", user == null ? 0l : user.getUserId());
	        editor.putString("efunSign", user == null ? "" : user.getSign());
	        editor.putLong("efuntime", user == null ? 0l : user.getTimestamp());
	        editor.commit();
		} catch (Exception e) {
		}
    	
    	// Only a null user forgets the platform id; cleanUserStom leaves it as it is.
    	if(user==null){
    		setPlatformId(null);
    	}
    }
    
    public static void cleanUserStom(Context context){
    	userMessage.clear();
    	SharedPreferences mySharedPreferences;
		if(context!=null){
			 mySharedPreferences= context.getSharedPreferences("Efun.db", 
					Context.MODE_PRIVATE); 
		}else{
			 mySharedPreferences= EfunCallbackManager.context.getSharedPreferences("Efun.db", 
						Context.MODE_PRIVATE); 
		}
		 
        SharedPreferences.Editor editor=mySharedPreferences.edit();
        // clear drops every key in Efun.db, not only the three written by setUser.
        editor.clear(); 
        editor.commit();
    }
    public static LoginParameters getUser(Context context){
    	// The user rebuilt from preferences is not put back in the cache, so each such call reads
    	// the file again.
    	if(userMessage.size()==0 || userMessage.get(0)==null ){
    		SharedPreferences mySharedPreferences;
    		if(context!=null){
    			 mySharedPreferences= context.getSharedPreferences("Efun.db", 
    					Context.MODE_PRIVATE); 
    		}else{
    			 mySharedPreferences= EfunCallbackManager.context.getSharedPreferences("Efun.db", 
    						Context.MODE_PRIVATE); 
    		}
            LoginParameters user=null;
            long userId=mySharedPreferences.getLong("efunUserId", 0l);
            // Zero, which is the default after clearing and the value stored for a null user, or
            // any negative id means no user.
            if(userId<=0){
            	 user=null;
            }else{
            	user=new LoginParameters();
            	user.setUserId(userId);
            	user.setTimestamp(mySharedPreferences.getLong("efuntime", 0l));
            	user.setSign(mySharedPreferences.getString("efunSign", ""));
            }
            return user;
        }
        return userMessage.get(0);
    }

    public static void setPlatformId(String platFormId){
        EfunCallbackManager.platFormId=platFormId;
    }

    public static String getPlatformId(){
        return EfunCallbackManager.platFormId;
    }
}
