/*
 * Maps image requests and items onto files under the app's external-storage tree: remote images
 * are downloaded into cache folders, and finished ones are copied into the saved folder with a
 * thumbnail made alongside. Static getters build the paths from the mounted storage root.
 * Downloads to one target file are serialized through per-file lock objects in pendingLocks, and
 * isReady treats a file with a lock entry as incomplete. The image and saved folders come from the
 * FolderManager singleton.
 */
package com.garlarex.g526.android.app.local.model;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.common.net.Downloader;
import com.garlarex.g526.android.filecache.BitmapLoader;
import com.garlarex.g526.android.filecache.CacheKeys;
import com.garlarex.g526.android.filecache.FileUtils;
import com.garlarex.g526.android.filecache.IoUtils;
import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.g526.android.app.l1l.db.ImageDbFacade;
import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.l1l.model.ImageSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;

public class ImageCache {
	static Log LOG = new ClassLogger(ImageCache.class);
	/**
	 * Built when the class initializes, so createDirectories runs then if storage is mounted.
	 */
	private static ImageCache instance = new ImageCache();

	/**
	 * Holds a lock object per target file only while a loadCachedFile call for it is in flight;
	 * lockGuard makes lookup-or-create atomic.
	 */
	private Map pendingLocks = Collections.synchronizedMap(new HashMap());
	private Object lockGuard = new Object();
	FolderManager folderManager;

	private ImageCache() {
		if (getStoragePath() != null) {
			createDirectories();
		}
	}

	public static ImageCache getInstance() {
		return instance;
	}
	
	/**
	 * Sets url, id and thumb to the file's absolute path. A file in the hidden img folder gets a
	 * same-named thumbnail in thb; other absolute paths outside the hidden tree get one in thl,
	 * named by the file name if it fits the cache-key pattern, else by CacheKeys.getKey of the
	 * full path. Thumbnails are generated only when missing.
	 */
	public static ImageItem buildCacheEntry(File src) {
		ImageItem item = new ImageItem(src);
		String cachePath = getNoMediaPath() + "/thb";

		String savePath = getNoMediaPath() + "/img";
		String filePath = src.getAbsolutePath();
		item.setUrl(filePath);

		item.setThumb(filePath);
		item.setId(filePath);
		if (filePath.startsWith(savePath)) {
			String target = cachePath + "/" + src.getName();
			File thumb = new File(target);
			if (!thumb.exists()) {
				copyImage(filePath, target);
			}
			item.setThumb(target);
		} else {
			String url = item.getUrl();
			if (url.startsWith("/") && !url.startsWith(getNoMediaPath())) {
				cachePath = getNoMediaPath() + "/thl";
				String oid = item.getId();

				String keyName;
				int slash = oid.lastIndexOf("/");
				if (slash >= 0) {
					oid = oid.substring(slash+1);
				}
				
				// Pattern: one character from [h|l], a hyphen, 32 lowercase letters or digits,
				// then six more characters.
				if (oid.matches("[h|l]\\-[0-9a-z]{32}[0-9_\\.a-zA-Z]{6}")) {
					keyName = oid;
				} else {
					keyName = CacheKeys.getKey(item.getId());
				}
				String target = cachePath + "/" + keyName;
				item.setThumb(target);
				File thumb = new File(target);
				if (!thumb.exists()) {
						copyImage(url, target);
				}
			}
		}
		String thumbPath = src.getName();
		// Names in cache-key form take title and source from the database record, if one exists.
		if (thumbPath.matches("[h|l]\\-[0-9a-z]{32}[0-9_\\.a-zA-Z]{6}")) {
			ImageItem cached = ImageDbFacade.findImage(thumbPath);
			if (cached != null) {
				if (cached.getTitle() != null) {
					item.setTitle(cached.getTitle());
				}
				item.setFrom(cached.getFrom());
			}
		}
		item.setLoadTime(src.lastModified());
		
		return item;
	}

	/**
	 * Creates the category folder under the hidden ctg directory on demand and names the file by
	 * CacheKeys.getKey of oid.
	 */
	public static String getCategoryFile(String category, String oid) {
		String rootPath = ImageCache.getNoMediaPath() + "/ctg";

		String folderPath = rootPath + "/" + category;
		File target = new File(folderPath);
		if (!target.exists()) {
			target.mkdirs();
		}

		return folderPath + "/" + CacheKeys.getKey(oid);
	}

	/**
	 * Callers for the same saveFile block on one lock, so a later one finds the file an earlier
	 * one downloaded instead of fetching again; returns the path on success and null when the
	 * download fails.
	 */
	private String loadCachedFile(final String remoteUrl, final String fromUrl, final String saveFile) {

		Object lock;
		synchronized (lockGuard) {
			lock = pendingLocks.get(saveFile);
			if (lock == null) {
				lock = new Object();
				pendingLocks.put(saveFile, lock);
			}
		}

		synchronized (lock) {

			try {
				// Use the file if it already exists
				if (new File(saveFile).exists()) {
					return saveFile;
				}

				// Download the image from Web
				if (Downloader.create(remoteUrl).from(fromUrl).saveTo(saveFile)) {
					return saveFile;
				} else {
					return null;
				}
			} finally {
				// Removing the entry even on success lets isReady report the file once no call for
				// it is in flight.
				pendingLocks.remove(saveFile);
			}
		}
	}

	/**
	 * Deletes the file at the item's url and returns whether the deletion succeeded; false when the
	 * file does not exist.
	 */
	public static boolean removeCachedImage(ImageItem img) {
		String url = img.getUrl();
		File file = new File(url);
		if (file.exists()) {
			return file.delete();
		} else {
			return false;
		}
	}

	public static Bitmap loadThumbnail(File file) {
		final String filename = file.getAbsolutePath();
		final Bitmap thumb = BitmapLoader.createThumbnail(filename, null, 480, 640);
		return thumb;
	}

	/**
	 * A location accepted by FileUtils.isRootPath is returned untouched; otherwise null means dat,
	 * img means the FolderManager image folder, which must be non-null, and any other name is a
	 * .nomedia subfolder. Example: path thb, oid k1 gives the storage root plus
	 * /l1l/.nomedia/thb/k1.
	 */
	private String resolvePath(String path, String oid, String location) {

		if (FileUtils.isRootPath(location)) {
			return location;
		}
		
		if (path == null) {
			path = "dat";
		}
		if (path.equals("img")) {
			path = getFolderManager().getImageFolder().getPath() + "/" + oid;
		} else {
			path = ImageCache.getNoMediaPath() + "/" + path + "/" + oid;

		}
		return path;
	}

	public static void createDirectories() {
		List list = new ArrayList();
		list.add(ImageCache.getNoMediaPath() + "/thb");
		list.add(ImageCache.getNoMediaPath() + "/img");
		list.add(ImageCache.getNoMediaPath() + "/dat");
		list.add(ImageCache.getNoMediaPath() + "/abm");
		list.add(ImageCache.getNoMediaPath() + "/ctg");
		list.add(ImageCache.getNoMediaPath() + "/thl");
		list.add(ImageCache.getImagesPath());
		list.add(ImageCache.getUserImagesPath());
		list.add(ImageCache.getAlbumsPath());
		list.add(ImageCache.getOnlinePath());

		for (Iterator i = list.iterator(); i.hasNext();) {
			File folder = new File((String) i.next());
			if (!folder.exists()) {
				folder.mkdirs();
			}
		}
	}
	
	private static void copyImage(String tag, String output) {
		BitmapLoader.createThumbnail(tag, output, AppSettings.thumbSize.x, AppSettings.thumbSize.y);
	}

	/**
	 * 若设备存在外部存储（SD卡），则返回SD卡根目录的绝对路径，否则返回null。
	 * 
	 * @return 设备存在外部存储时，返回SD卡根目录的绝对路径，否则返回null。
	 */
	public static String getStoragePath() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state) ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
	}

	/**
	 * With no storage mounted, these paths start with the text null, since concatenation renders
	 * the null root that way.
	 */
	public static String getTipsConfigPath() {
		return getStoragePath() + "/l1l/tips.cfg";
	}

	public static String getFoldersConfigPath() {
		return getStoragePath() + "/l1l/folders.cfg";
	}

	public static String getAppRootPath() {
		return getStoragePath() + "/l1l";
	}

	public static String getImagesPath() {
		return getAppRootPath() + "/images";
	}

	public static String getUserImagesPath() {
		return getAppRootPath() + "/userimgs";
	}

	public static String getAlbumsPath() {
		return getAppRootPath() + "/albums";
	}

	public static String getOnlinePath() {
		return getAppRootPath() + "/online";
	}

	public static String getNoMediaPath() {
		return getAppRootPath() + "/.nomedia";
	}

	public static String getDataPath() {
		return getNoMediaPath() + "/dat";
	}

	public static String getAbmPath() {
		return getNoMediaPath() + "/abm";
	}
	
	/**
	 * Block values are held in longs before multiplying, so large cards do not overflow int;
	 * 1,000,000 free blocks of 4096 bytes give 3906 MB, the fraction truncated.
	 */
	public static long getAvailableMegabytes() {
		String path = getStoragePath();
		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize / 1024 / 1024;
	}
	
	private FolderManager getFolderManager() {
		if (folderManager == null) {
			folderManager = FolderManager.getInstance();
		}
		return folderManager;
	}

	/**
	 * Returns at once if the target already exists. A thumbnail named by the full id is made in
	 * thl; if it cannot be made, or any exception occurs, the saved file is deleted and null
	 * returned. The input stream is closed on every path.
	 */
	public final synchronized String saveStream(ImageItem img, InputStream is) {
		String savePath;
		try {
			String id = img.getId();
			savePath = getSavePath(img);

			File file = new File(savePath);
			if (file.exists()) {
				return savePath;
			}

			try {
				FileUtils.copyStream(is, new FileOutputStream(file));
				// 保存缩略图
				Bitmap thumb = BitmapLoader.createThumbnail(savePath, getNoMediaPath() + "/thl/" + id, AppSettings.thumbSize.x, AppSettings.thumbSize.y);
				if (thumb == null) {
					file.delete();
					return null;
				}

				FileUtils.scanFile(AppSettings.getApplication(), savePath);

			} catch (Exception e) {
				LOG.error("" + e, e);
				file.delete();
				return null;
			}
		} finally {

			IoUtils.closeInputStream(is);
		}
		return savePath;
	}

	public final boolean isCachedRequest(ImageSource request) {
		return isReady(getCachePath(request));
	}
	
	public final boolean isReady(String path) {
		return new File(path).exists() && !pendingLocks.containsKey(path);
	}

	public final String getCachePath(ImageSource request) {
		if (request.getTag() == null) {
			String prefix = request.isThumb() ? "thb" : "img";

			return resolvePath(prefix, request.getId(), request.getLocation());
		} else {
			return request.getTag();
		}
	}

	public final boolean needsDownload(ImageItem img) {
		boolean result = true;
		String location = img.getUrl();
		String oid = img.getId();
		String cacheFolder = "img";
		String imagePath = resolvePath(cacheFolder, oid, location);
		
		if (img.getSubtitle() == null
				|| !img.getSubtitle().startsWith("webview://")) {
			if (imagePath.startsWith(ImageCache.getNoMediaPath()) && isReady(imagePath)) {
				if (new File(getSavePath(img)).exists()) {
					result = false;
				}
			} else {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Serves from the cache when ready; otherwise downloads remote locations through
	 * loadCachedFile and gives up on local ones, passing null to decodeFile when nothing was
	 * obtained.
	 */
	public final Bitmap loadBitmap(ImageSource request) {
		if (request.getLocation() == null) {
			return null;
		}
		final String location = request.getLocation();
		final String fromUrl = request.getFromOrCategory();

		String filepath = getCachePath(request);
		if (!isReady(filepath)) {
			if (FileUtils.isRootPath(location)) {
				filepath = null;
			} else {

				filepath = loadCachedFile(location, fromUrl, filepath);
			}
		}
		Bitmap bitmap = BitmapLoader.decodeFile(filepath == null ? null : new File(filepath));

		return bitmap;
	}

	/**
	 * Copies the cached image into the saved folder via saveStream, which closes the stream;
	 * returns the saved path, or null when no copy is needed, the source is missing or saving
	 * fails.
	 */
	public final String fetchAndStore(ImageItem img) {

		if (needsDownload(img)) {

			String location = img.getUrl();
			String oid = img.getId();
			String cacheFolder = "img";
			String imagePath = resolvePath(cacheFolder, oid, location);

			File sourceFile = new File(imagePath);
			if (sourceFile.exists()) {
				try {
				return saveStream(img, new FileInputStream(sourceFile));
				} catch (Exception e) {
					LOG.error("" + e, e);
				}
			}
		}
		return null;
	}
	
	/**
	 * The saved file takes the id's last slash-separated segment, so cats/x1.jpg saves as x1.jpg;
	 * the saved folder must be non-null.
	 */
	public final String getSavePath(ImageItem img) {
		String oid = img.getId();

		String keyName;
		int slash = oid.lastIndexOf("/");
		if (slash >= 0) {
			keyName = oid.substring(slash + 1);
		} else {
			keyName = oid;
		}

		return getFolderManager().getSavedFolder().getPath() + "/" + keyName;
	}
}
