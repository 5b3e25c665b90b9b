// Stand-in for the platform SDK's cipher of stored values: AES with the SDK's fixed key, Base64 text.
package com.talnora.core.cipher;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EfunCipher {
	private static final SecretKeySpec KEY = new SecretKeySpec(
			"efun-stored-data".getBytes(StandardCharsets.UTF_8), "AES");

	public static String encryptEfunData(String data) {
		if (data == null || data.equals("")) {
			return "";
		}
		try {
			return Base64.encodeToString(run(Cipher.ENCRYPT_MODE,
					data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			Log.e("efun", "encrypt failed", e);
			return "";
		}
	}

	/** "" for null, "" or a value that was not made by encryptEfunData. */
	public static String decryptEfunData(String data) {
		if (data == null || data.equals("")) {
			return "";
		}
		try {
			return new String(run(Cipher.DECRYPT_MODE, Base64.decode(data, Base64.NO_WRAP)),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			Log.e("efun", "decrypt failed", e);
			return "";
		}
	}

	private static byte[] run(int mode, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, KEY);
		return cipher.doFinal(data);
	}
}
