// Stand-in for the platform SDK's key-value store: each file name is a SharedPreferences file.
package com.talnora.core.db;

import android.content.Context;
import android.content.SharedPreferences;

public class EfunDatabase {

	private static SharedPreferences file(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static void saveSimpleInfo(Context context, String file, String key, String value) {
		file(context, file).edit().putString(key, value).commit();
	}

	public static void saveSimpleInfo(Context context, String file, String key, boolean value) {
		file(context, file).edit().putBoolean(key, value).commit();
	}

	/** "" when nothing is kept under the key. */
	public static String getSimpleString(Context context, String file, String key) {
		return file(context, file).getString(key, "");
	}

	public static boolean getSimpleBoolean(Context context, String file, String key) {
		return file(context, file).getBoolean(key, false);
	}
}
