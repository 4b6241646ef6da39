/*
 * Album tab with two sub-tabs over one list: "all" uses a network image adapter and "local" a
 * local image adapter, each created on first use. When no index.json exists in the online path,
 * creating the online adapter opens a cancellable progress dialog for an online update, which
 * dismissProgress closes. The selected sub-tab index is retained across configuration changes and
 * restored in onCreate. Item clicks are forwarded to the BookViewHolder stored as each row's tag.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.app.ProgressDialog;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.app.gallery.activity.basic.BasicTabActivity;
import com.garlarex.g526.android.app.gallery.activity.basic.TabListener;
import com.garlarex.g526.android.app.local.model.ImageCache;
import com.garlarex.g526.android.app.local.ui.BookViewHolder;
import com.garlarex.imagebrowser.android.app.adapter.ImageListAdapter;
import com.garlarex.imagebrowser.android.app.adapter.LocalImageAdapter;
import com.garlarex.imagebrowser.android.app.adapter.NetworkImageAdapter;
import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.imagebrowser.android.app.main.NetworkUtil;

import java.io.File;

import org.apache.commons.logging.Log;

/**
 * 浏览专辑
 */
public class TabThumbActivity extends BasicTabActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, TabListener {
	private ListView listView;

	private NetworkImageAdapter onlineAdapter;
	private LocalImageAdapter localAdapter;

	private TextView allTab;
	private TextView localTab;
	private TextView selectedTab;

	protected Log logger = new ClassLogger(getClass());
	ImageCache imageStore = ImageCache.getInstance();
	ProgressDialog progressDialog = null;
	private DataSetObserver dataObserver = new ThumbDataObserver(this);

	/**
	 * 选择面板
	 */
	private void selectTab(TextView tab) {
		// 设置当前
		if (selectedTab != tab) {
			if (selectedTab != null) { // 原来的
				selectedTab.setBackgroundColor(Color.BLACK);
			}
			selectedTab = tab;
			selectedTab.setBackgroundColor(getResources().getColor(
					R.color.tab_selected_background));

			// 设置列表
			if (selectedTab == allTab) { // 选择所有
				listView.setAdapter(getOnlineAdapter());
			} else { // 选择本地
				listView.setAdapter(getLocalAdapter());
			}
		}
	}
	
	private ImageListAdapter getOnlineAdapter(){
		if (onlineAdapter == null) {
			onlineAdapter = new NetworkImageAdapter(this);
			// Only the online adapter gets the observer, and it is registered before the first
			// reload.
			onlineAdapter.registerDataSetObserver(dataObserver);
			onlineAdapter.reloadIfNeeded();
			
			// 没有索引文件时在线更新
			if (!new File(ImageCache.getOnlinePath(), "index.json").exists()) {
				showUpdateDialog();
			}
		}
		return onlineAdapter;
	}
	
	private ImageListAdapter getLocalAdapter(){
		// The first call loads only if needed, but every later call starts a reload, so each
		// selection or refresh of the local tab reloads it.
		if (localAdapter == null) {
			localAdapter = new LocalImageAdapter(this);
			localAdapter.reloadIfNeeded();
		}else{
			localAdapter.startReload();
		}
		return localAdapter;
	}

	private void showUpdateDialog() {
		// progressDialog doubles as a guard: a call while a dialog is open opens nothing new.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, "请稍候...",
					"在线更新中,请稍后 ...", false, true, new ThumbCancelListener(this));
		}
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so that showUpdateDialog can open a fresh dialog later.
			progressDialog = null;
		}
	}

	public final void refreshList() {
		// The online adapter is reloaded here before being reattached, while the local one reloads
		// inside getLocalAdapter.
		if (selectedTab == allTab) {
			ImageListAdapter adapter = getOnlineAdapter();
			adapter.startReload();
			listView.setAdapter(adapter);
		} else { // 本地
			listView.setAdapter(getLocalAdapter());
		}
	}

	public final int getSelectedTabIndex() {
		// 0 means "all" and 1 means "local", matching how onCreate reads the retained index.
		return selectedTab == allTab ? 0 : 1;
	}

	@Override
	public final void onSelect() {
		if (this.selectedTab == allTab) {
			getOnlineAdapter().startReload();
			// Here the update dialog depends on the network check, not on index.json being absent.
			if (NetworkUtil.checkNetwork(this, false)) { // 检查是否可以从线上加载
				showUpdateDialog();
			}
		} else {
			getLocalAdapter().startReload();
		}
	}

	@Override
	public void onClick(View view) {
		if (view == allTab) { // 全部
			selectTab((TextView) view);
		} else if (view == localTab) {
			selectTab((TextView) view);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_thumb);

		this.allTab = (TextView) this.findViewById(R.id.thumb_all);
		this.localTab = (TextView) this.findViewById(R.id.thumb_local);

		this.allTab.setOnClickListener(this);
		this.localTab.setOnClickListener(this);

		View v = (View) this.findViewById(R.id.thumb_image_list);
		logger.info("V: " + v);
		this.listView = (ListView) v;
		listView.setOnItemClickListener(this);

		// On a fresh start this is null and falls back to 0, the "all" tab.
		Integer idx = (Integer) getLastNonConfigurationInstance();
		if (idx == null) {
			idx = 0;
		}
		if (idx == 0) {
			this.selectTab(allTab);
		} else {
			this.selectTab(localTab);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		BookViewHolder ins = (BookViewHolder) view.getTag();
		ins.onClick(view);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// The dialog is dismissed before the configuration change, and only the tab index is
		// handed to the next instance.
		dismissProgress();
		return getSelectedTabIndex();
	}

	@Override
	public void onResume() {
		super.onResume();
		AppSettings.lastStatusValue = "4.1"; //进入专辑
	}

}
