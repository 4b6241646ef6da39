/*
 * Text view whose invalidate climbs to the top of its parent chain. If that root View's tag is a
 * WheelView, it redraws the wheel instead; otherwise it invalidates itself as usual.
 */
package com.garlarex.g526.android.app.l1l.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.garlarex.g526.android.widget.wheel.WheelView;

public class BoundTextView extends TextView {

	public BoundTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BoundTextView(Context context, AttributeSet attrs) {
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
		if(!invalidateParent) super.invalidate();
	}
}
