/*
 * Gesture callbacks for ScaleImageView. A double tap cycles the view through its scaleTypes and
 * records lastDoubleTapTime, so the view's own touch handling pauses for 500 ms. A confirmed
 * single tap calls toggleHidden on the hosting ImageActivity's slideshow.
 */
package com.garlarex.g526.android.app.l1l.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.garlarex.g526.android.app.gallery.activity.ImageActivity;

final class ScaleGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ScaleImageView view;
	ScaleGestureListener(ScaleImageView view){
		this.view=view;
	}
	
	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		boolean success=false;
	    if (view.getDrawable() != null) {
	    	view.lastDoubleTapTime=System.currentTimeMillis();
	    	// The modulo makes the index cycle: 0 gives CENTER, 1 gives FIT_CENTER and 2 gives
	    	// CENTER again.
	    	ImageView.ScaleType newScaleType=view.scaleTypes[view.scaleTypeIndex%view.scaleTypes.length];
	    	view.setScaleType(newScaleType);
	    	view.scaleTypeIndex++;
	    	success=true;
	    }
	    return success;
	}
	
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		// The view's context must be an ImageActivity, or this cast throws ClassCastException.
		ImageActivity ia=(ImageActivity) view.getContext();
		ia.getSlideshow().toggleHidden();
		return true;
	}

}
