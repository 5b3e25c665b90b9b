package com.talnora.krui.Fragment.login.base;

import android.os.Bundle;

/**
 * Phone-binding page: the "bindPhoneNumberUrl" extra, which ends in "?" or "&", followed by the
 * server code and role id.
 */
public class CocBindPhoneNumberActivity extends CocWebViewActivity {

	@Override
	protected String address() {
		Bundle extras = getIntent().getExtras();
		return extras.getString("bindPhoneNumberUrl") + query(extras, "bindPhoneNumberUrl");
	}
}
