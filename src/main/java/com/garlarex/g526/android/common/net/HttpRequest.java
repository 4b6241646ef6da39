package com.garlarex.g526.android.common.net;

/**
 * A request for a URL whose answer is saved to a file.
 */
public final class HttpRequest {

	private final String url;

	private HttpRequest(String url) {
		this.url = url;
	}

	public static HttpRequest create(String url) {
		return new HttpRequest(url);
	}

	/**
	 * A new Downloader each time, so a leftover .tmp resumes, but there is nothing to cancel.
	 */
	public boolean saveTo(String path) {
		return Downloader.create(url).saveTo(path);
	}

	/**
	 * The given URL is sent as the referer.
	 */
	public Downloader createDownloader(String fromUrl) {
		return Downloader.create(url).from(fromUrl);
	}
}
