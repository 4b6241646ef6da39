/*
 * Drives keyword search from start to finish under Robolectric. `search` types a word into the
 * search tab of a freshly started main screen, clicks the search button and returns the image list
 * activity it opened. `loadAll` keeps scrolling that list's grid until its data source and its
 * adapter both hold the expected number of items, then returns their titles. The tests use these
 * two helpers to check every engine, the empty-word guard and the grid's dialogs for engine, size
 * and word. Engine and size are static settings, so the @After method puts them back after each
 * test.
 */
package com.garlarex.g526.android.app.gallery.activity;

import static com.garlarex.g526.android.app.gallery.activity.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.imagebrowser.android.app.main.AppConfig;
import com.garlarex.imagebrowser.android.app.main.AppSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KeywordSearchTest extends AppTestSupport {

    /**
     * Runs after every test because AppSettings keeps engine and size as static state. Without the
     * reset, a test that left engine 3 or "large" selected would change the requests the next test
     * expects.
     */
    @After
    public void defaults() {
        AppSettings.setSearchEngine(1);
        AppSettings.setSearchImgSize("all");
    }

    static ImageListActivity search(String word) {
        // Starts a new main activity on each call, so every search begins on the search tab and
        // not on a list left by an earlier one.
        TabSeachActivity tab = (TabSeachActivity) startMain().getLocalActivityManager().getCurrentActivity();
        ((EditText) tab.findViewById(R.id.query_input)).setText(word);
        tab.findViewById(R.id.search_button).performClick();
        // The click only starts the list's intent. startNext turns that started intent into a
        // running ImageListActivity and returns it.
        return startNext(ImageListActivity.class);
    }

    /** Scrolls the grid to its end until the source has loaded all pages, and gives the titles. */
    static List<String> loadAll(final ImageListActivity list, final int expected) throws Exception {
        final GridView grid = (GridView) list.findViewById(R.id.gridPhotoView);
        // The condition is polled. Each pass shows the grid up to the adapter's current count,
        // which brings the end into view so the source can fetch its next page. The wait ends only
        // when source and adapter both report `expected`, such as 6 for the pet search.
        waitFor(() -> {
            showItems(grid, grid.getAdapter().getCount());
            return list.dataSource.getItemCount() == expected && grid.getAdapter().getCount() == expected;
        });
        List<String> titles = new ArrayList<String>();
        // Titles are read only after the wait, so the adapter already holds `expected` items and
        // every getItem index below exists.
        for (int i = 0; i < expected; i++) {
            titles.add(((ImageItem) grid.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void eachEngineFillsTheGridPageByPage() throws Exception {
        // Request prefixes as the server records them, without a scheme. Index engine − 1 maps
        // engine 1, 2 and 3 to the three hosts in order.
        String[] hosts = { "image.baidu.com/i", "images.google.com.hk/search", "cn.bing.com/images/async" };
        for (int engine = 1; engine <= 3; engine++) {
            AppSettings.setSearchEngine(engine);
            // Cleared for each engine, so the page count below sees only this engine's requests.
            server.requests.clear();
            ImageListActivity list = search("宠物");
            // Without a size filter the subtitle is just the "搜索: " prefix. The third test shows
            // the size inserted once a filter is chosen.
            assertEquals("搜索: ", ((TextView) list.findViewById(R.id.subTitleView)).getText().toString());
            assertEquals("宠物", ((TextView) list.findViewById(R.id.keywordButton)).getText().toString());
            assertEquals("[白猫, 黑猫, 橘猫, 小狗, 黑狗, 金鱼]", loadAll(list, 6).toString());
            int pages = 0;
            for (String r : server.requests) {
                pages += r.startsWith(hosts[engine - 1]) ? 1 : 0;
            }
            // Engines 1 and 2 must have sent at least two page requests to reach the six items.
            // For engine 3 a single request is enough to pass.
            assertTrue(hosts[engine - 1] + " " + pages, engine == 3 ? pages >= 1 : pages >= 2);
        }
        // After three searches for the same word, that word is the first entry of the history
        // store.
        assertEquals("宠物", AppConfig.historyStore.getItems()[0]);
    }

    @Test
    public void emptyWordOpensNothing() {
        TabSeachActivity tab = (TabSeachActivity) startMain().getLocalActivityManager().getCurrentActivity();
        // Drains any intent already started by the main screen, so the assertNull below sees only
        // what the click itself starts.
        nextStarted();
        ((EditText) tab.findViewById(R.id.query_input)).setText("  ");
        tab.findViewById(R.id.search_button).performClick();
        assertNull(nextStarted());
        assertEquals("请输入搜索关键字",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void gridDialogsChangeEngineSizeAndWord() throws Exception {
        ImageListActivity list = search("花");
        assertEquals(3, loadAll(list, 3).size());

        // The title view opens the size dialog, where item 2 selects "large". The title then shows
        // "(大)", and the reload's first request carries "&z=3".
        list.titleView.performClick();
        shadowOf(latestDialog()).clickOnItem(2);
        assertEquals("large", AppSettings.sizeFilter);
        assertEquals("搜索: (大): ", list.titleView.getText().toString());
        // Cleared after the choice, so get(0) is the first request of the filtered reload.
        server.requests.clear();
        assertEquals("[樱花]", loadAll(list, 1).toString());
        assertTrue(server.requests.toString(), server.requests.get(0).contains("&z=3"));

        // The keyword dialog's text field replaces the word, and its positive button reloads the
        // grid with the new word.
        list.keywordButton.performClick();
        AlertDialog dialog = latestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("汽车");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("[跑车, 越野车]", loadAll(list, 2).toString());

        list.engineIcon.performClick();
        // Cleared before the engine pick, so the first recorded request is the reload that picking
        // item 2, engine 3, triggers.
        server.requests.clear();
        shadowOf(latestDialog()).clickOnItem(2);
        assertEquals(3, AppSettings.searchEngine);
        assertEquals("[樱花]", loadAll(list, 1).toString());
        assertTrue(server.requests.toString(), server.requests.get(0).startsWith("cn.bing.com/images/async"));
    }
}
