/*
 * Downloads one URL to a path through saveTo or download, and download also reports progress to a
 * DownloadCallback. A Range header asks the server to resume from the current length of the .tmp
 * file, and the expected total is written to the .tmf properties file before any data flows. The
 * .tmp is renamed over the target and the .tmf removed only after the whole body is read. cancel
 * may be called from another thread and stops the copy at the next buffer.
 */
package com.garlarex.g526.android.common.net;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.common.http.HttpClient;
import com.garlarex.g526.android.filecache.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Properties;

import org.apache.commons.logging.Log;

/**
 * Saves a URL to a file. The bytes go to FILE.tmp, whose full length is kept as File-Length in
 * FILE.tmf, so that a cancelled or failed download resumes where it stopped; the finished file is
 * renamed to FILE.
 */
public final class Downloader {

	static Log log = new ClassLogger(Downloader.class);

	private final String url;
	private String referer;
	/**
	 * Volatile so that a cancel from another thread is seen by the copy loop.
	 */
	private volatile boolean cancelled;

	private Downloader(String url) {
		this.url = url;
	}

	public static Downloader create(String url) {
		return new Downloader(url);
	}

	public Downloader from(String referer) {
		this.referer = referer;
		return this;
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean saveTo(String path) {
		return fetch(path, null);
	}

	public void download(String path, DownloadCallback callback) {
		fetch(path, callback);
	}

	private boolean fetch(String path, DownloadCallback callback) {
		File target = new File(path);
		File tmp = new File(path + ".tmp");
		File info = new File(path + ".tmf");
		InputStream in = null;
		FileOutputStream out = null;
		try {
			long done = tmp.exists() ? tmp.length() : 0;
			HttpURLConnection conn = HttpClient.open(url, referer);
			// A partial file of 1000 bytes asks for bytes=1000-.
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int status = conn.getResponseCode();
			// A 200 means the server sent the whole file despite any Range, so counting restarts
			// at 0 and the file is overwritten; only a 206 keeps the existing bytes.
			if (status == HttpURLConnection.HTTP_OK) {
				done = 0;
			} else if (status != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + status + ": " + url);
			}
			long length = conn.getContentLength();
			// On a 206, Content-Length counts only the remaining bytes, so 1000 done plus 4000
			// sent gives a total of 5000; an unknown length gives -1.
			long total = length < 0 ? -1 : done + length;
			Properties props = new Properties();
			props.setProperty("File-Length", "" + total);
			FileOutputStream propsOut = new FileOutputStream(info);
			props.store(propsOut, url);
			propsOut.close();
			if (callback != null) {
				callback.onDownloading(path, done, total);
			}
			in = conn.getInputStream();
			// Appends only when resuming.
			out = new FileOutputStream(tmp, done > 0);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				if (cancelled) {
					log.info("Download cancelled: " + url);
					// Returning here leaves .tmp and .tmf in place so a later call resumes from
					// this point, and no callback is told.
					return false;
				}
				out.write(buffer, 0, count);
				done += count;
				if (callback != null) {
					callback.onDownloadUpdate(path, done, total);
				}
			}
			out.close();
			// Any existing target is removed before the rename.
			target.delete();
			if (!tmp.renameTo(target)) {
				throw new IOException("Rename fail: " + tmp);
			}
			info.delete();
			if (callback != null) {
				callback.onUnzipStart(path);
			}
			return true;
		} catch (IOException e) {
			log.error("Download fail: " + url + ", " + e);
			if (callback != null) {
				callback.onDownloadError(path);
			}
			return false;
		} finally {
			IoUtils.closeInputStream(in);
			IoUtils.closeOutputStream(out);
		}
	}
}
