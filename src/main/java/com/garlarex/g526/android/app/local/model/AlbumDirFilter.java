/*
 * Accepts only directories named album-<digits>: "album-12" passes, while "album-", "album-12a"
 * and plain files do not.
 */
package com.garlarex.g526.android.app.local.model;

import java.io.File;
import java.io.FileFilter;

final class AlbumDirFilter implements FileFilter {
    final AlbumManager albumManager;

    AlbumDirFilter(AlbumManager albumManager) {
        this.albumManager = albumManager;
    }

    @Override
    public final boolean accept(File file) {
        return file.isDirectory() && file.getName().matches("^album\\-\\d+$");
    }
}
