package com.torletor.leaderboard2.core;

/**
 * Base64 text of bytes (standard alphabet, no line breaks).
 */
public class Base64 {

	public static String encodeBytes(byte[] source) {
		// NO_WRAP: one line with no trailing newline.
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
