/*
 * Singleton that keeps the app's album list and feeds the download service. getAlbums fills a
 * gid-keyed map once from database rows and album folders on disk. loadIndex reads the online
 * index.json, refreshing it from the network first when asked or when it is missing, and reuses
 * any task already in the map. addAlbum records an album, queues it and starts DownloadService,
 * which takes tasks through pollAlbum. Removal drops the row, the map entry and the downloaded
 * files together.
 */
package com.garlarex.g526.android.app.local.model;

import android.content.Intent;
import android.os.Handler;

import com.garlarex.imagebrowser.android.app.main.AppConfig;
import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.imagebrowser.android.app.main.NetworkUtil;
import com.garlarex.g526.android.app.l1l.model.ImageMeta;
import com.garlarex.g526.android.app.l1l.db.sqlite.DatabaseHelper;
import com.garlarex.g526.android.app.local.db.sqlite.entity.TAlbum;
import com.garlarex.g526.android.app.l1l.service.DownloadService;
import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.common.json.JsonArray;
import com.garlarex.g526.android.common.json.JsonObject;
import com.garlarex.g526.android.common.json.JsonParser;
import com.garlarex.g526.android.common.net.HttpRequest;
import com.garlarex.g526.android.filecache.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class AlbumManager {
    static ClassLogger log = new ClassLogger(AlbumManager.class);

    /**
     * Created with the singleton, so posted runnables run on the thread whose Looper was current
     * when this class was first loaded.
     */
    private Handler handler;
    /**
     * Set on the first getAlbums call, so later calls skip the database and disk scan.
     */
    private boolean loaded;
    private Object lock;
    /**
     * Keys are gids and values DownloadTask; insertion order is kept, which getAlbums reverses for
     * display.
     */
    private Map albums;
    private FolderManager fileHelper;
    /**
     * Holds at most 50 tasks waiting for the download service.
     */
    private BlockingQueue queue;

    private AlbumManager() {
        this.fileHelper = FolderManager.getInstance();
        this.albums = new LinkedHashMap();
        this.queue = new ArrayBlockingQueue(50);
        this.handler = new Handler();
        this.loaded = false;
        this.lock = new Object();
    }

    private static AlbumManager instance = new AlbumManager();

    public static AlbumManager getInstance() {
        return instance;
    }

    /**
     * Sends the same action-16 request that deleteAlbum sends for this task's gid.
     */
    public static void startDownload(DownloadTask album) {
        startService2(album);
    }

    /**
     * Returns 1 when the unpacked index differs from the stored one and was copied in, 0 when the
     * download failed or nothing changed, and -1 when unpacking or copying threw. The lock keeps
     * two refreshes from writing the same zip and folders at once.
     */
    private int refreshIndex() {
        int updated = 0;
        synchronized (lock) {
            String url = AppConfig.getAlbumIndexUrl();

            String zp = fileHelper.getImageCache().getAbmPath() + "/index.zip";

            File z = new File(zp);
            // The old archive is removed first, so a failed download cannot leave a stale zip to
            // unpack.
            if (z.exists()) {
                z.delete();
            }
            if (HttpRequest.create(url).saveTo(zp)) {
                try {
                    File root = new File(fileHelper.getImageCache().getAbmPath() + "/index");
                    // Empties the unpack folder so files from an earlier index do not mix with the
                    // new one.
                    FileUtils.deleteRecursive(root, false);
                    FileUtils.unzip(zp, root.getAbsolutePath());

                    // source directory
                    File source = new File(root, "index");
                    // The archive may wrap its files in an inner index folder or hold them at the
                    // top; either layout is accepted.
                    if (!source.exists() || !source.isDirectory()) {
                        source = root;
                    }

                    // compare index
                    File decompressIndex = new File(source, "index.json");
                    File openfileIndex = new File(fileHelper.getImageCache().getOnlinePath(), "index.json");
                    // Only a changed index.json triggers the copy into the online folder, which is
                    // where loadIndex reads from.
                    if (!FileUtils.isSameContent(decompressIndex, openfileIndex)) {
                        int n = FileUtils.copyDir(source, new File(fileHelper.getImageCache().getOnlinePath()));
                        log.info("Index updated: " + n);
                        updated = 1;
                    }
                } catch (Exception e) {
                    log.error("Unpack index.zip fail: " + e, e);
                    return -1;
                }
            }
        }
        return updated;
    }

    /**
     * Keeps index gids usable as one file or folder name, since they are joined into paths;
     * "album-7" passes while null, empty, ".", "..", "a/b" or names with a backslash or NUL fail.
     */
    private static boolean isSingleFileName(String name) {
        if (name == null || name.length() == 0 || name.equals(".") || name.equals("..")) {
            return false;
        }
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0
                && new File(name).getName().equals(name);
    }

    /**
     * Deletes the database row, drops the map entry, then deletes the task's files, which also
     * resets its state to waiting and notifies its listener.
     */
    private void removeAlbumEntry(DownloadTask downloadAlbum) {
        TAlbum album = new TAlbum(downloadAlbum.getAlbum());
        DatabaseHelper.getDao().delete(album);
        albums.remove(downloadAlbum.getGid());
        downloadAlbum.delete();
    }

    /**
     * Sends DownloadService action code 16 with the task's gid.
     */
    private static void startService2(DownloadTask album) {
        Intent intent = new Intent(AppSettings.getApplication(), DownloadService.class);
        intent.putExtra("action", 16);
        intent.putExtra("gid", album.getGid());
        AppSettings.getApplication().startService(intent);
    }

    public final DownloadTask getAlbum(String gid) {
        return (DownloadTask) albums.get(gid);
    }

    /**
     * Waits up to 5000 units of the given TimeUnit and returns null if nothing was queued in that
     * time.
     */
    public final DownloadTask pollAlbum(TimeUnit timeUnit) throws InterruptedException {
        return (DownloadTask) queue.poll(5000l, timeUnit);
    }

    /**
     * Builds one task per valid index entry in file order; an unreadable or missing index gives an
     * empty or partial list instead of an exception.
     */
    public final List loadIndex(boolean forceRefresh) {
        File jsonIndex = new File(fileHelper.getImageCache().getOnlinePath(), "index.json");
        // A forced refresh or a missing index.json fetches the index, but only when the network
        // check passes.
        if (forceRefresh || !jsonIndex.exists()) { // load newest
            if (NetworkUtil.checkNetwork(AppSettings.getApplication(), false)) {
                int r = refreshIndex();
                // Only a forced refresh reports to the user, and only when nothing was updated: 0
                // shows the no-update toast and -1 the error toast.
                if (forceRefresh && r != 1) { // tell the user nothing changed or it failed
                    handler.post(new UpdateToastRunnable(this, r));
                }
            } else {
                // Without a network the existing index, if any, is still read below.
                handler.post(new IndexRefreshRunnable(this));
            }
        }

        // new albums
        List downloadAlbums = new ArrayList();
        if (jsonIndex.exists()) {
            try (FileInputStream openfileIndex = new FileInputStream(jsonIndex)) {
                JsonObject index = JsonParser.parse(new InputStreamReader(openfileIndex, "utf-8"));
                if (index != null && index.isArray()) {
                    JsonArray array = (JsonArray) index;
                    for (int i = 0; i < array.size(); i++) {
                        JsonObject obj = array.get(i);
                        String gid = obj.getString("gid");
                        // Entries with a gid that is not a single file name are logged and
                        // skipped.
                        if (!isSingleFileName(gid)) {
                            log.error("Invalid album gid in index: " + gid);
                            continue;
                        }
                        ImageMeta meta = new ImageMeta();
                        meta.setGid(gid);
                        meta.setIndex(obj.getInt("index"));
                        meta.setTitle(obj.getString("title"));
                        meta.setSubtitle(obj.getString("subTitle"));
                        meta.setPageCount(obj.getInt("count"));
                        meta.setSize(obj.getInt("size"));
                        meta.parseCreatedAt(obj.getString("pubTime"));
                        meta.setPath(obj.getString("cover"));
                        meta.setFromUrl(obj.getString("fromUrl"));
                        meta.setDownloadUrl(obj.getString("downUrl"));

                        // take local if possible
                        DownloadTask downloadAlbum = (DownloadTask) albums.get(meta.getGid());
                        if (downloadAlbum == null) {
                            downloadAlbums.add(new DownloadTask(meta));
                        } else {
                            downloadAlbums.add(downloadAlbum);
                        }
                    }
                }
            } catch (Exception e) {
                log.error("Index load error: " + e, e);
            }
        } else {
            log.error("Index file not found: " + jsonIndex.getAbsolutePath());
        }
        return downloadAlbums;
    }

    /**
     * Returns true only when the gid was new to the map. The database row is saved on every call,
     * even for a known album.
     */
    public final boolean addAlbum(DownloadTask downloadAlbum) {
        TAlbum album = new TAlbum(downloadAlbum.getAlbum());
        DatabaseHelper.getDao().save(album);

        boolean added = false;
        String gid = downloadAlbum.getAlbum().getGid();
        if (!this.albums.containsKey(gid)) {
            this.albums.put(gid, downloadAlbum);
            added = true;
        }

        // queue for download; a full queue leaves the album waiting until it is added again
        if (!queue.contains(downloadAlbum)) {
            // offer does not block; with 50 tasks already queued it returns false and this task is
            // not queued.
            queue.offer(downloadAlbum);
        }

        // service
        if (!AppSettings.serviceRunning) {
            log.info("Call download service ...");
            Intent service = new Intent(AppSettings.getApplication(), DownloadService.class);
            AppSettings.getApplication().startService(service);
        }

        return added;
    }

    /**
     * Returns a new list each call, so callers may change it without touching the map.
     */
    public final List getAlbums() {
        if (!loaded) {
            loaded = true;

            // local albums
            List dbAlbums = DatabaseHelper.getDao().queryList(new TAlbum(), "createTime ASC");
            Iterator iterator = dbAlbums.iterator();
            while (iterator.hasNext()) {
                TAlbum dbAlbum = (TAlbum) iterator.next();
                ImageMeta tag = dbAlbum.asTagAlbum();
                // A gid already present keeps its existing task.
                if (!albums.containsKey(tag.getGid())) {
                    albums.put(tag.getGid(), new DownloadTask(tag));
                }
            }

            // downloaded albums with no online entry
            String path = fileHelper.getImageCache().getAlbumsPath();
            File downloaded = new File(path);
            // Folders on disk not in the database are added as albums too; listFiles gives null
            // when the folder is missing, which adds none.
            File[] albumDirs = downloaded.listFiles(new AlbumDirFilter(this));
            for (File album : albumDirs != null ? albumDirs : new File[0]) {
                LocalBook localBook = fileHelper.getFolderByPath(album.getAbsolutePath());
                if (localBook != null) {
                    ImageMeta meta = localBook.toInfo();
                    if (!albums.containsKey(meta.getGid())) {
                        albums.put(meta.getGid(), new DownloadTask(meta));
                    }
                }
            }
        }

        // newest first
        List list = new ArrayList();
        // Prepending each value reverses the map's insertion order: entries added A, B, C come
        // back as C, B, A.
        for (Iterator iterator = albums.values().iterator(); iterator.hasNext(); list.add(0, iterator.next())) ;

        return list;
    }

    public final void remove(DownloadTask downloadAlbum) {
        removeAlbumEntry(downloadAlbum);
    }

    /**
     * Sends the service request before the row, map entry and files are removed.
     */
    public final void deleteAlbum(DownloadTask downloadAlbum) {
        startService2(downloadAlbum);
        removeAlbumEntry(downloadAlbum);
    }

}
