/*
 * Reads and writes image records through the shared reflective entity DAO, converting stored rows
 * into image model objects. saveImages opens one database transaction on its first call, and later
 * calls join it. The flag stays set until commitTransaction marks the work successful and ends it,
 * so callers batch their saves and then commit once.
 */
package com.garlarex.g526.android.app.l1l.db;

import com.garlarex.g526.android.util.ElapsedTimer;
import com.garlarex.g526.android.app.l1l.db.sqlite.DatabaseHelper;
import com.garlarex.g526.android.app.l1l.db.sqlite.EntityDao;
import com.garlarex.g526.android.app.local.db.sqlite.entity.TImage;
import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.l1l.model.ImageSource;

import java.util.Iterator;
import java.util.List;

/**
 * 图片数据库操作类
 */
public final class ImageDao {
	/**
	 * Fetching the DAO here opens the database on first use.
	 */
	private EntityDao helper = DatabaseHelper.getDao();

	private boolean inTransaction = false;

	public final ImageItem findImage(String gid) {
		TImage query = new TImage(gid);
		TImage found = (TImage) helper.find(query);

		ImageItem img = null;
		if (found != null) {
			img = new ImageItem();
			img.setTitle(found.getTitle());
			img.setId(found.getGid());
			img.setFrom(found.getFrom_url());
			img.setUrl(found.getImg_url());
		}
		return img;
	}

	/**
	 * imgCount only labels the timing log.
	 */
	public final void commitTransaction(int imgCount) {
		ElapsedTimer timer = new ElapsedTimer("Commit:"+imgCount).start();
		helper.getDatabase().setTransactionSuccessful();
		helper.getDatabase().endTransaction();
		inTransaction = false;
		timer.stop();
	}

	public final void saveImages(List images) {
		if (!inTransaction) {
			inTransaction = true;
			helper.getDatabase().beginTransaction();
		}

		for (Iterator it = images.iterator(); it.hasNext();) {
			ImageSource image = (ImageSource) it.next();
			helper.save(new TImage(image));
		}

	}

}
