/*
 * Builds and shows a confirmation alert titled with the given text and returns the shown dialog.
 * Both buttons share one listener, which tells them apart by the which argument.
 */
package com.garlarex.g526.android.app.cachecleaner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogHelper {

	private Context context;

	public DialogHelper(Context context) {
		this.context = context;
	}

	public final AlertDialog showConfirmDialog(String text, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(2130837512);
		builder.setTitle(text);
		builder.setPositiveButton("确定", listener);
		builder.setNegativeButton("取消", listener);

		return builder.show();
	}

}
