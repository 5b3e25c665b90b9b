// Stand-in for the platform SDK's resource look-up: resources of the app's package found by name.
package com.talnora.core.tools;

import android.content.Context;

public class EfunResourceUtil {

	private static int find(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** "" when no string has that name. */
	public static String findStringByName(Context context, String name) {
		int id = find(context, name, "string");
		return id == 0 ? "" : context.getString(id);
	}

	public static int findDrawableIdByName(Context context, String name) {
		return find(context, name, "drawable");
	}

	public static int findViewIdByName(Context context, String name) {
		return find(context, name, "id");
	}

	public static int findLayoutIdByName(Context context, String name) {
		return find(context, name, "layout");
	}

	public static int findArrayIdByName(Context context, String name) {
		return find(context, name, "array");
	}
}
