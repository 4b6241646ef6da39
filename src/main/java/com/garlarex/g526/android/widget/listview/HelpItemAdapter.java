/*
 * Adapts an array of HelpItem pairs to a list, building a fresh vertical layout for each row. The
 * row shows the entry's toString as the title and the entry's text, read as HTML, below it. A null
 * array acts as empty, and getSection gives a row's section title, or null outside the range.
 */
package com.garlarex.g526.android.widget.listview;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows each help entry as its title and its text.
 */
public class HelpItemAdapter extends BaseAdapter {

	private final Context context;
	private final HelpItem[] items;

	public HelpItemAdapter(Context context, HelpItem[] items) {
		this.context = context;
		this.items = items == null ? new HelpItem[0] : items;
	}

	public int getCount() {
		return items.length;
	}

	public Object getItem(int position) {
		return items[position];
	}

	public long getItemId(int position) {
		return position;
	}

	/** The section title of the item at the position. */
	public String getSection(int position) {
		return position >= 0 && position < items.length ? items[position].section : null;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call builds new views instead of using convertView, and the returned row carries
		// its HelpItem as its tag.
		HelpItem item = items[position];
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setPadding(8, 6, 8, 6);
		TextView title = new TextView(context);
		title.setText(item.entry.toString());
		view.addView(title);
		// Entries with null text show only the title.
		if (item.entry.getText() != null) {
			TextView text = new TextView(context);
			text.setText(Html.fromHtml(item.entry.getText()));
			view.addView(text);
		}
		view.setTag(item);
		return view;
	}
}
