/*
 * Opens the viewer on the first pet image and follows both its name line and its address line to
 * the source page, each through JumpActivity, then checks the page's url and text views.
 * Long-pressing an image in that page either saves it at once or adds it to the download queue. In
 * both cases the file goes to the images path under the CacheKeys key of its url.
 */
package com.garlarex.g526.android.app.gallery.activity;

import static com.garlarex.g526.android.app.gallery.activity.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.garlarex.g526.android.app.local.model.ImageCache;
import com.garlarex.g526.android.filecache.CacheKeys;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SourcePageTest extends AppTestSupport {

    static String longPressImage(ImageWebViewActivity web, String url) {
        // The hit test result makes the page report an image at `url` under the long press.
        shadowOf(web.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
        // the WebView's own long press goes to its (absent) browser engine, so the app's listener is called as it would be
        shadowOf(web.webView).getOnLongClickListener().onLongClick(web.webView);
        return ImageViewerTest.toast();
    }

    @Test
    public void sourcePageOpensAndItsImagesAreSaved() throws Exception {
        ImageActivity viewer = ImageViewerTest.openViewer(KeywordSearchTest.search("宠物"), 6, 0);
        // the name line opens the same page as the address line (help 6.3)
        viewer.findViewById(0x7f0c0003).performClick();
        // Each click goes through JumpActivity first, and it is started here only to consume that
        // intent.
        startNext(JumpActivity.class);
        assertEquals("http://www.example.com/pages/1.html",
                shadowOf(startNext(ImageWebViewActivity.class).webView).getLastLoadedUrl());
        viewer.findViewById(0x7f0c001b).performClick();
        startNext(JumpActivity.class);
        ImageWebViewActivity web = startNext(ImageWebViewActivity.class);
        assertEquals("http://www.example.com/pages/1.html", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals("白猫", web.titleView.getText().toString());
        assertEquals("载入: http://www.example.com/pages/1.html", web.urlView.getText().toString());

        String cached = "http://img.example.com/1-800x600.png";
        // This url is expected to be cached already, so the toast reports the saved path within
        // the click.
        assertEquals("图片已保存到: " + ImageCache.getImagesPath() + "/" + CacheKeys.getKey(cached),
                longPressImage(web, cached));

        String uncached = "http://img.example.com/20-800x800.png";
        final File target = new File(ImageCache.getImagesPath(), CacheKeys.getKey(uncached));
        assertFalse(target.exists());
        assertEquals("图片已添加到下载队列.", longPressImage(web, uncached));
        // The uncached image downloads in the background. The wait ends once the file exists, and
        // the file must not be empty.
        waitFor(() -> target.exists());
        assertTrue(target.length() > 0);
    }
}
