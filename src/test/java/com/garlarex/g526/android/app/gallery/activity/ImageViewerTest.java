/*
 * Opens the full-screen viewer from an image grid and checks what its controls do. openViewer
 * waits until the grid's source holds the expected count, clicks a position, builds the started
 * ImageActivity and waits for full screen. press clicks a private button field found by
 * reflection. toast reads the latest toast's text. One test walks an online search result through
 * paging, save, wallpaper, share and slideshow; the other deletes a local image after
 * confirmation.
 */
package com.garlarex.g526.android.app.gallery.activity;

import static com.garlarex.g526.android.app.gallery.activity.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garlarex.g526.android.app.l1l.event.EventDispatcher;
import com.garlarex.g526.android.app.l1l.event.EventTracker;
import com.garlarex.g526.android.app.local.model.ImageCache;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperShadow.class)
public class ImageViewerTest extends AppTestSupport {

    static String name(ImageActivity viewer) {
        return ((TextView) viewer.findViewById(0x7f0c0003)).getText().toString();
    }

    static ImageActivity openViewer(final ImageListActivity list, int count, int position) throws Exception {
        final GridView grid = (GridView) list.findViewById(R.id.gridPhotoView);
        waitFor(() -> {
            // Each pass lays out all the items the grid has so far, as scrolling would, before the
            // source's count is checked.
            showItems(grid, grid.getAdapter().getCount());
            return list.dataSource.getItemCount() == count;
        });
        grid.performItemClick(grid, position, position);
        final ImageActivity viewer = startNext(ImageActivity.class);
        waitFor(() -> viewer.isFullScreen());
        return viewer;
    }

    static void press(ImageActivity viewer, String button) {
        ((ImageButton) ReflectionHelpers.getField(viewer, button)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The text of the latest toast, or "" when none showed. */
    static String toast() {
        // Returns an empty string when no toast has shown, so callers can compare text without a
        // null check.
        if (ShadowToast.getLatestToast() == null) {
            return "";
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void searchItemOpensInViewerAndButtonsWork() throws Exception {
        ImageListActivity list = KeywordSearchTest.search("宠物");
        final ImageActivity viewer = openViewer(list, 6, 1);
        // Position 1 is the second of six items, shown as 2/6.
        assertEquals("名称: 黑猫 (2/6)", name(viewer));
        assertEquals("尺寸: 640 x 480", viewer.infoText.getText().toString());
        assertTrue(viewer.infoText.isShown());

        // Paging moves the current position from 1 to 2; showPrevious returns it to 1, and the
        // wheel follows to item 1.
        viewer.getSlideshow().showNext();
        waitFor(() -> viewer.getCurrentPosition() == 2 && viewer.isFullScreen());
        assertEquals("名称: 橘猫 (3/6)", name(viewer));
        viewer.getSlideshow().showPrevious();
        waitFor(() -> viewer.getCurrentPosition() == 1 && viewer.isFullScreen());
        assertEquals(1, viewer.getWheelView().getCurrentItem());

        press(viewer, "saveButton");
        // The saved copy is named by currentFilePath inside the images folder.
        String id = viewer.currentFilePath;
        assertTrue(new File(ImageCache.getImagesPath(), id).exists());
        assertTrue(toast().startsWith("图片已保存到: "));

        press(viewer, "wallpaperButton");
        // The wallpaper is set only after the dialog is confirmed, and WallpaperShadow then holds
        // the bitmap.
        confirm();
        assertEquals("成功设置为桌面背景", toast());
        assertNotNull(WallpaperShadow.bitmap);

        // Drops any earlier started intent so the next one read is the share chooser.
        nextStarted();
        press(viewer, "shareButton");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("黑猫"));

        press(viewer, "playButton");
        assertTrue(viewer.getSlideshow().isAutoPlaying());
        // Autoplay is on; advancing the main looper clock by 600 ms lets the slideshow step from
        // position 1 to 2, and a second press stops it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> viewer.getCurrentPosition() == 2);
        press(viewer, "playButton");
        assertFalse(viewer.getSlideshow().isAutoPlaying());
    }

    @Test
    public void localImageIsDeletedAfterConfirm() throws Exception {
        File folder = new File(ImageCache.getUserImagesPath(), "viewer");
        folder.mkdirs();
        // Three files, p1.png to p3.png, so the viewer's source starts with a count of 3.
        for (int i = 1; i <= 3; i++) {
            File f = new File(folder, "p" + i + ".png");
            java.io.FileOutputStream out = new java.io.FileOutputStream(f);
            out.write(com.garlarex.g526.android.app.imageloader.TestImages.png());
            out.close();
        }
        Bundle bundle = EventTracker.buildBundle("E_LOC_SEARCH_LOCAL", folder.getPath());
        // Dispatching the local-search event from the main screen asks for an ImageListActivity
        // over the folder, which startNext then builds.
        EventDispatcher.dispatch(startMain(), bundle);
        ImageListActivity list = startNext(ImageListActivity.class);
        final ImageActivity viewer = openViewer(list, 3, 0);
        String path = viewer.currentFilePath;
        press(viewer, "deleteButton");
        confirm();
        assertFalse(new File(path).exists());
        // Deleting the shown file, once confirmed, also lowers the viewer's source count from 3 to
        // 2.
        assertEquals(2, viewer.getDataSource().getItemCount());
    }
}
