package com.garlarex.g526.android.app.gallery.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.imagebrowser.android.app.main.ToastHelper;

/**
 * Drives the three timed message loops below; each branch reposts its own what-code until a bound
 * is reached, so only one loop per code is pending at a time.
 */
public final class AutoPlayHandler extends Handler {

	private Activity activity;
	private ImageViewController controller;
	
	private int alpha;
	private int step = 20;
	private int max = AppSettings.defaultButtonAlpha;
	
	public AutoPlayHandler(Activity activity, ImageViewController controller) {
		super();
		this.activity = activity;
		this.controller = controller;
	}
	
	// what: 1 = step alpha up to max, 0 = step alpha down to 0, 2 = show next image while auto-playing
	public final void handleMessage(Message msg) {
        
        if(msg.what == 1 && alpha < max) {
        	// Cancels any pending downward steps so the two loops do not pull the alpha in
        	// opposite directions.
        	removeMessages(0);

        	alpha += step;
        	// Clamps the last step, e.g. with max 90 and step 20 the alpha runs 20, 40, 60, 80,
        	// then 90 rather than 100.
        	if(alpha > max) {
        		alpha = max;
        	}
        	controller.setButtonAlpha(alpha);
        	
            if(alpha < max) {
    			sendEmptyMessageDelayed(1, 100);
        	}
        	else {
        		controller.updateAutoPlay(false);
        	}
        }
        else if(msg.what == 0 && alpha > 0) {

        	alpha -= step;
        	if(alpha < 0) {
        		alpha = 0;
        	}
        	controller.setButtonAlpha(alpha);

            if(alpha > 0) {
    			sendEmptyMessageDelayed(0, 300);
        	}
        }
        else if(msg.what == 2 && controller.isAutoPlaying()) {
        	if(controller.showNext()) {
				sendEmptyMessageDelayed(2, AppSettings.autoPlayDuration);
        	}
        	else {
                // Reaching the last image ends the loop here; no further what=2 message is posted.
                ToastHelper.showToast(activity, "已经到最后一张图片", Toast.LENGTH_SHORT);
        		controller.updateAutoPlay(true);
        	}
        }
	}
	
}
