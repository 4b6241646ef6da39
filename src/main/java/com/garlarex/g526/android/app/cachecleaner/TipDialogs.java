/*
 * Shows a tip alert with three buttons: the positive button just closes it, the neutral one
 * dispatches a help event through HelpClickListener, and the negative one marks the tip dismissed
 * via AckClickListener. Returns the displayed dialog.
 */
package com.garlarex.g526.android.app.cachecleaner;

import android.app.AlertDialog;
import android.content.Context;

import com.garlarex.g526.android.app.l1l.tip.TipType;

public final class TipDialogs {

	public static AlertDialog showTip(Context context, TipType tip) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(2130837533);
		builder.setTitle("您知道吗?");
		builder.setMessage(tip.getLocalizedText());
		builder.setPositiveButton("确定", new NoopClickListener());
		builder.setNeutralButton("详情", new HelpClickListener(tip, context));
		builder.setNegativeButton("知道了", new AckClickListener(tip));
		
		return builder.show();
	}

}
