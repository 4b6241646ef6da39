/*
 * Drives the albums tab end to end against the test web server. It opens from a notice intent with
 * tab index 3 and waits for three online albums. It then downloads the first one through
 * DownloadService and opens the finished download from its notification. Finally it deletes the
 * album from the local view and checks that re-selecting the full list reports no update. titles
 * and tickers read back what the app shows: row titles built through the list's adapter, and the
 * ticker texts of posted notifications.
 */
package com.garlarex.g526.android.app.gallery.activity;

import static com.garlarex.g526.android.app.gallery.activity.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlarex.g526.android.app.l1l.db.sqlite.DatabaseHelper;
import com.garlarex.g526.android.app.l1l.service.DownloadService;
import com.garlarex.g526.android.app.local.db.sqlite.entity.TAlbum;
import com.garlarex.g526.android.app.local.model.DownloadTask;
import com.garlarex.g526.android.app.local.model.ImageCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest extends AppTestSupport {

    /**
     * Each row is built through the adapter rather than read from laid-out children, so rows off
     * screen are counted too. The text comes from the view with that fixed id.
     */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(0x7f0c0036)).getText().toString());
        }
        return titles;
    }

    /**
     * String.valueOf turns a notification without ticker text into the string "null" instead of
     * failing.
     */
    static List<String> tickers() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> tickers = new ArrayList<String>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            tickers.add(String.valueOf(n.tickerText));
        }
        return tickers;
    }

    @Test
    public void albumsAreListedDownloadedOpenedAndDeleted() throws Exception {
        // a download notice opens the app on the albums tab
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tabIndex", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, notice).setup().get();
        final TabThumbActivity tab = (TabThumbActivity) main.getLocalActivityManager().getCurrentActivity();
        final ListView list = (ListView) tab.findViewById(R.id.thumb_image_list);
        // Loading runs off the main thread, so waitFor idles the main looper until all three rows
        // are in.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("[动物 (6), 风景 (4), 植物 (3)]", titles(list).toString());
        assertTrue(new File(ImageCache.getOnlinePath(), "covers/album-1.png").exists());

        View row = list.getAdapter().getView(0, null, list);
        // The row's tag holds an object whose private item field is the album's DownloadTask.
        // Reading it by reflection lets the test watch the download's state.
        final DownloadTask album = ReflectionHelpers.getField(row.getTag(), "item");
        // The click only records a request for DownloadService. The test then builds that service
        // itself from the recorded intent, because Robolectric does not run started services on
        // its own.
        row.findViewById(0x7f0c0037).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        DownloadService downloads = Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1).get();
        // Blocks until the task's state type reads 0; the last assertion expects it to have left
        // that value after the update check.
        waitFor(() -> album.getState().getType() == 0);
        // the system restarts a killed service with no intent
        downloads.onStartCommand(null, 0, 2);
        // Six files in the album's folder match the count of 6 shown in its title.
        assertTrue(new File(ImageCache.getAlbumsPath(), "album-1").list().length == 6);
        waitFor(() -> tickers().contains("下载完成"));
        // The stored status of 1 is read back from the database row for album-1.
        assertEquals(1, ((TAlbum) DatabaseHelper.getDao().find(new TAlbum("album-1"))).getStatus().intValue());

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are keyed by album id, so the same id finds the finished notice here and,
        // once the grid has opened, shows that it was cancelled.
        Notification done = shadowOf(nm).getNotification(album.getAlbumId());
        Intent open = shadowOf(done.contentIntent).getSavedIntent();
        ImageListActivity grid = Robolectric.buildActivity(ImageListActivity.class, open).setup().get();
        assertEquals(6, KeywordSearchTest.loadAll(grid, 6).size());
        assertNull(shadowOf(nm).getNotification(album.getAlbumId()));

        // Switching to the local view lists the downloaded album, whose row now offers a delete
        // action.
        tab.findViewById(R.id.thumb_local).performClick();
        waitFor(() -> titles(list).contains("动物 (6)"));

        View localRow = list.getAdapter().getView(titles(list).indexOf("动物 (6)"), null, list);
        assertEquals("删除下载", ((TextView) localRow.findViewById(0x7f0c003b)).getText().toString());
        // The delete needs the confirm dialog before the folder and the database row go away.
        localRow.findViewById(0x7f0c003b).performClick();
        confirm();
        waitFor(() -> !new File(ImageCache.getAlbumsPath(), "album-1").exists());
        assertNull(DatabaseHelper.getDao().find(new TAlbum("album-1")));

        // Back on the full list, onSelect runs the update check. Its toast reports nothing new,
        // and the album's task no longer has state type 0.
        tab.findViewById(R.id.thumb_all).performClick();
        tab.onSelect();
        waitFor(() -> "暂无更新!".equals(ImageViewerTest.toast()));
        assertFalse(album.getState().getType() == 0);
    }
}
