// Stand-in for the platform SDK's signature helper: SHA-1 of the package's signing certificate.
package com.talnora.core.tools;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class SignatureUtil {

	public static String getSignatureSHA1(Context context, String packageName) throws Exception {
		byte[] cert = context.getPackageManager()
				.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA1").digest(cert)) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	public static String getSignatureSHA1WithColon(Context context, String packageName) throws Exception {
		// Each pair but the last gains a colon: "AB12CD" gives "AB:12:CD".
		return getSignatureSHA1(context, packageName).replaceAll("(..)(?!$)", "$1:");
	}
}
