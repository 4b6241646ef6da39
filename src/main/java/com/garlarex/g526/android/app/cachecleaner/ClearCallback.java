/*
 * Notified by ClearTaskHandler once a ClearTask finishes without being cancelled.
 */
package com.garlarex.g526.android.app.cachecleaner;

public interface ClearCallback {

	public void onFinished();

}
