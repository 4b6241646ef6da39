/*
 * Turns any string into a 40-character cache key: a two-letter prefix, the 32-digit MD5 hex built
 * by toHex, and a six-character tail from the input's end.
 */
package com.garlarex.g526.android.filecache;

import com.garlarex.g526.android.common.ClassLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.logging.Log;

public class CacheKeys {
	static Log log = new ClassLogger(CacheKeys.class);;
	public static String getKey(String input) {
		return buildKey(input);
	}

	private static String toHex(byte[] bytes) {
		StringBuffer hf = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Writes the high nibble first in lower case, two characters per byte.
			int low = bytes[i] & 0xF;
			int high = (bytes[i] & 0xF0) >> 4;
			if (high >= 10)
				hf.append((char) (high - 10 + 'a'));
			else
				hf.append(high);
			if (low >= 10)
				hf.append((char) (low - 10 + 'a'));
			else
				hf.append(low);
		}
		return hf.toString();
	}

	// Key: "l-" for paths starting with '/', else "h-", then the MD5 hex of the input,
	// then its last six characters (unsafe ones as '_').
	private static String buildKey(String input) {
		String ret;
		// Null or empty input, and a runtime without MD5, all share one fixed key, so such inputs
		// collide.
		if (input == null || input.length() == 0) {
			ret = "h-6c3e226b4d4795d518ab341b0824ec29__NULL";
		} else {
			try {
				int len = input.length();
				char[] ch = new char[] { '_', '_', '_', '_', '_', '_', };
				// Copies the last six characters into ch in order; short inputs stay padded with
				// '_' on the left, so "ab" gives "____ab" and "/a.png" gives "_a.png".
				for (int i = 5; i >= 0; i--) {
					int j = len - i - 1;
					if (j >= 0 && j < len) {
						char c = input.charAt(j);
						if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '.') {
							ch[5 - i] = c;
						}
					}
				}
				StringBuffer sb = new StringBuffer();
				sb.append(input.charAt(0) == '/' ? "l-" : "h-");
				MessageDigest md = MessageDigest.getInstance("MD5");
				// getBytes uses the platform default charset.
				md.update(input.getBytes());
				String is = toHex(md.digest());
				sb.append(is);
				sb.append(new String(ch));
				ret = sb.toString();
			} catch (NoSuchAlgorithmException e) {
				log.error("" + e, e);
				ret = "h-6c3e226b4d4795d518ab341b0824ec29__NULL";
			}
		}
		return ret;
	}
}
