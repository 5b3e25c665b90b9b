package com.talnora.krui.Fragment.login.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Base of the web pages: asks for the storage permission and hands the outcome to
 * requestPermissionsResult.
 */
public class CocBaseActivity extends Activity {
	private final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/**
	 * With the permission already granted, requestPermissionsResult runs at once with
	 * isRequestResult true.
	 */
	protected void requestPermissions(int requestCode) {
		if (checkSDPermission()) {
			requestPermissionsResult(true, requestCode, null, null);
		} else {
			ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, requestCode);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		requestPermissionsResult(false, requestCode, permissions, grantResults);
	}

	protected void requestPermissionsResult(boolean isRequestResult, int requestCode, String[] permissions, int[] grantResults) {

	}

	protected boolean checkSDPermission() {
		return ActivityCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}
}
