// Stand-in for Facebook sign-in: answers RESULT_OK at once with a stable id of this device under "id".
package com.fblogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunStringUtil;

public class BaseFacebookSignInActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("id",
				EfunStringUtil.toMd5("facebook:" + EfunLocalUtil.getEfunUUid(this), false)));
		finish();
	}
}
