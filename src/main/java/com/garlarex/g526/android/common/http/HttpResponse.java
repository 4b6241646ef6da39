package com.garlarex.g526.android.common.http;

import java.net.HttpURLConnection;

/**
 * The answer to an HTTP request: status (-1 when no answer came), decoded content and final URL.
 */
public final class HttpResponse {

	private final int status;
	private final String content;
	private final String url;

	HttpResponse(int status, String content, String url) {
		this.status = status;
		this.content = content;
		this.url = url;
	}

	/**
	 * Only 200 counts; other 2xx answers such as 206 do not.
	 */
	public boolean isOk() {
		return status == HttpURLConnection.HTTP_OK;
	}

	public int getStatus() {
		return status;
	}

	public String getContent() {
		return content;
	}

	/**
	 * The final URL after redirects, or the request URL when no answer came.
	 */
	public String getUrl() {
		return url;
	}
}
