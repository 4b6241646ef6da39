/*
 * Checks ImageManager and ImageCache together. A remote thumbnail loads into an ImageView, is
 * stored in the thumbnail cache and is recorded in the image database. A local file loads, a large
 * image is decoded within BitmapLoader's limit, and a missing one fails without leaving a cache
 * file. Cache paths depend on the kind of source and on its tag. `load` drives every load, and
 * `webItem` builds items whose id is the CacheKeys key of their url.
 */
package com.garlarex.g526.android.app.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.garlarex.g526.android.app.l1l.db.ImageDbFacade;
import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.l1l.model.ImageSource;
import com.garlarex.g526.android.app.local.model.ImageCache;
import com.garlarex.g526.android.filecache.BitmapLoader;
import com.garlarex.g526.android.filecache.CacheKeys;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.garlarex.g526.android.app.gallery.activity.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadingTest extends AppTestSupport {

    /** Loads through ImageManager and gives "loaded" or "failed" as the listener heard it. */
    static String load(ImageSource source, final ImageView view) throws Exception {
        // The listener may set this from another thread, so an AtomicReference makes the result
        // visible to the polling loop.
        final AtomicReference<String> result = new AtomicReference<String>();
        // Tagged with the source id before the load starts, so the tag is in place when the
        // listener's base methods run.
        view.setTag(source.getId());
        ImageManager.load(source, new ImageViewListener(view) {
            public void onLoaded(ImageSource request, Drawable d) {
                super.onLoaded(request, d);
                result.set("loaded");
            }

            public void onFailed(ImageSource request) {
                super.onFailed(request);
                result.set("failed");
            }
        });
        // Polls up to 400 times with a 50 ms sleep, about 20 seconds, running main-looper work
        // each time. If neither callback has come by then, null is returned.
        for (int i = 0; i < 400 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return result.get();
    }

    static ImageItem webItem(String name) {
        ImageItem item = new ImageItem(CacheKeys.getKey("http://img.example.com/" + name), "t");
        item.setUrl("http://img.example.com/" + name);
        // Keeps the number and replaces the size: "3-1024x768.png" becomes "3-160x120.png".
        item.setThumb("http://img.example.com/" + name.replaceAll("-.*", "-160x120.png"));
        return item;
    }

    @Test
    public void remoteImageShowsIsCachedAndRecorded() throws Exception {
        ImageItem item = webItem("3-1024x768.png");
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        assertEquals("loaded", load(item.getRemoteSource(), view));
        // A remote source loads the thumbnail, so the drawable is 160 pixels wide.
        assertEquals(160, view.getDrawable().getIntrinsicWidth());
        File cached = new File(ImageCache.getNoMediaPath() + "/thb/" + item.getId());
        assertTrue(cached.exists());
        assertEquals(cached.getPath(), ImageCache.getInstance().getCachePath(item.getRemoteSource()));

        ImageManager.flush();
        // The database row is written asynchronously even after flush, so this polls up to 100
        // times at 100 ms.
        for (int i = 0; i < 100 && ImageDbFacade.findImage(item.getId()) == null; i++) {
            Thread.sleep(100);
        }
        ImageItem row = ImageDbFacade.findImage(item.getId());
        assertNotNull(row);
        assertEquals("http://img.example.com/3-1024x768.png", row.getUrl());
    }

    @Test
    public void localFileLoadsAndRefusedUrlFails() throws Exception {
        File file = new File(ImageCache.getUserImagesPath(), "local.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(TestImages.png());
        out.close();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        assertEquals("loaded", load(new ImageItem(file).getLocalSource(), view));
        // A file-based item's local source maps to the file's own path, not to a copy in the
        // cache.
        assertEquals(file.getPath(), ImageCache.getInstance().getCachePath(new ImageItem(file).getLocalSource()));
        // a large photo is decoded within the pixel limit
        assertEquals("loaded", load(webItem("4-4000x4000.png").getLocalSource(), view));
        // The decoded drawable's width times height is compared with maxBytes. A 4000 × 4000 image
        // is 16,000,000 pixels, so it passes only if the decode stays within the limit.
        assertTrue(BitmapLoader.maxBytes + "", view.getDrawable().getIntrinsicWidth() * view.getDrawable().getIntrinsicHeight() <= BitmapLoader.maxBytes);

        ImageItem missing = webItem("99-10x10.png");
        // The missing image's load fails, and no file is left at its cache path.
        assertEquals("failed", load(missing.getLocalSource(), view));
        assertFalse(new File(ImageCache.getInstance().getCachePath(missing.getLocalSource())).exists());
    }

    @Test
    public void cachePathsFollowTheSourceAndItsTag() {
        ImageCache cache = ImageCache.getInstance();
        ImageItem item = webItem("5-300x240.png");
        // Remote sources map to thb and local sources to img under the no-media path, both named
        // by the item id. A tag, when set, replaces either path.
        assertEquals(ImageCache.getNoMediaPath() + "/thb/" + item.getId(), cache.getCachePath(item.getRemoteSource()));
        assertEquals(ImageCache.getNoMediaPath() + "/img/" + item.getId(), cache.getCachePath(item.getLocalSource()));
        ImageSource tagged = item.getLocalSource();
        tagged.setTag("/some/where.png");
        assertEquals("/some/where.png", cache.getCachePath(tagged));
        // An item that was never loaded gives null.
        assertNull(cache.fetchAndStore(webItem("6-480x360.png")));
        // The save path ends in "/l1l/images/" followed by the item id.
        assertTrue(cache.getSavePath(item).endsWith("/l1l/images/" + item.getId()));
    }
}
