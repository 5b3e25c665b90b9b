// Stand-in for the ads service's entrance: keeps the language choice and opens the wall page on the
// efunAdsWallURL setting with the user's id, timestamp, sign, the EFUN_SDK_LANGUAGE choice and the map.
package com.talnora.web.ads;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.web.ads.inter.EfunAdsWeb;

import java.util.HashMap;
import java.util.Map;

public class EfunSystemAcitivtyEntrance {
	private static final EfunSystemAcitivtyEntrance instance = new EfunSystemAcitivtyEntrance();
	private final Map<String, String> languageChoice = new HashMap<String, String>();

	public static EfunSystemAcitivtyEntrance getInstance() {
		return instance;
	}

	public void setLanguageChoice(Activity activity, Map<String, String> choice) {
		languageChoice.clear();
		languageChoice.putAll(choice);
	}

	public void efunOpenAdsWall(Activity activity, boolean fullScreen, EfunAdsWeb.CloseCallBack callBack,
			String userId, String timestamp, String sign) {
		Uri.Builder address = Uri.parse(EfunResourceUtil.findStringByName(activity, "efunAdsWallURL")).buildUpon()
				.appendQueryParameter("userId", userId).appendQueryParameter("timestamp", timestamp)
				.appendQueryParameter("sign", sign).appendQueryParameter("language",
						EfunDatabase.getSimpleString(activity, "Efun.db", "EFUN_SDK_LANGUAGE"));
		for (Map.Entry<String, String> e : languageChoice.entrySet()) {
			address.appendQueryParameter(e.getKey(), e.getValue());
		}
		Log.i("EfunAdsWeb", "open " + (fullScreen ? "full screen " : "") + address);
		new EfunAdsWeb(activity, fullScreen, address.toString(), callBack).show();
	}
}
