// Stand-in for the platform SDK's permission popup callback.
package com.talnora.permission.popup.callback;

public interface EfunPermissionPopupCallback {
	void onFinish();
}
