/*
 * Shows a scrolling list of help tips with pinned section headers and opens it at a tip chosen by
 * key. The tips are parsed from an XML resource once and kept in a static array shared by later
 * instances. Scroll events are passed to the pinned-header adapter and also decide when the bottom
 * bar with its market and feedback buttons appears near the end of the list. Taps on those
 * buttons, or on rows whose entry carries a matching action, either open the store page for this
 * package or make the call tied to feedback.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlarex.g526.android.app.gallery.R;
import com.garlarex.g526.android.app.gallery.activity.basic.BasicActivity;
import com.garlarex.imagebrowser.android.app.adapter.PinnedHeaderAdapter;
import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.imagebrowser.android.app.main.ToastHelper;
import com.garlarex.g526.android.app.l1l.tip.TipManager;
import com.garlarex.g526.android.common.help.HelpEntry;
import com.garlarex.g526.android.filecache.DensityUtil;
import com.garlarex.g526.android.widget.listview.HelpItem;
import com.garlarex.g526.android.widget.listview.HelpItemAdapter;
import com.garlarex.g526.android.widget.listview.PinnedHeaderListView;
import com.umeng.fb.b_2;

import java.util.List;

public class HelpTipsActivity extends BasicActivity
							  implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener 
{

	/**
	 * Built on the first create and kept for the life of the process, so the XML is parsed only
	 * once; the null-or-empty check builds it again if the earlier parse gave nothing.
	 */
	private static HelpItem[] helpItems = null;

	private HelpItemAdapter itemAdapter;
	private PinnedHeaderAdapter pinnedAdapter;
	
	private PinnedHeaderListView listView;
	private ViewGroup floatingBar;
	
	private TextView marketButton;
	private TextView feedbackButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help_tips4);

		if(helpItems == null || helpItems.length <= 0) {
			TipManager.loadTree(getResources().getXml(R.xml.tips_win));
			helpItems = TipManager.buildTips();
		}
		
		itemAdapter = new HelpItemAdapter(this, helpItems);
		// Wraps the item adapter; the list is given this wrapper, not the item adapter itself.
		pinnedAdapter = new PinnedHeaderAdapter(getLayoutInflater(), itemAdapter);

		listView = (PinnedHeaderListView) findViewById(R.id.list);
		floatingBar = (ViewGroup) findViewById(R.id.bottom_bar);
		
		marketButton = (TextView) findViewById(R.id.marketButton);
		feedbackButton = (TextView) findViewById(R.id.feedbackButton);
		
		listView.setAdapter(pinnedAdapter);
		listView.setOnScrollListener(this);
		
		View headerView = getLayoutInflater().inflate(R.layout.help_header1, listView, false);
		listView.setPinnedHeaderView(headerView);

		marketButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		
		//for on item clicked
		pinnedAdapter.setOnItemClickListener(this);
		
		// The bar starts hidden; onScroll shows it once the user nears the end of the list.
		setBarVisible(false);
		
		final Intent intent = getIntent();
		String defaultValue = null;
		if(intent != null) {
			final Bundle extras = intent.getExtras();
			if(extras != null) {
				defaultValue = extras.getString("sdi");
			}
		}
		
		// A key passed in the "sdi" extra takes priority over the default tip key from
		// AppSettings.
		String tipKey = (defaultValue != null) ? (defaultValue) : (AppSettings.defaultTipKey);
		int tipIndex = TipManager.getTipCount(tipKey);
		// Clamps the index into the list; e.g. -1 becomes 0, and 40 with 30 items becomes 29.
		if(tipIndex < 0) {
			tipIndex = 0;
		}
		if (tipIndex >= helpItems.length) {
			tipIndex = helpItems.length - 1;
		}
		// Places the chosen tip 25 dp below the top of the list, converted to pixels for this
		// screen's density.
		int offset = DensityUtil.dipToPx(this, 25.0F);
		listView.setSelectionFromTop(tipIndex, offset);
	}
	
	private void openMarket() {
		Intent intent = new Intent(Intent.ACTION_VIEW);  
		intent.setData(Uri.parse("market://details?id=" + getPackageName()));
		// The intent is started only when some activity can handle the market URI, because
		// starting it with no handler throws ActivityNotFoundException.
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
		if(list != null && list.size() > 0)
		{
			startActivity(intent);
		} 
		else
		{
			ToastHelper.showToast(this, "您还没有安装软件市场!", Toast.LENGTH_SHORT);
		}
	}

	private void setBarVisible(boolean visible) {
		if(visible) {
			floatingBar.setVisibility(View.VISIBLE);
		}
		else {
			// INVISIBLE keeps the bar's layout space, so the list does not resize when the bar
			// toggles.
			floatingBar.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		
		if(v == marketButton) {
			openMarket();
		}
		else if(v == feedbackButton) {
			b_2.a(this);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		pinnedAdapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		
		//to set bar visible or not
		int curPage = firstVisibleItem + visibleItemCount;
		// E.g. with 30 rows and rows 20 to 28 visible, curPage is 29 against a maxPage of 28, so
		// the bar shows. When the two are exactly equal, neither branch runs and the bar keeps its
		// current state.
		int maxPage = totalItemCount - 2;
		
		if(curPage > maxPage) {
			setBarVisible(true);
		}
		else if(curPage < maxPage) {
			setBarVisible(false);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		pinnedAdapter.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		
		// The row's tag carries its HelpItem. Rows without one, or whose entry has no recognised
		// action, do nothing; the action names are compared case-insensitively.
		Object obj = view.getTag();
		if(obj != null && obj instanceof HelpItem) {
			HelpItem item = (HelpItem) obj;
			HelpEntry entry = item.entry;
			if(entry != null) {
				if("goto_market".equalsIgnoreCase(entry.getAction())) {
					openMarket();
				}
				else if("goto_feedback".equalsIgnoreCase(entry.getAction())) {
					b_2.a(this);
				}
			}
		}

	}
	
}
