/*
 * Checks the category tab. Tapping the second tab cell opens it with its category words, and
 * picking a word opens an image grid backed by CategorySource. Each result's cached tile must have
 * the expected centre colour. Clicking a tile then starts a keyword search for that tile's title.
 */
package com.garlarex.g526.android.app.gallery.activity;

import static com.garlarex.g526.android.app.gallery.activity.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.garlarex.g526.android.app.local.model.ImageCache;
import com.garlarex.g526.android.app.local.source.CategorySource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends AppTestSupport {

    @Test
    public void categoryTabOpensGridsOfSearchedImages() throws Exception {
        MainActivity main = startMain();
        // getView with a null parent builds the tab cell on its own, and tap sends it a down and
        // an up touch.
        tap(((GridView) main.findViewById(R.id.tab_grid)).getAdapter().getView(1, null, null));
        TabCategoryActivity tab = (TabCategoryActivity) main.getLocalActivityManager().getCurrentActivity();
        List<String> texts = new ArrayList<String>();
        MainActivityStartTest.texts(tab.findViewById(R.id.tab_category_layout), texts);
        assertEquals("[动物, 猫, 狗, 风景, 山水, 花]", texts.toString());

        SearchSuggestionsTest.word(tab, "猫").performClick();
        final ImageListActivity list = startNext(ImageListActivity.class);
        assertTrue(list.dataSource instanceof CategorySource);
        assertEquals("目录: ", list.titleView.getText().toString());
        assertEquals("猫", list.getTitle().toString());
        assertEquals("[白猫, 黑猫, 橘猫]", KeywordSearchTest.loadAll(list, 3).toString());
        String[] titles = { "白猫", "黑猫", "橘猫" };
        int[] colours = { 0xF2F2EE, 0x1A1A1A, 0xE08A2E };
        for (int i = 0; i < titles.length; i++) {
            final File tile = new File(ImageCache.getCategoryFile("cat", titles[i]));
            waitFor(() -> tile.exists());
            BufferedImage image = ImageIO.read(tile);
            // Masking with 0xFFFFFF drops the alpha byte, so an opaque pixel 0xFFE08A2E compares
            // equal to 0xE08A2E.
            assertEquals(titles[i], colours[i], image.getRGB(image.getWidth() / 2, image.getHeight() / 2) & 0xFFFFFF);
        }

        GridView grid = (GridView) list.findViewById(R.id.gridPhotoView);
        // Position 2 is the third result, so the search screen's first item must be that result's
        // title.
        grid.performItemClick(grid, 2, 2);
        ImageListActivity search = startNext(ImageListActivity.class);
        assertEquals("搜索: ", search.titleView.getText().toString());
        assertEquals("橘猫", KeywordSearchTest.loadAll(search, 3).get(0));
    }
}
