/*
 * Shows up to five of the adapter's views in a row or column around the current item, and rebuilds
 * them whenever the adapter, its data or the current item changes. A tap goes through onClick,
 * which uses the item index stored as each view's id. A drag of more than 20 pixels is taken from
 * the children and, on release, turned into a step count by the width or height of the first view.
 * Every call to setCurrentItem, whether from code, a tap or a swipe, notifies the change
 * listeners.
 */
package com.garlarex.g526.android.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of the adapter's views around the current item. A tap on a view makes it current; a
 * swipe along the strip moves the current item by the views it passes.
 */
public class WheelView extends LinearLayout implements View.OnClickListener {

	private BaseAdapter adapter;
	private int currentItem;
	private static final int VISIBLE_ITEMS = 5;
	private float downPos;
	private final List scrollListeners = new ArrayList();
	private final List changeListeners = new ArrayList();
	/**
	 * Rebuilds the views whenever the adapter reports new data.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}
	};

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(BaseAdapter adapter) {
		// Moves the observer off any old adapter, so only the current adapter triggers rebuilds.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		rebuild();
	}

	public int getItemCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	public void setCurrentItem(int index, boolean animated) {
		int count = getItemCount();
		if (count > 0) {
			// The index is clamped to the item range only when there are items; with an empty
			// adapter any value is stored as given.
			index = Math.max(0, Math.min(index, count - 1));
		}
		currentItem = index;
		rebuild();
		for (Object l : changeListeners) {
			((WheelChangeListener) l).onChanged();
		}
	}

	/**
	 * Adds to the scroll listeners, which are told around each swipe.
	 */
	public void addChangeListener(WheelScrollListener listener) {
		scrollListeners.add(listener);
	}

	/**
	 * Adds to the change listeners, which are told after every setCurrentItem.
	 */
	public void addIdleListener(WheelChangeListener listener) {
		changeListeners.add(listener);
	}

	private void rebuild() {
		removeAllViews();
		int count = getItemCount();
		if (count == 0) {
			return;
		}
		// A MATCH_PARENT height makes the strip vertical; otherwise it runs horizontally.
		setOrientation(getLayoutParams() != null && getLayoutParams().height == LayoutParams.MATCH_PARENT
				? VERTICAL : HORIZONTAL);
		// The window starts two before the current item and is held inside the list: with 10 items
		// and current 8, first is min(6, 5) = 5, showing items 5 to 9; with current 1, first is 0.
		int first = Math.max(0, Math.min(currentItem - VISIBLE_ITEMS / 2, count - VISIBLE_ITEMS));
		for (int i = first; i < count && i < first + VISIBLE_ITEMS; i++) {
			View view = adapter.getView(i, null, this);
			view.setBackgroundColor(i == currentItem ? Color.WHITE : Color.TRANSPARENT);
			view.setPadding(2, 2, 2, 2);
			// The id holds the item index so that onClick can find it.
			view.setId(i);
			view.setOnClickListener(this);
			addView(view);
		}
	}

	public void onClick(View view) {
		setCurrentItem(view.getId(), true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downPos = position(event);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Events are taken from the child views only after movement along the strip passes 20
			// pixels, so shorter touches still reach the children as taps.
			return Math.abs(position(event) - downPos) > 20;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getChildCount() > 0) {
			View child = getChildAt(0);
			int size = getOrientation() == HORIZONTAL ? child.getWidth() : child.getHeight();
			// Dragging back across two 100-pixel views (down at 300, up at 100) gives round(200 /
			// 100) = 2 steps forward; the size is at least 1, so a zero-size view cannot cause a
			// division by zero.
			int steps = Math.round((downPos - position(event)) / Math.max(size, 1));
			for (Object l : scrollListeners) {
				((WheelScrollListener) l).onScrollStarted();
			}
			// Both scroll callbacks fire at release, around the item change, and not during the
			// drag.
			setCurrentItem(currentItem + steps, true);
			for (Object l : scrollListeners) {
				((WheelScrollListener) l).onScrollFinished();
			}
		}
		// Returning true keeps the rest of the gesture coming, including the up event.
		return true;
	}

	private float position(MotionEvent event) {
		return getOrientation() == HORIZONTAL ? event.getX() : event.getY();
	}
}
