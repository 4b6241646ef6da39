/*
 * Immutable status of one album download with a type, a label, an icon resource id and, for
 * progress, byte counts. Factories give the done, waiting and progress forms; the label-only forms
 * leave downloaded and total at 0.
 */
package com.garlarex.g526.android.app.local.model;

import com.garlarex.g526.android.filecache.FileUtils;

public final class DownloadState {
    public final static int TYPE_DONE = 0;
    public final static int TYPE_PROGRESS = 1;
    /**
     * The three type codes are 0, 1 and 10.
     */
    public final static int TYPE_WAITING = 10;

    // static
    public static DownloadState doneState() {
        return new DownloadState(TYPE_DONE, "完成", 2130837565);
    }

    /**
     * The label is computed by FileUtils.percent from these two counts.
     */
    public static DownloadState progressState(long downloaded, long total) {
        return new DownloadState(TYPE_PROGRESS, downloaded, total, 2130837561);
    }

    public static DownloadState waitingState() {
        return new DownloadState(TYPE_WAITING, "下载", 2130837564);
    }

    private int type;
    private String text;
    private int iconRes;
    private long downloaded;
    private long total;

    public DownloadState(int type, String text, int iconRes) {
        super();
        this.type = type;
        this.text = text;
        this.iconRes = iconRes;
    }

    /**
     * The label comes from the counts, so there is no text argument.
     */
    public DownloadState(int type, long downloaded, long total, int iconRes) {
        super();
        this.type = type;
        this.text = FileUtils.percent(downloaded, total);
        this.downloaded = downloaded;
        this.total = total;
        this.iconRes = iconRes;
    }

    public final int getType() {
        return type;
    }

    public final String getText() {
        return text;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final long getDownloaded() {
        return downloaded;
    }

    public final long getTotal() {
        return total;
    }

}
