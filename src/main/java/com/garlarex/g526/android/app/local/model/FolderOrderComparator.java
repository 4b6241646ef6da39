/*
 * Orders folders for display: the three cache folders, the images folder, user-image subfolders,
 * folders with state bit 64, then album subfolders, with everything else last; ties go newest
 * first.
 */
package com.garlarex.g526.android.app.local.model;

import java.util.Comparator;

final class FolderOrderComparator implements Comparator {
	final FolderManager outer;

	FolderOrderComparator(FolderManager outer) {
		super();
		this.outer = outer;
	}

	
	private int getOrderNo(LocalBook folder) {
		int orderNo = 255;

		if (folder.getPath().equals(ImageCache.getNoMediaPath() + "/thb")) {
			orderNo = 0;

		} else if (folder.getPath().equals(ImageCache.getNoMediaPath() + "/img")) {
			orderNo = 1;

		} else if (folder.getPath().equals(ImageCache.getNoMediaPath() + "/thl")) {
			orderNo = 2;

		} else if (folder.getPath().equals(ImageCache.getImagesPath())) {
			orderNo = 3;

		} else if (folder.getPath().startsWith(ImageCache.getUserImagesPath() + "/")) {
			orderNo = 4;

		} else if (folder.hasStateBits(64)) {
			orderNo = 5;
		} else if (folder.getPath().startsWith(ImageCache.getAlbumsPath() + "/")) {
			orderNo = 6;
		}

		return orderNo;
	}

	public int compare(Object first, Object second) {
		LocalBook f1 = (LocalBook) first;
		LocalBook f2 = (LocalBook) second;
		int n1, n2, diff;

		n1 = getOrderNo(f1);
		n2 = getOrderNo(f2);

		// Ranks lie in 0 to 255, so subtracting cannot overflow; timestamps are compared, not
		// subtracted, because a long difference may not fit an int.
		diff = n1 - n2;
		if (diff == 0) {
			// newest first
			long t1 = f1.getLastModified();
			long t2 = f2.getLastModified();
			diff = t2 > t1 ? 1 : (t2 < t1 ? -1 : 0);
		}

		return diff;
	}

}
