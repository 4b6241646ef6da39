package com.garlarex.g526.android.app.local.source;

import android.content.res.AssetManager;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.local.model.ImageCache;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.commons.logging.Log;

public class CategorySource extends AsyncListSource {
    static Log logger;

    static {
        logger = new ClassLogger(CategorySource.class);
    }

    protected final void loadData(String category) {
        // Starts from an empty list, so only this file's lines end up as items.
        this.items.clear();
        AssetManager assets = SizeFilter.appContext.getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open("category/" + category), "utf-8"))) {
            String url = reader.readLine();
            while (url != null) {
                url = url.trim();
                if (url.length() > 0) {
                    ImageCache dataStore = ImageCache.getInstance();
                    String gid = ImageCache.getCategoryFile(category, url);
                    ImageItem item = new ImageItem(gid, url);
                    item.setSubtitle("tag:TAG_IMG_CATEGORY");
                    if (dataStore.isReady(gid)) {
                        item.setThumb(gid);
                        item.setUrl(gid);
                    } else {
                        gid = "cgry://" + category + "/" + url;
                        item.setThumb(gid);
                        item.setUrl(gid);
                    }
                    item.disableCache();
                    addItem(item);
                }
                url = reader.readLine();
            }
            flush();
        } catch (Exception e) {
            // A read error marks the source failed and publishes what was read.
            logger.error("" + e, e);
            status = -1;
            flush();
        }
    }
}
