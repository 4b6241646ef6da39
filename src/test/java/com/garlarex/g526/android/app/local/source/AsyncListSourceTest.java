/*
 * Runs a list source whose loader adds 70 numbered items, then checks what getItem and the counts
 * give before and after loading: first a loading placeholder past the end, then the items with
 * their ids and indexes.
 */
package com.garlarex.g526.android.app.local.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garlarex.g526.android.app.l1l.model.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncListSourceTest {

    /** Adds the given number of items in the loader thread, as the folder and category grids do. */
    static class CountingSource extends AsyncListSource {
        final int count;
        int published;

        CountingSource(int count) {
            this.count = count;
            setListener(new ChangeListener() {
                public void onDataChanged() {
                    // published keeps the display count seen at each change notice; the test
                    // itself polls getDisplayCount instead of reading it.
                    published = getDisplayCount();
                }
            });
        }

        protected void loadData(String query) {
            for (int i = 0; i < count; i++) {
                addItem(new ImageItem(query + i, "t" + i));
            }
            flush();
        }
    }

    @Test
    public void placeholdersUntilLoadedThenBatchesPublished() throws Exception {
        CountingSource source = new CountingSource(70);
        source.setParams(new QueryParams("img"));
        ImageItem first = source.getItem(0);
        // before the loader runs, past the end there is a loading placeholder
        if (source.getItemCount() == 0) {
            assertTrue(first.isLoadingPlaceholder());
            assertEquals("tag:STATUS_LOADING", first.getSubtitle());
        }
        source.getDisplayCount();
        // Polls for up to 2 seconds (100 × 20 ms) until all 70 items are displayed.
        for (int i = 0; i < 100 && source.getDisplayCount() < 70; i++) {
            Thread.sleep(20);
        }
        assertEquals(70, source.getItemCount());
        assertEquals(70, source.getDisplayCount());
        // Ids are the query plus the loop counter, so item 5 of query img is img5, and its index
        // equals its position.
        assertEquals("img5", source.getItem(5).getId());
        assertEquals(5, source.getItem(5).getIndex());
        // A negative position gives null, but position 70, one past the last item, still gives a
        // loading placeholder.
        assertNull(source.getItem(-1));
        assertTrue(source.getItem(70).isLoadingPlaceholder());
    }
}
