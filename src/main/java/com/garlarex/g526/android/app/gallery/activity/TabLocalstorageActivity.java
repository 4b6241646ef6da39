/*
 * Favorites tab that lists local folders in a one-column grid backed by a FolderAdapter, with a
 * status line, a collapsible action panel and a per-folder context menu. loadList sets the
 * adapter's selection mode, hides the panel, resets the status and starts a scan; the mode also
 * picks the status wording and whether the arrow icon shows. Panel entries and context menu
 * choices go to a FolderActions controller, and tapping a folder dispatches a local search event.
 * The global localChanged flag makes the next resume reload the list in its current mode.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlarex.g526.android.app.gallery.ui.FolderActions;
import com.garlarex.g526.android.app.gallery.activity.basic.BasicTabActivity;
import com.garlarex.g526.android.app.gallery.activity.basic.TabListener;
import com.garlarex.g526.android.app.l1l.event.EventDispatcher;
import com.garlarex.g526.android.app.l1l.event.EventTracker;
import com.garlarex.g526.android.app.local.model.FolderFlag;
import com.garlarex.g526.android.app.local.model.LocalBook;
import com.garlarex.imagebrowser.android.app.adapter.FolderAdapter;
import com.garlarex.imagebrowser.android.app.main.AppSettings;

public class TabLocalstorageActivity extends BasicTabActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, TabListener {

	private GridView gridView;

	FolderAdapter listAdapter;
	private TextView statusText;
	private ViewGroup panel;
	private ImageButton toggleButton;

	private TextView importText;
	private TextView exportText;
	private TextView syncText;
	private ImageView arrowIcon;

	private FolderActions controller;

	/**
	 * The wording depends on the adapter's mode: outside selection mode, 3 folders and 40 images
	 * read "收藏目录数: 3, 图片数: 40".
	 */
	final void updateStatus(int folderCount, int imageCount) {
		String msg = "目录数: " + folderCount + ", 图片数: " + imageCount;
		msg = (listAdapter.isSelectionMode() ? "隐藏" : "收藏") + msg;
		statusText.setText(msg);
	}

	// 显示/隐藏选择面板
	final void setPanelVisible(boolean visible) {
		int viz = visible ? View.VISIBLE : View.GONE;
		if (panel.getVisibility() != viz)
			panel.setVisibility(viz);
	}

	public final FolderAdapter getListAdapter() {
		return listAdapter;
	}

	/**
	 * 装载书籍列表
	 * 
	 * @param dualMode 双模式
	 */
	public final void loadList(boolean dualMode) {
		// 复位
		setPanelVisible(false);
		
		// The mode is set before updateStatus because updateStatus reads it to choose the wording.
		listAdapter.setSelectionMode(dualMode); // 载入
		if(dualMode)
			arrowIcon.setVisibility(View.VISIBLE);
		else
			arrowIcon.setVisibility(View.INVISIBLE);
		
		updateStatus(0, 0); // 更新状态
		listAdapter.startScan();
	}

	/**
	 * 重新加载列表
	 */
	public final void reloadList() {
		// Keeps the current selection mode while rescanning.
		loadList(listAdapter.isSelectionMode());
	}

	@Override
	public final void onSelect() {
		// Reselecting the tab always returns to the non-selection mode.
		loadList(false); // 刷新
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 brings a chosen folder path back in the "path" extra; null data or a
		// missing or empty path is ignored.
		if (1 == requestCode) {
			if (data != null) {
				String path = data.getStringExtra("path");
				if (path != null && path.length() > 0) {
					controller.findFolder(path, null, 64);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == toggleButton) {
			// The toggle flips the panel, and only opening it records status "3.2".
			if (panel.getVisibility() == View.VISIBLE) {
				setPanelVisible(false);
			} else {
				setPanelVisible(true);
				AppSettings.lastStatusValue = "3.2";
			}
		} else if (view == importText) {
			// Each panel action hides the panel before handing off to the controller.
			setPanelVisible(false);
			controller.showNewFolderDialog();
		} else if (view == exportText) {
			setPanelVisible(false);
			controller.openFolderChooser();
		} else if (view == syncText) {
			setPanelVisible(false); // 隐藏面板
			controller.toggleOption();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
		boolean r = false;
		if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

			LocalBook book = (LocalBook) listAdapter
					.getItem(info.position);
			// Menu item ids are indexes into the flag array built from this folder's mask in
			// onCreateContextMenu, so both places must derive flags the same way for an id to
			// reach the right action.
			FolderFlag[] flags = FolderFlag.fromMask(book.getFlags());
			int idx = item.getItemId();
			controller.onFolderAction(book, flags[idx]);
			r = true;
		} else {
			r = super.onContextItemSelected(item);
		}
		return r;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_localstorage);

		this.gridView = (GridView) this.findViewById(R.id.folder_grid);
		this.toggleButton = (ImageButton) this
				.findViewById(R.id.folder_toggle_status);
		this.statusText = (TextView) this.findViewById(R.id.general_status_tip);

		this.panel = (ViewGroup) this.findViewById(R.id.folder_panel);
		this.importText = (TextView) this.findViewById(R.id.folder_text_import);
		this.exportText = (TextView) this.findViewById(R.id.folder_text_export);
		this.syncText = (TextView) this.findViewById(R.id.folder_text_sync);
		this.arrowIcon = (ImageView) this.findViewById(R.id.folder_arrow);

		this.panel.setOnClickListener(this);
		this.toggleButton.setOnClickListener(this);
		this.importText.setOnClickListener(this);
		this.exportText.setOnClickListener(this);
		this.syncText.setOnClickListener(this);

		// 控制器
		this.controller = new FolderActions(this);

		// Registering the grid makes a long press call onCreateContextMenu with
		// AdapterContextMenuInfo holding the item position.
		this.registerForContextMenu(gridView);
		this.listAdapter = new FolderAdapter(this);
		this.gridView.setNumColumns(1);
		this.gridView.setAdapter(this.listAdapter);
		this.gridView.setOnItemClickListener(this);
		this.gridView.setOnTouchListener(new LocalstorageTouchListener(this));
		
		// 注册一个观察者
		listAdapter.registerDataSetObserver(new LocalstorageDataObserver(this));

		this.loadList(false);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (v == gridView) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

			LocalBook book = (LocalBook) listAdapter.getItem(info.position);
			// A null item gets no header or entries, but the status value is still recorded.
			if (book != null) {
				menu.setHeaderTitle("请选择: " + book.getTitle());
				FolderFlag[] flags = FolderFlag.fromMask(book.getFlags());
				for (int i = 0; i < flags.length; i++) {
					menu.add(0, i, i, flags[i].getLabel());
				}
			}
			AppSettings.lastStatusValue = "3.3"; // 上下文查菜单
		} else {
			super.onCreateContextMenu(menu, v, menuInfo);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The search keyword is the clicked view's tag, which must be a String for this cast.
		Bundle bundle = EventTracker.buildBundle("E_LOC_SEARCH_LOCAL", (String) view.getTag());
		EventDispatcher.dispatch(this, bundle);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return new Bundle();
	}

	@Override
	public void onResume() {
		super.onResume();

		AppSettings.lastStatusValue = "3.1";
		// 如果有改变,则全部重新装载
		if (AppSettings.localChanged) {
			AppSettings.localChanged = false;
			reloadList();
		}
		setPanelVisible(false); // 隐藏面板
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// The title also replaces the status line text until updateStatus writes it again.
		this.statusText.setText(title);
	}
}
