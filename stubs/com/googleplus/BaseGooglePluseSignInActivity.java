// Stand-in for Google sign-in: answers at once with a stable id of this device under "id", and keeps it
// under "google_id" in Efun.db.
package com.googleplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunStringUtil;

public class BaseGooglePluseSignInActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String id = EfunStringUtil.toMd5("google:" + EfunLocalUtil.getEfunUUid(this), false);
		getSharedPreferences("Efun.db", Context.MODE_PRIVATE).edit().putString("google_id", id).commit();
		setResult(GooglePlusUtils.MESSAGE_GOOGLEPLUSE_SUCCESSED, new Intent().putExtra("id", id));
		finish();
	}
}
