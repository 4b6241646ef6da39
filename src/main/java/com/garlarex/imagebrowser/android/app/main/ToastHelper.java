package com.garlarex.imagebrowser.android.app.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garlarex.g526.android.app.gallery.R;

/***
 * Helper class for creating custom Toast, to make Toast in the same format
 * 
 */
public final class ToastHelper {

	/***
	 * Show toast message with default layout
	 * 
	 * @param ctx
	 *            context
	 * @param message
	 *            message to show
	 * @param duration
	 *            length of time to show
	 */
	public static void showToast(final Context ctx, final String message,
			final int duration) {

		// inflate custom layout for toast
		Toast toast = new Toast(ctx);

		// Inflating with a null parent drops the layout params from the root, so the root view's
		// own size rules apply.
		View layout = LayoutInflater.from(ctx).inflate(
				R.layout.toast_layout_root, null);

		// set layout for toast
		toast.setView(layout);

		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(message);

		// The duration is passed to Toast as given. Toast treats it as its LENGTH_SHORT or
		// LENGTH_LONG constant, not as milliseconds.
		toast.setDuration(duration);
		toast.show();

	}

}
