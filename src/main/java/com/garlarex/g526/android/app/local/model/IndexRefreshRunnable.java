/*
 * Posted by AlbumManager.loadIndex when its network check fails; repeats the check with true on
 * the handler's thread.
 */
package com.garlarex.g526.android.app.local.model;

import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.imagebrowser.android.app.main.NetworkUtil;

final class IndexRefreshRunnable implements Runnable {
    final AlbumManager albumManager;

    IndexRefreshRunnable(AlbumManager albumManager) {
        this.albumManager = albumManager;
    }

    @Override
    public final void run() {
        NetworkUtil.checkNetwork(AppSettings.getApplication(), true);
    }
}
