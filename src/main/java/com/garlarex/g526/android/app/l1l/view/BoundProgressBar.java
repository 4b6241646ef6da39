/*
 * Progress bar whose invalidate climbs to the top of its parent chain. If that root is a View
 * tagged with a WheelView, it invalidates the wheel instead of itself; otherwise it invalidates
 * normally.
 */
package com.garlarex.g526.android.app.l1l.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ProgressBar;

import com.garlarex.g526.android.widget.wheel.WheelView;

public class BoundProgressBar extends ProgressBar {
	public BoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public BoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void invalidate() {
		ViewParent parent=getParent();
		boolean invalidateParent=false;
		if(parent!=null) {
			ViewParent root=parent;
			while(root.getParent()!=null) root=root.getParent();
			if(root instanceof View) {
				Object tag=((View) root).getTag();
				if(tag instanceof WheelView) {
					((WheelView) tag).invalidate();
					invalidateParent=true;
				}
			}
		}
		// Redraws itself only when no WheelView took the invalidation.
		if(!invalidateParent) super.invalidate();
	}

}
