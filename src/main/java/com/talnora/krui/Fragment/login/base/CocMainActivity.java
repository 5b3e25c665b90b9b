/*
 * Hosts the login flow screens in one full-screen activity and chooses the first screen from the
 * intent's "type" extra and flags stored in Efun.db. onCreate and onNewIntent both end in
 * startView, which replaces the content of the fragmentid container. The drafts under
 * edittext_userName and edittext_password are cleared on create and on destroy, so each life of
 * the activity starts from the last saved login. Permission and activity results are forwarded to
 * the fragment that EfunFragmentManager reports as current.
 */
package com.talnora.krui.Fragment.login.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.Fragment.login.base.check.UserMessageCheck;
import com.talnora.krui.callback.EfunCallbackManager;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.CallBackServer;

@SuppressLint("NewApi")
public class CocMainActivity extends FragmentActivity {

	/**参数类型*/
	private String type = "";
	
	private CocBaseFragment subjectList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		EfunCallbackManager.setContext(this);
		// Clearing the drafts here makes CocLoginFragment prefill from the last login rather than
		// from text typed during an earlier activity.
		EfunDatabase.saveSimpleInfo(this, "Efun.db",
				"edittext_userName", "");
		EfunDatabase.saveSimpleInfo(this, "Efun.db",
				"edittext_password", "");
		
		setContentView(EfunResourceUtil.findLayoutIdByName(this,
				"efun_fragment"));

		int[] screen = EfunViewConstant.getSreen(this);

		final int id = EfunResourceUtil
				.findViewIdByName(this, "fragmentid");

		// The container's parent receives taps that land outside the content area.
		View view = (View) findViewById(id).getParent();
		view.setClickable(true);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Tapping outside does not dismiss the login and changeLogin flows; any other
				// type, including the initial "", finishes through EfunFragmentManager.
				if (type != null && !type.equals("login") && !type.equals("changeLogin")) {

					EfunFragmentManager.finish(CocMainActivity.this);
				}
			}
		});
		
		// Taps on the container itself hide the soft keyboard.
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getCurrentFocus can return null when no view has focus; the catch swallows the
				// resulting exception along with any other.
				try {
	                //强制隐藏Android输入法窗口
	                ((InputMethodManager) CocMainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(CocMainActivity.this.getCurrentFocus()
	                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
	          
	                InputMethodManager imm2 = (InputMethodManager) CocMainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
	                imm2.isActive();
	            } catch (Exception e) {
	 
	            }
			}
		});

		// The container is sized to the full screen size from EfunViewConstant.
		LinearLayout layout = findViewById(id);
		layout.setLayoutParams(new LinearLayout.LayoutParams(screen[0], screen[1]));

		Bundle bundle = getIntent().getExtras();
		startView(bundle);
	}

	public void startView(Bundle bundle) {
		
		final int id = EfunResourceUtil
				.findViewIdByName(this, "fragmentid");
		
		// A null bundle, a missing type and an empty type all fall through to CocProxyDialog.
		if (bundle != null && bundle.getString("type") != null
				&& !bundle.getString("type").equals("")) {

			type = bundle.getString("type");

			if (type.equals("login")) {
				// If PROXY_READ is false, CocProxyDialog is shown. If it is true and quick login
				// is allowed with no logout, CocFirstFragment is shown. Otherwise a stored
				// LOGIN_TYPE of EFUN opens CocLoginFragment, and any other value opens
				// CocFirstFragment.
				boolean isProxy = EfunDatabase
						.getSimpleBoolean(CocMainActivity.this, "Efun.db",
								"PROXY_READ");
				CocBaseFragment fragment = null;

					if (isProxy) {

						boolean isLoginout = EfunDatabase.getSimpleBoolean(this,
								"Efun.db", "IS_LOGINOUT");
						boolean allowQuickly = UserMessageCheck.getAllowQuickly();
						if (!allowQuickly || isLoginout) {
							String loginType = EfunCipher.decryptEfunData(EfunDatabase
									.getSimpleString(this, "Efun.db", "LOGIN_TYPE"));
							// 1.如果是用户注销了，2.如果关闭了快速登录的开关
							if ("EFUN".equals(loginType)) {
								fragment = new CocLoginFragment();
							} else {
								fragment = new CocFirstFragment();
							}
						} else {

							fragment = new CocFirstFragment();
						}
					} else {

						fragment = new CocProxyDialog();
					}

				EfunFragmentManager.startFragment(this, id, fragment);

			} else {

				CocBaseFragment fragment = new CocSettingFragment();
				// Any other type opens CocSettingFragment with the same bundle, with the type
				// written back unchanged.
				bundle.putString("type", type);
				
				EfunFragmentManager.startFragment(this, id, fragment,
						bundle);
			}
		} else {

			CocBaseFragment fragment = new CocProxyDialog();
			EfunFragmentManager.startFragment(this, id, fragment);

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EfunDatabase.saveSimpleInfo(CocMainActivity.this, "Efun.db",
				"edittext_userName", "");
		EfunDatabase.saveSimpleInfo(CocMainActivity.this, "Efun.db",
				"edittext_password", "");
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		startView(bundle);
	}

	@Override
	public void onBackPressed() {

		// super is never called, so system back handling does not run. With a back entry, this
		// method does nothing; without one, the listener, if registered, receives code 1101 before
		// the activity finishes.
		if (!EfunFragmentManager.hasBack()) {

			LoginParameters parameters = new LoginParameters();
			parameters.setCode("1101");
			if (CallBackServer.getInstance(this).getOnEfunLoginListener() != null) {

				CallBackServer.getInstance(this).getOnEfunLoginListener()
						.onFinishLoginProcess(parameters);
			}

			
			finish();
		}
	}




	@SuppressLint("Override")
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
	
		
		// Results are forwarded before super, and only when the manager has a current fragment.
		CocBaseFragment pointFragment = EfunFragmentManager.getPointFragment();
		if (pointFragment != null) {

			pointFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
	
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		CocBaseFragment pointFragment = EfunFragmentManager.getPointFragment();
		if (pointFragment != null) {

			pointFragment.onActivityResult(requestCode, resultCode, data);
		
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	 

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Registers this activity with EfunCallbackManager again, as onCreate does.
		EfunCallbackManager.setContext(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

	}


}
