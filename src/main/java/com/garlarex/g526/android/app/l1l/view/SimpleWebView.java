/*
 * Web view that logs the base URL, MIME type, encoding and full data of every loadDataWithBaseURL
 * call, then passes the call on unchanged.
 */
package com.garlarex.g526.android.app.l1l.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.garlarex.g526.android.common.ClassLogger;

public class SimpleWebView extends WebView {
	static ClassLogger log=new ClassLogger(SimpleWebView.class);

	public SimpleWebView(Context context) {
		super(context);
	}

	public SimpleWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SimpleWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
			String historyUrl) {
		// The whole content string goes into one log line, so large pages give long entries.
		log.info("Load MIME: "+mimeType+",ENCODING: "+encoding+", URL: "+baseUrl+", DATA: "+data);
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

}
