// Stand-in for Google sign-in: answers at once with a stable id of this device under "id", and keeps it
// under "google_id" in Efun.db.
package com.googleplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunStringUtil;

public class BaseGooglePluseSignInActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String id = EfunStringUtil.toMd5("google:" + EfunLocalUtil.getEfunUUid(this), false);
		EfunDatabase.saveSimpleInfo(this, "Efun.db", "google_id", id);
		setResult(GooglePlusUtils.MESSAGE_GOOGLEPLUSE_SUCCESSED, new Intent().putExtra("id", id));
		finish();
	}
}
