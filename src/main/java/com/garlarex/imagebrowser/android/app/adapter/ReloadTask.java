/*
 * Applies a loaded list to an ImageListAdapter: it clears the gid-to-holder cache, replaces the
 * adapter's items in place and notifies observers.
 */
package com.garlarex.imagebrowser.android.app.adapter;

import java.util.List;

final class ReloadTask
    implements java.lang.Runnable
{

    final ImageListAdapter adapter;
    final List items;

    ReloadTask(ImageListAdapter imagelistadapter, List list)
    {
        adapter = imagelistadapter;
        items = list;
    }

    @Override
    public final void run()
    {
        adapter.imageCache.clear();
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }
}
