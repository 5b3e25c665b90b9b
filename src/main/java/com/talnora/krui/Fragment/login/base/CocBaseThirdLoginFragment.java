package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.content.Intent;

import com.fblogin.BaseFacebookSignInActivity;
import com.talnora.krui.util.Constant;

/**
 * Base of the pages that log in through Facebook: starts the Facebook sign-in and hands its answer
 * to fbLoginResult.
 */
public class CocBaseThirdLoginFragment extends CocBaseFragment {

	/** Whether the Facebook sign-in started last belongs to this page's current action. */
	protected boolean isFBLogin = false;

	protected void startFbLogin() {
		startActivityForResult(new Intent(getActivity(), BaseFacebookSignInActivity.class),
				Constant.ActivityResult.COMMON_FACEBOOK_LOGIN);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Constant.ActivityResult.COMMON_FACEBOOK_LOGIN && isFBLogin) {
			if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("id") != null) {
				String id = data.getStringExtra("id");
				saveSharedPreferences(getActivity(), "efunfbid", id);
				fbLoginResult(id, null);
			} else {
				fbLoginResult(null, data == null ? "cancel" : data.getStringExtra("error"));
			}
		}
	}

	/**
	 * @param id the Facebook id, null when the sign-in failed
	 * @param errorMessage why it failed
	 */
	public void fbLoginResult(String id, String errorMessage) {

	}
}
