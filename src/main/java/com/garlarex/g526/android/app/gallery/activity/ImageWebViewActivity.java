/*
 * Shows the web page given by the EVENT_PARAMETER extra in a WebView, with JavaScript, zoom and an
 * overview-width layout. The page title comes from the "title" extra. The back and refresh buttons
 * and the back key drive navigation, and the back key walks the WebView history before it leaves
 * the activity. saveImage is a static helper that takes the activity and a hit-test result. It
 * saves the pressed image from the cache, or queues a download. Destruction of the WebView is
 * handed to a delayed WebViewDestroyTask.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garlarex.g526.android.app.gallery.R;
import com.garlarex.g526.android.app.gallery.activity.basic.BasicActivity;
import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.imagebrowser.android.app.main.ToastHelper;
import com.garlarex.g526.android.app.imageloader.ImageManager;
import com.garlarex.g526.android.app.l1l.model.ImageSource;
import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.local.model.ImageCache;
import com.garlarex.g526.android.app.l1l.tip.TipType;
import com.garlarex.g526.android.filecache.CacheKeys;

/**
 * 图片浏览
 */
public class ImageWebViewActivity extends BasicActivity implements
		View.OnClickListener {
	WebView webView;
	TextView titleView;
	TextView urlView;
	ProgressBar progressBar;

	private ImageButton backButton;
	private ImageButton refreshButton;

	ImageCache imageCache = ImageCache.getInstance();

	/**
	 * The URL bar shows "载入: " plus the address before loading, so refresh also updates it through
	 * this method.
	 */
	final void loadPage(WebView webView, String uri) {
		urlView.setText("载入: " + uri);
		webView.loadUrl(uri);
	}

	/**
	 * Saves the long-pressed image: from the existing cache, or else by queueing
	 * a download. Returns true if it was saved.
	 */
	static boolean saveImage(ImageWebViewActivity activity,
			WebView.HitTestResult result) {
		// The tip is marked as used on every call, whether or not the image is saved.
		TipType.markUsed(TipType.TIP_WEBVIEW_SAVE_IMAGE);
		String imageUrl = result.getExtra();
		ImageItem item = new ImageItem();
		// Both the cache lookup and the queued download key the image by CacheKeys.getKey of its
		// URL, so they refer to the same entry.
		item.setId(CacheKeys.getKey(imageUrl));
		item.setFrom(activity.webView.getUrl());
		item.setUrl(imageUrl);
		item.setTitle(activity.webView.getTitle());
		// A null result means the image could not be stored from the cache, and a download is
		// queued instead. That path returns false even though the image may arrive later.
		String savedPath = activity.imageCache.fetchAndStore(item);
		boolean saved;
		if (savedPath == null) {
			activity.log.info("Image-URL: " + imageUrl);
			ImageItem downloadItem = new ImageItem();
			downloadItem.setId(CacheKeys.getKey(imageUrl));
			// When the page has no title, the text of the title bar is used instead.
			downloadItem.setTitle(activity.webView.getTitle() == null ? "" + activity.titleView.getText() : activity.webView.getTitle());
			downloadItem.setFrom(activity.webView.getUrl());
			downloadItem.setUrl(imageUrl);
			ImageSource task = downloadItem.getLocalSource();
			// The download task is tagged with the save path, which tells the image manager where
			// to write the file.
			task.setTag(activity.imageCache.getSavePath(downloadItem));
			ImageManager.load(task, null);
			ToastHelper.showToast(activity, "图片已添加到下载队列.", Toast.LENGTH_SHORT);
			saved = false;
		} else {
			ToastHelper.showToast(activity, "图片已保存到: " + savedPath, Toast.LENGTH_SHORT);
			saved = true;
		}
		return saved;
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == refreshButton) {
			// Refresh stops the current load and reloads the current URL through loadPage.
			webView.stopLoading();
			loadPage(webView, webView.getUrl());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_web);

		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBar) findViewById(R.id.topPrecessBar);
		backButton = (ImageButton) findViewById(R.id.backButton);
		refreshButton = (ImageButton) findViewById(R.id.refreshButton);

		titleView = (TextView) findViewById(R.id.titleView);
		urlView = (TextView) findViewById(R.id.urlView);
		urlView.setTextColor(Color.BLACK);
		urlView.setBackgroundColor(0xaacccccc);

		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);

		setting.setLoadWithOverviewMode(true);
		setting.setUseWideViewPort(true);

		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		setting.setCacheMode(WebSettings.LOAD_NORMAL);

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new ImageWebViewClient(this));
		webView.setOnLongClickListener(new ImageWebViewLongClickListener(this));
		webView.setWebChromeClient(new ImageWebChromeClient(this));

		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		titleView.setSingleLine(true);

		Bundle bundle = getIntent().getExtras();
		String objURL = bundle.getString("EVENT_PARAMETER");
		String title = bundle.getString("title");
		titleView.setText(title);
		loadPage(webView, objURL);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The destroy task waits for the zoom-controls timeout before it runs.
		long waitTime = ViewConfiguration.getZoomControlsTimeout();
		new Handler().postDelayed(new WebViewDestroyTask(this), waitTime);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes one page back while the WebView has history, and consumes the key. Otherwise
		// the normal back handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		AppSettings.lastStatusValue = "7.1";
	}

}
