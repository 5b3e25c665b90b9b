/*
 * Builds the account login screen in code, prefills it, and sends the user to login, register,
 * password change, reset or back to the first screen. onAttach works out the screen size that
 * onCreateView uses for every view, so it must run first. Input text moves between the two
 * CocEditText fields and the Efun.db keys edittext_userName and edittext_password. saveUser writes
 * these drafts before each navigation, and getDefaultUser reads them back, falling back to the
 * last login. A valid login click goes through requestPermissions, and requestPermissionsResult
 * then reads the fields again and hands them to EfunManager's efunLogin.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.Fragment.login.base.check.UserMessageCheck;
import com.talnora.krui.inter.EfunManager;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.CocEditText;
import com.talnora.krui.view.CocImageView;
import com.talnora.krui.view.CocLoginItemsView;
import com.talnora.krui.view.CocTitleView;

public class CocLoginFragment extends CocBaseFragment {

	/**
	 * Created in onCreateView and read by the click handlers, saveUser and
	 * requestPermissionsResult; both stay null until the view exists.
	 */
	CocEditText userName,password;

	private FragmentActivity activity;

	/**
	 * Panel size in pixels, fixed in onAttach before onCreateView lays out with it.
	 */
	private int width, height = 0;
	
	/**
	 * Passed under the key "type" to the change and reset password screens; it is never reassigned
	 * here.
	 */
	private String type = "login";

	/**登录*/
	private View.OnClickListener loginClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The network is checked before the input, so with no connection the format checks
			// never run.
			if (!UserMessageCheck.isNetWorkCheck(getActivity())) {
				return;
			}
			
			/*如果输入的格式不正确*/
			if (!UserMessageCheck.isUserNameByLoginCheck(getActivity(), userName
					.getTextView())
					|| !UserMessageCheck.isPasswordByLoginCheck(getActivity(),
							password.getTextView())
				) {
				return;
			}

			// The login itself runs in requestPermissionsResult, which receives request code EFUN_LOGIN.
			requestPermissions(EFUN_LOGIN);
		}
	};

	/**注册*/
	private View.OnClickListener registerClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Bundle bundle = new Bundle();
			bundle.putString("type", "login");
			
			// Drafts are stored before the screen is replaced, while the fields still hold the
			// typed text, so getDefaultUser can restore them when this screen is built again.
			saveUser();
			
			CocRegsiterFragment fragment = new CocRegsiterFragment();
			// Replaces the content of the container view named fragmentid; the bundle carries the
			// type to the next screen.
			EfunFragmentManager.startFragment(activity,
					EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), fragment,
					bundle);
		}
	};

	/**改密码*/
	private View.OnClickListener changeClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Bundle bundle = new Bundle();
			bundle.putString("type", type);
			// Same draft save as in registerClick, done before leaving the screen.
			saveUser();
			CocChangePwdFragment fragment = new CocChangePwdFragment();
			EfunFragmentManager.startFragment(activity,
					EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), fragment,
					bundle);
		}
	};

	/**忘记密码*/
	private View.OnClickListener forgetClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Bundle bundle = new Bundle();
			bundle.putString("type", type);
			
			// Same draft save as in registerClick, done before leaving the screen.
			saveUser();
			
			CocResetpwdFragment fragment = new CocResetpwdFragment();
			EfunFragmentManager.startFragment(activity,
					EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), fragment,
					bundle);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a FragmentActivity; the field
		// serves as the host for the navigation calls.
		this.activity = (FragmentActivity) activity;
		width = EfunViewConstant.getSreen(getActivity())[0];
		// Panel height is a fixed ratio of screen width; for example, width 1000 gives 765 after
		// truncation.
		height = (int) (width * 0.7653061f);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		
		LinearLayout bodyLayout = new LinearLayout(getActivity());
		bodyLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		bodyLayout.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getActivity(),
				EfunResourceUtil.findDrawableIdByName(getActivity(),
						"coc_ui_bg")));
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		CocTitleView title = new CocTitleView(getActivity());
		title.init(width, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				backClick();
			}
		}, null, EfunResourceUtil.findDrawableIdByName(getActivity(),
				"coc_ui_l_compant"), 10.408163f);
		bodyLayout.addView(title);
		// Edit-box height comes from the base class width and height ratios; half of it is the gap
		// above the scroll area.
		int editHeight = (int) (width * edittextWidthDex * edittextHeightDex);
		/*定义的滑动控件的高度*/
		ScrollView sv = new ScrollView(getActivity());
		// Scroll height plus its top margin equals height minus the title height, so title and
		// scroll area fill the panel exactly; for example, height 765, title 80 and editHeight 100
		// give 635 + 50 = 685 = 765 - 80.
		LinearLayout.LayoutParams svParams = new LinearLayout.LayoutParams(width, height
				- title.getViewHeight() - editHeight / 2 );
		svParams.topMargin =editHeight/2;
		// A fading edge length of zero removes the fade at the scroll edges.
		sv.setFadingEdgeLength(0);
		sv.setLayoutParams(svParams);
		bodyLayout.addView(sv);

		LinearLayout sonLayout = new LinearLayout(getActivity());
		LinearLayout.LayoutParams sonParams = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		sonLayout.setLayoutParams(sonParams);
		sonLayout.setOrientation(LinearLayout.VERTICAL);
		sonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		sv.addView(sonLayout);

		userName = new CocEditText(getActivity(),(int) (width * edittextWidthDex));
		userName.init(edittextHeightDex, "coc_editicon_username", "coc_editicon_close_up",
				"coc_editicon_close_down");
		userName.setHint(EfunResourceUtil.findStringByName(getActivity(),
				"efun_username_hint"));
		sonLayout.addView(userName);

	 
		/*密码*/
		password = new CocEditText(getActivity(),(int) (width * edittextWidthDex));
		password.init(edittextHeightDex, "coc_editicon_passward",
				"coc_editicon_close_up", "coc_editicon_close_down");
		password.setHint(EfunResourceUtil.findStringByName(getActivity(),
				"efun_password_hint"));
		password.isPassword();
		password.setDismissSoftInfo(true);
		sonLayout.addView(password);
		dismissView = password;

	 
		/* 登录按钮 */
		 
		CocImageView loginBtn = new CocImageView(getActivity(),(int) (width * edittextWidthDex));
		LinearLayout.LayoutParams loginParams = loginBtn.init(0.11584699f);
		 
		// The gap above the button is half the button height reported by CocImageView.
		loginParams.topMargin = loginBtn.getHeightByEfun()/2;
		loginBtn.setBackgroundByEfun("coc_ui_login_btn", "coc_ui_login_btn");
		loginBtn.setOnClickListener(loginClick);
		sonLayout.addView(loginBtn);

	 
		LinearLayout bottom = new LinearLayout(getContext());
		 
		bottom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		bottom.setGravity(Gravity.CENTER);
		sonLayout.addView(bottom);

		CocLoginItemsView loginItemsView = new CocLoginItemsView(getActivity());

		RelativeLayout.LayoutParams viewParams = loginItemsView.init(width);

		// Integer division runs first; for example, a margin of 52 gives 52 / 5 = 10, times 3 =
		// 30, not 31.
		viewParams.topMargin = loginItemsView.getViewMargin() / 5 * 3;
		bottom.addView(loginItemsView);

		loginItemsView.setOnClickRegister(registerClick);
		loginItemsView.setOnClickChangePwd(changeClick);
		loginItemsView.setOnClickResetPwd(forgetClick);

		// Draft text takes priority over the last saved login, as decided in getDefaultUser.
		String[] defaultUser = getDefaultUser();
		userName.setTextView(defaultUser[0]);
		password.setTextView(defaultUser[1]);

		return bodyLayout;
	}

	@Override
	protected void requestPermissionsResult(boolean isRequestResult,
			int requestCode, String[] permissions, int[] grantResults) {
		
			// The advertiser and partner names come from Efun.db and are sent along with the
			// credentials.
			String advertisersName = EfunDatabase.getSimpleString(getActivity(), "Efun.db", "ADS_ADVERTISERS_NAME");
			String partnerName = EfunDatabase.getSimpleString(getActivity(), "Efun.db", "ADS_PARTNER_NAME");

				// Both inputs are trimmed, so leading and trailing spaces are never sent; the
				// local names shadow the fields, hence the qualified access.
				String userName = CocLoginFragment.this.userName.getTextView().trim();
				String passwordStr = CocLoginFragment.this.password.getTextView().trim();
			
				EfunManager.init(getActivity()).getCommon().efunLogin(CocLoginFragment.this, userName,
						passwordStr,advertisersName,partnerName);
	
	}

	/**
	 * 获取默认的用户
	 * 
	 * @return
	 */
	private String[] getDefaultUser() {
		// Slot 0 holds the user name and slot 1 the password; both start as null.
		String[] defaultUser = new String[2];
		String edittextName = EfunDatabase.getSimpleString(getActivity(), "Efun.db",
				"edittext_userName");
		String edittextPwd = EfunDatabase.getSimpleString(getActivity(), "Efun.db",
				"edittext_password");
		// If either draft key holds text, both slots come from the drafts and an empty draft
		// becomes ""; the last login is then ignored even for the empty slot, so a draft name with
		// no draft password shows an empty password.
		if ((edittextName != null && !"".equals(edittextName))
				|| (edittextPwd != null && !"".equals(edittextPwd))) {
			/*当前编辑文本框不为空的时候*/
			if (edittextName != null && !"".equals(edittextName)) {
				defaultUser[0] = EfunCipher.decryptEfunData(edittextName);
			} else {
				defaultUser[0] = "";
			}

			if (edittextPwd != null && !"".equals(edittextPwd)) {
				defaultUser[1] = EfunCipher.decryptEfunData(edittextPwd);
			} else {
				defaultUser[1] = "";
			}

		} else {
			/*返回最后一条登录信息*/
			String mUserNameStr = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(
					getActivity(), "Efun.db", "LOGIN_USERNAME"));
			String mPasswordStr = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(
					getActivity(), "Efun.db", "LOGIN_PASSWORD"));
		
			

			if (mUserNameStr != null && !"".equals(mUserNameStr)) {
				defaultUser[0] = mUserNameStr;
			}
			if (mPasswordStr != null && !"".equals(mPasswordStr)) {
				defaultUser[1] = mPasswordStr;
			}
		}
		return defaultUser;
	}

	/**
	 * 缓存用户名跟密码
	 */
	private void saveUser() {
		// The fields are null before onCreateView. An emptied field clears its draft.
		if (userName != null && password != null) {
			String name = userName.getTextView();
			
			
			// Non-empty text is stored in the form returned by EfunCipher.encryptEfunData, which
			// matches the decryptEfunData call in getDefaultUser.
			if (name != null && !"".equals(name)) {
				
				EfunDatabase.saveSimpleInfo(getActivity(), "Efun.db", "edittext_userName",
						EfunCipher.encryptEfunData(name));
			} else {
				EfunDatabase.saveSimpleInfo(getActivity(), "Efun.db", "edittext_userName", "");
			}
			String pwd = password.getTextView();
			
			
			if (pwd != null && !"".equals(pwd)) {
			
				EfunDatabase.saveSimpleInfo(getActivity(), "Efun.db", "edittext_password",
						EfunCipher.encryptEfunData(pwd));
			} else {
				EfunDatabase.saveSimpleInfo(getActivity(), "Efun.db", "edittext_password", "");
			}
		}
	}

	@Override
	public void onBackPress() {
		super.onBackPress();
		// The system back key leads to the same place as the title bar's back button.
		backClick();
	}

	private void backClick() {
		
		// Drafts are saved before leaving, as on the other navigation paths.
		saveUser();
		Fragment fragment = new CocFirstFragment();
		EfunFragmentManager.startFragment(getActivity(),
				EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), fragment);
	}
}
