/*
 * Whenever the button is pressed, builds an E_SYS_HELPTIPS event bundle from the tip's enum name,
 * adds the tip's section under the sdi key, and dispatches it with the stored context.
 */
package com.garlarex.g526.android.app.cachecleaner;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.garlarex.g526.android.app.l1l.event.EventDispatcher;
import com.garlarex.g526.android.app.l1l.event.EventTracker;
import com.garlarex.g526.android.app.l1l.tip.TipType;

/**
 * Show help
 */
final class HelpClickListener implements DialogInterface.OnClickListener {
	final TipType tip;
	final Context context;
	
	HelpClickListener(TipType tip, Context context) {
		this.tip = tip;
		this.context = context;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		Bundle infos = EventTracker.buildBundle("E_SYS_HELPTIPS", tip.name());
		infos.putString("sdi", tip.getSection());
		EventDispatcher.dispatch(context, infos);
	}
}
