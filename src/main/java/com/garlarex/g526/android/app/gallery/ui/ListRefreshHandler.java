/*
 * Main-thread handler that lets other code refresh an adapter or show a toast by message code.
 * Code 0 notifies the adapter, code 1 shows a toast from the message bundle, and any other code
 * goes to the base handler.
 */
package com.garlarex.g526.android.app.gallery.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.garlarex.imagebrowser.android.app.main.ToastHelper;

public final class ListRefreshHandler extends Handler {

	private Activity activity;
	private BaseAdapter adapter;

	public ListRefreshHandler(Activity activity, BaseAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			// Drops queued refresh requests, because this one notify covers them all.
			removeMessages(0);
			//refresh list
			adapter.notifyDataSetChanged();
		} else if (msg.what == 1) {
			final Bundle data = msg.getData();
			final String text = data.getString("text");
			// A missing time key gives 0, which is passed on as the toast length.
			final int length = data.getInt("time", 0);
			ToastHelper.showToast(activity, text, length);
		} else {
			super.handleMessage(msg);
		}
		
	}
}
