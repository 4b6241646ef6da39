/*
 * Fills the shared image list with AlbumManager's albums; forceRefresh is ignored, so every reload
 * makes the same getAlbums call.
 */
package com.garlarex.imagebrowser.android.app.adapter;

import android.app.Activity;

import com.garlarex.g526.android.common.ClassLogger;

import java.util.List;

import org.apache.commons.logging.Log;

public class LocalImageAdapter extends ImageListAdapter
{

    static Log LOG = new ClassLogger(LocalImageAdapter.class);

    public LocalImageAdapter(Activity activity)
    {
        super(activity);
    }

    @Override
    protected final List loadItems(boolean forceRefresh)
    {
        return imageManager.getAlbums();
    }

}
