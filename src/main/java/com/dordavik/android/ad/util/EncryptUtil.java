package com.dordavik.android.ad.util;

import android.util.Base64;

import com.dordavik.android.ad.GlobalCommon;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with GlobalCommon.LOG_KEY for the SDK's log records. encrypt gives Base64 text, so its
 * bytes survive being kept as a String; decrypt takes that text back.
 */
public class EncryptUtil {
	private static final EncryptUtil FACTORY = new EncryptUtil();

	public static EncryptUtil getMyEncryptFactory() {
		return FACTORY;
	}

	public byte[] encrypt(byte[] plain) {
		return Base64.encode(run(Cipher.ENCRYPT_MODE, plain), Base64.NO_WRAP);
	}

	public byte[] decrypt(byte[] text) {
		return run(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP));
	}

	private static byte[] run(int mode, byte[] data) {
		try {
			// PKCS5 pads up to whole 16-byte blocks: a 20-byte record becomes 32 bytes, then 44
			// Base64 characters.
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(Base64.decode(GlobalCommon.LOG_KEY, Base64.NO_WRAP), "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			// A cipher failure, such as text not made with this key, surfaces unchecked.
			throw new IllegalStateException(e);
		}
	}
}
