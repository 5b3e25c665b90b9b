// Stand-in for the platform SDK's dynamic addresses: an address kept under a key, else the default.
package com.talnora.core.url;

import android.content.Context;

public class EfunDynamicUrl {

	public static String getDynamicUrl(Context context, String key, String defaultUrl) {
		return context.getSharedPreferences("efun_dynamic_url", Context.MODE_PRIVATE).getString(key, defaultUrl);
	}
}
