package com.garlarex.g526.android.filecache;

import com.garlarex.g526.android.common.ClassLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FileUtils {
	static ClassLogger log = new ClassLogger(BitmapLoader.class);;
	/**
	 * Returns the number of files copied, counting into subdirectories; a missing or non-directory
	 * source copies nothing and returns 0.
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
				// Opening the output stream truncates the target, so an existing longer target is
				// replaced rather than left with trailing bytes.
				out = (fos = new FileOutputStream(targetFile)).getChannel();
				in = (fis = new FileInputStream(sourceFile)).getChannel();
				long offset = 0;
				ByteBuffer buffer = ByteBuffer.allocate(100 * 1024);
				int len = 0;
				// Reads by absolute position, so the channels' own positions stay unchanged; an
				// empty source writes nothing.
				while ((len = in.read(buffer, offset)) > 0) {
					buffer.flip();
					out.write(buffer, offset);
					offset += len;
					buffer.clear();
				}
				success = true;
			} finally {
				// Closing the channels also closes the streams they came from.
				IoUtils.closeStream(in);
				IoUtils.closeStream(out);
			}
		}
		return success;
	}
	/**
	 * Closes both streams when done or on failure, so the caller must not use them afterwards.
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
	public static void deleteRecursive(File target, boolean deleteTarget) {
		if (target.isDirectory()) {
			File[] files = target.listFiles();
			if (files != null) {
				for (File f : files) {
					deleteRecursive(f, true);
				}
			}
			// Directory contents are always removed; deleteTarget only decides whether the
			// directory itself goes too.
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
		// The trailing separator keeps a sibling such as "dir2" from passing the prefix check for
		// "dir".
		String targetPath = target.getCanonicalPath() + File.separator;
		ZipFile zip = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String entryName = entry.getName();
				// Prefixing '/' lets the name be appended directly to targetDir.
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
	 * Compares only existence and length, not bytes; two missing files count as the same.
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
}
