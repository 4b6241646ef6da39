/*
 * Process-wide singleton exposing a w value through getSession and, through hasTracker, whether an
 * ad value is present.
 */
package com.garlarex.imagebrowser.android.app.main;

import com.b.a.ad;
import com.b.a.w;

public final class SessionHolder {

	public static final SessionHolder INSTANCE = new SessionHolder();

	private SessionHolder() {
	}

	private w session;

	private ad tracker;

	public final w getSession() {
		return session;
	}

	public final boolean hasTracker() {
		return tracker!=null;
	}
}
