package com.garlarex.g526.android.filecache;

import com.garlarex.g526.android.common.ClassLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Properties;

/**
 * Static helpers for hex text, size and percent strings, URL joining, entity decoding and stream
 * reading.
 */
public class FileUtils3 {
	static ClassLogger logger = new ClassLogger(FileUtils3.class);
	private static HashMap entities = new HashMap();
	static {
		entities.put("&lt;", "<");
		entities.put("&gt;", ">");
		entities.put("&amp;", "&");
		entities.put("&quot;", "\"");
		entities.put("&nbsp;", " ");
	}

	private FileUtils3() {
	}

	/**
	 * Pads to 8 hex digits, e.g. 255 gives "0x000000ff"; negative values already have 8 digits.
	 */
	public static String toHex(int value) {
		StringBuilder hex = new StringBuilder("0x");

		String def = Integer.toHexString(value);

		int offset = 8 - def.length();
		if (offset > 0) {
			for (int i = 0; i < offset; i++) {
				hex.append("0");
			}
		}

		hex.append(def);
		return hex.toString();
	}


	public static String formatSize(long bytes) {
		return formatSize(bytes, true);
	}



	/**
	 * Integer division truncates, e.g. 1 of 3 gives "33%"; num at or above total is capped at
	 * "100%".
	 */
	public static String percent(long num, long total) {
		if (total <= 0) {
			return "0%";
		}
		if (num >= total) {
			return "100%";
		}
		return (100 * num / total) + "%";
	}

	/**
	 * Below 1024 the raw double is printed, e.g. 512 gives "512.0(B)"; 1536 gives "1.50(KB)".
	 */
	public static String formatSize(long bytes, boolean showUnit) {
		DecimalFormat format = new DecimalFormat("0.00");
		double size = bytes;
		if (size < 1024) {
			return (size + (showUnit? "(B)" : "B"));
		}
		else if (size < 1024 * 1024) {
			return (format.format(size / 1024) + (showUnit ? "(KB)" : "KB"));
		}
		else if (size < 1024 * 1024 * 1024) {
			return (format.format(size / (1024 * 1024)) + (showUnit ? "(MB)" : "MB"));
		}
		else if (size < 1024 * 1024 * 1024 * 1024L) {
			return (format.format(size / (1024 * 1024 * 1024)) + (showUnit ? "(GB)" : "GB"));
		}
		else {
			return size + "";
		}
	}

	public static String readString(InputStream in) {
		return readAll(in);
	}


	// Replaces the known HTML entities; unknown entities are dropped. An '&' that does not start
	// an entity, such as one followed by words before a ';', is kept with the text after it.
	public static final String decodeEntities(String source) {
		if (source != null) {
			int index = source.indexOf("&");
			if (index >= 0) {
				// If the first '&' has no ';' after it, the source is returned unchanged.
				int end = source.indexOf(";", index);
				if (end > index) {
					StringBuffer buffer = new StringBuffer(source.length());
					buffer.append(source.substring(0, index));
					String entity = source.substring(index, end + 1);
					String replacement = (String)entities.get(entity);
					if (!entity.matches("&#?\\w+;")) {
						replacement = "&";
						end = index;
					}
					if (replacement != null) {
						buffer.append(replacement);
					}

					for (int i = end + 1; i < source.length(); i++) {
						char c = source.charAt(i);
						if (c == '&') {
							int end2 = source.indexOf(";", i + 1);
							if (end2 > i && source.substring(i, end2 + 1).matches("&#?\\w+;")) {
								entity = source.substring(i, end2 + 1);
								replacement = (String)entities.get(entity);
								if (replacement != null) {
									buffer.append(replacement);
								}
								i = end2;
							}
							else {
								buffer.append(c);
							}
						}
						else {
							buffer.append(c);
						}
					}
					source = buffer.toString();
				}
			}
		}
		return source;
	}


	/**
	 * baseUrl must not be null. Relative paths are joined with "/", and absolute paths keep only
	 * the scheme and host.
	 */
	public static String resolveUrl(String url, String baseUrl) {
		if (url != null && baseUrl.startsWith("http")) {
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				if (url.startsWith("/")) {
					// Starting at 10 skips the "//" after the scheme, so this finds the first path
					// slash.
					int pos = baseUrl.indexOf("/", 10);
					if (pos > 0) {
						url = baseUrl.substring(0, pos) + url;
					}
					else {
						url = baseUrl + url;
					}
				}
				else {
					url = baseUrl + "/" + url;
				}
			}
		}
		return url;
	}
	public static Properties loadProperties(File file) {
		Properties props = new Properties();
		FileInputStream in = null;
		try {
			// A missing file gives empty properties, and load errors are only logged.
			if (file.exists()) {
				try {
					in = new FileInputStream(file);
					props.load(in);
				}
				catch (Exception e) {
					logger.error(e + "", e);
				}
			}
		}
		finally {
			IoUtils.closeInputStream(in);
		}
		return props;
	}


	/**
	 * Decodes with the platform default charset. Returns null on a read error, and always closes
	 * the stream.
	 */
	private static String readAll(InputStream in) {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] bytes = new byte[1024];
			int ch;
			while ((ch = in.read(bytes)) != -1) {
				buffer.write(bytes, 0, ch);
			}
			String value = new String(buffer.toByteArray());
			return value;
		}
		catch (IOException e) {
			logger.error("文件读写失败: " + e, e);
		}
		finally {
			try {
				in.close();
			}
			catch (Exception e) {
			}
		}
		return null;
	}


	/**
	 * Text between '<' and '>' is dropped; an unmatched '<' drops the rest of the string.
	 */
	public static String stripTags(String doc) {
		if (doc != null) {
			int tag = 0;
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < doc.length(); i++) {
				char c = doc.charAt(i);
				if (c == '<') {
					tag = 1;
				}
				else if (c == '>') {
					tag = 0;
				}
				else if (tag == 0) {
					buffer.append(c);
				}
			}
			doc = buffer.toString();
		}
		return doc;
	}

	// Lower-case hex of the GBK bytes, high nibble first.
	public static String encodeHex(String string) {
		StringBuffer buffer = new StringBuffer();

		try {
			byte[] inputBytes = string.getBytes("GBK");
			for (byte byt : inputBytes) {
				int leftNum = byt & 0x0F;
				int rightNum = (byt & 0xF0) >> 4;

				if (rightNum >= 10) {
					rightNum = rightNum - 10;
					char right = (char)('a' + rightNum);
					buffer.append(right);
				}
				else {
					buffer.append(rightNum);
				}

				if (leftNum >= 10) {
					leftNum = leftNum - 10;
					char left = (char)('a' + leftNum);
					buffer.append(left);
				}
				else {
					buffer.append(leftNum);
				}

			}
		}
		catch (Exception e) {
			logger.error(e + "", e);
		}
		return buffer.toString();
	}

	public static boolean isHttpUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	public static boolean isRootPath(String url) {
		return url != null && url.startsWith("/");
	}


	/**
	 * Reads byte pairs big-endian, e.g. "0x0102" gives 258. An odd digit count throws
	 * StringIndexOutOfBoundsException, and more than 8 digits shift past 32 bits.
	 */
	public static int parseHex(String text) {
		if (text.startsWith("0x")) {
			text = text.substring(2);
		}

		int total = 0;
		int offset = text.length() / 2;
		for (int i = 0; i < text.length(); i = i + 2) {
			String part = text.substring(i, i + 2);
			int value = Integer.parseInt(part, 16);
			offset--;
			if (offset > 0) {
				total = total | (value << (offset * 8));
			}
			else {
				total = total | value;
			}
		}

		return total;
	}

}
