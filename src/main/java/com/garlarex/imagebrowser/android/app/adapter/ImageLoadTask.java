/*
 * Posted through the adapter's handler by ImageListAdapter.onStateChanged, so a download state
 * change refreshes only the BookViewHolder bound to that task.
 */
package com.garlarex.imagebrowser.android.app.adapter;

import com.garlarex.g526.android.app.local.ui.BookViewHolder;

final class ImageLoadTask
    implements java.lang.Runnable
{

    final ImageListAdapter adapter;
    final BookViewHolder holder;

    ImageLoadTask(ImageListAdapter imagelistadapter, BookViewHolder bookviewholder)
    {
        adapter = imagelistadapter;
        holder = bookviewholder;
    }

    @Override
    public final void run()
    {
        holder.refresh();
    }
}
