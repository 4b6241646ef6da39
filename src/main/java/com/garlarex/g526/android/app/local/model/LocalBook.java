/*
 * Models one local book folder. When no title is passed in, the constructor reads it from meta.xml
 * (XML properties) and then from meta.inf, falling back to the folder name. toInfo scans the
 * folder, skipping those two meta files through MetaFileFilter, to build an ImageMeta summary. Two
 * separate int bit sets are kept: flags, changed through FolderFlag values, and stateFlags,
 * written only from within the package and read through hasStateBits. The tag list and page
 * counter are filled by callers; nothing here fills them from disk.
 */
package com.garlarex.g526.android.app.local.model;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.app.l1l.model.ImageMeta;
import com.garlarex.g526.android.filecache.FileUtils;
import com.garlarex.g526.android.filecache.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class LocalBook {
    private List tags;
    private int stateFlags;
    private String path;
    private String title;
    private int pageCount;
    /**
     * Read from the folder once in the constructor and not refreshed afterward.
     */
    private long lastModified;
    private int flags;
    static ClassLogger logger;

    {
        this.stateFlags = 0;
        this.tags = new ArrayList();
    }

    LocalBook(String localBookPath, String localBookTitle) {
        File file;
        this.path = localBookPath;
        this.title = localBookTitle;
        // Stays true when a title is passed in, so the folder-name fallback applies only when both
        // meta files fail.
        boolean result = true;
        File dirFile = new File(this.path);
        this.lastModified = dirFile.lastModified();
        if (this.title == null) {
            result = readMetaXml(dirFile);
            if (!result) {
                file = new File(dirFile, "meta.inf");
                if (file.exists()) {
                    // A present meta.inf counts as success even without a title key, because
                    // readTitle then uses the folder name.
                    readTitle(FileUtils.readProperties(file, "utf-8"));
                    result = true;
                }
            }
        }
        // no title given and no meta file found: fall back to the folder name
        if (!result) {
            this.title = new File(this.path).getName();
        }
    }

    private void readTitle(Properties p) {
        // A missing title key gives the folder's last path element, e.g. path /books/abc gives
        // abc.
        this.title = p.getProperty("title", new File(this.path).getName());
    }

    public static boolean isMetaFile(File f) {
        String name = f.getName();
        // Names are matched exactly, so a differently cased name such as META.XML does not count
        // as a meta file.
        return name.equals("meta.inf") || name.equals("meta.xml");
    }

    /**
     * Returns false when meta.xml is absent or fails to load; the error is logged and the
     * constructor then tries meta.inf.
     */
    private boolean readMetaXml(File albumFile) {
        File metaFile = new File(albumFile, "meta.xml");
        if (!metaFile.exists()) {
            return false;
        }
        Properties p = new Properties();
        FileInputStream in = null;
        try {
            in = new FileInputStream(metaFile);
            p.loadFromXML(in);
            readTitle(p);
            return true;
        } catch (Exception e) {
            logger.error("Read error: " + e, e);
            return false;
        } finally {
            // Runs on every exit, including the returns inside try and catch.
            IoUtils.closeInputStream(in);
        }
    }

    /**
     * Builds an ImageMeta with the file count as page count and the total byte size as size, with
     * meta files left out.
     */
    public final ImageMeta toInfo() {
        int totalSize = 0;
        File file = new File(this.path);
        ImageMeta info = new ImageMeta();
        info.setGid(file.getName());
        File[] files = file.listFiles(new MetaFileFilter(this));
        // listFiles returns null if the path is not a readable directory, which counts no files.
        if (files == null) {
            files = new File[0];
        }
        for (File f : files) {
            totalSize = (int) (totalSize + f.length());
        }
        // The cover path comes only from the folder name, e.g. folder abc gives covers/abc.jpg;
        // the file's existence is not checked.
        info.setPath("covers/" + file.getName() + ".jpg");
        info.setPageCount(files.length);
        info.setSize(totalSize);
        // Uses the folder's current modification time, not the value cached in lastModified.
        info.setCreatedAt(new Date(file.lastModified()));
        info.setTitle(this.title);
        // The date is formatted as yyyy-MM-dd, e.g. 2 March of a year shows as year-03-02 after
        // the label.
        info.setSubtitle("日期: " + new SimpleDateFormat("yyyy-MM-dd").format(info.getCreatedAt()));
        return info;
    }

    static {
        logger = new ClassLogger(LocalBook.class);
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void addFlags(FolderFlag... folderFlags) {
        for (FolderFlag flag : folderFlags) {
            // OR-ing is idempotent, so adding a flag that is already set changes nothing.
            this.flags |= flag.getFlagValue();
        }
    }

    public final boolean hasStateBits(int bits) {
        // True only when every bit of the mask is set; a mask of 0 always gives true.
        return (this.stateFlags & bits) == bits;
    }

    public final boolean hasFlags(FolderFlag flag) {
        return (this.flags & flag.getFlagValue()) == flag.getFlagValue();
    }

    public final String getTitle() {
        return this.title;
    }

    final void clearStateBits(int mask) {
        this.stateFlags &= ~mask;
    }

    public final void addTag(String tag) {
        this.tags.add(tag);
    }

    public final void removeFlags(FolderFlag... flagsToRemove) {
        for (FolderFlag mask : flagsToRemove) {
            // x ^ -1 is the bitwise complement, so only this flag's bits are cleared and the
            // others stay.
            this.flags &= mask.getFlagValue() ^ -1;
        }
    }

    public final int getFlags() {
        return this.flags;
    }

    final void setState(int state) {
        this.stateFlags = state;
    }

    public final void clearFlags() {
        this.flags = 0;
    }

    public final void clearTags() {
        this.tags.clear();
    }

    public final int incrementPageCount() {
        this.pageCount++;
        return this.pageCount;
    }

    public final long getLastModified() {
        return this.lastModified;
    }

    public final int getPageCount() {
        return this.pageCount;
    }

    public final void resetPageCount() {
        this.pageCount = 0;
    }

    public final List getTags() {
        // Returns the live list, so changes made by callers alter this book's tags.
        return this.tags;
    }

    public final boolean isHidden() {
        // Integer.MIN_VALUE has only the sign bit set, so this tests the highest state bit.
        return hasStateBits(Integer.MIN_VALUE);
    }

    public final boolean isImageFolder() {
        return hasStateBits(2);
    }

    public final boolean isSavedFolder() {
        return hasStateBits(4);
    }

    public final String getPath() {
        return this.path;
    }

    public final int getState() {
        return this.stateFlags;
    }
}
