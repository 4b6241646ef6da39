package com.garlarex.g526.android.app.gallery.activity;

import static com.garlarex.g526.android.app.gallery.activity.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.garlarex.g526.android.app.local.model.ImageCache;
import com.garlarex.g526.android.app.local.source.CategorySource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends AppTestSupport {

    @Test
    public void categoryTabOpensGridsOfSearchedImages() throws Exception {
        MainActivity main = startMain();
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
        final File white = new File(ImageCache.getCategoryFile("cat", "白猫"));
        waitFor(() -> white.exists());
        waitFor(() -> new File(ImageCache.getCategoryFile("cat", "橘猫")).exists());

        GridView grid = (GridView) list.findViewById(R.id.gridPhotoView);
        grid.performItemClick(grid, 0, 0);
        ImageListActivity search = startNext(ImageListActivity.class);
        assertEquals("搜索: ", search.titleView.getText().toString());
        assertEquals("白猫", KeywordSearchTest.loadAll(search, 3).get(0));
    }
}
