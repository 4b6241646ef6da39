/*
 * Keeps the registry of image folders, keyed by absolute path, and persists it as an XML config
 * file on external storage. The lazily built singleton reads that file, or seeds three default
 * folders when it is missing, and then registers the subfolders of the user-image and album
 * directories. applyFolderType sets a folder's integer state, keeps a single holder each for the
 * image-folder and saved-folder roles, and has updateFlags recompute which FolderFlag actions the
 * folder offers. addFolder and removeFolder rewrite the whole file when they change the map, and
 * setFolderType always does.
 */
package com.garlarex.g526.android.app.local.model;

import android.util.Xml;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.filecache.FileUtils;
import com.garlarex.g526.android.filecache.IoUtils;
import com.garlarex.g526.android.common.help.HelpEntry;
import com.garlarex.g526.android.common.help.TreeParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class FolderManager {
	static ClassLogger LOG = new ClassLogger(FolderManager.class);
	/**
	 * This initializer runs before the constructor body, so ImageCache's constructor, which
	 * creates the storage directories when storage is mounted, has run before the default folders
	 * are opened.
	 */
	ImageCache imageCache = ImageCache.getInstance();

	/**
	 * Insertion order is the order folders are written to the config file; putting an existing
	 * path again keeps its original position.
	 */
	private Map folders = new LinkedHashMap();
	private Comparator comparator = new FolderOrderComparator(this);
	
	private LocalBook thumbFolder, imageFolder, savedFolder;

	private FolderManager() {
		String configFile = ImageCache.getFoldersConfigPath();
		File file = new File(configFile);

		// A parse failure is logged and leaves the map as far as loading got, possibly empty,
		// without falling back to the defaults.
		if (file.exists()) {
			InputStream is = null;
			try {
				is = new FileInputStream(file);
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "utf-8");
				HelpEntry tree = TreeParser.parse(parser);
				
				if (tree != null) {
				loadFromXml(tree);
				addAlbumFolders();
				}

			} catch (Exception e) {
				LOG.error("Load xml error: " + e, e);
			} finally {
				IoUtils.closeInputStream(is);
			}
		} else {
			if (ImageCache.getStoragePath() != null) {
				folders.clear();
				// Defaults are added without saving; -2147483647 is the sign bit plus bit 1. Each
				// result is null if its directory does not exist, and addAlbumFolders saves
				// through addFolder if it adds anything.
				thumbFolder = getOrAddFolder(ImageCache.getNoMediaPath() + "/thb", "~临时缩略图", -2147483647, false);
				imageFolder = getOrAddFolder(ImageCache.getNoMediaPath() + "/img", "~临时存储图", 2, false);
				savedFolder = getOrAddFolder(ImageCache.getImagesPath(), "图片收藏夹", 4, false);
				addAlbumFolders();
			}
		}
	}

	private static FolderManager instance;

	public synchronized static FolderManager getInstance() {
		if (instance == null) {
			instance = new FolderManager();
		}
		return instance;
	}

	/**
	 * Returns null unless path names an existing directory, so entries for deleted folders are
	 * dropped as they are loaded.
	 */
	private static LocalBook openFolder(String path, String title) {
		File folder = new File(path);
		if (folder.exists() && folder.isDirectory()) {

			LocalBook rootFolder = new LocalBook(path, title);
			return rootFolder;
		} else {
			return null;
		}
	}

	/**
	 * An already-registered path is returned as is, ignoring title and state; a new one gets its
	 * flags computed before it is stored, and the file is rewritten only when save is true.
	 */
	private LocalBook getOrAddFolder(String path, String title, int state, boolean save) {
		LocalBook folder = (LocalBook) folders.get(path);
		if (folder == null) {
			folder = openFolder(path, title);
			if (folder == null) {
				return null;
			}
			applyFolderType(folder, state, false);
			folders.put(path, folder);
			if (save) {
				saveToXml();
			}
		}
		return folder;
	}

	/**
	 * Registers each direct subdirectory, not recursively, with the given state and returns both
	 * new and already-known folders; every newly added one triggers its own save.
	 */
	private List scanSubfolders(String rootPath, int state) {
		List list = new ArrayList();
		File rootFile = new File(rootPath);
		if (rootFile.isDirectory()) {
			File[] files = rootFile.listFiles(new DirectoryFilter(this));
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					File curFile = files[i];
					String filePath = curFile.getAbsolutePath();
					LocalBook subfolder = addFolder(filePath, null, state);
					if (subfolder != null) {
						list.add(subfolder);
					}
				}
			}
		}

		return list;
	}

	/**
	 * Expects root children that are folder entries with a hex type attribute and path and name
	 * children, as saveToXml writes them. Entries with no path or no directory on disk are
	 * skipped, and a later duplicate path replaces the earlier folder in its slot.
	 */
	private void loadFromXml(HelpEntry tree) {
		folders.clear();
		thumbFolder = null;
		imageFolder = null;
		savedFolder = null;
		HelpEntry first = tree;
		List paths = first.getChildren();
		for (Object child : paths) {
			HelpEntry e = (HelpEntry) child;
			int state = 0;
			String path2 = e.getAttribute("type");
			if (path2 != null) {
				state = FileUtils.parseHex(path2);
			}
			String name = null;
			String path = null;
			List values = e.getChildren();
			for (Object value : values) {
				HelpEntry f = (HelpEntry) value;
				String tag = f.getName();
				if ("path".equals(tag)) {
					path = f.getText();
				} else if ("name".equals(tag)) {
					name = f.getText();
				}
			}
			if (path != null) {
				LocalBook fObj = openFolder(path, name);
				if (fObj != null) {
					// Applied without saving; if several entries carry bit 2 or 4, the last one
					// read keeps that role.
					applyFolderType(fObj, state, false);
					folders.put(path, fObj);
				}
			}
		}
	}

	/**
	 * Only one folder may hold bit 2 and one bit 4: assigning a bit moves it from the previous
	 * holder, whose flags are recomputed once it no longer holds the role.
	 */
	private void applyFolderType(LocalBook folder, int state, boolean save) {
		folder.setState(state);
		if (folder.isImageFolder()) {
			// Example: with A as image folder, setting B to state 2 clears bit 2 on A, makes B the
			// image folder, and A again offers SET_CACHE_FOLDER if bits 1 and 8 are clear.
			if (imageFolder != null && folder != imageFolder) {
				imageFolder.clearStateBits(2);
				LocalBook previous = imageFolder;
				// Reassigned before updateFlags(previous) so the old holder no longer matches the
				// role check there and gets delete and discard back.
				imageFolder = folder;
				updateFlags(previous);
			}
			imageFolder = folder;
		}
		if (folder.isSavedFolder()) {
			if (savedFolder != null && folder != savedFolder) {
				savedFolder.clearStateBits(4);
				LocalBook previous = savedFolder;
				savedFolder = folder;
				updateFlags(previous);
			}
			savedFolder = folder;
		}
		updateFlags(folder);
		if (save) {
			saveToXml();
		}
	}

	/**
	 * Rebuilds the action list from scratch: four base actions, then additions and removals in
	 * this order, so the removals further down win.
	 */
	private void updateFlags(LocalBook folder) {
		folder.clearFlags();
		folder.addFlags(FolderFlag.CLEAR_IMAGES, FolderFlag.DELETE_FOLDER, FolderFlag.RENAME_FOLDER, FolderFlag.DISCARD_FOLDER);

		// Folders with bit 1 or 8 are never offered a role; otherwise each role is offered unless
		// the folder already holds it.
		if (!folder.hasStateBits(1) && 
				!folder.hasStateBits(8)) {
			if (!folder.hasStateBits(2)) {
				folder.addFlags(new FolderFlag[] { FolderFlag.SET_CACHE_FOLDER });
			}
			if (!folder.hasStateBits(4)) {
				folder.addFlags(new FolderFlag[] { FolderFlag.SET_SAVED_FOLDER });
			}
		}
		if (folder.hasStateBits(Integer.MIN_VALUE)) {
			folder.addFlags(new FolderFlag[] { FolderFlag.SHOW_FOLDER });
		} else {
			folder.addFlags(new FolderFlag[] { FolderFlag.HIDE_FOLDER });
		}
		if (folder.hasStateBits(32)) {
			folder.removeFlags(new FolderFlag[] { FolderFlag.DISCARD_FOLDER });
		}
		String rootPath = folder.getPath();
		// Folders inside the app root can never be discarded; the trailing slash keeps the root
		// itself and lookalike sibling paths out.
		if (rootPath.startsWith(ImageCache.getAppRootPath() + "/")) {
			folder.removeFlags(new FolderFlag[] { FolderFlag.DISCARD_FOLDER });
		}

		if (folder == thumbFolder || folder == imageFolder || folder == savedFolder) {
			folder.removeFlags(new FolderFlag[] { FolderFlag.DELETE_FOLDER, FolderFlag.DISCARD_FOLDER });
		}
		// Example: the default thumb folder, state 0x80000001 at a system path, ends with just
		// CLEAR_IMAGES and SHOW_FOLDER.
		String[] sysPaths = getSystemPaths();
		for (int i = 0; i < sysPaths.length; i++) {
			if (folder.getPath().equals(sysPaths[i])) {
				folder.removeFlags(new FolderFlag[] { FolderFlag.SET_SAVED_FOLDER, FolderFlag.DELETE_FOLDER, FolderFlag.DISCARD_FOLDER, FolderFlag.RENAME_FOLDER });
			}
		}

		if (folder.getPath().equals(ImageCache.getImagesPath())) {
			folder.removeFlags(new FolderFlag[] { FolderFlag.DELETE_FOLDER, FolderFlag.DISCARD_FOLDER, FolderFlag.RENAME_FOLDER });
		}
	}

	private void addAlbumFolders() {
		String f1, f2;
		f1 = ImageCache.getUserImagesPath();
		f2 = ImageCache.getAlbumsPath();

		// User-image subfolders get state 16; album subfolders get -2147483640, the sign bit plus
		// bit 8, and their titles get the fixed prefix unless they already start with it.
		scanSubfolders(f1, 16);

		List list = scanSubfolders(f2, -2147483640);
		for (Iterator i = list.iterator(); i.hasNext();) {
			LocalBook f = (LocalBook) i.next();
			String title = f.getTitle();
			// The retitle happens after addFolder has saved, so it reaches the config file only
			// with the next save.
			if (title == null || !title.startsWith("专辑: ")) {
				f.setTitle("专辑: " + title);
			}
		}
	}

	/**
	 * Adds the album and user folders that appeared on the card since the list was read.
	 */
	public final void refresh() {
		addAlbumFolders();
	}

	/**
	 * Removes only when the map holds this exact instance for its path, then saves; returns the
	 * map's entry for that path, which is null if none and a different instance if one is
	 * registered there.
	 */
	public final LocalBook removeFolder(LocalBook folder) {
		LocalBook cached = null;
		if (folder != null) {
			cached = (LocalBook) folders.get(folder.getPath());
			if (cached != null) {
				if (cached == folder) {
					folders.remove(folder.getPath());
					saveToXml();
				}
			}
		}
		return cached;
	}

	public final LocalBook getFolderByFile(File folder) {
		return getFolderByPath(folder.getAbsolutePath());
	}

	public final LocalBook getFolderByPath(String path) {
		LocalBook folder = (LocalBook) folders.get(path);
		return folder;
	}

	public final LocalBook addFolder(String path, String title, int state) {
		return getOrAddFolder(path, title, state, true);
	}

	public final List listFolders(boolean isHidden) {
		List list = new ArrayList();
		
		Collection cols = folders.values();
		for (Iterator i = cols.iterator(); i.hasNext();) {
			LocalBook f = (LocalBook) i.next();
			if (isHidden && f.isHidden()) {
				list.add(f);
			} else if (!isHidden && !f.isHidden()) {
				list.add(f);
			}
		}
		
		Collections.sort(list, this.comparator);
		return list;
	}

	public final void setFolderType(LocalBook folder, int state) {
		applyFolderType(folder, state, true);
	}
	
	public final List getSortedFolders() {
		List list = new ArrayList();
		list.addAll(this.folders.values());
		Collections.sort(list,this.comparator);
		return list;
	}
	
	public final List getNonCacheFolders() {
		List list = new ArrayList();
		
		for (Iterator i = folders.values().iterator(); i.hasNext(); ) {
			LocalBook f = (LocalBook) i.next();
			if (!f.getPath().startsWith(ImageCache.getNoMediaPath() + "/")) {
				list.add(f);
			}
		}
		Collections.sort(list,this.comparator);
		return list;
	}

	public final String[] getSystemPaths() {

		String thumbsFolder = ImageCache.getNoMediaPath() + "/thb";
		String imageFolder = ImageCache.getNoMediaPath() + "/img";
		String miniFolder = ImageCache.getNoMediaPath() + "/thl";

		return new String[] { thumbsFolder, imageFolder, miniFolder };
	}

	/**
	 * Overwrites the config with one folder element per entry in map order, state written as hex
	 * for loadFromXml to parse back; errors are only logged.
	 */
	public final void saveToXml() {
		String targetFile = ImageCache.getFoldersConfigPath();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(targetFile);
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(fos, "utf-8");
			serializer.startDocument("utf-8", true);
			serializer.startTag(null, "folders");
			Collection vs = folders.values();
			for (Iterator i = vs.iterator(); i.hasNext();) {
				LocalBook f = (LocalBook) i.next();
				serializer.startTag(null, "folder");
				serializer.attribute(null, "type", FileUtils.toHex(f.getState()));
				serializer.startTag(null, "path");
				serializer.text(f.getPath());
				serializer.endTag(null, "path");
				serializer.startTag(null, "name");
				serializer.text(f.getTitle());
				serializer.endTag(null, "name");
				serializer.endTag(null, "folder");
			}
			serializer.endTag(null, "folders");
			serializer.endDocument();
			serializer.flush();
		} catch (Exception e) {
			LOG.error("Save xml error: " + e, e);
		} finally {
			IoUtils.closeOutputStream(fos);
		}
	}

	public final ImageCache getImageCache() {
		return this.imageCache;
	}
	
	public final LocalBook getImageFolder() {
		return this.imageFolder;
	}
	
	public final LocalBook getSavedFolder() {
		return this.savedFolder;
	}
}
