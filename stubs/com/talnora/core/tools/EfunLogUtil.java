// Stand-in for the platform SDK's log switches; the project logs through android.util.Log itself.
package com.talnora.core.tools;

public class EfunLogUtil {
	private static boolean debug;
	private static boolean info;

	public static void enableDebug(boolean enable) {
		debug = enable;
	}

	public static void enableInfo(boolean enable) {
		info = enable;
	}
}
