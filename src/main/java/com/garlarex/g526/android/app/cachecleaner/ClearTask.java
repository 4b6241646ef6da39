/*
 * Background thread that deletes files under caller-supplied paths while a cancellable progress
 * dialog is shown. Callers register paths with addShallowPath or addRecursivePath before start().
 * run() then handles all shallow paths, then all recursive ones, and stops once a cancel clears
 * the volatile running flag. Counts and freed bytes are atomic; ClearTaskHandler displays them and
 * calls the ClearCallback after an uncancelled run.
 */
package com.garlarex.g526.android.app.cachecleaner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.app.local.model.FolderManager;
import com.garlarex.g526.android.app.local.model.LocalBook;
import com.garlarex.g526.android.filecache.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class ClearTask extends Thread implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

	static ClassLogger log = new ClassLogger(ClearTask.class);

	protected static int MSG_PROGRESS = 1;
	protected static int MSG_DONE = 2;

	protected ProgressDialog progressDialog;
	protected volatile boolean running = false;

	protected String progressMessage = "文件清理中, 这可能需要几分钟的时间...";

	protected AtomicLong deletedCount = new AtomicLong();
	protected AtomicLong freedBytes = new AtomicLong();

	protected FolderManager storage = FolderManager.getInstance();
	protected int updateInterval = 1 * 30;
	protected Handler handler = new ClearTaskHandler(this);

	protected Activity activity;
	protected ClearCallback listener;

	// Shallow paths are cleared first, then the recursive ones.
	// Shallow path: delete the first-level entries except meta files
	// Recursive:    delete all first-level entries, then the directory itself
	private List shallowPaths = new ArrayList();
	private List recursivePaths = new ArrayList();

	public ClearTask(Activity activity, ClearCallback listener) {
		this.activity = activity;
		this.listener = listener;
	}

	String getStatusText() {
		String status = "清理文件: " + deletedCount.get() + ", 释放: "
				+ FileUtils.formatSize(freedBytes.get());
		return status;
	}

	/**
	 * Only when the directory itself is deleted is its LocalBook looked up and removed from
	 * FolderManager. A directory that still holds entries cannot be deleted, so in that case it
	 * stays listed.
	 */
	private void clearDirectory(File dir, boolean recursive) {
		// sanity check
		if (dir == null || !dir.exists() || !dir.isDirectory()) {
			return;
		}

		log.info("Clear dir: " + dir.getAbsolutePath());
		
		dir.listFiles(new ClearFilter(this));
		
		if (recursive) {
			dir.listFiles(new DeleteAllFilter(this));
			if (deleteFile(dir)) {
				LocalBook book = storage.getFolderByFile(dir);
				storage.removeFolder(book);
			}
		}
	}

	/**
	 * Only files add to freedBytes, since a directory's length is not the size of its content. The
	 * counters and progress message change only when delete() succeeds, and the result says
	 * whether it did.
	 */
	boolean deleteFile(File file) {
		boolean deleted = false;
		long size = 0;
		if (file.isFile()) {
			size = file.length();
		}
		deleted = file.delete();
		if (deleted) {
			deletedCount.addAndGet(1);
			freedBytes.addAndGet(size);
			handler.sendEmptyMessage(MSG_PROGRESS);
		}
		return deleted;
	}

	/**
	 * Paths must be added before start(); the worker thread reads these lists without locking.
	 */
	public final void addShallowPath(String path) {
		shallowPaths.add(path);
	}

	public final void addRecursivePath(String path) {
		recursivePaths.add(path);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		running = false;
		log.info("Cancel clear task!");
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	/**
	 * The flag is checked before each path, so a cancel ends the task between directories or,
	 * through ClearFilter, between entries of the shallow pass.
	 */
	@Override
	public void run() {
		running = true;
		try {
			for (Iterator iterator = shallowPaths.iterator(); iterator.hasNext();) {
				if (!running) {
					break;
				}
				String path = (String)iterator.next();
				clearDirectory(new File(path), false);
			}
			for (Iterator iterator = recursivePaths.iterator(); iterator.hasNext();) {
				if (!running) {
					break;
				}
				String path = (String)iterator.next();
				clearDirectory(new File(path), true);
			}
			// Dismissal and the done message happen only if the task was not cancelled, so a
			// cancel never triggers ClearCallback.onFinished.
			if (running) {
				progressDialog.dismiss();
				handler.sendEmptyMessage(MSG_DONE);
			}
    	} finally {
			if (running) {
				log.info("Finished clear task!");
			} else {
				log.info("Interrupt clear task!");
			}
			running = false;
    	}
	}

	/**
	 * Shows the cancellable spinner on the calling thread with this task as its listener, then
	 * starts run().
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
