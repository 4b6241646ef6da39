/*
 * Checks the search tab's keyword table. After loading it holds hot words, and selecting the
 * search tab again reloads them, with Bing as the first request. A search puts its word at the top
 * under "最近搜索", and tapping that word opens an image list for it. `table` collects the visible
 * texts of the results layout, and `word` finds a view to tap by its text.
 */
package com.garlarex.g526.android.app.gallery.activity;

import static com.garlarex.g526.android.app.gallery.activity.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionsTest extends AppTestSupport {

    static List<String> table(TabSeachActivity tab) {
        List<String> texts = new ArrayList<String>();
        MainActivityStartTest.texts(tab.findViewById(R.id.search_results_layout), texts);
        return texts;
    }

    /** The last view in the screen's keyword table with that text. */
    static View word(android.app.Activity tab, String text) {
        List<View> found = new ArrayList<View>();
        // Collects every view in the window whose text contains `text`, and the last match is
        // returned. If nothing matches, get(-1) throws.
        tab.getWindow().getDecorView().findViewsWithText((ArrayList) found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(found.size() - 1);
    }

    @Test
    public void historyAndHotWordsFillTheTableAndATapSearches() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        final TabSeachActivity tab = (TabSeachActivity) main.getLocalActivityManager().getCurrentActivity();
        // Polls the tab's loading flag until its word lists have been fetched.
        waitFor(() -> !tab.loading);
        assertTrue(table(tab).toString(), table(tab).contains("白猫"));

        server.requests.clear();
        // Makes the tab the current activity, so the tap on the first tab cell goes back to it and
        // starts a reload whose first request is checked below.
        shadowOf(main).setCurrentActivity(tab);
        tap(((GridView) main.findViewById(R.id.tab_grid)).getAdapter().getView(0, null, null));
        waitFor(() -> !tab.loading);
        assertEquals("cn.bing.com/images/", server.requests.get(0));

        ((EditText) tab.findViewById(R.id.query_input)).setText("金鱼");
        tab.findViewById(R.id.search_button).performClick();
        // Consumes the list's intent. Pausing and resuming then rebuilds the table, which now
        // starts with the recent-search heading and the searched word.
        nextStarted();
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        List<String> texts = table(tab);
        assertEquals("最近搜索", texts.get(0));
        assertEquals("金鱼", texts.get(1));

        word(tab, "金鱼").performClick();
        final ImageListActivity list = startNext(ImageListActivity.class);
        assertEquals("金鱼", list.getTitle().toString());
        assertEquals("[金鱼]", KeywordSearchTest.loadAll(list, 1).toString());
        // The list's source holds a non-empty query, so tapping the word searched with it rather
        // than starting blank.
        assertFalse(list.dataSource.getParams().getQuery().isEmpty());
    }
}
