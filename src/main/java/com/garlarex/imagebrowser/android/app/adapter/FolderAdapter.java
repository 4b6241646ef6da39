/*
 * Lists image folders in an Android list view and fills in their image counts and thumbnails from
 * a background scan. startScan loads the known folders from FolderManager, then runs run on a new
 * thread. That thread recounts each folder's images on disk, adds further folders found in the
 * MediaStore image table, and checks how many files the system paths hold. The scan thread reaches
 * the list only by posting Runnable tasks to the handler, which append folders, refresh the list
 * or show a warning. getView builds one row per folder path and keeps it.
 */
package com.garlarex.imagebrowser.android.app.adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlarex.g526.android.app.R;
import com.garlarex.imagebrowser.android.app.main.DrawableFactory;
import com.garlarex.g526.android.app.imageloader.ImageManager;
import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.local.model.FolderManager;
import com.garlarex.g526.android.app.local.model.ImageCache;
import com.garlarex.g526.android.app.local.model.LocalBook;
import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.common.SdCardUtil;
import com.garlarex.g526.android.filecache.IoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;

public final class FolderAdapter extends BaseAdapter implements Runnable {

	Log log = new ClassLogger(getClass());

	private Thread scanThread;

	/**
	 * Shared folder registry: it supplies the initial folder list, creates new folders and
	 * provides the image cache.
	 */
	private FolderManager mediaManager = FolderManager.getInstance();

	Activity activity;

	int batchSize = 30;

	List folders;

	/**
	 * Index of every folder by directory path, so a scan adds each directory only once.
	 */
	private Map foldersByPath;

	/* key: path of file system, value: count of files */
	private Map fileCounts;

	private boolean scanRequested;

	private boolean selectionMode;

	int scannedCount = 0;

	/**
	 * Created in the constructor, so it is bound to the looper of the thread that builds the
	 * adapter; posted tasks run there.
	 */
	protected Handler handler;

	/**
	 * Row views cached by folder path; startScan clears it.
	 */
	private Map rowViews;

	public FolderAdapter(Activity activity) {
		this.folders = new ArrayList();
		this.foldersByPath = new HashMap();
		this.fileCounts = new HashMap();
		this.scanRequested = false;
		this.selectionMode = false;
		this.rowViews = new HashMap();
		this.activity = activity;
		handler = new Handler();
	}

	/**
	 * Every task goes out with what set to 0, which lets startScan detect tasks still waiting to
	 * run.
	 */
	private void postTask(Runnable task) {
		Message msg = Message.obtain(handler, task);
		msg.what = 0;
		handler.sendMessageDelayed(msg, 0);
	}

	/**
	 * Stops at the first system path holding more than 5000 files and posts one warning toast with
	 * that count. It uses the count from this scan when the path was one of the folders, and
	 * otherwise lists the directory itself; an unreadable directory counts as 0.
	 */
	private void checkTempFileCount() {
		String[] pathArr = mediaManager.getSystemPaths();
		for (String path : pathArr) {
			int fileCount = 0;
			Integer count = (Integer) fileCounts.get(path);
			if (count != null) {
				fileCount = count.intValue();
			} else {
				File[] files = (new File(path)).listFiles();
				fileCount = files != null ? files.length : 0;
			}
			if (fileCount > 5000) {
				String message = "警告: 临时文件过多(" + fileCount + ")\n请在软件\"设置\"中执行立即清理!";
				postTask(new WarningToastTask(this, message));
				break;
			}
		}
	}

	/**
	 * Walks the MediaStore image rows, newest first, and groups each existing image under its
	 * parent directory.
	 */
	private void scanImages() {
		ContentResolver cr = activity.getContentResolver();
		String[] projection = null;
		String where = null;
		String whereArgs[] = null;
		String orderBy = Media.DATE_ADDED + " DESC";
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, where, whereArgs, orderBy);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					int mime_type_column = cursor
							.getColumnIndex(Media.MIME_TYPE);
					String type = cursor.getString(mime_type_column);
					boolean isImage = (type != null ? type
							.startsWith("image/") : false);
					if (isImage) {
						int column = cursor.getColumnIndexOrThrow(
								Media.DATA);
						String data = cursor.getString(column);
						int markIndex = data.lastIndexOf("/");
						// A path whose only slash is at index 0, such as a file at the root, is
						// skipped.
						if (markIndex > 0) {

							// check file exist
							File f = new File(data);
							if (!f.exists()) {
								continue;
							}

							String path = data.substring(0, markIndex);
							// 警告:扫描全盘时不能扫描系统路径下的媒体文件!
							if (mediaManager.getFolderByPath(path) != null) {
								continue;
							}

							// A new folder enters the index at once on this thread, but it joins
							// the list only when AddFolderTask runs on the handler.
							LocalBook folder = (LocalBook) foldersByPath
									.get(path);
							// addFolder may return null, and such an image is then passed over.
							if (folder == null) {
								folder = mediaManager
										.addFolder(
												path,
												null,
												32);
								if (folder != null) {
									foldersByPath.put(path, folder);
									postTask(new AddFolderTask(this,
											folder));
								} else {
									continue;
								}
							}
							int c = folder.incrementPageCount();

							if (c == 1 || c == 3 || c == 5) {
								folder.addTag(data);
							}
							if (c % batchSize == 0) {
								notifyChanged();
							}
						}
					}
				} while (cursor.moveToNext());
				// A final refresh covers counts that did not reach a full batch.
				notifyChanged();
			}
		} catch (Exception e) {
			log.error("Database cursor closed: " + e.getMessage());
		} finally {
			IoUtils.closeCursor(cursor);
		}
	}

	final void notifyChanged() {
		postTask(new NotifyTask(this));
	}

	/**
	 * A new scan starts only if no scan thread is running, the SD card is mounted and no posted
	 * task is still pending. Otherwise the call does nothing. Each start clears the counts, the
	 * index and the cached rows, and reloads the folder list for the current selection mode before
	 * the thread starts.
	 */
	public final void startScan() {
		scanRequested = true;
		if (scanThread == null) {
			if (SdCardUtil.isMounted()) {
				// 正在发布消息
				if (!handler.hasMessages(0)) {
					fileCounts.clear();
					folders.clear();
					foldersByPath.clear();
					folders.addAll(mediaManager.listFolders(selectionMode));
					for (Iterator i = folders.iterator(); i.hasNext();) {
						LocalBook book = (LocalBook) i.next();
						foldersByPath.put(book.getPath(), book);
					}
					rowViews.clear();
					notifyDataSetChanged();
					scanThread = new Thread(this);
					scanThread.start();
				}
			}
		}
	}

	public final void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}

	/**
	 * Sums the page counts of all listed folders; an empty list gives 0.
	 */
	public final int getTotalFileCount() {
		int tf = 0;
		Iterator i = folders.iterator();
		for (; i.hasNext(); tf += ((LocalBook) i.next()).getPageCount())
			;
		return tf;
	}

	public final boolean isSelectionMode() {
		return selectionMode;
	}

	@Override
	public final int getCount() {
		return folders.size();
	}

	@Override
	public final Object getItem(int position) {
		return folders.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		LocalBook folder = (LocalBook) folders.get(position);
		String path = folder.getPath();
		View rowView = (View) rowViews.get(path);
		if (rowView == null) {
			rowView = activity.getLayoutInflater()
					.inflate(R.layout.item_rich, null);
			rowView.setTag(path);
			rowViews.put(path, rowView);
		}
		TextView title = (TextView) rowView
				.findViewById(R.id.itemtextscore);
		// For example, a folder titled Camera with 12 images shows "Camera" in bold followed by a
		// light grey "(12)".
		String htmlText = "<b>" + folder.getTitle()
				+ "</b> <font color='#dddddd'> (" + folder.getPageCount()
				+ ")</font>";
		Spanned html = Html.fromHtml(htmlText);
		title.setText(html);

		ImageView image = (ImageView) rowView.findViewById(R.id.itemimage);
		// A null tag means the image was never set, "folder" means the placeholder is shown, and
		// anything else is the id of a thumbnail already requested, which is not requested again.
		String imageId = (String) image.getTag();
		List tags = folder.getTags();
		if (tags != null && tags.size() > 0) {
			if (imageId == null || "folder".equals(imageId)) {
				String imagePath = (String) tags.get(0);
				ImageCache imageCache = mediaManager.getImageCache();
				ImageItem imageItem = imageCache.buildCacheEntry(new File(
						imagePath));
				image.setTag(imageItem.getId());
				ImageManager.load(imageItem.getRemoteSource(),
						new ThumbnailCallback(this, image));
			}
		} else if (imageId == null) {
			image.setTag("folder");
			image.setImageDrawable(DrawableFactory.getTertiaryLayer());
		}

		int resourceId = 0;

		ImageView mark = (ImageView) rowView.findViewById(R.id.itemicon);
		// The bits are tested in the order 1, 6, 4, 2, and the first match picks the icon.
		if (folder.hasStateBits(1)) {
			resourceId = R.drawable.ic_object_user_remove;
		} else if (folder.hasStateBits(6)) {
			resourceId = R.drawable.ic_object_system_remove;
		} else if (folder.hasStateBits(4)) {
			resourceId = R.drawable.ic_object_user_hide;
		} else if (folder.hasStateBits(2)) {
			resourceId = R.drawable.ic_object_system_hide;
		}

		if (resourceId == 0) {
			// 未标记, 隐藏图标
			mark.setVisibility(View.INVISIBLE);
		} else {
			mark.setImageResource(resourceId);
			mark.setVisibility(View.VISIBLE);
		}

		TextView itemText = (TextView) rowView
				.findViewById(R.id.itemtext);
		itemText.setText(folder.getPath());

		return rowView;
	}

	@Override
	public final void run() {
		try {
			try {
				Thread.sleep(50L);
			} catch (Exception e) {
				;
			}
			Iterator it = folders.iterator();
			do {
				if (!it.hasNext()) {
					break;
				}
				final LocalBook book = (LocalBook) it.next();
				scannedCount = 0;
				book.resetPageCount();
				book.clearTags();
				// the filter counts every entry and collects the folder's images
				(new File(book.getPath())).listFiles(new FileCountFilter(this, book));
				fileCounts.put(book.getPath(), scannedCount);
			} while (true);
			notifyChanged();
			scanImages();
			checkTempFileCount();
		} finally {
			// Clearing the thread reference in finally lets startScan start again even after a
			// failed scan.
			scanThread = null;
		}
	}
}
