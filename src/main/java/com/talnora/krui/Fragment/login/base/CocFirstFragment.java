/*
 * Shows the first login screen, a selection view that offers Facebook, account, Google and guest
 * (device id) login. When the screen is created, and only if quick login is allowed and the stored
 * logout flag is not set, it replays the last login type kept encrypted in Efun.db. Each route
 * resumes in a different place: account and guest login go through requestPermissions and continue
 * in requestPermissionsResult, Google returns through onActivityResult with request code 10000,
 * and Facebook returns through fbLoginResult. Every successful route ends in efunLogin or
 * efunThirdLogin, passing the advertiser and partner names read from Efun.db. The inherited
 * isFBLogin flag is set before each route starts.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.SignatureUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.Fragment.login.base.check.UserMessageCheck;
import com.talnora.krui.callback.EfunBindCallback;
import com.talnora.krui.inter.EfunManager;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.CocAlertDialog;
import com.talnora.krui.view.CocLoginSelectView;
import com.googleplus.BaseGooglePluseSignInActivity;
import com.googleplus.GooglePlusUtils;

/**
 * 首次进入显示的页面
 * 
 */
public class CocFirstFragment extends CocBaseThirdLoginFragment {

	private int width;// 屏幕的宽
	private int height;// 屏幕的高

	/**
	 * These static names are filled in onAttach, but every login method reads the names again into
	 * locals of the same name, which shadow these fields.
	 */
	static String advertisersName;
	static String partnerName;
	
	ScrollView sv;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		int res[] = EfunViewConstant.getSreen(activity);
		width = res[0];
		height = res[1];
		// If the database read throws, the trace is printed and the static fields keep their
		// earlier values (null on the first attach).
		try {
			advertisersName = EfunDatabase.getSimpleString(getActivity(), "Efun.db",
					"ADS_ADVERTISERS_NAME");
			partnerName = EfunDatabase.getSimpleString(getActivity(), "Efun.db",
                    "ADS_PARTNER_NAME");
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	private OnClickListener macClick = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			isFBLogin = false;
			// The guest button does not log in directly; it requests permissions with
			// EFUN_MAC_LOGIN, and the flow continues in requestPermissionsResult.
			requestPermissions(EFUN_MAC_LOGIN);
		}
	};

	OnClickListener facebookClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			isFBLogin = true;
			startFbLogin();
		}
	};

	/** Efun账号登录的点击事件 **/

	private OnClickListener efunClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			isFBLogin = false;
			CocLoginFragment fragment = new CocLoginFragment();
			EfunFragmentManager.startFragment(getActivity(), EfunResourceUtil
					.findViewIdByName(getActivity(), "fragmentid"), fragment);
		}
	};
	private OnClickListener googleClick = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			isFBLogin = false;

			// The app's SHA-1 signature is logged in two formats. Any failure is swallowed so the
			// Google sign-in activity still starts.
			try {
				Log.i("efun", SignatureUtil.getSignatureSHA1(getActivity(),
						getActivity().getPackageName()));
				Log.i("efun", SignatureUtil.getSignatureSHA1WithColon(
						getActivity(), getActivity().getPackageName()));
			} catch (Exception e) {
			}

			Intent i = new Intent(getActivity(),
					BaseGooglePluseSignInActivity.class);
			// Request code 10000 is the one onActivityResult matches to handle the Google sign-in
			// result.
			startActivityForResult(i, 10000);

		}
	};

	public View init() {
		CocLoginSelectView cocLoginSelectView = new CocLoginSelectView(
				getActivity());
		cocLoginSelectView.init(width);
		cocLoginSelectView.setOnClickItemFB(facebookClick);
		cocLoginSelectView.setOnClickItemCOC(efunClick);
		cocLoginSelectView.setOnClickItemGG(googleClick);
		cocLoginSelectView.setOnClickItemGUEST(macClick);
		return cocLoginSelectView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The view is built before any quick login starts, so it is returned even when an
		// automatic login is under way.
		View result = init();

		boolean isCanQuickly = UserMessageCheck.getAllowQuickly();
		boolean isLogout = EfunDatabase.getSimpleBoolean(getActivity(), "Efun.db",
				"IS_LOGINOUT");
		if (isCanQuickly && !isLogout) {
			quicklyLogin();
		}
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.i("efun", "request:" + requestCode + ", response: " + resultCode);

		// Only request code 10000 is handled. On success the id extra is passed on to
		// googleplusLogin; the unauthorized result closes the host activity, and the other two
		// failure codes are only logged.
		if (requestCode == 10000) {
			if (resultCode == GooglePlusUtils.MESSAGE_GOOGLEPLUSE_SUCCESSED) {
				String id = data.getStringExtra("id");
				Log.d("efun", "google+ id: " + id);
				googleplusLogin(id);
			} else if (resultCode == GooglePlusUtils.ERROR_GOOGLEPLUSE_SIGNIN_FAILED) {
				Log.d("efun", "login failed");
			} else if (resultCode == GooglePlusUtils.ERROR_GOOGLESERVICE_UNAVAILABLE) {
				Log.d("efun", "google service unsupport");
			} else if (resultCode == GooglePlusUtils.ERROR_GOOGLEPLUSE_UNAUTHORIZED) {
				Log.i("efun", "google app unauthorized");
				getActivity().finish();
			}
		}
	}

	/**
	 * 再次进入时按上次的登录方式快捷登录
	 */
	public boolean quicklyLogin() {
		// The stored type is decrypted and compared against four literal values. A null, empty or
		// unknown type starts nothing.
		String loginType = EfunCipher.decryptEfunData(EfunDatabase
				.getSimpleString(getActivity(), "Efun.db", "LOGIN_TYPE"));
		if (loginType != null && !loginType.equals("")) {
			if (loginType.equals("EFUN")) {
				String mUserNameStr = EfunCipher.decryptEfunData(EfunDatabase
						.getSimpleString(getActivity(), "Efun.db",
								"LOGIN_USERNAME"));
				String mPasswordStr = EfunCipher.decryptEfunData(EfunDatabase
						.getSimpleString(getActivity(), "Efun.db",
								"LOGIN_PASSWORD"));
				// EFUN login is replayed only if both the stored username and password decrypt to
				// non-empty strings; requestPermissionsResult reads them again.
				if (mUserNameStr != null && !mUserNameStr.equals("")
						&& mPasswordStr != null && !mPasswordStr.equals("")) {
					isFBLogin = false;
					requestPermissions(EFUN_LOGIN);
				}
			} else if (loginType.equals("MAC")) {
				isFBLogin = false;
				// A stored MAC type goes straight to the confirmation dialog, without the
				// permission request that the guest button makes.
				showMacDialog();
			} else if (loginType.equals("GOOGLE")) {
				isFBLogin = false;
				Intent i = new Intent(getActivity(),
						BaseGooglePluseSignInActivity.class);
				startActivityForResult(i, 10000);
			} else if (loginType.equals("FACEBOOK")) {
				isFBLogin = true;
				startFbLogin();
			}
		}
		// Every path returns false, and onCreateView ignores the result.
		return false;
	}

	@Override
	public void fbLoginResult(String fb_id, String error) {
		// A null Facebook id only logs the error string; no login request is sent.
		if (fb_id != null) {
			String advertisersName = EfunDatabase.getSimpleString(
					getActivity(), "Efun.db", "ADS_ADVERTISERS_NAME");
			String partnerName = EfunDatabase.getSimpleString(
					getActivity(), "Efun.db", "ADS_PARTNER_NAME");
			EfunManager.init(getActivity()).getCommon().efunThirdLogin(CocFirstFragment.this, fb_id, 
					advertisersName, partnerName, "android", "fb");

		} else {
			Log.i("efun", "facebook状态：" + error);
		}
	}

	/**
	 * MAC登录，需要绑定账号时跳转到注册页面
	 */
	private void macLogin() {
		String advertisersName = EfunDatabase.getSimpleString(getActivity(),
				"Efun.db", "ADS_ADVERTISERS_NAME");
		String partnerName = EfunDatabase.getSimpleString(getActivity(),
				"Efun.db", "ADS_PARTNER_NAME");

		// The device id from getEfunUUid is sent as the third-party id with type "mac". If the
		// callback asks to bind, the register fragment opens with "type" set to "bind".
		EfunManager.init(getActivity()).getCommon().efunThirdLogin(CocFirstFragment.this, EfunLocalUtil.getEfunUUid(getActivity()), 
				advertisersName,partnerName, "android",
				"mac", new EfunBindCallback() {

					@Override
					public void bind() {
						Bundle bd = new Bundle();
						bd.putString("type", "bind");
						CocRegsiterFragment fragment = new CocRegsiterFragment();
						EfunFragmentManager.startFragment(getActivity(),
								EfunResourceUtil.findViewIdByName(getActivity(),
										"fragmentid"), fragment, bd);
					}
				});
	}

	/**
	 * google+登陆
	 */
	private void googleplusLogin(String googleID) {
		String advertisersName = EfunDatabase.getSimpleString(getActivity(),
				"Efun.db", "ADS_ADVERTISERS_NAME");
		String partnerName = EfunDatabase.getSimpleString(getActivity(),
				"Efun.db", "ADS_PARTNER_NAME");
		EfunManager.init(getActivity()).getCommon().efunThirdLogin(CocFirstFragment.this, googleID, advertisersName, partnerName, "android", "google");
	}

	@Override
	protected void requestPermissionsResult(boolean result, int requestCode,
			String[] permissions, int[] grantResults) {

		if (requestCode == EFUN_MAC_LOGIN) {
			// For guest login, checkMacLogin decides between a toast and the confirmation dialog.
			if (!checkMacLogin()) {
				toast();
			} else {
				showMacDialog();
			}
		} else if (requestCode == EFUN_LOGIN) {
			// In this fragment, the EFUN_LOGIN request is made only by quicklyLogin, after it has
			// found both stored values non-empty.
			String mUserNameStr = EfunCipher.decryptEfunData(EfunDatabase
					.getSimpleString(getActivity(), "Efun.db", "LOGIN_USERNAME"));
			String mPasswordStr = EfunCipher.decryptEfunData(EfunDatabase
					.getSimpleString(getActivity(), "Efun.db", "LOGIN_PASSWORD"));
			
			String advertisersName = EfunDatabase.getSimpleString(getActivity(), "Efun.db", "ADS_ADVERTISERS_NAME");
			String partnerName = EfunDatabase.getSimpleString(getActivity(), "Efun.db", "ADS_PARTNER_NAME");
			EfunManager.init(getActivity()).getCommon().efunLogin(CocFirstFragment.this, mUserNameStr, mPasswordStr, advertisersName, partnerName);
		}
	}

	/**
	 * 创建mac登陆的提示框
	 */
	private void showMacDialog() {
		boolean isFirstMaclogin = EfunDatabase.getSimpleBoolean(
				getActivity(), "Efun.db", "IS_FIRST_ML");
		// When IS_FIRST_ML is false, a single-action dialog is shown. When it is true, dialog
		// variant 1 adds a second button that opens registration in bind mode. In both dialogs the
		// confirm button runs macLogin.
		if (!isFirstMaclogin) {
			CocAlertDialog alert = new CocAlertDialog(getActivity());
			alert.setMessage(EfunResourceUtil.findStringByName(getActivity(),
					"efun_maclogin_dialog"));
			alert.setOnClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isFBLogin = false;
					macLogin();
				}
			});
		} else {
			CocAlertDialog alert1 = new CocAlertDialog(getActivity(),
                    1);
			alert1.setMessage(EfunResourceUtil.findStringByName(getActivity(),
					"efun_maclogin_dialog"));
			alert1.setOnClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isFBLogin = false;
					macLogin();
				}
			});
			alert1.setOnClickListenerByOther(
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bd = new Bundle();
                            bd.putString("type", "bind");
                            CocRegsiterFragment fragment = new CocRegsiterFragment();
                            EfunFragmentManager.startFragment(getActivity(),
                                    EfunResourceUtil.findViewIdByName(getActivity(),
                                            "fragmentid"), fragment, bd);
                        }
                    });
		}
	}

	/**
	 * 返回
	 */
	@Override
	public void onBackPress() {
		// Back does not navigate to another fragment; it calls the inherited cancelLogin.
		cancelLogin();
	}
}
