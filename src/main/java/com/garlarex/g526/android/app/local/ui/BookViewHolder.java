/*
 * Binds one list row to a DownloadTask. The constructor looks up the row's child views by resource
 * id, registers itself as the click listener of the action, cancel and locate buttons, fills in
 * cover, title, subtitle and size from the task's album, then calls refresh. refresh restyles the
 * buttons from the task's DownloadState type, and onClick routes each button by that type. The
 * cancel button opens a confirm dialog whose DeleteConfirmListener starts a CacheClearThread,
 * which works off the UI thread and then posts CacheClearDoneTask to close the progress dialog and
 * refresh the list.
 */
package com.garlarex.g526.android.app.local.ui;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.app.cachecleaner.DialogHelper;
import com.garlarex.g526.android.app.gallery.activity.TabThumbActivity;
import com.garlarex.g526.android.app.l1l.event.EventDispatcher;
import com.garlarex.g526.android.app.l1l.event.EventTracker;
import com.garlarex.g526.android.app.local.model.AlbumManager;
import com.garlarex.g526.android.app.local.model.DownloadState;
import com.garlarex.g526.android.app.local.model.DownloadTask;
import com.garlarex.g526.android.app.local.model.ImageCache;
import com.garlarex.g526.android.filecache.BitmapLoader;
import com.garlarex.g526.android.filecache.FileUtils;

import java.io.File;
import java.util.Collection;
import java.util.Map;

public class BookViewHolder implements View.OnClickListener {
    private Button actionButton;
    AlbumManager cacheManager;
    private Button cancelButton;
    DownloadTask item;
    private Button locateButton;
    /**
     * Shared across rows; onClick iterates its values as BookViewHolder instances.
     */
    Map holders;
    private View itemView;
    private ImageCache dataStore;
    private ImageView coverView;
    private TextView subtitleView;
    private TextView titleView;
    private TextView sizeView;
    private View contentView;
    private ViewGroup detailsPanel;
    TabThumbActivity activity;
    /**
     * Shared with DeleteConfirmListener and CacheClearDoneTask, which create and dismiss it; null
     * means no dialog is showing.
     */
    ProgressDialog progressDialog;
    static ClassLogger logger;

    static {
        logger = new ClassLogger(BookViewHolder.class);
    }

    public BookViewHolder(TabThumbActivity parent, View view, DownloadTask item, Map holders) {
        this.cacheManager = AlbumManager.getInstance();
        this.dataStore = ImageCache.getInstance();
        this.progressDialog = null;
        this.itemView = view;
        this.holders = holders;
        this.item = item;
        this.activity = parent;
        // Stored as the view's tag so the row view leads back to this holder.
        this.itemView.setTag(this);
        this.contentView = this.itemView.findViewById(2131492917);
        this.coverView = (ImageView) this.itemView.findViewById(2131492879);
        this.actionButton = (Button) this.itemView.findViewById(2131492919);
        this.titleView = (TextView) this.itemView.findViewById(2131492918);
        this.subtitleView = (TextView) this.itemView.findViewById(2131492921);
        this.sizeView = (TextView) this.itemView.findViewById(2131492920);
        this.detailsPanel = (ViewGroup) this.itemView.findViewById(2131492922);
        this.cancelButton = (Button) this.itemView.findViewById(2131492923);
        this.locateButton = (Button) this.itemView.findViewById(2131492924);
        this.actionButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.locateButton.setOnClickListener(this);
        setDetailsVisible(false);
        // The cover is read from the online cache directory joined with the album's relative path.
        File file = new File(ImageCache.getOnlinePath() + "/" + this.item.getAlbum().getPath());
        this.coverView.setImageBitmap(BitmapLoader.decodeFile(file));
        // e.g. title Foo with 12 pages shows as Foo (12).
        this.titleView.setText(this.item.getAlbum().getTitle() + " (" + this.item.getAlbum().getPageCount() + ")");
        this.subtitleView.setText(this.item.getAlbum().getSubtitle());
        this.sizeView.setText(FileUtils.formatSize(this.item.getAlbum().getSize(), false));
        refresh();
    }

    private void setDetailsVisible(boolean visible) {
        if (visible) {
            this.detailsPanel.setVisibility(View.VISIBLE);
        } else {
            this.detailsPanel.setVisibility(View.GONE);
        }
    }

    private void openLocal() {
        String gid = this.item.getGid();
        // Opens the downloaded copy by dispatching a local search event whose path is the albums
        // directory plus the gid.
        EventDispatcher.dispatch(this.activity, EventTracker.buildBundle("E_LOC_SEARCH_LOCAL", ImageCache.getAlbumsPath() + "/" + gid));
    }

    private void showWaiting() {
        this.item.setState(new DownloadState(3, "等待...", 2130837567));
        // The list is refreshed only when addAlbum returns true and tab index 1 is selected.
        if (this.cacheManager.addAlbum(this.item) && this.activity.getSelectedTabIndex() == 1) {
            this.activity.refreshList();
        }
    }

    public final void refresh() {
        DownloadState state = this.item.getState();
        Drawable topDrawable = this.itemView.getContext().getResources().getDrawable(state.getIconRes());
        this.actionButton.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
        // Type 4 gets a different text color from every other type.
        if (state.getType() == 4) {
            this.actionButton.setTextColor(-65536);
        } else {
            this.actionButton.setTextColor(-1);
        }
        this.actionButton.setText(state.getText());
        // For type 0 the locate button shows and the cancel button is relabelled as delete; its
        // visibility is left unchanged.
        if (state.getType() == 0) {
            this.locateButton.setVisibility(View.VISIBLE);
            this.cancelButton.setText("删除下载");
            return;
        }
        this.locateButton.setVisibility(View.GONE);
        // Cancel shows for types other than 0 and 3, except type 10 outside tab 1: e.g. type 10 on
        // tab 0 hides it, while type 10 on tab 1 shows it.
        if (state.getType() != 3) {
            if (this.activity.getSelectedTabIndex() == 1) {
                this.cancelButton.setVisibility(View.VISIBLE);
                this.cancelButton.setText("取消下载");
                return;
            } else if (state.getType() != 10) {
                this.cancelButton.setVisibility(View.VISIBLE);
                this.cancelButton.setText("取消下载");
                return;
            }
        }
        this.cancelButton.setVisibility(View.GONE);
    }

    public void onClick(View v) {
        if (v == this.itemView) {
            // Collapsing every other row in holders first means only this row's panel can stay
            // open.
            for (BookViewHolder other : (Collection<BookViewHolder>) this.holders.values()) {
                if (other != this) {
                    other.setDetailsVisible(false);
                }
            }
            // 8 is View.GONE, so a collapsed panel opens and an open one closes.
            if (this.detailsPanel.getVisibility() == 8) {
                setDetailsVisible(true);
            } else {
                setDetailsVisible(false);
            }
        } else if (v == this.actionButton) {
            // Types 1, 4 and 10 requeue through showWaiting, 2 starts the download directly, 0
            // opens the local copy, and any other type does nothing.
            switch (this.item.getState().getType()) {
                case 0:
                    openLocal();
                    return;
                case 1:
                    showWaiting();
                    return;
                case 2:
                    AlbumManager.startDownload(this.item);
                    return;
                case 4:
                    showWaiting();
                    return;
                case 10:
                    showWaiting();
                    return;
                default:
                    return;
            }
        } else if (v == this.cancelButton) {
            String message;
            boolean isDeleteOperation;
            // Type 0 makes this a delete and any other type a cancel; the flag picks both the
            // prompt and which AlbumManager call CacheClearThread makes.
            if (this.item.getState().getType() == 0) {
                isDeleteOperation = true;
            } else {
                isDeleteOperation = false;
            }
            if (isDeleteOperation) {
                message = "确定要删除下载?";
            } else {
                message = "确定要取消下载?";
            }
            new DialogHelper(this.itemView.getContext()).showConfirmDialog(message, new DeleteConfirmListener(this, isDeleteOperation));
        } else if (v == this.locateButton) {
            openLocal();
        }
    }
}
