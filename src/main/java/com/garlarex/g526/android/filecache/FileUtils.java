/*
 * Static helpers for a file cache. copyDir walks directories recursively and copies each file
 * through copyFile's channel loop. unzip writes each entry through copyStream, which closes both
 * streams it is given. scanMedia passes every file isImageFile accepts, including names in
 * CacheKeys' key form, to the media scanner. decodeEntities looks entities up in the static
 * entities table, and closing goes through IoUtils, whose helpers log close errors instead of
 * throwing.
 */
package com.garlarex.g526.android.filecache;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.garlarex.g526.android.common.ClassLogger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Static file helpers: copying, properties, deleting, unzipping; image file recognition and media
 * library scanning; hex text, size and percent strings, URL joining, entity decoding and stream
 * reading.
 */
public final class FileUtils {
	static ClassLogger log = new ClassLogger(FileUtils.class);
	/**
	 * Returns how many files were copied at every depth; a src that is missing or not a directory
	 * returns 0. mkdir creates only the last level of dest.
	 */
	public static int copyDir(File src, File dest) throws IOException {
		int count = 0;
		if (src.exists() && src.isDirectory()) {
			if (!dest.exists())
				dest.mkdir();

			File[] files = src.listFiles();
			if (files != null && files.length > 0) {
				for (File f : files) {
					if (f.isFile()) {
						File nnn = new File(dest, f.getName());
						copyFile(f, nnn);
						count++;
					} else if (f.isDirectory()) {
						File nnn = new File(dest, f.getName());
						int j=copyDir(f, nnn);
						count += j;
					}
				}
			}
		}
		return count;
	}
	private static boolean copyFile(File sourceFile, File targetFile) throws IOException {
		boolean success = false;
		
		if (sourceFile.exists() && !sourceFile.isDirectory()) {
			if (!targetFile.exists())
				targetFile.createNewFile();

			FileOutputStream fos = null;
			FileInputStream fis = null;
			FileChannel out = null;
			FileChannel in = null;
			try {
				// Copies in 100 KB chunks, reading and writing at the same offset, so a 250 KB
				// file takes passes at offsets 0, 102400 and 204800.
				out = (fos = new FileOutputStream(targetFile)).getChannel();
				in = (fis = new FileInputStream(sourceFile)).getChannel();
				long offset = 0;
				ByteBuffer buffer = ByteBuffer.allocate(100 * 1024);
				int len = 0;
				while ((len = in.read(buffer, offset)) > 0) {
					buffer.flip();
					out.write(buffer, offset);
					offset += len;
					buffer.clear();
				}
				success = true;
			} finally {
				IoUtils.closeStream(in);
				IoUtils.closeStream(out);
			}
		}
		return success;
	}
	/**
	 * Closes both streams when done or on error, so callers must not use them afterwards; returns
	 * the number of bytes copied.
	 */
	public static long copyStream(InputStream in, OutputStream out) throws IOException {
		long length = 0;

		try {
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer, 0, buffer.length)) != -1) {
				length += count;
				out.write(buffer, 0, count);
			}
		} finally {
			IoUtils.closeInputStream(in);
			IoUtils.closeOutputStream(out);
		}
		return length;
	}
	/**
	 * Parses key=value lines itself, splitting at the first '=', so "a = b=c" gives key "a" and
	 * value "b=c". Read errors are logged, and the entries read so far are returned.
	 */
	public static Properties readProperties(File file, String charsetName) {
		BufferedReader reader = null;
		Properties prop = new Properties();
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				line = line.trim();
				if (line.startsWith("#") || line.length() <= 0) {
					continue;
				}
				// A non-comment line without '=' is passed over.
				int i = line.indexOf("=");
				if (i < 0) {
					continue;
				}
				prop.setProperty(line.substring(0, i).trim(), line.substring(i + 1).trim());
			}
		} catch (Exception e) {
			log.error("" + e, e);
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (Exception e2) {
			}
		}
		return prop;
	}
	/**
	 * With deleteTarget false, a directory is emptied but kept; a file is deleted whatever the
	 * flag.
	 */
	public static void deleteRecursive(File target, boolean deleteTarget) {
		if (target.isDirectory()) {
			File[] files = target.listFiles();
			if (files != null) {
				for (File f : files) {
					deleteRecursive(f, true);
				}
			}
			if (deleteTarget)
				target.delete();
		} else {
			target.delete();
		}
	}
	public static void unzip(String zipFile, String targetDir) throws IOException {
		log.info("Unpack " + zipFile + " -> " + targetDir);
		File target = new File(targetDir);
		if (!target.exists())
			target.mkdir();
		// The trailing separator makes the prefix check reject siblings such as "/data/out2" when
		// the target is "/data/out".
		String targetPath = target.getCanonicalPath() + File.separator;
		ZipFile zip = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String entryName = entry.getName();
				// Entry names get a leading '/' so that plain concatenation with targetDir yields
				// a path below it.
				if (!entryName.startsWith("/")) {
					entryName = "/" + entryName;
				}
				File nnn = new File(targetDir + entryName);
				// skip entries that would be written outside the target directory
				if (!nnn.getCanonicalPath().startsWith(targetPath)) {
					continue;
				}
				if (entry.isDirectory()) {
					nnn.mkdirs();
				} else {
					if (!nnn.getParentFile().exists())
						nnn.getParentFile().mkdirs();
					// copyStream closes both the entry stream and the file stream.
					copyStream(zip.getInputStream(entry), new FileOutputStream(nnn));
				}
			}
		} finally {
			zip.close();
		}
	}
	public static void deleteFiles(File[] files) {
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					f.delete();
				} else if (f.isDirectory()) {
					deleteRecursive(f, true);
				}
			}
		}
	}
	/**
	 * Compares only existence and length, not bytes: two missing files count as the same, and so
	 * do two 10-byte files with different bytes.
	 */
	public static boolean isSameContent(File file1, File file2) {
		boolean result = true;
		if (file1.exists() && file2.exists()) {
			long srcSize = file1.length();
			long destSize = file2.length();
			if (srcSize != destSize) {
				result = false;
			}
		} else if (file1.exists() || file2.exists()) {
			result = false;
		}
		return result;
	}

	/** A file with an image extension, or a cached image named by its cache key. */
	public static boolean isImageFile(File file) {
		if (!file.isFile()) {
			return false;
		}
		String name = file.getName().toLowerCase();
		// The pattern matches the lower-cased 40-character keys from CacheKeys: 'h' or 'l', '-',
		// 32 hex digits and the six-character tail.
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
				|| name.endsWith(".gif") || name.endsWith(".bmp")
				|| name.matches("[hl]\\-[0-9a-z]{32}[0-9_\\.a-z]{6}");
	}

	public static void scanFile(Context context, String path) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}

	/** Scans the images of a folder into the media library. */
	public static void scanMedia(Context context, String dirPath) {
		File[] files = new File(dirPath).listFiles();
		if (files != null) {
			for (File f : files) {
				if (isImageFile(f)) {
					scanFile(context, f.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * Keys are whole entities including '&' and ';'; decodeEntities drops any entity not listed
	 * here.
	 */
	private static HashMap entities = new HashMap();
	static {
		entities.put("&lt;", "<");
		entities.put("&gt;", ">");
		entities.put("&amp;", "&");
		entities.put("&quot;", "\"");
		entities.put("&nbsp;", " ");
	}

	private FileUtils() {
	}

	public static String toHex(int value) {
		StringBuilder hex = new StringBuilder("0x");

		String def = Integer.toHexString(value);

		// Pads to eight digits, so 255 gives "0x000000ff"; negative values already have eight, -1
		// giving "0xffffffff".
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



	public static String percent(long num, long total) {
		if (total <= 0) {
			return "0%";
		}
		if (num >= total) {
			return "100%";
		}
		// Integer division truncates, so 1 of 3 gives "33%".
		return (100 * num / total) + "%";
	}

	/**
	 * Each band divides by its unit and prints two decimals: 1536 gives "1.50(KB)" with showUnit
	 * and "1.50KB" without. Under 1024 the raw double is printed, 512 giving "512.0(B)"; from 1024
	 * GB up, no unit is added.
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
		// Only the text after the first '&' is rebuilt, and only if a ';' follows it. For "Tom &
		// Jerry; &lt;", the first candidate "& Jerry;" fails the pattern, so '&' is kept and
		// scanning resumes right after it, giving "Tom & Jerry; <".
		if (source != null) {
			int index = source.indexOf("&");
			if (index >= 0) {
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
							int entityEnd = source.indexOf(";", i + 1);
							if (entityEnd > i && source.substring(i, entityEnd + 1).matches("&#?\\w+;")) {
								entity = source.substring(i, entityEnd + 1);
								replacement = (String)entities.get(entity);
								if (replacement != null) {
									buffer.append(replacement);
								}
								i = entityEnd;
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


	public static String resolveUrl(String url, String baseUrl) {
		// baseUrl must not be null; absolute http and https URLs pass through unchanged.
		if (url != null && baseUrl.startsWith("http")) {
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				if (url.startsWith("/")) {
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
	/**
	 * Uses Properties.load, which reads ISO 8859-1 with escapes, unlike readProperties; a missing
	 * file gives empty Properties.
	 */
	public static Properties loadProperties(File file) {
		Properties props = new Properties();
		FileInputStream in = null;
		try {
			if (file.exists()) {
				try {
					in = new FileInputStream(file);
					props.load(in);
				}
				catch (Exception e) {
					log.error(e + "", e);
				}
			}
		}
		finally {
			IoUtils.closeInputStream(in);
		}
		return props;
	}


	/**
	 * Decodes with the platform default charset, closes the stream in every case, and returns null
	 * when reading fails.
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
			log.error("文件读写失败: " + e, e);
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


	public static String stripTags(String doc) {
		if (doc != null) {
			int tag = 0;
			StringBuffer buffer = new StringBuffer();
			// Everything from a '<' to the next '>' is dropped, so "a<b>c" gives "ac", and an
			// unclosed '<' drops the rest.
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
			// If GBK encoding fails, the error is logged and an empty string is returned.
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
			log.error(e + "", e);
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
	 * Reads two digits per byte, most significant first; offset counts the bytes still to come and
	 * sets the shift, so "0x0102" gives 1 << 8 | 2 = 258. An odd digit count throws from
	 * substring.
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
