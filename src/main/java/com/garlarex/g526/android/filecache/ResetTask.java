package com.garlarex.g526.android.filecache;

/**
 * Clears the owner's active flag when posted by ExpiringFlag.start().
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
    }
}
