/*
 * Image view that draws a rectangular border over its image after the normal drawing. When its
 * topmost ancestor is a View whose tag is a WheelView, invalidate redraws that WheelView instead
 * of this view.
 */
package com.garlarex.g526.android.app.l1l.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.widget.wheel.WheelView;

public class BoundImageView extends ImageView {
	static ClassLogger log=new ClassLogger(BoundImageView.class);
	/**
	 * Light gray by default; setGrayBorder switches to a darker gray for all later draws.
	 */
	private int borderColor=0xFFCCCCCC;
	/**
	 * A width of zero or less skips the border entirely.
	 */
	private int borderWidth=3;
	
	public BoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public BoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public BoundImageView(Context context) {
		super(context);
	}
	
	public final void setGrayBorder() {
		borderColor=0xFF555555;
	}
	
	public final void setBorderWidth(int borderWidth) {
		this.borderWidth=borderWidth;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(this.borderWidth>0){
		canvas.save();
		// The clip bounds are narrowed to fit the stroke: with clip 0,0,100,100 and width 3 the
		// rect becomes 1,1,98,98.
		Rect r=canvas.getClipBounds();
		r.left=1;  //leave some margin
		r.top=1;
		r.bottom-=borderWidth-1;
		r.right-=borderWidth-1;
		
		Paint paint=new Paint();
		paint.setColor(borderColor);
		paint.setStrokeWidth(borderWidth);
		paint.setStyle(Paint.Style.STROKE);
		
		canvas.drawRect(r,paint);
		canvas.restore();
		}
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
		// Falls back to a normal invalidate when there is no parent or no WheelView tag.
		if(!invalidateParent) super.invalidate();
	}

}
