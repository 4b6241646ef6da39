/*
 * Tests two ways of finding similar images. Long-pressing a grid item offers all similar images or
 * a search limited by a keyword. The results list the nearest colours, a blank keyword opens
 * nothing, and a keyword that was used is kept in AppConfig.altStore until it is cleared. The
 * second test takes a photo and then picks one on the fun tab, and runs a face search whose
 * request carries "itp%3Aface".
 */
package com.garlarex.g526.android.app.gallery.activity;

import static com.garlarex.g526.android.app.gallery.activity.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.imageloader.TestImages;
import com.garlarex.g526.android.app.local.model.ImageCache;
import com.garlarex.imagebrowser.android.app.main.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimilarImagesTest extends AppTestSupport {

    /**
     * Opens the context menu for the grid item at `position`, picks `choice`, and returns the
     * menu's entries in the order listed.
     */
    static List<String> longPress(ImageListActivity list, int position, String choice) {
        return contextMenu(list, (GridView) list.findViewById(R.id.gridPhotoView), position, choice);
    }

    static List<String> titles(final ImageListActivity list, int count) throws Exception {
        return KeywordSearchTest.loadAll(list, count);
    }

    @Test
    public void longPressSearchesTheNearestColoursWithOrWithoutAWord() throws Exception {
        final ImageListActivity list = KeywordSearchTest.search("宠物");
        titles(list, 6);
        // Item 1 is the second pet image. The wait makes sure its remote image is cached before it
        // is long-pressed.
        final ImageItem black = (ImageItem) list.adapter.getItem(1);
        waitFor(() -> list.imageCache.isCachedRequest(black.getRemoteSource()));

        assertEquals("[*全部类似的图片*, *指定关键字*]", longPress(list, 1, "*全部类似的图片*").toString());
        SimilarImageListActivity similar = startNext(SimilarImageListActivity.class);
        assertEquals("类似: ", similar.titleView.getText().toString());
        // Eight results load, and only the first three, nearest first, are checked.
        List<String> nearest = titles(similar, 8);
        assertEquals("[黑猫, 黑狗, 夜景]", nearest.subList(0, 3).toString());

        longPress(list, 1, "*指定关键字*");
        ((EditText) shadowOf(latestDialog()).getView()).setText("  ");
        confirm();
        assertNull(nextStarted());
        longPress(list, 1, "*指定关键字*");
        ((EditText) shadowOf(latestDialog()).getView()).setText("猫");
        confirm();
        similar = startNext(SimilarImageListActivity.class);
        assertEquals("[黑猫, 橘猫, 白猫]", titles(similar, 3).toString());
        assertEquals("猫", AppConfig.altStore.getItems()[0]);

        // With a keyword stored, the menu lists it after the first entry and adds a clear entry.
        // Choosing clear empties the store, which then returns null.
        assertEquals("[*全部类似的图片*, 猫, *指定关键字*, *清除关键字*]", longPress(list, 1, "*清除关键字*").toString());
        assertNull(AppConfig.altStore.getItems());
    }

    @Test
    public void pickedPhotoSearchesSimilarFaces() throws Exception {
        startMain();
        TabFunnyActivity funny = Robolectric.buildActivity(TabFunnyActivity.class).setup().get();
        funny.findViewById(R.id.photo_similarity).performClick();
        // With no picture chosen, the similarity button only shows a toast.
        assertEquals("请先选择图片", ImageViewerTest.toast());

        // a camera that writes the photo and also returns data
        File savedPhoto = new File(ImageCache.getDataPath(), "similar.jpg");
        // Deleted first, so the delete check below proves that taking a photo wrote this file.
        savedPhoto.delete();
        funny.findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(funny).getNextStartedActivity();
        // The test acts as the camera: it writes image bytes to the EXTRA_OUTPUT uri, then returns
        // OK with an empty intent.
        FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.write(TestImages.png());
        out.close();
        shadowOf(funny).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // Deleted again, so the exists check after the pick proves the pick also saved a copy
        // there.
        assertTrue(savedPhoto.delete());

        File photo = new File(ImageCache.getUserImagesPath(), "face.png");
        out = new FileOutputStream(photo);
        out.write(TestImages.png());
        out.close();
        funny.findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(funny).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked file is returned as the result's data uri.
        shadowOf(funny).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(savedPhoto.exists());

        funny.findViewById(R.id.photo_similarity).performClick();
        Intent search = nextStarted();
        assertEquals("face", search.getStringExtra("type"));
        // The search intent is passed straight to the activity builder instead of going through
        // startNext.
        SimilarImageListActivity similar = Robolectric.buildActivity(SimilarImageListActivity.class, search).setup().get();
        assertEquals("[明星乙, 明星甲]", titles(similar, 2).toString());
        assertTrue(server.requests.toString(), server.requests.toString().contains("itp%3Aface"));
    }
}
