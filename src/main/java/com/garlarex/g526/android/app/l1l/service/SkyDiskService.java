/*
 * Runs one worker thread that takes UploadTask objects from a queue filled by start intents and
 * uploads local files through the session. The worker only polls while SessionHolder has a tracker
 * and the network check passes; otherwise it waits 5 s and checks again. Only action 8 does work:
 * it walks every folder from FolderManager.getNonCacheFolders() and uploads each file under it,
 * going into subfolders. Start intents are handled on the main thread and the uploads on the
 * worker.
 */
package com.garlarex.g526.android.app.l1l.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.b.a.ai;
import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.imagebrowser.android.app.main.NetworkUtil;
import com.garlarex.imagebrowser.android.app.main.SessionHolder;
import com.garlarex.g526.android.app.local.model.FolderManager;
import com.garlarex.g526.android.app.local.model.LocalBook;

import java.io.File;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.json.JSONObject;

public class SkyDiskService extends Service implements Runnable {
	static Log log=new ClassLogger(SkyDiskService.class);
	private Object lock=new Object();
	
	private Thread thread;
	
	/**
	 * Holds at most 1000 tasks; add throws IllegalStateException when the queue is full.
	 */
	private ArrayBlockingQueue taskQueue=new ArrayBlockingQueue(1000);
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Also reached through the default onStartCommand, so each start command checks that a
		// worker exists.
		synchronized(lock) {
			if(thread==null) {
				log.info("Starting skydisk service");
				thread=new Thread(this);
				thread.start();
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart after the service was killed brings a null intent, which queues nothing.
		int action=intent==null?-1:intent.getIntExtra("action", -1);
		String[] files=intent==null?null:intent.getStringArrayExtra("files");
		// Any action other than -1 is queued, but run only acts on 8; other actions are dequeued
		// and dropped.
		if(action!=-1) {  //action is valid, put to queue
			this.taskQueue.add(new UploadTask(action,files));
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void run() {
		try {
			AppSettings.serviceRunning=true;
			while(AppSettings.serviceRunning) {
				try {
					boolean networkOK=SessionHolder.INSTANCE.hasTracker()
							&&NetworkUtil.checkNetwork(this, false);
					if(networkOK) {  //depends on session and network
						// An empty poll waits 5 s before the running flag and the network are
						// checked again.
						UploadTask task=(UploadTask) this.taskQueue.poll(5000, TimeUnit.MILLISECONDS);
						if (task==null)continue;
						try {
							// The file list stored in the task is not read here; action 8 always
							// covers all non-cache folders.
							if(task.getAction()==8) {  //upload all
								List<LocalBook> books=FolderManager.getInstance().getNonCacheFolders();
								for(LocalBook lb:books) {
									File f=new File(lb.getPath());
									uploadFile(f);
								}
							}
						} catch(ai se) {
							log.error(""+se,se);
						}
					} else {
						log.warn("SkyDisk or network not ready!");
						// Only an interrupt during the queue poll ends the loop; one during this
						// pause is caught here.
						try{Thread.sleep(5000);}catch(Exception e){}
					}
				} catch (InterruptedException e) {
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
	 * Folders recurse into their children and ignore the children's results. A file goes to the
	 * remote folder "me/skydrive/l1l" plus its local parent path, so "/sdcard/books/a.jpg" goes to
	 * "me/skydrive/l1l/sdcard/books" as "a.jpg". Returns false only when the reply has an "error"
	 * key; a missing path returns true.
	 */
	private boolean uploadFile(File f) throws ai {
		if(f.exists()) {
			if(f.isDirectory()) {
				// listFiles returns null on an I/O error; such a folder uploads nothing.
				File[] files=f.listFiles();
				for(File file:files!=null?files:new File[0]) {
					uploadFile(file);
				}
			} else if(f.isFile()) {
				log.info("Upload: me/skydrive/l1l"+f.getParent()+"/"+f.getName());
				JSONObject result=SessionHolder.INSTANCE.getSession().a("me/skydrive/l1l"+f.getParent(),f.getName(),f).a();
				if (result.has("error")) {
					// The error's code and message are logged, and the upload counts as failed.
					JSONObject error=result.optJSONObject("error");
					String code=error.optString("code");
					String message=error.optString("message");
					log.error(code+": "+message);
					return false;
				} else {
					return true;
				}
			}
		}
		return true;
	}

}
