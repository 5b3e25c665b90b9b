/*
 * Base activity for web pages that lets page script pick a gallery image, uploads the image and
 * passes the returned image URL to a named script function. The bridge object from openForJava
 * saves the page's JSON in jsValue and requests permission code 60. The overridden
 * requestPermissionsResult then reads key and callback from that JSON and opens the picker.
 * onActivityResult builds a signed upload URL and starts MyAsync, whose onPostExecute calls the
 * saved callback on wv. Subclasses must assign wv and pb; webChromeClient turns page alerts,
 * confirms and prompts into native dialogs and moves pb forward.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.krui.callback.EfunCallbackManager;
import com.talnora.krui.util.EfunAsyncTaskKRBean;
import com.talnora.krui.util.EfunAsyncTaskOfKRUI;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.platform.login.comm.bean.LoginParameters;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CocBaseJsInterface extends CocBaseActivity {

	protected final String JAVASCRIPTINTERFACE_KEFU = "ESDK";
	protected AlertDialog dialog;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// The soft keyboard is closed whenever the window regains focus, on resume, and when
			// the fullscreen flag is cleared, so it never stays open across these transitions.
			EfunViewConstant.closeSoftwarKeyboard(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow()
		.getDecorView()
		.setOnSystemUiVisibilityChangeListener(
				new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(
							int visibility) {
						// A zero result means the system bars came back, for example after the
						// user swiped them in.
						if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
							EfunViewConstant
							.closeSoftwarKeyboard(CocBaseJsInterface.this);
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		EfunViewConstant.closeSoftwarKeyboard(CocBaseJsInterface.this);
	}

	protected ProgressBar pb;
	protected WebView wv;
	protected Object openForJava() {
		// Only methods marked with @JavascriptInterface are callable from page script; WebView
		// calls them on its own bridge thread, not the UI thread, which is why the looper is
		// logged.
		Object jsObject = new Object(){
			@JavascriptInterface
			public void getSdkImage(String json){
				jsValue = json;
				// The JSON is kept in jsValue because the permission round is asynchronous;
				// requestPermissionsResult reads it later.
				requestPermissions(60);
			}
		};
		Log.i("EfunJs","----------------openForJava--------Looper:"+Looper.myLooper());
		return jsObject;
	}

	/** 
	 * 图片选择回调
	 */
	private String KEFU_callback = "";
	private String KEFU_imageUrl = "";

	/**
	 * Any successful activity result is treated as an image pick: the content URI is resolved to a
	 * file path through the MediaStore DATA column, and a missing cursor, row or path ends the
	 * flow quietly.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			Uri uri = data.getData();
			String[] proj = {MediaStore.Images.Media.DATA};
			Cursor actualimagecursor = managedQuery(uri,proj,null,null,null);
			// A provider without a file path for the image (or without a row) gives nothing to upload.
			if (actualimagecursor == null) return;
			int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (!actualimagecursor.moveToFirst()) return;
			String img_path = actualimagecursor.getString(actual_image_column_index);
			if (img_path == null) return;
			Log.i("EfunJs",img_path);

			File file = new File(img_path);
			String type = "png";
			String name = file.getName();
			// The extension is split at the last dot: "a.b.jpg" gives type "jpg" and name "a.b",
			// while a name without a dot keeps its full name and defaults to type "png".
			if(name.contains(".")){
				type = name.substring(name.lastIndexOf(".")+1);
				name = name.substring(0, name.lastIndexOf("."));
			}

			String gameCode= EfunResourceUtil.findStringByName(this, "efunGameCode");
			String appKey = EfunResourceUtil.findStringByName(this, "efunAppKey");
			String group = "pfkr";
			String typeNo = "img001";
			String path = EfunResourceUtil.findStringByName(this, "efunUploadURL");

			EfunCallbackManager.getInstands();
			LoginParameters user = EfunCallbackManager.getUser(this);
			// The upload URL is the configured efunUploadURL followed by query parameters appended
			// with "&", so the configured value must already contain a "?".
			StringBuffer sb = new StringBuffer(path);

			sb.append("&group=").append(group);
			sb.append("&suffix=").append(Uri.encode(type));
			sb.append("&imgName=").append(Uri.encode(name));
			sb.append("&typeNo=").append(typeNo);
			sb.append("&gameCode=").append(gameCode);
			sb.append("&userid=").append(user.getUserId());
			sb.append("&timestamp=").append(user.getTimestamp());
			// The signature is the MD5 of appKey, user ID and timestamp concatenated in that
			// order, matching the userid and timestamp sent in the same URL.
			sb.append("&signature="+EfunStringUtil.toMd5(appKey + user.getUserId() + user.getTimestamp(),false));

			Log.i("EfunJs","上传图片地址"+sb.toString());

			MyBean bean = new MyBean();
			bean.setAddress(sb.toString());
			bean.setFile(file);
			bean.setProgressMessage("Uploading,Please wating...");
			// The upload runs off the UI thread, and its result comes back to onPostExecute below.
			new MyAsync(this, bean).asyncExcute();
		}
	}

	class MyBean extends EfunAsyncTaskKRBean{
		private File file;

		public void setFile(File file) {
			this.file = file;
		}

		public File getFile() {
			return file;
		}
	}

	class MyAsync extends EfunAsyncTaskOfKRUI {

		private MyBean bean;
		private Context context;

		public MyAsync(Context context,MyBean bean) {
			super(context,bean);
			this.bean = bean;
			this.context = context;
		}

		/**
		 * The file body is POSTed as raw bytes, and the response is read fully as UTF-8 into the
		 * bean. On any exception the result becomes "error:" plus the message. Both paths return
		 * through the finally block, which also closes the file stream and disconnects.
		 */
		@Override
		public String doInBackground(String... params) {
			HttpURLConnection conn = null;
			InputStream in = null;
			try{
				URL url = new URL(bean.getAddress());
				conn = (HttpURLConnection)url.openConnection();
				conn.setRequestProperty("accept", "*/*");
				conn.setRequestProperty("connection", "Keep-Alive");
				conn.setRequestProperty("content-type", "text/html;charset=utf-8");
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setRequestMethod("POST");

				in = new FileInputStream(bean.getFile());
				// The buffer is sized from available(), which for a local file is its remaining
				// length, and then filled with a single read.
				byte[] temp = new byte[in.available()];
				in.read(temp);
				OutputStream out = conn.getOutputStream();
				out.write(temp);
				out.close();
				in.close();
				InputStream inputStream = conn.getInputStream();
				ByteArrayOutputStream arrayOutStream = new ByteArrayOutputStream();
				temp = new byte[1024];
				int len = -1; 
				while((len=inputStream.read(temp))!=-1){
					arrayOutStream.write(temp, 0, len);
				}
				String result = new String(arrayOutStream.toByteArray(),"utf-8");
				arrayOutStream.close();
				inputStream.close();
				Log.i("EfunJs",result+"");
				bean.setResult(result);

			}catch(Exception e){
				e.printStackTrace();
				bean.setResult("error:" + e.getMessage());
				Log.e("EfunJs","上传图片失败:"+e.getMessage());
			}finally{
				try {
					if (in != null) in.close();
				} catch (Exception e) {
				}
				if (conn != null) conn.disconnect();
				return bean.getResult();

			}
		}

		@Override
		public void onPostExecute(String result) {
			super.onPostExecute(result);
			// Nothing is shown if the task was cancelled. A "1000" code means success: the image
			// URL is passed to the callback, and any other code shows the server's message. Error
			// results show the text after the "error:" prefix.
			if (!bean.isCancled()) {
				if (result != null && !result.startsWith("error:")) {
					try {
						JSONObject job = new JSONObject(result);
						String code = job.getString("code");
						if (code != null && code.equals("1000")) {
							String imgurl = job.getString("imgUrl");
							// 转义后放入js字符串
							String escapedUrl = imgurl.replace("\\", "\\\\").replace("'", "\\'");
							KEFU_imageUrl = "{\'imageUrl\':\'" + escapedUrl + "\'}";
							if (wv != null) {
								if (KEFU_callback != null && !KEFU_callback.equals("")) {
									// loadUrl must run on the WebView's thread, so the call is
									// posted to wv.
									wv.post(new Runnable() {
										@Override
										public void run() {
											Log.i("efun","javascript:" + KEFU_callback + "(" + KEFU_imageUrl + ")");
											wv.loadUrl("javascript:" + KEFU_callback + "(" + KEFU_imageUrl + ")");
										}
									});
								}
							} else {
								Log.e("EfunJs","WebView不存在，请确认EfunBaseJsInterface中的Wv是否指向继承他的之类WebView实例");
							}
						} else {
							Toast.makeText(CocBaseJsInterface.this,job.getString("message"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						Toast.makeText(context, e.getMessage(),Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else if (result == null) {
					Toast.makeText(context, "Service Error!",Toast.LENGTH_SHORT).show();
				} else if (result != null && result.startsWith("error:")) {
					Toast.makeText(context, result.substring("error:".length()),Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, result,Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/** 
	 * 动态权限回调
	 */
	@Override
	protected void requestPermissionsResult(boolean isRequestResult,int requestCode,String[] permissions, int[] grantResults) {
		// The picker opens only when key is "imageInfo" and a non-empty callback is given; the
		// callback name is kept for onPostExecute, and the empty initial jsValue fails parsing and
		// is only logged.
		if(checkSDPermission()){
			Log.i("EfunJs",jsValue+" Looper:"+Looper.myLooper());
			try {
				JSONObject job = new JSONObject(jsValue);
				String key = job.getString("key");
				if (key != null && !key.equals("")) {
					if (key.equals("imageInfo")) {
							String callback = job.getString("callback");
							if (callback != null && !callback.equals("")) {
								KEFU_callback = callback;
								Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(intent, 1);
							}
						}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("EfunJs", "json exception:"+e.getMessage());
			}
		}else{
			Toast.makeText(CocBaseJsInterface.this,"사진 선택 불가.SD카드 내용 이용 권한에 동의하여 주세요. (설정-애플리케이션-게임-권한)",Toast.LENGTH_LONG).show();
		}
	}

	/** 
	 * js出现弹窗
	 */
	protected WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public void  onProgressChanged(WebView view,int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The bar only moves forward and only while visible, so a lower progress report from a
			// redirect does not pull it back.
			if(pb!=null&&pb.getVisibility()==View.VISIBLE&&newProgress>pb.getProgress()){
				pb.setProgress(newProgress);
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			Log.i("EfunJs", "onJsAlert");
			showDialog(message, result);

			// Returning true tells WebView the dialog is handled here, so the page waits until the
			// JsResult is confirmed or cancelled by showDialog.
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			Log.i("EfunJs", "onJsConfirm");
			showDialog(message, result);

			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			Log.i("EfunJs", "onJsPrompt");
			showDialog(message,result);
			return true;
		}

		// Each page dialog gets a non-cancelable dialog whose OK confirms and NO cancels the
		// JsResult. Any dialog still showing is dismissed first, so the dialog field tracks only
		// the newest one. If building or showing fails, the result is cancelled so the page is not
		// left waiting.
		private void showDialog(String message,final JsResult result){
			try{
				AlertDialog.Builder builder;
				try{
					builder =new AlertDialog.Builder(CocBaseJsInterface.this,android.R.style.Theme_DeviceDefault_Dialog);
				}catch(Exception | Error e){
					// Falls back to the default theme when the device-default dialog theme cannot
					// be used.
					builder =new AlertDialog.Builder(CocBaseJsInterface.this);
				}
				builder.setTitle("Notification")
				.setMessage(message)
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						result.confirm();
					}
				})
				.setNegativeButton("NO",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						result.cancel();
						dialog.dismiss();
					}
				});
				builder.setCancelable(false);
				if (dialog != null && dialog.isShowing()) {
					try {
						dialog.dismiss();
						dialog = null;
					} catch (Exception e) {
					}
				}
				dialog = builder.create(); 
				dialog.show();
			}catch(Exception e){
				result.cancel();
			}
		}


	};

	private String jsValue = "";
	
}
