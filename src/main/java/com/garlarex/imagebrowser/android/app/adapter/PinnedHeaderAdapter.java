/*
 * Wraps a HelpItemAdapter so that each row is the item's own view, with an inflated section header
 * above it when the item begins a section. It also keeps the list's pinned header in step while
 * scrolling. getView builds the rows and stores each row's position as its view id. onClick turns
 * a row click back into an onItemClick call that carries that position. onScroll writes the first
 * visible item's section into the pinned header and works out how far the header must be pushed up
 * as the next section arrives.
 */
package com.garlarex.imagebrowser.android.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlarex.g526.android.app.gallery.R;
import com.garlarex.g526.android.widget.listview.HelpItemAdapter;
import com.garlarex.g526.android.widget.listview.PinnedHeaderListView;

/**
 * Puts a section header (layout help_header1) above the first item of each section, and keeps the
 * section of the first visible item in the list's pinned header.
 */
public final class PinnedHeaderAdapter extends BaseAdapter implements View.OnClickListener {

	private final LayoutInflater inflater;
	private final HelpItemAdapter items;
	private AdapterView.OnItemClickListener clickListener;

	public PinnedHeaderAdapter(LayoutInflater inflater, HelpItemAdapter items) {
		this.inflater = inflater;
		this.items = items;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.clickListener = listener;
	}

	public int getCount() {
		return items.getCount();
	}

	public Object getItem(int position) {
		return items.getItem(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Position 0 always starts a section. A later item starts one only when its section is
	 * non-null and differs from the previous item's, so sections A, A, B put headers above
	 * positions 0 and 2.
	 */
	private boolean isSectionStart(int position) {
		String section = items.getSection(position);
		return position == 0 || (section != null && !section.equals(items.getSection(position - 1)));
	}

	/**
	 * A new vertical row wraps a fresh item view on every call, and convertView is not passed on
	 * to the wrapped adapter.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = items.getView(position, null, parent);
		LinearLayout row = new LinearLayout(parent.getContext());
		row.setOrientation(LinearLayout.VERTICAL);
		if (isSectionStart(position)) {
			TextView header = (TextView) inflater.inflate(R.layout.help_header1, row, false);
			header.setText(items.getSection(position));
			row.addView(header);
		}
		row.addView(itemView);
		// The tag copy keeps the item's tag reachable from the row, and the id below carries the
		// position that onClick reports.
		row.setTag(itemView.getTag());
		row.setId(position);
		row.setOnClickListener(this);
		return row;
	}

	public void onClick(View view) {
		if (clickListener != null) {
			// No AdapterView is at hand here, so parent is null and the row's id serves as both
			// position and id.
			clickListener.onItemClick(null, view, view.getId(), view.getId());
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		PinnedHeaderListView list = (PinnedHeaderListView) view;
		View header = list.getPinnedHeaderView();
		if (header == null || visibleItemCount == 0) {
			return;
		}
		((TextView) header).setText(items.getSection(firstVisibleItem));
		// The offset stays 0 unless the next item starts a new section. In that case, with a
		// header 40 px high and the first child's bottom at 25, the offset is 40 - 25 = 15 and the
		// header is pushed up by that much.
		int offset = 0;
		View first = view.getChildAt(0);
		if (first != null && isSectionStart(firstVisibleItem + 1)) {
			int bottom = first.getBottom();
			if (bottom < header.getHeight()) {
				offset = header.getHeight() - bottom;
			}
		}
		list.setHeaderState(true, offset);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
