/*
 * Static entry points that forward each call to one shared image DAO, so every caller shares its
 * transaction flag.
 */
package com.garlarex.g526.android.app.l1l.db;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.app.l1l.model.ImageItem;

import java.util.List;

public class ImageDbFacade {
	static ClassLogger logger = new ClassLogger(ImageDbFacade.class);
	/**
	 * Created when this class loads, which opens the database at that moment.
	 */
	static ImageDao dao = new ImageDao();

	public static ImageItem findImage(String gid) {
		return dao.findImage(gid);
	}

	public static void commitTransaction(int imgCount) {
		dao.commitTransaction(imgCount);
	}

	public static void saveImages(List images) {
		dao.saveImages(images);
	}
}
