/*
 * Shows a list of file-system path strings as rows for browsing folders. getView inflates a row
 * only when none is recycled, keeps its label and icon views in a ViewHolder stored as the row's
 * tag, and fills them from the path at that position. Paths that begin with '*' or '?' become
 * fixed navigation rows. Any other path is shown by its file name, with an icon chosen by whether
 * it is a directory, whether it is readable and whether the FolderManager singleton knows a folder
 * for it. The adapter reads the caller's list directly.
 */
package com.garlarex.imagebrowser.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlarex.g526.android.app.local.model.FolderManager;

import java.io.File;
import java.util.List;

public final class FileListAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    /**
     * Elements must be String paths, because getView casts each one and throws ClassCastException
     * otherwise.
     */
    private List items;
    private FolderManager imageManager;

    public FileListAdapter(Context context, List list)
    {
        imageManager = FolderManager.getInstance();
        inflater = LayoutInflater.from(context);
        items = list;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // Ids are plain positions, so they do not stay attached to an item when the list changes.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ViewHolder viewholder;
        // Only a fresh row is inflated and searched for its child views; a recycled row gets its
        // holder back from the tag set below, which avoids findViewById on every scroll.
        if (view == null)
        {
            view = inflater.inflate(0x7f030005, null);
            viewholder = new ViewHolder(this);
            viewholder.label = (TextView)view.findViewById(0x7f0c000e);
            viewholder.icon = (ImageView)view.findViewById(0x7f0c000d);
            view.setTag(viewholder);
        } else
        {
            viewholder = (ViewHolder)view.getTag();
        }
        String path = (String)items.get(i);
        // entries starting with '*' lead back to the root, '?' one level up
        if (path.startsWith("*"))
        {
            viewholder.label.setText("\u8FD4\u56DE\u6839\u76EE\u5F55..");
            viewholder.icon.setImageResource(0x7f020035);
            return view;
        }
        if (path.startsWith("?"))
        {
            viewholder.label.setText("\u8FD4\u56DE\u4E0A\u4E00\u5C42..");
            viewholder.icon.setImageResource(0x7f02002a);
            return view;
        }
        // Plain files get no icon, so a recycled row drops the icon of its earlier use.
        File file = new File(path);
        viewholder.label.setText(file.getName());
        if (file.isDirectory())
        {
            if (file.canRead())
            {
                // A readable directory gets one icon when FolderManager has a folder for it and
                // another when it has none; an unreadable directory gets a third icon.
                if (imageManager.getFolderByFile(file) != null)
                {
                    viewholder.icon.setImageResource(0x7f020031);
                    return view;
                } else
                {
                    viewholder.icon.setImageResource(0x7f02002d);
                    return view;
                }
            } else
            {
                viewholder.icon.setImageResource(0x7f020030);
                return view;
            }
        }
        viewholder.icon.setImageDrawable(null);
        return view;
    }
}
