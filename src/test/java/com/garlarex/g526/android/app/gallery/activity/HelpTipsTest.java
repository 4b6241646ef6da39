/*
 * Checks tip dialogs and the help screen. freshTips resets every TipType through reflection so
 * that any tip is due again. searchScreen opens an online keyword search screen, whose start
 * brings up the similar-search tip. The first test follows the tip to the help screen, turns it
 * off with the negative button, and checks that the saved state and the tips setting both keep it
 * away. The second test checks the pinned section header, the bottom bar and the market and
 * feedback actions.
 */
package com.garlarex.g526.android.app.gallery.activity;

import static com.garlarex.g526.android.app.gallery.activity.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garlarex.g526.android.app.l1l.event.EventTracker;
import com.garlarex.g526.android.app.l1l.tip.TipType;
import com.garlarex.g526.android.app.local.model.ImageCache;
import com.garlarex.g526.android.widget.listview.PinnedHeaderListView;
import com.garlarex.imagebrowser.android.app.main.AppSettings;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HelpTipsTest extends AppTestSupport {

    /**
     * useTips is static and one test turns it off, so it is restored after each test for the tests
     * that follow.
     */
    @After
    public void defaults() {
        AppSettings.useTips = true;
    }

    static void freshTips() {
        for (TipType tip : TipType.values()) {
            // Zeroing the last time and use count and setting enableTip to 1 makes each tip look
            // never shown and switched on.
            ReflectionHelpers.setField(tip, "lastTipTime", 0L);
            ReflectionHelpers.setField(tip, "useCount", 0);
            ReflectionHelpers.setField(tip, "enableTip", 1);
        }
    }

    static ImageListActivity searchScreen() {
        // The event name and keyword in the bundle make the new screen run an online search for
        // that keyword.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageListActivity.class)
                .putExtras(EventTracker.buildBundle("E_NET_SEARCH_ONLINE", "猫"));
        return Robolectric.buildActivity(ImageListActivity.class, intent).setup().get();
    }

    @Test
    public void dueTipShowsLeadsToHelpAndStaysOffAfterAcknowledge() throws Exception {
        startMain();
        freshTips();
        searchScreen();
        AlertDialog tip = latestDialog();
        assertEquals("您知道吗?", shadowOf(tip).getTitle().toString());
        assertEquals("长按一张已载入的图片, 可以搜索和它类似的图片.", shadowOf(tip).getMessage().toString());

        // The neutral button starts the help screen. Its sdi extra names the section to show, and
        // the adapter item at position 5 is expected 25 dip below the list's top.
        tip.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent help = nextStarted();
        assertEquals("5.2", help.getStringExtra("sdi"));
        HelpTipsActivity helpScreen = Robolectric.buildActivity(HelpTipsActivity.class, help).setup().get();
        ListView list = (ListView) helpScreen.findViewById(R.id.list);
        // getChildAt counts from the first visible row, so subtracting getFirstVisiblePosition
        // turns adapter position 5 into a child index.
        int top = list.getChildAt(5 - list.getFirstVisiblePosition()).getTop();
        assertEquals(com.garlarex.g526.android.filecache.DensityUtil.dipToPx(helpScreen, 25), top);

        freshTips();
        searchScreen();
        // The negative button writes the tips config file.
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(new File(ImageCache.getTipsConfigPath()).exists());
        ReflectionHelpers.setField(TipType.TIP_IMGLIST_SIMLILAR_SEARCH, "lastTipTime", 0L);
        AlertDialog before = latestDialog();
        searchScreen();
        // With lastTipTime zeroed again, a new search screen still opens no dialog, so the latest
        // dialog is the same object as before.
        assertTrue(before == latestDialog());

        // enableTip is set to 1 in memory, but loadState reads the saved state over it, so
        // findTipFor returns no tip.
        ReflectionHelpers.setField(TipType.TIP_IMGLIST_SIMLILAR_SEARCH, "enableTip", 1);
        TipType.loadState();
        assertNull(TipType.findTipFor(searchScreen()));

        freshTips();
        // With tips turned off in the settings, even freshly reset tips are not returned.
        AppSettings.useTips = false;
        assertNull(TipType.findTipFor(searchScreen()));
    }

    @Test
    public void helpListPinsSectionsAndOffersMarketAndFeedback() {
        startMain();
        HelpTipsActivity help = Robolectric.buildActivity(HelpTipsActivity.class).setup().get();
        PinnedHeaderListView list = (PinnedHeaderListView) help.findViewById(R.id.list);
        // Sixteen rows in all; the scroll calls below pass the same total.
        assertEquals(16, list.getAdapter().getCount());
        // The theme's background colour is the reference that the row's text colours are compared
        // with.
        int background = help.obtainStyledAttributes(new int[] { android.R.attr.colorBackground }).getColor(0, 0);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        // The item's own view is the row's last child, placed after the header that a section
        // start adds.
        ViewGroup entry = (ViewGroup) row.getChildAt(row.getChildCount() - 1);
        assertEquals(2, entry.getChildCount());
        for (int i = 0; i < entry.getChildCount(); i++) {
            int colour = ((TextView) entry.getChildAt(i)).getCurrentTextColor();
            // Luminance runs from 0 to 1, so each text colour must differ from the background by
            // more than half that range; black text on white, a difference of 1.0, passes.
            assertTrue(Math.abs(Color.luminance(colour) - Color.luminance(background)) > 0.5f);
        }
        // With item 5 of 16 first, that item's section title fills the pinned header and the
        // bottom bar stays hidden; at item 13 the bar shows.
        help.onScroll(list, 5, 3, 16);
        assertEquals("5. 图片列表", ((TextView) list.getPinnedHeaderView()).getText().toString());
        assertTrue(list.isHeaderVisible());
        assertEquals(View.INVISIBLE, help.findViewById(R.id.bottom_bar).getVisibility());
        help.onScroll(list, 13, 3, 16);
        assertEquals(View.VISIBLE, help.findViewById(R.id.bottom_bar).getVisibility());

        help.findViewById(R.id.marketButton).performClick();
        assertEquals("您还没有安装软件市场!", ImageViewerTest.toast());
        // Clears the intent recorded by the market attempt, so the next check sees only what the
        // feedback button starts.
        nextStarted();
        help.findViewById(R.id.feedbackButton).performClick();
        assertNull(nextStarted());

        // Clicking row 14 brings up the same toast as the market button.
        View market = list.getAdapter().getView(14, null, list);
        market.performClick();
        assertEquals("您还没有安装软件市场!", ImageViewerTest.toast());
    }
}
