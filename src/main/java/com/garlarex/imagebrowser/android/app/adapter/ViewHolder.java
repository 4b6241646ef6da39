/*
 * Holds the label and icon views of one FileListAdapter row, kept as that row's view tag.
 */
package com.garlarex.imagebrowser.android.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{

    TextView label;
    ImageView icon;
    final FileListAdapter adapter;

    ViewHolder(FileListAdapter filelistadapter)
    {
        adapter = filelistadapter;
    }
}
