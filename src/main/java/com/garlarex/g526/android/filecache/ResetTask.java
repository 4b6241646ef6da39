package com.garlarex.g526.android.filecache;

import android.os.Looper;

/**
 * Clears the owner's active flag when posted by ExpiringFlag.start(), then ends the handler
 * thread that ran it.
 */
final class ResetTask implements Runnable {
    final ExpiringFlag owner;

    ResetTask(ExpiringFlag owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Runs on the handler thread after the delay; calling start() again does not cancel an
        // earlier pending reset.
        this.owner.active = false;
        Looper.myLooper().quit();
    }
}
