/*
 * Extends ListView to draw one extra header view that is not a list item. The header is measured
 * and laid out at the top-left along with the list, then drawn after the items so it covers them.
 * Callers drive it through setHeaderState, choosing whether it shows and how far up it is pushed,
 * and the list itself never changes that state.
 */
package com.garlarex.g526.android.widget.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A list that draws a header view pinned at its top, over the items.
 */
public class PinnedHeaderListView extends ListView {

	private View headerView;
	private boolean headerVisible;
	private int headerOffset;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		headerView = view;
		requestLayout();
	}

	public View getPinnedHeaderView() {
		return headerView;
	}

	/** Shows the header, pushed up by offset pixels when the next section's start reaches it. */
	public void setHeaderState(boolean visible, int offset) {
		headerVisible = visible;
		headerOffset = offset;
		invalidate();
	}

	public boolean isHeaderVisible() {
		return headerVisible;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is not a child of the list, so it must be measured here to get a size for
			// layout.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerView != null && headerVisible) {
			// Saving and restoring keeps the translation from affecting any later drawing.
			canvas.save();
			// A positive offset moves the header up; an offset of 10 hides its top 10 pixels.
			canvas.translate(0, -headerOffset);
			drawChild(canvas, headerView, getDrawingTime());
			canvas.restore();
		}
	}
}
