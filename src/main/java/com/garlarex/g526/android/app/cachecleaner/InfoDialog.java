/*
 * An alert dialog whose body is an inflated layout and whose title joins a resource string with
 * the app's version name. Its single button has a null listener, so pressing it only closes the
 * dialog.
 */
package com.garlarex.g526.android.app.cachecleaner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.garlarex.imagebrowser.android.app.main.AppSettings;

public final class InfoDialog extends AlertDialog {

	public InfoDialog(Context context) {
		super(context);
		View messageView = getLayoutInflater().inflate(
				2130903040, null);
        setButton(context.getText(2131165210), (DialogInterface.OnClickListener) null);
		setIcon(2130837520);
		setTitle(context.getText(2131165185) + " " + AppSettings.appVersion.name);
		setView(messageView);
	}

}
