// Stand-in for the platform SDK's switch service client: asks the switch address of the settings
// (efunSwitchURL) which pages are configured for the given type names, and keeps the last answers.
package com.talnora.platform.login.comm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.platform.login.comm.bean.SwitchKRplatformBean;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EfunSwitchHelper {
	private static final String FILE = "efun_switch";

	public static void cleanUnifySwitch(Context context) {
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * Asks off the main thread and hands the answer to the callback on the main thread: "1000" when one
	 * of the types is configured, "1001" otherwise. A failed request falls back to the kept answer.
	 */
	public static void switchInitByTypeNames(Activity activity, final String typeNames, final OnEfunSwitchCallBack callBack) {
		final SharedPreferences kept = activity.getSharedPreferences(FILE, Context.MODE_PRIVATE);
		final String address = EfunResourceUtil.findStringByName(activity, "efunSwitchURL");
		final Map<String, String> params = new HashMap<String, String>();
		params.put("gameCode", EfunResourceUtil.findStringByName(activity, "efunGameCode"));
		params.put("typeNames", typeNames);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = HttpRequest.post(address, params);
				if (response != null) {
					kept.edit().putString(typeNames, response).commit();
				} else {
					response = kept.getString(typeNames, null);
				}
				final SwitchParameters parameters = new SwitchParameters();
				parameters.setRequestCompleteUrl(address + "?gameCode=" + params.get("gameCode") + "&typeNames=" + typeNames);
				parameters.setResponse(response);
				parameters.setCode("1001");
				try {
					JSONObject answer = new JSONObject(response);
					for (String type : typeNames.split(",")) {
						if (answer.has(type.trim())) {
							parameters.setCode("1000");
						}
					}
					JSONObject service = answer.optJSONObject("service");
					if (service != null) {
						SwitchKRplatformBean bean = new SwitchKRplatformBean();
						bean.setUrl(service.optString("url"));
						bean.setCode(service.optString("code"));
						bean.setArtificial(service.optString("artificial"));
						bean.setAudited(service.optString("audited"));
						bean.setRawdata(service.toString());
						parameters.setSwitchServiceBean(bean);
					}
				} catch (Exception e) {
					Log.e("efun", "switch answer unreadable: " + response);
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callBack.switchCallBack(parameters);
					}
				});
			}
		}).start();
	}
}
