/*
 * Shows a grid of image thumbnails backed by a DataSource that is picked from the launching
 * intent's EVENT_TYPE extra: an online search, a local path, a category, a hot or history word, or
 * a similar-image search. onCreate either reuses the source handed over after a configuration
 * change or builds one in createDataSource. computeLayout then sizes the cells and columns from
 * the display and the settings, and an ImageGridAdapter binds the source to the GridView. The
 * title, keyword and engine views open dialogs. The long-press menu starts similar-image searches
 * through EventDispatcher. Scrolls and clicks keep the source's current position up to date, and
 * onDestroy closes the source unless it was retained.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlarex.g526.android.app.gallery.R;
import com.garlarex.g526.android.app.gallery.activity.basic.BasicActivity;
import com.garlarex.imagebrowser.android.app.adapter.ImageGridAdapter;
import com.garlarex.imagebrowser.android.app.main.AppConfig;
import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.g526.android.app.l1l.event.EventDispatcher;
import com.garlarex.g526.android.app.l1l.event.EventTracker;
import com.garlarex.g526.android.app.local.source.CategorySource;
import com.garlarex.g526.android.app.local.source.DataSource;
import com.garlarex.g526.android.app.local.source.LocalSource;
import com.garlarex.g526.android.app.local.source.QueryParams;
import com.garlarex.g526.android.app.local.source.SearchSource;
import com.garlarex.g526.android.app.imageloader.ImageManager;
import com.garlarex.g526.android.app.local.source.bing.CloudSearchEngine;
import com.garlarex.g526.android.app.local.source.baidu.LocalSearchEngine;
import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.local.source.google.NetSearchEngine;
import com.garlarex.g526.android.app.local.model.ImageCache;
import com.garlarex.g526.android.app.l1l.tip.TipType;
import com.garlarex.g526.android.app.gallery.ui.FlingHandler;
import com.garlarex.g526.android.util.SearchTypeException;

/**
 * 图片区(检索结果，本地图片等)
 */
public class ImageListActivity extends BasicActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	protected GridView gridView;
	protected ImageGridAdapter adapter;

	protected TextView titleView;
	protected ImageView engineIcon;
	protected TextView keywordButton;

	protected DataSource dataSource; // 图片数据源

	protected FlingHandler scrollLoader;
	protected ImageCache imageCache = ImageCache.getInstance();

	/**
	 * Number of thumbnails to keep in memory: the rows that fit the display height plus three,
	 * times the column count. onResume passes it to ImageManager.trimMemory.
	 */
	protected int cacheSize; // 缓存图片数
	protected int columnCount; // 列数
	protected int itemWidth;
	protected int itemHeight; // gridItem的宽度和高度

	/**
	 * Column setting used by the last computeLayout. onResume compares it with the current setting
	 * to decide whether to relayout.
	 */
	protected int columnSetting; // item个数
	/**
	 * listStyle seen by the last computeLayout. onResume only redraws the adapter when the current
	 * style differs.
	 */
	protected int lastSizeSetting; // 缩略图尺寸

	/**
	 * Set true once onRetainNonConfigurationInstance hands the data source to the next instance,
	 * so onDestroy does not close it. onCreate resets it for each new instance.
	 */
	protected boolean retained = false;

	/**
	 * Stores the item's index as the current position, then dispatches an E_NET_SEARCH_SIMILAR
	 * event. sKeyword is null for the plain "all similar" entry and a tag or typed keyword
	 * otherwise. The tip is marked as used only when the dispatch reports success.
	 */
	final void searchSimilar(ImageItem item, String sKeyword) {
		dataSource.setCurrentPosition(item.getIndex());

		String imagePath = item.getPath();
		// A missing path, or one shorter than five characters, falls back to the cache path of the
		// item's remote source.
		if (imagePath == null || imagePath.length() < 5)
			imagePath = imageCache.getCachePath(item.getRemoteSource());

		Bundle bundle = EventTracker.buildBundle("E_NET_SEARCH_SIMILAR", sKeyword);
		bundle.putString("ipath", imagePath);
		// createDataSource reads "ipath" and "type" back from this bundle into QueryParams for the
		// similar-image branch.
		bundle.putString("type", null);

		if (EventDispatcher.dispatch(this, bundle)) {
			TipType.markUsed(TipType.TIP_IMGLIST_SIMLILAR_SEARCH);
		}
	}

	// columnCount
	private void computeLayout() {
		// Category sources use the grid column setting and all other sources use the list setting.
		// The setting must be positive and small enough to leave itemWidth above zero, because
		// both are divisors below.
		columnSetting = dataSource instanceof CategorySource ? AppSettings.gridColumns
				: AppSettings.listColumns;
		lastSizeSetting = AppSettings.listStyle;

		Display display = getWindowManager().getDefaultDisplay();
		// Item width comes from the shorter screen side, so portrait and landscape get cells of
		// about the same size. On a wider screen, columns are added until the cells are no wider
		// than that size. Example at 854x480 with 3 columns: itemWidth = 480/3-2 = 158 and
		// columnCount = 854/158 = 5. 854/5 = 170 is greater than 160, so columnCount becomes 6,
		// and 854/6 = 142 ends the loop, giving itemWidth 140.
		int minDimension = Math.min(display.getWidth(), display.getHeight());
		itemWidth = minDimension / columnSetting - 2;
		columnCount = display.getWidth() / itemWidth;

		int screenWidth = display.getWidth();
		if (screenWidth > minDimension) {
			int newItemWidth = screenWidth / columnCount;
			while (newItemWidth > itemWidth + 2) {
				columnCount++;
				newItemWidth = screenWidth / columnCount;
			}
			itemWidth = newItemWidth - 2;
		}
		// Height follows the width through the configured image scale, so every cell keeps the
		// same aspect ratio.
		itemHeight = (int) (itemWidth * AppSettings.imageScale); // item高度

		int rowCount = display.getHeight() / itemHeight + 3;
		cacheSize = rowCount * columnCount;
	}

	/**
	 * The icon stays visible and clickable only for the three search engine types. Local and
	 * category sources hide it.
	 */
	private void updateEngineIcon() {
		if (dataSource instanceof NetSearchEngine) {
			engineIcon.setVisibility(View.VISIBLE);
			engineIcon.setImageResource(R.drawable.btn_engine_online);
		} else if (dataSource instanceof LocalSearchEngine) {
			engineIcon.setVisibility(View.VISIBLE);
			engineIcon.setImageResource(R.drawable.btn_engine_local);
		} else if (dataSource instanceof CloudSearchEngine) {
			engineIcon.setVisibility(View.VISIBLE);
			engineIcon.setImageResource(R.drawable.btn_engine_cloud);
		} else {
			engineIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * 解析意图，创建图片数据源
	 */
	final DataSource createDataSource() {
		// Requires intent extras with EVENT_TYPE set; without them the getString or equals calls
		// fail. Every branch sets KEY_TITLE_TYPE and KEY_TITLE_VALUE, which are used at the end
		// for the title views and which onCreate reads back when the source is retained. An
		// unknown action throws SearchTypeException.
		DataSource dataSource = null;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String action = bundle.getString("EVENT_TYPE");
		String caption = bundle.getString("EVENT_PARAMETER");

		// QueryParams gets the raw, untrimmed caption, which may be null. The trimmed copy below
		// is used only for title text.
		QueryParams params = new QueryParams(caption);
		params.withParam("size", AppSettings.sizeFilter);

		caption = caption == null ? "" : caption;
		caption = caption.trim();
		// events
		if (action.equals("E_NET_SEARCH_ONLINE")) {
			dataSource = AppSettings.getApplication().createSearchEngine();
			dataSource.putExtra("KEY_TITLE_TYPE", searchPrefix());
			dataSource.putExtra("KEY_TITLE_VALUE", caption);
		} else if (action.equals("E_LOC_SEARCH_LOCAL")) {
			dataSource = AppSettings.getApplication().registerDataSource(
					new LocalSource());
			dataSource.putExtra("KEY_TITLE_TYPE", "路径");
			dataSource.putExtra("KEY_TITLE_VALUE", caption);
		} else if (action.equals("E_ITEM_CATEGORY")) {
			dataSource = AppSettings.getApplication().registerDataSource(
					new CategorySource());
			dataSource.putExtra("KEY_TITLE_TYPE", "目录");
			// Category, hot-word and history-word branches take the displayed value from the
			// "title" extra instead of the caption.
			dataSource.putExtra("KEY_TITLE_VALUE",
					bundle.getString("title"));
		} else if (action.equals("E_NET_SEARCH_CATEGORY")) {
			dataSource = AppSettings.getApplication().createSearchEngine();
			dataSource.putExtra("KEY_TITLE_TYPE", searchPrefix());
			dataSource.putExtra("KEY_TITLE_VALUE", caption);
		} else if (action.equals("E_NET_SEARCH_HOT_WORD")) {
			dataSource = AppSettings.getApplication().createSearchEngine();
			dataSource.putExtra("KEY_TITLE_TYPE", searchPrefix());
			dataSource.putExtra("KEY_TITLE_VALUE",
					bundle.getString("title"));
		} else if (action.equals("E_NET_SEARCH_HISTORY_WORD")) {
			dataSource = AppSettings.getApplication().createSearchEngine();
			dataSource.putExtra("KEY_TITLE_TYPE", searchPrefix());
			dataSource.putExtra("KEY_TITLE_VALUE",
					bundle.getString("title"));
		} else if (action.equals("E_NET_SEARCH_SIMILAR")) {
			// Similar-image searches always use the default engine, and their title prefix starts
			// with "类似", which onClick checks for.
			dataSource = AppSettings.getApplication().createDefaultSearchEngine();
			dataSource.putExtra("KEY_TITLE_TYPE", "类似" + AppSettings.getSizeLabel());
			dataSource.putExtra("KEY_TITLE_VALUE", caption);

			String ipath = bundle.getString("ipath");
			String type = bundle.getString("type");
			params.setIpath(ipath);
			params.setType(type);
		} else {
			throw new SearchTypeException("Invalid search type: " + action);
		}

		// This sets the title views, so titleView and keywordButton must already be looked up
		// before this method is called, as onCreate does.
		dataSource.setParams(params);
		setTitlePrefix((String) dataSource.getExtra("KEY_TITLE_TYPE"));
		setTitle((String) dataSource.getExtra("KEY_TITLE_VALUE"));

		return dataSource;
	}

	/**
	 * The "搜索" prefix is what onClick tests to allow the size and keyword dialogs.
	 */
	private static String searchPrefix() {
		return "搜索" + AppSettings.getSizeLabel();
	}

	protected final void switchDataSource(DataSource newDS) {
		// The old source is closed before it is replaced. The adapter and engine icon are then
		// pointed at the new one.
		AppSettings.getApplication().closeDataSource(dataSource);
		dataSource = newDS;
		adapter.setDataSource(newDS);
		updateEngineIcon();
	}

	/**
	 * 设置标题
	 */
	protected final void setTitlePrefix(String strTitle) {
		titleView.setText(strTitle + ": ");
	}

	/**
	 * 设置关键词
	 */
	@Override
	public void setTitle(CharSequence strTitle) {
		// A null or empty keyword becomes "*全部*" only when showsAllSizes is true; otherwise it
		// becomes an empty string. keywordButton mirrors the activity title.
		if (strTitle == null || strTitle.length() == 0) {
			if (showsAllSizes()) {
				strTitle = "*全部*";
			} else {
				strTitle = strTitle == null ? "" : strTitle;
			}
		}

		super.setTitle(strTitle);
		keywordButton.setText(strTitle);
	}

	protected boolean showsAllSizes() {
		// Returns false here, so an empty keyword shows as blank text. This is a protected hook
		// that subclasses can override.
		return false;
	}

	/**
	 * 搜索引擎选择对话框
	 */
	protected void showEngineDialog() {
		String[] searchers = new String[] { "百度(Baidu)",
				"谷歌(Google)", "必应(Bing)" };
		// The checked entry defaults to index 0 for LocalSearchEngine or any other source type.
		// NetSearchEngine maps to 1 and CloudSearchEngine to 2, matching the order of the labels.
		int index = 0;
		if (dataSource instanceof NetSearchEngine)
			index = 1;
		else if (dataSource instanceof CloudSearchEngine)
			index = 2;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择搜索引擎");
		builder.setSingleChoiceItems(searchers, index,
				new SearcherChoiceListener(this, index, searchers));
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v == engineIcon)
			showEngineDialog();
		else if (v == titleView) {
			String text = titleView.getText().toString();
			// Only search titles, whose prefix comes from searchPrefix or the similar branch, open
			// the size picker. Local and category titles ignore the click.
			if (text.startsWith("搜索") || text.startsWith("类似")) {
				String[] labels = { "全部", "特大", "大", "中", "小" };
				String[] shortLabels = { null, "特", "大", "中", "小" };
				String[] values = { "all", "huge", "large", "middle", "small" };
				String current = AppSettings.sizeFilter;
				// The entry matching AppSettings.sizeFilter is pre-checked, for example "large"
				// gives index 2. An unmatched or null filter leaves index 0 ("全部").
				int index = 0;
				for (int i = 0; i < values.length; i++) {
					if (values[i].equals(current)) {
						index = i;
						break;
					}
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("请选择图片尺寸");
				builder.setSingleChoiceItems(labels, index,
						new SizeChoiceListener(this, index, values,
								shortLabels));
				builder.show();
			}
		} else if (v == keywordButton) {
			String text = titleView.getText().toString();
			if (text.startsWith("搜索") || text.startsWith("类似")) {
				EditText editText = new EditText(this);
				// The edit box is prefilled with the displayed keyword, or with the query when the
				// source has no title value.
				editText.setText((String) dataSource.getOrDefault(
						"KEY_TITLE_VALUE", dataSource.getParams()
								.getQuery()));

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("请输入关键字:").setView(editText)
						.setNegativeButton("取消", null);
				builder.setPositiveButton("确定", new KeywordInputListener(this,
						editText));
				builder.show();
			}
		}

	}

	/**
	 * 长按菜单选择事件响应
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Item ids follow onCreateContextMenu: 0 searches all similar images with no keyword, 1..n
		// use that tag's title as the keyword, MAX_VALUE-1 asks for a keyword through
		// RenameListener, and MAX_VALUE clears the stored tags. Menus without adapter info go to
		// the superclass.
		ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
		if (!(menuInfo instanceof AdapterView.AdapterContextMenuInfo)) {
			return super.onContextItemSelected(item);
		}

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		ImageItem imageItem = (ImageItem) adapter.getItem(info.position);

		switch (item.getItemId()) {
		case Integer.MAX_VALUE:
			AppConfig.altStore.clear();
			break;
		case Integer.MAX_VALUE - 1:
			EditText editText = new EditText(this);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("指定关键词").setIcon(android.R.drawable.ic_dialog_info)
					.setView(editText).setNegativeButton("取消", null);
			builder.setPositiveButton("确定", new RenameListener(this, editText,
					imageItem));
			builder.show();
			break;
		case 0:
			searchSimilar(imageItem, null);
			break;
		default:
			searchSimilar(imageItem, item.getTitle().toString());
		}

		return true;
	}

	/**
	 * Activity初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up before the data source is set up, because both branches below write
		// into titleView and keywordButton.
		setContentView(R.layout.main_image);

		engineIcon = (ImageView) findViewById(R.id.searchEngineIcon);
		titleView = (TextView) findViewById(R.id.subTitleView);
		keywordButton = (TextView) findViewById(R.id.keywordButton);

		engineIcon.setOnClickListener(this);
		titleView.setOnClickListener(this);
		keywordButton.setOnClickListener(this);
		retained = false;

		// 图片数据源
		dataSource = (DataSource) getLastNonConfigurationInstance();
		if (dataSource == null) {
			dataSource = createDataSource();
		} else {
			log.debug("Loaded DS: " + dataSource.getSourceId());

			setTitlePrefix((String) dataSource
					.getExtra("KEY_TITLE_TYPE"));
			setTitle((String) dataSource.getExtra("KEY_TITLE_VALUE"));
		}

		// 图片Adapter
		computeLayout();
		gridView = (GridView) findViewById(R.id.gridPhotoView);
		adapter = new ImageGridAdapter(this, dataSource, itemWidth, itemHeight);

		gridView.setNumColumns(columnCount);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(this);
		scrollLoader = new FlingHandler(gridView);

		registerForContextMenu(gridView);
		updateEngineIcon();

		// 点击通知栏图标
		int notifyID = getIntent().getIntExtra("NotifyID", -1);
		if (notifyID >= 0) {
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(notifyID);
		}
	}

	/**
	 * 长按菜单
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// No menu is built for other views, loading placeholders, items whose remote source is not
		// a cached request, or category sources. Example with two stored tags: ids 0, 1, 2,
		// MAX_VALUE-1 and MAX_VALUE in display order 0 to 4. The clear entry appears only when
		// tags exist.
		if (v != gridView) {
			super.onCreateContextMenu(menu, v, menuInfo);
			return;
		}

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		ImageItem imageItem = (ImageItem) adapter.getItem(info.position);
		if (imageItem.isLoadingPlaceholder())
			return;
		// 本地或无缓存图
		if (!imageCache.isCachedRequest(imageItem.getRemoteSource()))
			return;
		if (dataSource instanceof CategorySource)
			return;

		menu.setHeaderTitle("搜索类似图");

		String[] tagArr = AppConfig.altStore.getItems();
		int idx = 1;

		menu.add(0, 0, 0, "*全部类似的图片*");
		if (tagArr != null && tagArr.length > 0) {
			for (int i = 0; i < tagArr.length; i++)
				menu.add(0, i + 1, idx++, tagArr[i]);
		}
		menu.add(0, Integer.MAX_VALUE - 1, idx++, "*指定关键字*");
		if (tagArr != null && tagArr.length > 0) {
			menu.add(0, Integer.MAX_VALUE, idx, "*清除关键字*");
		}
	}

	@Override
	public void onDestroy() {
		// A retained source now belongs to the next activity instance, so only an unretained one
		// is closed here.
		if (!retained) {
			AppSettings.getApplication().closeDataSource(dataSource);
		}

		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Null items and loading placeholders are ignored. The event is network or local depending
		// on whether the source is a SearchSource. An item tagged as a category starts a category
		// search on its title instead. Every event carries the source id.
		ImageItem thumbImage = (ImageItem) gridView.getAdapter().getItem(
				position);

		if (thumbImage == null || thumbImage.isLoadingPlaceholder())
			return;
		dataSource.setCurrentPosition(position);

		String eventType = (dataSource instanceof SearchSource ? "E_ITEM_IMGLIST_NETWORK"
				: "E_ITEM_IMGLIST_LOCAL");
		Bundle bundle = EventTracker.buildBundle(eventType, "" + position);
		if ("tag:TAG_IMG_CATEGORY".equals(thumbImage.getSubtitle())) {
			bundle = EventTracker.buildBundle(
					"E_NET_SEARCH_CATEGORY",
					thumbImage.getTitle());
		}
		bundle.putInt("ImageDataSourceID", dataSource.getSourceId());

		EventDispatcher.dispatch(this, bundle);
	}

	@Override
	public void onResume() {
		super.onResume();

		// A changed column setting triggers a full relayout and a new item size. Otherwise, a
		// changed listStyle only redraws the existing cells.
		int setting = dataSource instanceof CategorySource ? AppSettings.gridColumns
				: AppSettings.listColumns;
		if (setting != columnSetting) {
			computeLayout();
			gridView.setNumColumns(columnCount);
			adapter.setItemSize(itemWidth, itemHeight);
		} else if (AppSettings.listStyle != lastSizeSetting) {
			adapter.notifyDataSetChanged();
		}

		ImageManager.trimMemory(cacheSize);

		if (!(dataSource instanceof CategorySource)) {
			// The position is read before the adapter is set again, because setAdapter scrolls the
			// grid back to the top; setSelection then restores it.
			int curPos = dataSource.getCurrentPosition();
			dataSource.setListener(adapter);

			adapter.refresh();
			gridView.setAdapter(adapter);
			gridView.setSelection(curPos);

		}
		// Category sources record one status value and all other sources record another.
		if (!(dataSource instanceof CategorySource))
			AppSettings.lastStatusValue = "5.1";
		else
			AppSettings.lastStatusValue = "2.1";
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		retained = true;
		// The first visible cell is saved so the next instance's onResume can scroll back to it.
		dataSource.setCurrentPosition(gridView.getFirstVisiblePosition());
		return dataSource;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With nothing visible, for example an empty grid, the saved position is left unchanged.
		if (visibleItemCount <= 0)
			return;
		dataSource.setCurrentPosition(firstVisibleItem);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
