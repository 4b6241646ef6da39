/*
 * Runs one worker thread that takes album download tasks from AlbumManager one at a time and
 * starts each with this service as its DownloadCallback. The callbacks map the reported file name
 * back to its task, update the task's DownloadState and post a notification whose id is the album
 * id. The unzip callback also installs the album and marks its database row with status 1. A start
 * command with action 16 and a matching gid cancels the running task and removes its notification.
 * currentTask is written by the worker thread and read by onStartCommand on the main thread.
 */
package com.garlarex.g526.android.app.l1l.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.common.net.DownloadCallback;
import com.garlarex.g526.android.filecache.FileUtils;
import com.garlarex.g526.android.app.gallery.activity.ImageListActivity;
import com.garlarex.g526.android.app.gallery.activity.MainActivity;
import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.g526.android.app.l1l.event.EventTracker;
import com.garlarex.g526.android.app.l1l.db.sqlite.DatabaseHelper;
import com.garlarex.g526.android.app.l1l.db.sqlite.EntityDao;
import com.garlarex.g526.android.app.local.db.sqlite.entity.TAlbum;
import com.garlarex.g526.android.app.local.model.AlbumManager;
import com.garlarex.g526.android.app.local.model.DownloadState;
import com.garlarex.g526.android.app.local.model.DownloadTask;
import com.garlarex.g526.android.app.local.model.ImageCache;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;

public class DownloadService extends Service implements DownloadCallback, Runnable {
	static Log log=new ClassLogger(DownloadService.class);
	/**
	 * Guards thread creation so that repeated start commands create at most one worker.
	 */
	private Object lock=new Object();
	
	private Thread thread;
	/**
	 * Holds the task the worker is running, and null between tasks; only this task can be
	 * cancelled.
	 */
	private volatile DownloadTask currentTask;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound; clients drive it with start intents
		// only.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		log.info("Starting download service");
		synchronized(lock) {
			// The worker clears this field when its loop ends, so a later start command creates a
			// new worker.
			if(thread==null) {
				thread=new Thread(this);
				thread.start();
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NotificationManager nm = (NotificationManager)this
				.getSystemService(NOTIFICATION_SERVICE);
		// An intent without an "action" extra gives -1, which matches no branch, so it is ignored,
		// as is the null intent of a restart after the service was killed.
		int action=intent==null?-1:intent.getIntExtra("action", -1);
		String gid=intent==null?null:intent.getStringExtra("gid");
		// The worker thread may clear the field at any time, so it is read once.
		DownloadTask task=currentTask;
		if(action==16) {  //cancel download
			if(task!=null) {
				// A gid naming an album that is queued but not yet started matches nothing and is
				// ignored; a null gid never matches.
				if(task.getAlbum().getGid().equals(gid)) {
					task.cancel();
					// The notification id is the album id, the same id showNotification posts
					// under.
					nm.cancel(task.getAlbumId());
				}
			}
		}
		// The platform's default onStartCommand calls onStart, which is where the worker thread
		// gets started.
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void run() {
		try {
			// This flag is shared with SkyDiskService through AppSettings, so when either worker
			// loop ends, the other loop stops too.
			AppSettings.serviceRunning=true;
			AlbumManager albumManager=AlbumManager.getInstance();
			while(AppSettings.serviceRunning) {
				try {
					// A null result means nothing was taken, and the loop goes round to check the
					// running flag again.
					currentTask=albumManager.pollAlbum(TimeUnit.SECONDS);
					if (currentTask==null)continue;
					// Progress, error and unzip events for this task arrive at the on... callbacks
					// below; the field is cleared once start returns.
					currentTask.start(this);
					currentTask=null;
				} catch (InterruptedException e) {
					// An interrupt ends the loop, and the finally block resets the flag and the
					// thread field.
					log.info("Download Interrupted: "+e);
					break;
				}
			}
		} finally {
			AppSettings.serviceRunning=false;
			this.thread=null;
		}
	}

	/**
	 * Picks ticker text, content text and tap target from the state type: 0 is complete, 2 is
	 * progress and 4 is error. Any other type, such as the 5 set in onUnzipStart, returns without
	 * posting or changing the notification.
	 */
	private void showNotification(DownloadTask downloadTask) {
		String tickerText=null;
		String contentText=null;
		Intent intent=new Intent(DownloadService.this, MainActivity.class);
		// Progress and error taps open MainActivity with tabIndex 3. A completed download replaces
		// this with ImageListActivity.
		intent.putExtra("tabIndex", 3);
		DownloadState dls=downloadTask.getState();
		switch(dls.getType()) {
		case 0:  //download complete
			tickerText="下载完成";
			contentText="完成: "+100+"%";
			Bundle bundle=EventTracker.buildBundle
					("E_LOC_SEARCH_LOCAL", ImageCache.getInstance().getAlbumsPath()+"/"+downloadTask.getGid());
			// Carries the id that this notification is posted under.
			bundle.putInt("NotifyID", downloadTask.getAlbumId());
			intent=new Intent(DownloadService.this, ImageListActivity.class);
			intent.putExtras(bundle);
			break;
		case 2:  //downloading
			tickerText="正在下载";
			contentText=FileUtils.percent(dls.getDownloaded(),dls.getTotal());
			break;
		case 4:  //error
			tickerText="下载失败";
			contentText="下载出现错误.";
			break;
		default:
			return;
		}
		NotificationManager nm = (NotificationManager)this
				.getSystemService(NOTIFICATION_SERVICE);
		// Creating a channel that already exists does not add a second one, so this runs on every
		// post.
		nm.createNotificationChannel(new NotificationChannel("download", "下载", NotificationManager.IMPORTANCE_LOW));
		PendingIntent contentIntent;
		// One PendingIntent per album, with the extras of its latest notification.
		contentIntent=PendingIntent.getActivity(this, downloadTask.getAlbumId(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification n = new Notification.Builder(this, "download").setSmallIcon(2130837569)
				.setTicker(tickerText).setContentTitle(downloadTask.getAlbum().getTitle())
				.setContentText(contentText).setContentIntent(contentIntent).build();
		// Reusing the album id replaces that album's earlier notification, so progress updates
		// overwrite each other.
		nm.notify(downloadTask.getAlbumId(), n);
	}
	
	@Override
	public final void onDownloadUpdate(String filename, long downloaded, long total) {
		DownloadTask currentTask=findTask(filename);
		if (currentTask==null) return;
		// Unlike onDownloading, this only records progress and posts no notification.
		currentTask.setState(DownloadState.progressState(downloaded, total));
	}
	
	/**
	 * Takes the gid from the file name by dropping the directories and the last extension, so
	 * "/x/abc.zip" gives "abc". A name without a dot makes substring throw. Returns null when
	 * AlbumManager has no album for that gid.
	 */
	private static DownloadTask findTask(String filename) {
		File f=new File(filename);
		String gid=f.getName();
		gid=gid.substring(0,gid.lastIndexOf("."));
		AlbumManager albumManager=AlbumManager.getInstance();
		return albumManager.getAlbum(gid);
	}
	
	@Override
	public final void onDownloading(String filename, long downloaded, long total) {
		DownloadTask currentTask=findTask(filename);
		if (currentTask==null) return;
		// Type 2 selects the downloading branch of showNotification.
		currentTask.setState(new DownloadState(2, downloaded, total,
				2130837566));
		showNotification(currentTask);
	}
	
	@Override
	public final void onDownloadError(String filename) {
		DownloadTask currentTask=findTask(filename);
		if (currentTask==null) return;
		// Type 4 selects the error branch of showNotification.
		currentTask.setState(new DownloadState(4, "错误",
				2130837561));
		showNotification(currentTask);
	}
	
	@Override
	public final void onUnzipStart(String filename) {
		DownloadTask currentTask=findTask(filename);
		if (currentTask==null) return;
		currentTask.setState(new DownloadState(5, "解压...",
				2130837567));
		// The state is set to 5 before install runs, so readers see it during installation.
		currentTask.install(filename);
		EntityDao dao=DatabaseHelper.getDao();
		// Updates the stored row when one is found and otherwise saves a new one; either way the
		// status ends as 1.
		TAlbum t=(TAlbum) dao.find(new TAlbum(currentTask.getAlbum()));
		if (t!=null) {
			t.setStatus(1);
			dao.update(t);
		} else {
			t=new TAlbum(currentTask.getAlbum());
			t.setStatus(1);
			dao.save(t);
		}
		EventTracker.track(this, EventTracker.buildBundle("E_DOWNLOAD_ALBUM", currentTask.getGid()));
		showNotification(currentTask);
	}
}
