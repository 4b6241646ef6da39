/*
 * Grid adapter for the tab bar: it builds one view per TabItem up front, always returns those
 * views to the GridView, and acts as the touch listener for each. A touch-down paints the cell and
 * the indicator in the pressed color. A touch-up reads the cell's position from its tag, asks the
 * BasicMainGroupActivity to switch tabs, then repaints the selection. A cancel restores the colors
 * of the current selection. selectedIndex holds the selection shared between touch handling and
 * selectTab.
 */
package com.garlarex.g526.android.app.gallery.activity.basic;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlarex.g526.android.app.gallery.R;
import com.garlarex.g526.android.common.ClassLogger;

import org.apache.commons.logging.Log;

public class TabAdapter extends BaseAdapter implements View.OnTouchListener {
	static Log log = new ClassLogger(TabAdapter.class);

	// tab items
	private TabItem[] tabs;

	// tab view's
	private ViewGroup[] tabViews;

	// activity
	private BasicMainGroupActivity activity;

	// bottom indicator
	private View indicator;

	// colors
	private int selectedColor = 0xFFCCCCCC;

	/**
	 * Shown only while a finger is down on a cell, until the touch ends or is cancelled.
	 */
	private int pressedColor = 0xFF6F96E3;

	private int normalColor = 0xFF0B0D36;

	// selected tab index
	private int selectedIndex = -1;

	/**
	 * tabWidth is the screen width divided by the tab count in setupViews, e.g. 480 / 4 = 120
	 * pixels per cell.
	 */
	public TabAdapter(BasicMainGroupActivity activity, TabItem[] tabs, View indicator, int tabWidth) {
		this.activity = activity;
		this.tabs = tabs;
		this.indicator = indicator;
		// Views are built once here, so tabs must be fully populated now; later changes to the
		// array are not rebuilt.
		buildTabViews(tabWidth);
	}

	/***
	 * Init tab view's
	 */
	private void buildTabViews(int tabWidth) {
		tabViews = new ViewGroup[tabs.length];

		for (int i = 0; i < tabViews.length; i++) {
			TabItem tab = tabs[i];
			LayoutInflater inflater = activity.getLayoutInflater();
			// Inflated without a parent, so layout params are set explicitly next.
			tabViews[i] = (ViewGroup) inflater.inflate(R.layout.tab, null);

			// AbsListView params because the views are placed in a GridView.
			tabViews[i].setLayoutParams(new AbsListView.LayoutParams(tabWidth,
					AbsListView.LayoutParams.WRAP_CONTENT));
			tabViews[i].setBackgroundColor(normalColor);

			// padding
			tabViews[i].setPadding(2, 2, 2, 2);

			ImageView imgIcon = (ImageView) tabViews[i].findViewById(R.id.tab_icon);
			TextView txtTitle = (TextView) tabViews[i].findViewById(R.id.tab_title);

			// bind view to tab
			tab.bindIcon(imgIcon);
			// Binding lets TabItem.setTitle update the text of a tab already shown.
			tab.bindTitle(txtTitle);

			// set view
			imgIcon.setImageResource(tab.getIconRes());
			txtTitle.setText(tab.getTitle());

			// tag the view with position, used by touch event to recognize the item
			tabViews[i].setTag(i);

			// One listener for all cells; the position tag tells them apart.
			tabViews[i].setOnTouchListener(this);
		}
	}

	/***
	 * Change tab selected status
	 */
	final void selectTab(int index) {
		// Out-of-range values, including the initial -1, are ignored, so a cancel before any
		// selection changes nothing.
		if (index >= 0 && index < tabViews.length) {

			selectedIndex = index;

			for (int i = 0; i < tabs.length; i++) {
				if (i != index) {
					tabViews[i].setBackgroundColor(normalColor);
				}
			}

			tabViews[index].setBackgroundColor(selectedColor);
			// The indicator always mirrors the selected color.
			indicator.setBackgroundColor(selectedColor);
		}
	}

	@Override
	public int getCount() {
		return tabs.length;
	}

	@Override
	public Object getItem(int position) {
		// Items are identified by position alone.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The prebuilt view for this position is always used, as a recycled view may show another
		// tab. Re-tagging keeps the position right for touch handling.
		convertView = tabViews[position];
		convertView.setTag(position);
		return convertView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();

		// Masking removes the pointer-index bits, so multi-touch action codes still match.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			v.setBackgroundColor(pressedColor);
			indicator.setBackgroundColor(pressedColor);
			// Returning true on down is what makes the later up and cancel events of this gesture
			// reach this listener.
			return true;
		}
		case MotionEvent.ACTION_CANCEL: {
			selectTab(selectedIndex);
			break;
		}
		case MotionEvent.ACTION_UP: {
			// The tag is set in buildTabViews and again in getView.
			int activeIndex = (Integer) v.getTag();
			int previousIndex = selectedIndex;
			// switchTab does nothing when the index is unchanged, so tapping the current tab
			// reloads nothing.
			activity.switchTab(previousIndex, activeIndex);
			// Still needed when the tab did not change, to replace the pressed color left by the
			// touch-down.
			selectTab(activeIndex);
			break;
		}
		}
		// Up, cancel and moves return false.
		return false;
	}
}
