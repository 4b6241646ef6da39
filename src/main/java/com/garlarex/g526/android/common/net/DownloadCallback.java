package com.garlarex.g526.android.common.net;

/**
 * Progress of a download to a file, named by the file's final path.
 */
public interface DownloadCallback {

	/** The transfer starts (or resumes) at downloaded of total bytes; total is -1 when unknown. */
	void onDownloading(String filename, long downloaded, long total);

	/**
	 * Called after each chunk; downloaded counts from the start of the file, a resumed part
	 * included.
	 */
	void onDownloadUpdate(String filename, long downloaded, long total);

	/**
	 * Called on an HTTP or I/O failure; the partial .tmp file stays for the next attempt.
	 */
	void onDownloadError(String filename);

	/** The file is complete and can be unpacked. */
	void onUnzipStart(String filename);
}
