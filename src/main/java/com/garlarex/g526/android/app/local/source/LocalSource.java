package com.garlarex.g526.android.app.local.source;

import com.garlarex.g526.android.app.local.model.ImageCache;

import java.io.File;

public final class LocalSource extends AsyncListSource {
    ImageCache cache;

    {
        this.cache = ImageCache.getInstance();
    }

    /**
     * Scans only the top level of dir. A missing path or a non-directory publishes an empty result
     * through flush.
     */
    protected final void loadData(String dir) {
        File dirFile = new File(dir);
        if (dirFile.isDirectory() && dirFile.exists()) {
            // the filter adds each image file while scanning and returns false
            dirFile.listFiles(new DirectoryScanFilter(this));
        }
        flush();
    }
}
