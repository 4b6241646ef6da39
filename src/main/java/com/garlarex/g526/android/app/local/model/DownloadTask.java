/*
 * Download unit for one album, identified by its gid. The constructor works out the starting state
 * from files on disk: an unpacked folder or a zip that unpacks means done, a partial .tmp file
 * means progress, otherwise waiting. start fetches the zip, install unpacks it and marks it done,
 * and delete removes every file and goes back to waiting. Equality and hash use only the gid, so
 * the manager's map and queue treat tasks with one gid as the same task.
 */
package com.garlarex.g526.android.app.local.model;

import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.g526.android.app.l1l.model.ImageMeta;
import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.common.net.DownloadCallback;
import com.garlarex.g526.android.common.net.Downloader;
import com.garlarex.g526.android.common.net.HttpRequest;
import com.garlarex.g526.android.filecache.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 
 * 相册下载抽象
 * 
 */
public class DownloadTask {
    static ClassLogger LOG = new ClassLogger(DownloadTask.class);
    private DownloadListener listener;
    private ImageMeta album;
    private Downloader downloader;
    private ImageCache storage;
    /**
     * Numeric part of the gid: "album-123" gives 123, "42" gives 42, and a gid that does not
     * parse, such as "abc", gives its hashCode.
     */
    private int albumId;
    private DownloadState state;

    public DownloadTask(ImageMeta tag) {
        this.storage = ImageCache.getInstance();
        this.album = tag;
        String gid = tag.getGid();
        try {
            int pv = gid.indexOf("-");
            // Only a dash after the first character counts as a prefix; "-5" parses whole as -5.
            if (pv > 0) { // prefixed id
                this.albumId = Integer.parseInt(gid.substring(pv + 1));
            } else { // only id
                this.albumId = Integer.parseInt(gid);
            }
        } catch (NumberFormatException e) {
            this.albumId = gid.hashCode();
        }

        state = DownloadState.waitingState();
        String name = tag.getGid();
        String path = ImageCache.getAlbumsPath() + "/" + name;
        File unpack = new File(path);
        if (!unpack.exists()) {
            String zp = ImageCache.getAbmPath() + "/" + name + ".zip";
            String zt = zp + ".tmp";
            File af = new File(zt);
            // A finished zip that was never unpacked is unpacked here, inside the constructor.
            if (unpackFile(zp) != null) {
                state = DownloadState.doneState();
            } else {
                if (af.exists()) {
                    String fp = zp + ".tmf";
                    // Progress uses the .tmp file's length against the File-Length property in the
                    // .tmf file; without that property the total is Long.MIN_VALUE.
                    long fullLength = Long.parseLong(FileUtils.loadProperties(new File(fp))
                            .getProperty("File-Length", "" + Long.MIN_VALUE));
                    state = DownloadState.progressState(af.length(), fullLength);
                }
            }
        } else {
            state = DownloadState.doneState();
        }
    }

    /**
     * Unzips the archive into a folder named after it without the extension, then moves it under
     * the albums path, taking a same-named inner folder when the zip wraps one. Returns null when
     * the archive is missing, unzipping fails or the folder cannot be moved into place, and an
     * archive that fails to unzip is deleted so it is fetched again.
     */
    private File unpackFile(String archive) {
        File af = new File(archive);
        if (af.exists()) {
            String an = af.getName();
            String album = an.substring(0, an.lastIndexOf("."));
            File unpack = new File(ImageCache.getAbmPath() + "/" + album);
            FileUtils.deleteRecursive(unpack, false);

            try {
                FileUtils.unzip(archive, unpack.getAbsolutePath());
                File dir = new File(ImageCache.getAlbumsPath() + "/" + album);

                File child = new File(unpack, album);
                boolean moved;
                if (child.exists() && child.isDirectory()) { // album child directory
                    moved = child.renameTo(dir);
                } else {
                    moved = unpack.renameTo(dir);
                }
                return moved ? dir : null;
            } catch (IOException e) {
                LOG.error("" + e, e);
                af.delete();
            }
        }
        return null;
    }

    /**
     * Does nothing unless a start call has a downloader in the field.
     */
    public final void cancel() {
        if (downloader != null) {
            downloader.cancel();
        }
    }

    /**
     * On success this sets the done state, notifying any listener, and asks the media scanner to
     * index the album folder; on failure it only logs.
     */
    public final void install(String archive) {

        File dir = unpackFile(archive);
        if (dir != null) {
            setState(DownloadState.doneState());
            FileUtils.scanMedia(AppSettings.getApplication(), dir.getAbsolutePath());
        } else {
            LOG.error("Unpack error.");
        }
    }

    /**
     * The downloader stays in the field only for the span of the download call, so cancel from
     * another thread reaches it only then.
     */
    public final void start(DownloadCallback callback) {
        String url = album.getDownloadUrl();
        String fromUrl = album.getFromUrl();
        this.downloader = HttpRequest.create(url).createDownloader(fromUrl);
        this.downloader.download(ImageCache.getAbmPath() + "/" + album.getGid() + ".zip", callback);
        this.downloader = null;
    }

    public final void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * The listener runs on the calling thread before this returns.
     */
    public final void setState(DownloadState downloadState) {
        this.state = downloadState;
        if (listener != null) {
            listener.onStateChanged(this);
        }
    }

    public final ImageMeta getAlbum() {
        return album;
    }

    public final DownloadState getState() {
        return state;
    }

    public final String getGid() {
        return album.getGid();
    }

    public final int getAlbumId() {
        return this.albumId;
    }

    /**
     * Compares gids only, which assumes a non-null album gid.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DownloadTask) {
            return this.album.getGid().equals(((DownloadTask) o).album.getGid());
        }
        return false;
    }

    /**
     * Removes the zip, its .tmp and .tmf files, the unpack folder and the album folder, then
     * resets to waiting through setState.
     */
    public final void delete() {
        String album = this.album.getGid();
        String path = ImageCache.getAbmPath() + "/" + album;
        // delete download files
        FileUtils.deleteFiles(new File[] {
                new File(path + ".zip"),
                new File(path + ".zip.tmp"),
                new File(path + ".zip.tmf"),
                new File(path),
                new File(ImageCache.getAlbumsPath() + "/" + album) });

        // state
        setState(DownloadState.waitingState());
    }

    @Override
    public int hashCode() {
        return album.getGid().hashCode();
    }
}
