/*
 * Dialog button listener that records the stored tip as dismissed through TipType when pressed,
 * whatever button index arrives.
 */
package com.garlarex.g526.android.app.cachecleaner;

import android.content.DialogInterface;

import com.garlarex.g526.android.app.l1l.tip.TipType;

/**
 * Mark as dismissed
 */
final class AckClickListener implements DialogInterface.OnClickListener {
	final TipType tip;
	
	AckClickListener(TipType tip) {
		this.tip = tip;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		TipType.markDismissed(tip);
	}
}
