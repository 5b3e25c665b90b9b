// Stand-in for the platform SDK's string helpers.
package com.talnora.core.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class EfunStringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static String toMd5(String text, boolean upperCase) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return upperCase ? sb.toString().toUpperCase() : sb.toString();
		} catch (Exception e) {
			// A null text also ends here, as an empty string.
			return "";
		}
	}
}
