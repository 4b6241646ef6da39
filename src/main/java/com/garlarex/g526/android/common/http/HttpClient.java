/*
 * Builds one HTTP request through a fluent chain. get or post picks the method, addParam,
 * setReferer and addFile fill in the fields, and execute sends the request and reads the whole
 * answer into an HttpResponse. A GET carries the parameters in the query string. A POST sends them
 * as a URL-encoded body or, once a file stream is added, as multipart form data with the file as
 * the last part. The static open is also used by Downloader to get a bare connection with the same
 * timeouts and headers.
 */
package com.garlarex.g526.android.common.http;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.filecache.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.logging.Log;

/**
 * A GET or POST request with form parameters, a referer and an optional file part. It goes through
 * the JVM's standard proxy settings.
 */
public final class HttpClient {

	static Log log = new ClassLogger(HttpClient.class);

	private final String url;
	private final boolean post;
	/**
	 * Insertion-ordered, so parameters go out in the order they were added; adding a name again
	 * replaces its value in its first place.
	 */
	private final Map params = new LinkedHashMap();
	private String referer;
	private InputStream fileStream;
	private String fileType;
	private String fileField;

	private HttpClient(String url, boolean post) {
		this.url = url;
		this.post = post;
	}

	public static HttpClient get(String url) {
		return new HttpClient(url, false);
	}

	public static HttpClient post(String url) {
		return new HttpClient(url, true);
	}

	public HttpClient addParam(String name, String value) {
		params.put(name, value);
		return this;
	}

	public HttpClient setReferer(String referer) {
		this.referer = referer;
		return this;
	}

	/**
	 * Only one file is kept, so a second call replaces the first, and only a POST sends it.
	 */
	public HttpClient addFile(InputStream in, long length, String contentType, String field) {
		this.fileStream = in;
		this.fileType = contentType;
		this.fileField = field;
		return this;
	}

	/** A connection with the app's timeouts and user agent, through the JVM's proxy settings. */
	public static HttpURLConnection open(String url, String referer) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Gives up connecting after 15 seconds and reading after 30 seconds without data.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android)");
		if (referer != null) {
			conn.setRequestProperty("Referer", referer);
		}
		return conn;
	}

	private String query() throws IOException {
		StringBuilder query = new StringBuilder();
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (query.length() > 0) {
				query.append('&');
			}
			// Names and values are UTF-8 form-encoded, so a space becomes + and & becomes %26; q
			// set to "a b" gives q=a+b.
			query.append(URLEncoder.encode((String) e.getKey(), "utf-8")).append('=')
					.append(URLEncoder.encode((String) e.getValue(), "utf-8"));
		}
		return query.toString();
	}

	private void writeMultipart(HttpURLConnection conn) throws IOException {
		// The boundary uses the current time in milliseconds, so it varies between requests.
		String boundary = "----part" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			// Plain parameters are written as given, not encoded, each as its own part before the
			// file.
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("utf-8"));
		}
		// The file part always carries the file name image.jpg, whatever the content type.
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField
				+ "\"; filename=\"image.jpg\"\r\nContent-Type: " + fileType + "\r\n\r\n").getBytes("utf-8"));
		byte[] buffer = new byte[4096];
		int count;
		while ((count = fileStream.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		// The caller's stream is closed here once its last byte is sent.
		fileStream.close();
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("utf-8"));
		out.close();
	}

	/** Sends the request; a request that gets no answer gives status -1. */
	public HttpResponse execute() {
		try {
			String target = url;
			if (!post && params.size() > 0) {
				target += (url.indexOf('?') < 0 ? "?" : "&") + query();
			}
			HttpURLConnection conn = open(target, referer);
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				if (fileStream != null) {
					writeMultipart(conn);
				} else {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(query().getBytes("utf-8"));
					out.close();
				}
			}
			int status = conn.getResponseCode();
			// Statuses of 400 and above have their body on the error stream, which may be null and
			// then leaves content null.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String content = null;
			if (in != null) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				FileUtils.copyStream(in, bytes);
				content = new String(bytes.toByteArray(), charset(conn.getContentType()));
			}
			// The connection's URL is returned so callers see where any followed redirect ended.
			return new HttpResponse(status, content, conn.getURL().toString());
		} catch (IOException e) {
			log.error("Request fail: " + url + ", " + e);
			return new HttpResponse(-1, null, url);
		}
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			int pos = contentType.toLowerCase().indexOf("charset=");
			if (pos >= 0) {
				// Takes everything after charset= to the end, so text/html; charset=ISO-8859-1
				// gives ISO-8859-1; without one, UTF-8 is used.
				return contentType.substring(pos + 8).trim();
			}
		}
		return "utf-8";
	}
}
