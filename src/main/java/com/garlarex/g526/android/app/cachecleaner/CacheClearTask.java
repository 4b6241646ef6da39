/*
 * Background thread that empties the app's image cache folders and, when AppSettings.clearMediaLib
 * is set, removes media-database rows whose files are gone. start() shows a cancellable spinner
 * dialog and then launches run(), which works through the stages in a fixed order and checks the
 * volatile running flag before each one; cancelling the dialog clears that flag. The counters are
 * atomic because the worker writes them while the handler reads them through getStatusText(). The
 * file filters call back into deleteFile() and existsInStorage() while directories are being
 * listed.
 */
package com.garlarex.g526.android.app.cachecleaner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.provider.MediaStore.Images;
import android.view.Gravity;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.app.l1l.db.sqlite.DatabaseHelper;
import com.garlarex.g526.android.app.local.db.sqlite.entity.TImage;
import com.garlarex.g526.android.app.local.model.FolderManager;
import com.garlarex.g526.android.app.local.model.ImageCache;
import com.garlarex.g526.android.app.local.model.LocalBook;
import com.garlarex.g526.android.filecache.FileUtils;
import com.garlarex.g526.android.filecache.IoUtils;
import com.garlarex.imagebrowser.android.app.main.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class CacheClearTask extends Thread implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

	static ClassLogger log = new ClassLogger(CacheClearTask.class);

	/**
	 * Message codes shared with CacheClearHandler: progress refreshes the dialog text and done
	 * shows the final toast.
	 */
	static int MSG_PROGRESS = 1;
	static int MSG_DONE = 2;

	ProgressDialog progressDialog;
	private List sortedFolders;
	/**
	 * Set true by run() and false by onCancel() or when run() ends; every stage and loop polls it,
	 * so a cancel takes effect at the next check rather than at once.
	 */
	volatile boolean running = false;

	String progressMessage = "临时文件清理中, 这可能需要几分钟的时间...";

	AtomicLong deletedCount = new AtomicLong();
	AtomicLong freedBytes = new AtomicLong();
	/**
	 * -1 means the stage has not begun, which hides its line in getStatusText(); each media stage
	 * sets its counter to 0 when it starts.
	 */
	AtomicLong sysImageDeleted = new AtomicLong(-1);
	AtomicLong localImageDeleted = new AtomicLong(-1);

	/**
	 * Stays -1 while the lost-entry scan is running and shows as '...'; afterwards it holds the
	 * number of lost entries found.
	 */
	long localImageTotal = -1;
	long sysImageTotal = -1;
	/**
	 * Scratch list shared by both media stages; each stage clears it before and after use.
	 */
	private List lostFiles = new ArrayList();

	private FolderManager storage = FolderManager.getInstance();

	/**
	 * Both the number of gids deleted per local-database transaction and the step used to throttle
	 * system-media progress messages.
	 */
	private int batchSize = 1 * 30;

	/**
	 * Created during construction, so the handler binds to the looper of the thread that
	 * constructs the task, and that thread needs one.
	 */
	Handler handler = new CacheClearHandler(this);

	Activity activity;

	public CacheClearTask(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Media lines appear only after their stage has set the counter to 0. Example: 12 files
	 * deleted, local stage at 3 of 5, system stage not started gives two lines, the second ending
	 * '3/5'.
	 */
	String getStatusText() {
		String status = "1.清理文件: " + deletedCount.get() + ", 释放: "
				+ FileUtils.formatSize(freedBytes.get());
		if (localImageDeleted.get() >= 0) {
			status += "\n2.清理本地媒体库: ";
			if (localImageTotal == -1) {
				status += "...";
			} else {
				status += localImageDeleted.get() + "/" + localImageTotal;
			}
		}
		if (sysImageDeleted.get() >= 0) {
			status += "\n3.清理系统媒体库: ";
			if (sysImageTotal == -1) {
				status += "...";
			} else {
				status += sysImageDeleted.get()	+ "/" + sysImageTotal;
			}
		}
		return status;
	}

	/**
	 * Deletion happens inside the listing: CacheFileFilter deletes each entry and returns false,
	 * so the returned array is empty and is ignored. Only the directory's direct entries are
	 * visited.
	 */
	private void clearDirectory(File dir) {
		// sanity check
		if (dir == null || !dir.exists() || !dir.isDirectory()) {
			return;
		}

		log.info("Clear dir: " + dir.getAbsolutePath());
		
		dir.listFiles(new CacheFileFilter(this));
	}

	/**
	 * The length is read before the delete because a missing file reports 0. Adds one to the count
	 * and the size to freedBytes, then posts a progress update.
	 */
	void deleteFile(File file) {
		long size = file.length();
		file.delete();
		deletedCount.addAndGet(1);
		freedBytes.addAndGet(size);
		handler.sendEmptyMessage(MSG_PROGRESS);
	}

	private void clearPath(String path) {
		clearDirectory(new File(path));
	}

	/**
	 * Checks for a file named gid directly under each folder in the list that run() captured, so
	 * run() must have set sortedFolders first. The search stops at the first folder with state bit
	 * 32 set, leaving that folder and all later ones unchecked. An empty list gives false.
	 */
	boolean existsInStorage(String gid) {
		Iterator iterator = sortedFolders.iterator();
		boolean exists = false;
		LocalBook folder = null;
		while (iterator.hasNext()) {
			folder = (LocalBook)iterator.next();
			if (folder.hasStateBits(32)) {
				break;
			}
			File file = new File(folder.getPath() + "/" + gid);
			if (file.exists()) {
				exists = true;
				break;
			}
		}

		return exists;
	}

	/**
	 * Works in two passes over the system image provider: first it collects the DATA paths whose
	 * files no longer exist, then it issues one delete per lost path. Setting sysImageDeleted to 0
	 * shows the status line with '...' until sysImageTotal is known.
	 */
	private void clearSystemImages() {
    	log.info("Checking SysImageDB ...");
    	sysImageDeleted.set(0);
    	handler.sendEmptyMessage(MSG_PROGRESS);
        String deleteCondition = null;
        String deleteArgs[] = null;
        int totalCount = 0;
        ContentResolver resolver = activity.getContentResolver();
        lostFiles.clear();
        Cursor cursor = resolver.query(Images.Media.EXTERNAL_CONTENT_URI,
                null,
                null, null,
                Images.Media.DATE_ADDED+" DESC");
        try {
	        if (cursor != null && cursor.moveToFirst()) {
	            while (true) {
	            	totalCount++;
	                String name = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.DATA));
	                if (!new File(name).exists()) {
	                	lostFiles.add(name);
	                }
	                // The cursor advances before the flag is read, so a cancel ends the scan after
	                // the current row.
	                if (!cursor.moveToNext() || !running) {
	                    break;
	                }
	            }
	        }
        } catch (Throwable e) {
        	log.error("Database cursor closed: " + e.getMessage());
        } finally {
        	IoUtils.closeCursor(cursor);
        }
        log.info("Clear SysImageDB lost files: " + lostFiles.size() + "/" + totalCount);
        sysImageTotal = lostFiles.size();
        handler.sendEmptyMessage(MSG_PROGRESS);
        if (lostFiles.size() > 0) {
	        Iterator iterator = lostFiles.iterator();
	        while (iterator.hasNext()) {
	        	String file = (String)iterator.next();
	        	deleteCondition = Images.Media.DATA+ "= ?";
	        	deleteArgs = new String[] { file };
	            int count = resolver.delete(
	            		Images.Media.EXTERNAL_CONTENT_URI,
	                    deleteCondition, deleteArgs);
	            if (count > 0) {
	            	long deleted = sysImageDeleted.addAndGet(count);
	            	// Progress is posted only when the running total lands on a multiple of
	            	// batchSize (30, 60, 90...). A delete that removes several rows can step past
	            	// a multiple and skip that update.
	            	if (deleted % batchSize == 0) {
	                    handler.sendEmptyMessage(MSG_PROGRESS);
	            	}
	       		}
	            if (!running) {
	            	break;
	            }
	        }
        }
        lostFiles.clear();
    }

	/**
	 * All gids go in one transaction. An exception skips setTransactionSuccessful, so
	 * endTransaction rolls the batch back. The list is cleared in every case so the caller can
	 * refill it.
	 */
	private void deleteRecords(SQLiteDatabase db, String tableName, List files) {
		try {
    		db.beginTransaction();
	    	Iterator iterator = files.iterator();
	        while (iterator.hasNext()) {
	        	String image = (String)iterator.next();
	        	int count = db.delete(tableName, "gid=?", new String[] { image });
	        	if (count > 0) {
	        		localImageDeleted.addAndGet(count);
	        	}
	        }
	        db.setTransactionSuccessful();
	        handler.sendEmptyMessage(MSG_PROGRESS);
		} finally {
			files.clear();
			db.endTransaction();
		}
	}

	/**
	 * Uses the same two-pass scheme as the system stage, but against the app's own image table. A
	 * gid counts as lost when existsInStorage finds no file of that name.
	 */
	private void clearLocalImages() {
    	log.info("Checking LocalImageDB ...");
    	localImageDeleted.set(0);
    	handler.sendEmptyMessage(MSG_PROGRESS);
        SQLiteDatabase db = DatabaseHelper.getDao().getDatabase();
        int totalCount = 0;
        lostFiles.clear();
        TImage timage = new TImage();
        String tableName = timage.getTableName();
        Cursor cursor = db.query(tableName, new String[] {"gid"}, null, null, null, null, null);
        try {
	        if (cursor != null && cursor.moveToFirst()) {
	            while (true) {
	            	totalCount++;
	                String name = cursor.getString(cursor.getColumnIndexOrThrow("gid"));
	                if (!existsInStorage(name)) {
	                	lostFiles.add(name);
	                }
	                if (!cursor.moveToNext() || !running) {
	                    break;
	                }
	            }
	        }
        } catch (Throwable e) {
        	log.error("Database cursor closed: " + e.getMessage());
        } finally {
        	IoUtils.closeCursor(cursor);
        }
        log.info("Clear LocalImageDB lost files: " + lostFiles.size() + "/" + totalCount);
        localImageTotal = lostFiles.size();
        handler.sendEmptyMessage(MSG_PROGRESS);
        if (lostFiles.size() > 0) {
	        List images = new ArrayList();
	        Iterator iterator = lostFiles.iterator();
	        while (iterator.hasNext()) {
	        	String image = (String)iterator.next();
	        	images.add(image);
	        	// A full batch is flushed; deleteRecords empties the list, so 65 lost gids are
	        	// sent as 30, 30 and a final 5 below.
	        	if (images.size() >= batchSize) {
	        		deleteRecords(db, tableName, images);
	        	}
	            if (!running) {
	            	break;
	            }
	        }
	        // The remainder is flushed only when the task was not cancelled.
	        if (running && images.size() > 0) {
	        	deleteRecords(db, tableName, images);
	        }
        }
        lostFiles.clear();
	}

	/**
	 * Only clears the flag; the worker stops at its next check.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		running = false;
		log.info("Cancel clear task!");
	}

	/**
	 * Listener for the dialog's button; it does nothing itself.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	/**
	 * sortedFolders is captured once before the stages, so both ThumbFilter and the local-database
	 * stage see that snapshot. The img and thb folders are emptied, thl thumbnails are filtered
	 * against the folders, then the WebView cache is cleared, and the media stages run last.
	 */
	@Override
	public void run() {
		running = true;
		try {
			sortedFolders = storage.getSortedFolders();
			if (running) {
				storage.refresh();
				clearPath(ImageCache.getNoMediaPath() + "/img");
			}
			if (running) {
				storage.refresh();
				clearPath(ImageCache.getNoMediaPath() + "/thb");
			}
			if (running) {
				storage.refresh();
				String path = ImageCache.getNoMediaPath() + "/thl";
				// Listing is used only for ThumbFilter's side effect of deleting files; the result
				// is not used.
				new File(path).listFiles(new ThumbFilter(this));
			}
			if (running) {
            	clearDirectory(new File(activity.getCacheDir(), "WebView"));
            }
			if (AppSettings.clearMediaLib) {
				if (running) {
					clearLocalImages();
				}
				if (running) {
					clearSystemImages();
				}
			}
			// Only an uncancelled run dismisses the dialog, marks local content as changed and
			// posts the done toast; after a cancel the dialog is already gone.
			if (running) {
				AppSettings.localChanged = true;
				progressDialog.dismiss();
				handler.sendEmptyMessage(MSG_DONE);
			}
    	} finally {
			// At this point running is false only if a cancel cleared it; resetting it afterwards
			// marks the task idle.
			if (running) {
				log.info("Finished clear task!");
			} else {
				log.info("Interrupt clear task!");
			}
			running = false;
    	}
	}

	/**
	 * Shows the cancellable spinner on the calling thread, with this task as both its cancel and
	 * button listener, before starting the worker, so progressDialog is already set when run()
	 * uses it.
	 */
	@Override
	public void start() {
		progressDialog = ProgressDialog.show(activity, "请稍候...", progressMessage,
				true, true, this);
		progressDialog.getWindow().setGravity(Gravity.CENTER);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setButton("取消", this);
		progressDialog.show();
		super.start();
	}
	
}
