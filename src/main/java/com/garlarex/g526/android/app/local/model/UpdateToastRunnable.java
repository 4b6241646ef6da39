/*
 * Posted by AlbumManager.loadIndex after a forced index refresh that updated nothing. A negative
 * result shows the error text and any other result the no-update text as a short toast.
 */
package com.garlarex.g526.android.app.local.model;

import android.widget.Toast;

import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.imagebrowser.android.app.main.ToastHelper;

final class UpdateToastRunnable implements Runnable {
    final int result;
    final AlbumManager albumManager;

    UpdateToastRunnable(AlbumManager albumManager, int result) {
        this.albumManager = albumManager;
        this.result = result;
    }

    @Override
    public final void run() {
        String message = result < 0 ? "更新错误!" : "暂无更新!";
        ToastHelper.showToast(AppSettings.getApplication(), message, Toast.LENGTH_SHORT);
    }
}
