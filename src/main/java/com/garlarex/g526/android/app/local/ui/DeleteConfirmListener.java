/*
 * Handles the confirm dialog for a row's cancel button. On the positive answer it shows a progress
 * dialog and starts a CacheClearThread carrying the delete flag and the row's task.
 */
package com.garlarex.g526.android.app.local.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final boolean deleting;
    final BookViewHolder holder;

    DeleteConfirmListener(BookViewHolder bookViewHolder, boolean isDeleting) {
        this.holder = bookViewHolder;
        this.deleting = isDeleting;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button does nothing.
        if (which == -1) {
            // Keeps a dialog that is already showing instead of opening a second one.
            if (this.holder.progressDialog == null) {
                this.holder.progressDialog = ProgressDialog.show(this.holder.activity, "请稍候...", "正在清理已经下载的临时文件 ...", false);
            }
            new CacheClearThread(this.holder, this.deleting, this.holder.item).start();
        }
    }
}
