/*
 * Turns CacheClearTask's messages into UI updates on the looper it is bound to. A progress message
 * rewrites the dialog text with the task's current counts, and the done message shows them in a
 * long toast.
 */
package com.garlarex.g526.android.app.cachecleaner;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlarex.imagebrowser.android.app.main.ToastHelper;

final class CacheClearHandler extends Handler {
	final CacheClearTask task;
	CacheClearHandler(CacheClearTask task) {
		this.task = task;
	}
	public final void handleMessage(Message message) {
		// Each deleted file posts a progress message, so dropping the queued ones leaves at most
		// one refresh pending.
		removeMessages(CacheClearTask.MSG_PROGRESS);
		if (message.what == CacheClearTask.MSG_PROGRESS) {
			String s = task.progressMessage;
			s += "\n\n";
			s += task.getStatusText();
			task.progressDialog.setMessage(s);
		} else if (message.what == CacheClearTask.MSG_DONE) {
			ToastHelper.showToast(task.activity, task.getStatusText(), Toast.LENGTH_LONG);
		}
	}
}
