// Stand-in for the platform SDK's entrance that the game bridge calls: login and user centre open the
// project's own UI, the ads calls open the ads stand-in, payment is a billing stand-in that answers
// unpaid unless a test's own call sets it, and the rest log what they got.
package com.talnora.os.entrance;

import android.app.Activity;
import android.util.Log;

import com.talnora.core.tools.EfunReportListener;
import com.talnora.krui.callback.EfunCallbackManager;
import com.talnora.krui.inter.EfunManager;
import com.talnora.permission.popup.callback.EfunPermissionPopupCallback;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.web.ads.EfunSystemAcitivtyEntrance;
import com.talnora.web.ads.inter.EfunAdsWeb;

public class EfunPlatform {
	private static final EfunPlatform instance = new EfunPlatform();
	private static boolean paid = false;

	public static EfunPlatform getInstance() {
		return instance;
	}

	/** Only a test sets this: whether the billing stand-in answers the next payments as paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void onCreate(Activity activity) {
		EfunManager.init(activity);
	}

	public void onResume(Activity activity) {
		Log.i("EfunPlatform", "onResume " + activity);
	}

	public void onPause() {
		Log.i("EfunPlatform", "onPause");
	}

	public void efunLogin(Activity activity, OnEfunLoginListener listener) {
		EfunManager.init(activity).efunBaseLogin(listener, true);
	}

	public void efunUserCenter(Activity activity, EfunLogoutListener listener, String roleId, String roleName,
			String serverCode, String vipLevel) {
		EfunManager.init(activity).efunUserCenter(activity, listener, roleId, roleName, serverCode, vipLevel);
	}

	public void efunPermissionDialog(Activity activity, EfunPermissionPopupCallback callback) {
		Log.i("EfunPlatform", "efunPermissionDialog");
		// No dialog is shown and no permission is asked: the callback runs at once, on the
		// caller's thread, before this returns.
		callback.onFinish();
	}

	public void efunFbShare(Activity activity, String userId, String roleId, String roleName, String serverCode) {
		Log.i("EfunPlatform", "efunFbShare userId=" + userId + " roleId=" + roleId + " roleName=" + roleName
				+ " serverCode=" + serverCode);
	}

	public void efunAdsSystem(Activity activity, EfunAdsWeb.CloseCallBack callBack) {
		openWall(activity, true, callBack);
	}

	public void efunAdsWall(Activity activity, EfunAdsWeb.CloseCallBack callBack, String title, String serverCode,
			String roleId) {
		Log.i("EfunPlatform", "efunAdsWall title=" + title + " serverCode=" + serverCode + " roleId=" + roleId);
		openWall(activity, false, callBack);
	}

	public void efunAdsWall(Activity activity, EfunAdsWeb.CloseCallBack callBack) {
		openWall(activity, false, callBack);
	}

	private void openWall(Activity activity, boolean fullScreen, EfunAdsWeb.CloseCallBack callBack) {
		// Without a logged-in user the wall still opens, with an empty user id, timestamp and
		// sign.
		LoginParameters user = EfunCallbackManager.getUser(activity);
		EfunSystemAcitivtyEntrance.getInstance().efunOpenAdsWall(activity, fullScreen, callBack,
				user == null ? "" : "" + user.getUserId(), user == null ? "" : "" + user.getTimestamp(),
				user == null ? "" : user.getSign());
	}

	public void efunAdsOfEvent(Activity activity, String level, String eventId) {
		Log.i("EfunPlatform", "efunAdsOfEvent level=" + level + " eventId=" + eventId);
	}

	public void efunAftractEventPayment(Activity activity, double money, String userId) {
		Log.i("EfunPlatform", "efunAftractEventPayment money=" + money + " userId=" + userId);
	}

	public void efunGooglePay(Activity activity, String userId, String creditId, String serverCode,
			String roleLevel, String roleName, String remark, String roleId, String serverName, String payId,
			EfunReportListener listener) {
		Log.i("EfunPlatform", "efunGooglePay payId=" + payId + " userId=" + userId + " serverCode=" + serverCode
				+ " roleId=" + roleId + " paid=" + paid);
		if (paid) {
			// The price argument gets payId and the order id is userId-payId. Currency and version
			// are fixed, and creditId, roleLevel and roleName go unused.
			listener.efunWallet(serverCode, payId, "KRW", "1", serverName, activity.getPackageName(),
					userId + "-" + payId, remark);
		} else {
			listener.efunError();
		}
	}
}
