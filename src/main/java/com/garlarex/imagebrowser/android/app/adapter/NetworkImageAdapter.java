/*
 * Fills the shared image list from AlbumManager.loadIndex, passing on forceRefresh, which
 * ImageListAdapter.run gives as false on the first load and true afterwards.
 */
package com.garlarex.imagebrowser.android.app.adapter;

import android.app.Activity;

import com.garlarex.g526.android.common.ClassLogger;

import java.util.List;

import org.apache.commons.logging.Log;

public final class NetworkImageAdapter extends ImageListAdapter
{

    static Log LOG = new ClassLogger(NetworkImageAdapter.class);

    public NetworkImageAdapter(Activity activity)
    {
        super(activity);
    }

    @Override
    protected final List loadItems(boolean forceRefresh)
    {
        return imageManager.loadIndex(forceRefresh);
    }

}
