/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the digest as hex text.
 */
package com.peldebex.mobile.platform.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	/** 字符串按 UTF-8 取 MD5，返回 32 位小写十六进制 */
	public static String md5ForString(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// Masking widens the signed byte to 0..255, e.g. -1 becomes 255 and prints as ff.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
