/*
 * Search tab with a keyword box and a table of suggested keywords from the app config. Each resume
 * rebuilds the table from the current suggestions and may start a background SearchTask, at most
 * once per 30 minutes unless forced; reselecting the tab forces a fetch when the network check
 * passes. Searching adds the keyword to history and dispatches an online search event.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.Toast;

import com.garlarex.g526.android.app.gallery.activity.basic.BasicTabActivity;
import com.garlarex.g526.android.app.gallery.activity.basic.TabListener;
import com.garlarex.g526.android.app.l1l.event.EventDispatcher;
import com.garlarex.g526.android.app.l1l.event.EventTracker;
import com.garlarex.g526.android.app.l1l.model.TreeNode;
import com.garlarex.imagebrowser.android.app.adapter.KeywordTableBuilder;
import com.garlarex.imagebrowser.android.app.main.AppConfig;
import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.imagebrowser.android.app.main.NetworkUtil;
import com.garlarex.imagebrowser.android.app.main.ToastHelper;

/**
 * 搜索面板
 */
public class TabSeachActivity extends BasicTabActivity implements
		View.OnClickListener, TabListener {
	private EditText queryInput;
	private Button searchButton;
	private TableLayout resultLayout;
	private KeywordTableBuilder resultLoader;

	// 装载搜索结果
	boolean loading = false;
	private long lastLoadTime = 0;

	final void refreshResults() {
		TreeNode tree = AppConfig.getSearchSuggestions();
		this.resultLoader.buildKeywordTable(tree.getChildren());
	}

	/**
	 * 加载历史关键字
	 * 
	 * @param forced 强制加载
	 */
	private void fetchResults(boolean forced) {
		if (!loading) {
			long curTime = System.currentTimeMillis();
			// 至少间隔30分钟,除非强制
			if (lastLoadTime == 0
					|| curTime - lastLoadTime >= 1800000L
					|| forced) {
				// The timestamp is taken when a fetch starts, not when it ends.
				lastLoadTime = curTime;
				loading = true;

				new SearchTask(this).execute();
			}
		}
	}

	@Override
	public final void onSelect() {
		if (NetworkUtil.checkNetwork(TabSeachActivity.this, true)) {
			fetchResults(true);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == searchButton) { // 立即搜索
			// A pending upgrade blocks searching entirely.
			if(AppSettings.needsUpgrade){
				ToastHelper.showToast(TabSeachActivity.this, "请升级到最新版本!", Toast.LENGTH_SHORT);
				return;
			}
			
			// Surrounding whitespace is trimmed, so a blank entry counts as empty.
			String kw = queryInput.getText().toString().trim();
			if (kw.length() > 0) {
				// 添加到历史记录
				Bundle bundle = EventTracker.buildBundle("E_NET_SEARCH_ONLINE", kw);
				AppConfig.historyStore.addItem(kw);

				EventDispatcher.dispatch(this, bundle);
			} else {
				ToastHelper.showToast(TabSeachActivity.this,
						"请输入搜索关键字", Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_search);

		this.queryInput = (EditText) this.findViewById(R.id.query_input);
		this.searchButton = (Button) this.findViewById(R.id.search_button);
		this.resultLayout = (TableLayout) this
				.findViewById(R.id.search_results_layout);

		this.resultLoader = new KeywordTableBuilder(this, resultLayout);
		this.searchButton.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		refreshResults(); // 刷新
		fetchResults(false);
		
		AppSettings.lastStatusValue = "1.1"; //进入搜索
	}

}
