/*
 * Exercises the local folders tab. It creates folders of PNG files under the test card, opens the
 * tab, and checks that the list, the status line and the saved folders config follow each action.
 * Positions are read only after the adapter's scanThread field has gone null, because a scan
 * rebuilds the list. The first test names a new folder, adds another through FolderChooserActivity
 * and opens it as an image grid. The second runs each context menu action on folders added through
 * FolderManager.
 */
package com.garlarex.g526.android.app.gallery.activity;

import static com.garlarex.g526.android.app.gallery.activity.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garlarex.g526.android.app.imageloader.TestImages;
import com.garlarex.g526.android.app.local.model.FolderManager;
import com.garlarex.g526.android.app.local.model.ImageCache;
import com.garlarex.g526.android.app.local.model.LocalBook;
import com.garlarex.g526.android.filecache.FileUtils;
import com.garlarex.imagebrowser.android.app.main.TestImageApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * Titles come from the adapter's items rather than its views, so every folder is covered
     * whether it is laid out or not.
     */
    static List<String> titles(TabLocalstorageActivity tab) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tab.listAdapter.getCount(); i++) {
            titles.add(((LocalBook) tab.listAdapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /** The position of the folder, once the list's scan has ended. */
    static int position(TabLocalstorageActivity tab, String title) throws Exception {
        // Waits for the scan thread field to clear, then idles once more so results posted by the
        // scan reach the adapter before indexOf runs. A title that is not listed gives -1.
        waitFor(() -> ReflectionHelpers.getField(tab.listAdapter, "scanThread") == null);
        ShadowLooper.idleMainLooper();
        return titles(tab).indexOf(title);
    }

    static String config() throws Exception {
        // Reads the whole folders config file as text so the tests can look for saved names and
        // paths.
        return FileUtils.readString(new FileInputStream(ImageCache.getFoldersConfigPath()));
    }

    static TabLocalstorageActivity openTab() {
        MainActivity main = startMain();
        // Position 2 of the tab grid is the third cell; the cast below requires it to open
        // TabLocalstorageActivity.
        tap(((GridView) main.findViewById(R.id.tab_grid)).getAdapter().getView(2, null, null));
        TabLocalstorageActivity tab = (TabLocalstorageActivity) main.getLocalActivityManager().getCurrentActivity();
        ShadowLooper.idleMainLooper();
        return tab;
    }

    static File folderWithImages(String name, int count) throws Exception {
        return folderWithImages(new File(TestImageApplication.CARD, "pics/" + name), count);
    }

    static File folderWithImages(File dir, int count) throws Exception {
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            // Every file gets the same PNG bytes, and the names run from 0.png up to
            // (count-1).png.
            FileOutputStream out = new FileOutputStream(new File(dir, i + ".png"));
            out.write(TestImages.png());
            out.close();
        }
        return dir;
    }

    /** The status line gives the folder count and the sum of the shown folders' image counts. */
    static void assertStatus(TabLocalstorageActivity tab, int atLeast) {
        // For example, two listed folders of 2 images each give a folder count of 2 and an image
        // sum of 4. atLeast only bounds that sum from below, since other folders may add images.
        int images = 0;
        for (int i = 0; i < tab.listAdapter.getCount(); i++) {
            images += ((LocalBook) tab.listAdapter.getItem(i)).getPageCount();
        }
        assertTrue(images >= atLeast);
        assertEquals("收藏目录数: " + tab.listAdapter.getCount() + ", 图片数: " + images,
                ((TextView) tab.findViewById(R.id.general_status_tip)).getText().toString());
    }

    @Test
    public void foldersAreListedCreatedAddedAndOpened() throws Exception {
        // Two images in the app's own images folder make the image sum at least 2.
        folderWithImages(new File(ImageCache.getImagesPath()), 2);
        final TabLocalstorageActivity tab = openTab();
        // The empty title is used only to wait for the first scan, and its index is ignored.
        position(tab, "");
        List<String> titles = titles(tab);
        assertTrue(titles.toString(), titles.contains("图片收藏夹") && titles.contains("~临时存储图"));
        assertFalse(titles.contains("~临时缩略图"));
        assertStatus(tab, 2);

        tab.findViewById(R.id.folder_toggle_status).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.folder_panel).getVisibility());
        tab.findViewById(R.id.folder_text_import).performClick();
        AlertDialog dialog = latestDialog();
        ((EditText) shadowOf(dialog).getView().findViewById(R.id.edit_name)).setText("旅行");
        confirm();
        assertTrue(position(tab, "旅行") >= 0);
        assertTrue(config().contains("<name>旅行</name>"));

        // A second folder of two images, outside the app's own paths, is added through the chooser
        // below.
        File extra = folderWithImages("extra", 2);
        tab.findViewById(R.id.folder_text_export).performClick();
        Intent choose = shadowOf(tab).getNextStartedActivity();
        FolderChooserActivity chooser = Robolectric.buildActivity(FolderChooserActivity.class, choose).setup().get();
        // The chooser starts at the root, so pressing OK before any folder is picked is refused
        // with a toast.
        chooser.findViewById(R.id.dc_btnOk).performClick();
        assertEquals("不能选择根目录作为图片目录!", ImageViewerTest.toast());
        String path = "";
        // Walks down from the root one path part at a time, and substring(1) drops the leading
        // slash so split yields no empty first part. For /a/pics/extra the clicks go to /a, then
        // /a/pics, then /a/pics/extra, each found by scanning the adapter's items for that exact
        // path.
        for (String part : extra.getPath().substring(1).split("/")) {
            path += "/" + part;
            ListView list = chooser.getListView();
            int index = 0;
            while (!path.equals(list.getAdapter().getItem(index))) {
                index++;
            }
            list.performItemClick(list, index, index);
        }
        // The stats show the chosen folder's two images and no subfolders.
        assertEquals("图片数: 2, 目录数: 0", ((TextView) chooser.findViewById(R.id.dc_stats)).getText().toString());
        chooser.findViewById(R.id.dc_btnOk).performClick();
        assertTrue(chooser.isFinishing());
        // The chooser's result intent is fed back to the tab by hand, with request code 2, because
        // the two activities were built separately.
        shadowOf(tab).receiveResult(choose, 2, shadowOf(chooser).getResultIntent());
        assertTrue(position(tab, "extra") >= 0);
        assertTrue(config().contains(extra.getPath()));
        // The sum now includes the two images of extra on top of the earlier two.
        assertStatus(tab, 4);

        int pos = position(tab, "extra");
        GridView grid = (GridView) tab.findViewById(R.id.folder_grid);
        View row = tab.listAdapter.getView(pos, null, grid);
        // The tab's item handler is called directly with a freshly built row for that position,
        // which starts the path-based image list.
        tab.onItemClick(grid, row, pos, pos);
        final ImageListActivity list = startNext(ImageListActivity.class);
        assertEquals("路径: ", list.titleView.getText().toString());
        assertEquals(2, KeywordSearchTest.loadAll(list, 2).size());
    }

    @Test
    public void contextActionsChangeTheList() throws Exception {
        File trip = folderWithImages("trip", 2);
        final TabLocalstorageActivity tab = openTab();
        GridView grid = (GridView) tab.findViewById(R.id.folder_grid);
        position(tab, "");
        // addFolder takes the path, the shown name and the value 16. onSelect makes the tab reload
        // so the folder appears under its name.
        FolderManager.getInstance().addFolder(trip.getPath(), "郊游", 16);
        tab.onSelect();

        // contextMenu returns every title offered for a plain folder and picks the rename action,
        // whose dialog view is the EditText filled below.
        assertEquals("[修改名称, 清理目录, 排除目录, 设为隐藏, 设为缓存目录, 设为存储目录]",
                contextMenu(tab, grid, position(tab, "郊游"), "修改名称").toString());
        ((EditText) shadowOf(latestDialog()).getView()).setText("旅途");
        confirm();
        assertTrue(position(tab, "旅途") >= 0);
        assertTrue(config().contains("<name>旅途</name>"));

        // Hiding removes the folder from the normal list.
        contextMenu(tab, grid, position(tab, "旅途"), "设为隐藏");
        assertEquals(-1, position(tab, "旅途"));
        // After sync, the status line starts with the hidden-folders text and the hidden folder
        // can be found again for the show action.
        tab.findViewById(R.id.folder_text_sync).performClick();
        assertTrue(((TextView) tab.findViewById(R.id.general_status_tip)).getText().toString().startsWith("隐藏"));
        contextMenu(tab, grid, position(tab, "旅途"), "设为显示");
        assertTrue(position(tab, "旅途") >= 0);


        // In the clean dialog, the first option empties the folder's files but leaves the folder
        // itself in place.
        contextMenu(tab, grid, position(tab, "旅途"), "清理目录");
        ((RadioButton) shadowOf(latestDialog()).getView().findViewById(R.id.folder_clear_1)).setChecked(true);
        confirm();
        waitFor(() -> trip.list().length == 0);
        assertTrue(trip.exists());

        // Excluding, once confirmed, drops the folder from both the list and the saved config.
        contextMenu(tab, grid, position(tab, "旅途"), "排除目录");
        confirm();
        assertEquals(-1, position(tab, "旅途"));
        assertFalse(config().contains(trip.getPath()));

        File picnic = folderWithImages("picnic", 1);
        FolderManager.getInstance().addFolder(picnic.getPath(), "野餐", 16);
        tab.onSelect();
        // The current saved folder is kept so that it can be given a changed state once the role
        // has moved to the new folder.
        LocalBook saved = FolderManager.getInstance().getSavedFolder();
        contextMenu(tab, grid, position(tab, "野餐"), "设为存储目录");
        assertEquals(picnic.getPath(), FolderManager.getInstance().getSavedFolder().getPath());
        assertTrue(position(tab, "野餐") >= 0);
        // OR-ing 4 into the old folder's state keeps its other bits, so a state of 16 becomes 20.
        FolderManager.getInstance().setFolderType(saved, saved.getState() | 4);
        // a folder that no longer holds the role gets back the menu of a plain folder
        assertEquals("[修改名称, 清理目录, 排除目录, 设为隐藏, 设为缓存目录, 设为存储目录]",
                contextMenu(tab, grid, position(tab, "野餐"), null).toString());
    }
}
