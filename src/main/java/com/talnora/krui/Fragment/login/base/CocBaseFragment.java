/*
 * Base fragment for the login screens: it reports a cancelled login, runs the runtime-permission
 * round for phone state and external storage, decides whether device-based login may go ahead, and
 * stores key/value strings through DbLocalManager with both parts Base64-encoded.
 * requestPermissions either asks the system for whatever is missing or calls the
 * requestPermissionsResult hook at once. The system's answer comes back through
 * onRequestPermissionsResult, which for two request codes re-checks the permissions and shows a
 * Korean hint instead of calling the hook. Subclasses act by overriding requestPermissionsResult
 * and onBackPress, both empty here.
 */
package com.talnora.krui.Fragment.login.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.krui.db.DBLocalBean;
import com.talnora.krui.db.DbLocalManager;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.CallBackServer;

import java.io.File;

/**
 * fragment基类
 */
public class CocBaseFragment extends Fragment {
	/**
	 * 各种尺寸比例
	 */
	protected float edittextHeightDex =0.15936255f;
	protected float edittextWidthDex =0.8523677f;

	/**
	 * edittext,判断是否需要隐藏,是否存在
	 */
	protected View dismissView = null;
	
	/**
	 * 权限标识
	 */
	private final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
	private final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	/**
	 * 平台标识
	 */
	protected static final int EFUN_REGISTER = 1; // 注册
	protected static final int EFUN_LOGIN = 10; // 登录
	/**
	 * These values double as permission request codes: onRequestPermissionsResult gives
	 * EFUN_MAC_LOGIN (both permissions) and EFUN_MAC_BINDTHIRD (phone state only) their own hint
	 * handling.
	 */
	protected static final int EFUN_MAC_LOGIN = 20; // 免登陆
	protected static final int EFUN_MAC_BINDTHIRD = 21; // 免登陆
	protected static final int EFUN_BIND = 255; // 绑定

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);		
		Log.i("UIEfun",this.toString());
	}

	protected String googleId;
	/**
	 * Unlike googleId, which starts as null, kakaoId starts as an empty string.
	 */
	protected String kakaoId = "";

	/**
	 * 返回按钮点击触发事件
	 */
	public void onBackPress(){

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// dismissView is set by subclasses; when present, the soft keyboard tied to it is hidden
		// as the fragment goes away, and any failure doing so is ignored.
		if(dismissView!=null){
			try {
				EfunViewConstant.dismissSoftInput(getActivity(),
						dismissView);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 功能：取消登录
	 */
	public void cancelLogin() {
		// The cancel result carries only the code "1101", and it is sent to the registered login
		// listener if one exists.
		LoginParameters retInfo = new LoginParameters();
		retInfo.setCode("1101");
		if (CallBackServer.getInstance(getActivity())
				.getOnEfunLoginListener() != null) {
			CallBackServer.getInstance(getActivity()).getOnEfunLoginListener()
					.onFinishLoginProcess(retInfo);
		}
		// The host activity is finished even when no listener is registered, so this must run
		// while the fragment is attached.
		getActivity().finish();
	}

	/**
	 * 权限处理
	 */
	protected void requestPermissions(int requestCode) {
		int phoneState = ActivityCompat.checkSelfPermission(getActivity(),
				READ_PHONE_STATE);
		int storage = ActivityCompat.checkSelfPermission(getActivity(),
				WRITE_EXTERNAL_STORAGE);
		// checkSelfPermission returns 0 for granted and -1 for denied, so the absolute sum counts
		// the missing permissions: both denied gives |-1 + -1| = 2, and one denied gives 1.
		int missing = Math.abs(phoneState+storage);
		if (missing != 0) {
			String[] permissions = new String[missing];
			if(phoneState!=0){
				// The array is filled from its end with a pre-decremented index, so with one
				// missing permission it lands at index 0, and with two, phone state goes to 1 and
				// storage to 0.
				permissions[--missing]=READ_PHONE_STATE;
			}
			if(storage!=0){
				permissions[--missing]=WRITE_EXTERNAL_STORAGE;
			}
			ActivityCompat.requestPermissions(getActivity(), permissions,
					requestCode);
		}else{
			// With nothing to ask for, the hook runs at once with isRequestResult true and null
			// arrays, so overrides must not rely on permissions or grantResults in this case.
			requestPermissionsResult(true, requestCode, null, null);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// The current permission state is read again rather than taken from grantResults, and the
		// hook is only called when neither permission is still denied; otherwise the user gets a
		// hint naming the missing ones.
		if(requestCode==EFUN_MAC_LOGIN){
			/**
			 * 获取手机状态和存储权限失败后显示一次说明
			 */
			int storage = ActivityCompat.checkSelfPermission(getActivity(),
					WRITE_EXTERNAL_STORAGE);
			int phoneState = ActivityCompat.checkSelfPermission(getActivity(),
					READ_PHONE_STATE);
			if(storage==PackageManager.PERMISSION_GRANTED&&phoneState==PackageManager.PERMISSION_DENIED){
				String hint = "게스트 로그인 진행 불가. 전화 걸기 및 관리 권한에 동의하여 주세요. (설정-애플리케이션-게임-권한)";
				Toast.makeText(getContext(), hint, Toast.LENGTH_LONG).show();
			}else if(storage==PackageManager.PERMISSION_DENIED&&phoneState==PackageManager.PERMISSION_GRANTED){
				String hint = "게스트 로그인 진행 불가. SD카드 내용 이용 권한에 동의하여 주세요. (설정-애플리케이션-게임-권한)";
				Toast.makeText(getContext(), hint, Toast.LENGTH_LONG).show();
			}else if(storage==PackageManager.PERMISSION_DENIED&&phoneState==PackageManager.PERMISSION_DENIED){
				String hint = "게스트 로그인 진행 불가. SD카드 내용 이용 권한과 전화 걸기 및 관리 권한에 동의하여 주세요. (설정-애플리케이션-게임-권한)";
				Toast.makeText(getContext(), hint, Toast.LENGTH_LONG).show();
			}else{
				requestPermissionsResult(false, requestCode, permissions, grantResults);
			}
		}else if(requestCode==EFUN_MAC_BINDTHIRD){
			// For third-party binding only phone state is required; storage is not checked.
			int phoneState = ActivityCompat.checkSelfPermission(getActivity(),
					READ_PHONE_STATE);
			if(phoneState==PackageManager.PERMISSION_DENIED){
				String hint = "전화 걸기 및 관리 작업을 허용해 주지 않으면 회원 가입할 수 없습니다.  작업을 허용해 주시길 바랍니다.";
				Toast.makeText(getContext(), hint, Toast.LENGTH_LONG).show();
			}else{
				requestPermissionsResult(false, requestCode, permissions, grantResults);
			}
		}else{
			// Any other request code goes straight to the hook with the system's arrays.
			requestPermissionsResult(false, requestCode, permissions, grantResults);
		}
	}
	/**
	 * 
	 * @param isRequestResult 是否请求授权结果 。true时，授权结果未null
	 * @param requestCode 授权请求defineCode
	 * @param permissions 授权项
	 * @param grantResults 授权结果
	 */
	protected void requestPermissionsResult(boolean isRequestResult,int requestCode,String[] permissions, int[] grantResults){
		
	}

	/**
	 * 本次登录
	 * 
	 * @return true: 进行免登录 false: 不进行免登录
	 */
	protected boolean checkMacLogin() {
		// On API 23 and above this returns true only if a device ID could be read and a write
		// probe on external storage succeeds; below 23 it returns true without either check.
		boolean macLogin = false;
		String deviceId = null;
		int SDK_INT = Build.VERSION.SDK_INT;
		String androidId = null;
		boolean isAllow = false;
		try {
			TelephonyManager tm = (TelephonyManager) getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
			androidId = EfunLocalUtil.getLocalAndroidId(getContext());
			// A non-empty Android ID replaces the device ID with a fixed non-null value, so the
			// later check passes even when getDeviceId returned null.
			if(androidId!=null&&!androidId.equals("")){
				deviceId = "123";
			}

		} catch (Exception e) {
			// Any failure here, such as a missing phone-state permission, clears deviceId, which
			// makes API 23+ devices return false.
			deviceId = null;
		}
		/**
		 * android6.0以下直接免登陆，不判断文件读写权限
		 */
		if (deviceId != null || SDK_INT<23) {
			if (SDK_INT >= 23) {
				try {
					File tempFile = new File(
							Environment.getExternalStorageDirectory(),
							"test.xml");
					// The probe counts storage as writable if it can create a directory at this
					// path when it is absent, or delete it when it is present, so repeated calls
					// alternate between the two.
					if (!tempFile.exists()) {
						boolean mkdirs = tempFile.mkdirs();
						if (mkdirs) {
							isAllow = true;
						}
					} else {
						boolean deleted = tempFile.delete();
						if (deleted) {
							isAllow = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				isAllow = true;
			}

			if (isAllow) {
				macLogin = true;
			}
		}else{
			macLogin=false;
		}

		return macLogin;
	}

	/**
	 * description:保存字符串内容到本地
	 */
	public void saveSharedPreferences(Context mContext, String key, String value) {
		if (!isEmpt(key)) {
			DbLocalManager manager = new DbLocalManager(mContext);
			// Keys are looked up by their Base64 form with DEFAULT flags, for example "uid"
			// becomes "dWlk" plus a newline, so the save and get methods must encode keys the same
			// way to match.
			DBLocalBean bean = manager.queryByKey(Base64.encodeToString(key.getBytes(), Base64.DEFAULT));
			if(bean!=null){
				// A null or empty value is stored as an empty string and not encoded; an existing
				// row is updated in place, so a key never gets a second row.
				bean.setValue(isEmpt(value) ? "" : Base64.encodeToString(value.getBytes(),Base64.DEFAULT));
				manager.update(bean);
			}else{
				bean = new DBLocalBean();
				bean.setKey(Base64.encodeToString(key.getBytes(), Base64.DEFAULT));
				bean.setValue(isEmpt(value) ? "" : Base64.encodeToString(value.getBytes(),Base64.DEFAULT));
				manager.add(bean);
			}
		}
	}

	/**
	 * description:获取保存到本地的字符串
	 */
	public String getSharedPreferences(Context mContext, String key) {
		String string = null;
		if (!isEmpt(key)) {
			DbLocalManager manager = new DbLocalManager(mContext);
			DBLocalBean bean = manager.queryByKey(Base64.encodeToString(key.getBytes(), Base64.DEFAULT));
			// A missing key gives null, while a key saved with an empty value gives "" because
			// empty strings are returned without decoding.
			string = bean!=null?bean.getValue():null;
			if(!isEmpt(string)){
				string = new String(Base64.decode(string,Base64.DEFAULT));
			}
		}
		return string;
	}

	/**
	 * 判断字符串是否为空
	 */
	protected boolean isEmpt(String likeName) {
		if (null == likeName || "".equals(likeName)) {
			return true;
		}
		return false;
	}

	protected void toast() {
		// Shown when guest login needs both storage and phone-state permission.
		String hint = "게스트 로그인 진행 불가. SD카드 내용 이용 권한과 전화 걸기 및 관리 권한을 "
				+ "모두" + " 허용하여 주세요. (설정-애플리케이션-게임-권한)";
		Toast.makeText(getContext(), hint, Toast.LENGTH_LONG).show();
	}


}
