/*
 * Base adapter for lists of DownloadTask rows whose data is loaded on a background thread.
 * startReload runs this object on a new thread, and run calls the subclass's loadItems and posts a
 * ReloadTask, which swaps in the list and notifies observers. getView binds each row through a
 * BookViewHolder, records it in imageCache under the task's gid and registers this adapter as the
 * task's listener. onStateChanged can then post an ImageLoadTask that refreshes just that row.
 * Both tasks go through the handler.
 */
package com.garlarex.imagebrowser.android.app.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.app.gallery.activity.TabThumbActivity;
import com.garlarex.g526.android.app.gallery.ui.ListRefreshHandler;
import com.garlarex.g526.android.app.local.model.AlbumManager;
import com.garlarex.g526.android.app.local.model.DownloadListener;
import com.garlarex.g526.android.app.local.model.DownloadTask;
import com.garlarex.g526.android.app.local.ui.BookViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;

public abstract class ImageListAdapter extends BaseAdapter
    implements DownloadListener, java.lang.Runnable
{

    static Log LOG = new ClassLogger(ImageListAdapter.class);
    protected AlbumManager imageManager;
    protected List items;
    protected Activity activity;
    protected Handler handler;
    /**
     * Becomes true after the first load; reloadIfNeeded checks it, and run passes it to loadItems
     * as forceRefresh.
     */
    protected boolean loaded;
    /**
     * Maps a task gid to the BookViewHolder last bound for it; ReloadTask clears it whenever the
     * list is replaced.
     */
    Map imageCache;
    /**
     * Non-null while a load thread runs; startReload checks it to avoid starting a second load,
     * and run resets it.
     */
    protected Thread loadThread;

    public ImageListAdapter(Activity activity)
    {
        imageManager = AlbumManager.getInstance();
        items = new ArrayList();
        loaded = false;
        imageCache = new HashMap();
        this.activity = activity;
        handler = new ListRefreshHandler(activity, this);
    }

    /**
     * forceRefresh is true on every load after the first.
     */
    protected abstract List loadItems(boolean forceRefresh);

    public final void reloadIfNeeded()
    {
        if (!loaded)
            startReload();
    }

    @Override
    public final void onStateChanged(DownloadTask downloadtask)
    {
        // A task whose row has not been bound since the last reload has no holder, so its state
        // change is ignored.
        BookViewHolder bookviewholder = (BookViewHolder)imageCache.get(downloadtask.getGid());
        if (bookviewholder != null)
        {
            handler.post(new ImageLoadTask(this, bookviewholder));
        }
    }

    public final void startReload()
    {
        if (loadThread == null)
        {
            LOG.info("Begin reload: " + getClass().getName());
            loadThread = new Thread(this);
            loadThread.start();
            return;
        } else
        {
            LOG.info("Reload thread running: " + getClass().getName());
            return;
        }
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        DownloadTask downloadtask = (DownloadTask)items.get(i);
        if (view == null)
            view = activity.getLayoutInflater().inflate(0x7f030012, null);
        // A new holder is made for every row, recycled or not, replacing the cached entry for this
        // task's gid.
        BookViewHolder holder = new BookViewHolder((TabThumbActivity)activity, view, downloadtask, imageCache);
        imageCache.put(downloadtask.getGid(), holder);
        downloadtask.setListener(this);
        return view;
    }

    @Override
    public void run()
    {
        try
        {
            List list;
            if (loaded)
            {
                list = loadItems(true);
            } else
            {
                list = loadItems(false);
            }
            // Set before the ReloadTask is posted, so reloadIfNeeded stops starting loads even
            // before the new list is shown.
            loaded = true;
            handler.post(new ReloadTask(this, list));
        } finally
        {
            // Reset in finally so that an exception from loadItems still lets a later startReload
            // begin a new load.
            loadThread = null;
        }
    }

}
