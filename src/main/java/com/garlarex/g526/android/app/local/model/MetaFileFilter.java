/*
 * File filter that rejects meta.inf and meta.xml and accepts every other file, so toInfo counts
 * only content files.
 */
package com.garlarex.g526.android.app.local.model;

import java.io.File;
import java.io.FileFilter;

final class MetaFileFilter implements FileFilter {
    final LocalBook book;

    MetaFileFilter(LocalBook localBook) {
        this.book = localBook;
    }

    public final boolean accept(File f) {
        return !LocalBook.isMetaFile(f);
    }
}
