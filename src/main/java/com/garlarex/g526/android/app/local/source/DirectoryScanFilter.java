/*
 * Used as a listFiles filter only for its side effect: each image file found becomes a cache entry
 * that is added to the owning LocalSource. accept always returns false, so listFiles itself
 * returns an empty array.
 */
package com.garlarex.g526.android.app.local.source;

import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.local.model.ImageCache;
import com.garlarex.g526.android.filecache.FileUtils;

import java.io.File;
import java.io.FileFilter;

final class DirectoryScanFilter implements FileFilter {
    final LocalSource scanner;

    DirectoryScanFilter(LocalSource localSource) {
        this.scanner = localSource;
    }

    public final boolean accept(File f) {
        if (FileUtils.isImageFile(f)) {
            ImageCache imageCache = this.scanner.cache;
            ImageItem cacheEntry = ImageCache.buildCacheEntry(f);
            this.scanner.addItem(cacheEntry);
        }
        return false;
    }
}
