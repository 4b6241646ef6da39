/*
 * Button listener with an empty body, for buttons whose only effect is closing the dialog.
 */
package com.garlarex.g526.android.app.cachecleaner;

import android.content.DialogInterface;

/**
 * Do nothing
 */
final class NoopClickListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
	}
}
