/*
 * Applies ClearTask's messages on the handler's looper. A progress message rewrites the dialog
 * text with current counts; the done message shows a long toast, then calls the task's
 * ClearCallback if one was given.
 */
package com.garlarex.g526.android.app.cachecleaner;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlarex.imagebrowser.android.app.main.ToastHelper;

final class ClearTaskHandler extends Handler {
	final ClearTask task;
	ClearTaskHandler(ClearTask task) {
		this.task = task;
	}
	public final void handleMessage(Message message) {
		// Every deletion posts a progress message, so dropping the queued ones keeps only one
		// refresh pending.
		removeMessages(ClearTask.MSG_PROGRESS);
		if (message.what == ClearTask.MSG_PROGRESS) {
			String s = task.progressMessage;
			s += "\n\n";
			s += task.getStatusText();
			task.progressDialog.setMessage(s);
		} else if (message.what == ClearTask.MSG_DONE) {
			ToastHelper.showToast(task.activity, task.getStatusText(), Toast.LENGTH_LONG);
			if (task.listener != null) {
				task.listener.onFinished();
			}
		}
	}
}
