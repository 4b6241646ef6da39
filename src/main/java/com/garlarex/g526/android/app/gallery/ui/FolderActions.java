/*
 * Turns folder menu choices on the local storage tab into dialogs and state changes on the shared
 * folder manager. Each dialog gives its confirm button to a small listener that holds this
 * instance and uses its activity and store fields. Once a listener or flag method changes the
 * store, it calls the activity's onSelect so the list shows the new state. Folder state is an int
 * of bit flags, read from the book and written back through applyFolderFlags.
 */
package com.garlarex.g526.android.app.gallery.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.garlarex.g526.android.app.gallery.R;
import com.garlarex.g526.android.app.gallery.activity.FolderChooserActivity;
import com.garlarex.g526.android.app.gallery.activity.TabLocalstorageActivity;
import com.garlarex.g526.android.app.local.model.FolderFlag;
import com.garlarex.g526.android.app.local.model.FolderManager;
import com.garlarex.g526.android.app.local.model.LocalBook;
import com.garlarex.g526.android.common.ClassLogger;

import java.io.File;

public class FolderActions {
	static ClassLogger logger = new ClassLogger(FolderActions.class);

	TabLocalstorageActivity activity;
	/**
	 * Singleton manager shared with the listener classes, which read it through this
	 * package-private field.
	 */
	FolderManager store = FolderManager.getInstance();

	public FolderActions(TabLocalstorageActivity activity) {
		this.activity = activity;
	}

	/**
	 * Add this existing folder to the folder manager.
	 * 
	 * @return the added folder, or null if the path is no directory
	 */
	public final LocalBook findFolder(String path, String title, int flags) {
		// Stays null when the path is missing or is a plain file. In that case the caller gets
		// null and the activity is not refreshed.
		LocalBook book = null;
		File imgFolder = new File(path);
		if (imgFolder.exists() && imgFolder.isDirectory()) {
			book = store.addFolder(imgFolder.getAbsolutePath(), title, flags);
			activity.onSelect();
		}
		return book;
	}
	
	/**
	 * New folder
	 */
	public final void showNewFolderDialog() {
		ViewGroup input = (ViewGroup) activity.getLayoutInflater().inflate(
				R.layout.dialog_folder_create, null);
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle("新建图片目录:").setView(input).setNegativeButton("取消", null);
		dialog.setPositiveButton("确定", new CreateFolderListener(this, input));
		dialog.show();
	}
	
	public final void onFolderAction(final LocalBook book, final FolderFlag type) {
		if (type == FolderFlag.RENAME_FOLDER) {
			EditText input = new EditText(activity);
			input.setText(book.getTitle());
			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			dialog.setTitle("修改名称:").setView(input).setNegativeButton("取消", null);
			dialog.setPositiveButton("确定", new RenameFolderListener(this, input, book));
			dialog.show();

		} else if (type == FolderFlag.GROUP_CLEAR_DELETE) {

			ViewGroup input = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.dialog_folder_clear, null);
			RadioButton shallowOption = (RadioButton) input.findViewById(R.id.folder_clear_1);
			RadioButton recursiveOption = (RadioButton)input.findViewById(R.id.folder_clear_2);
			// The recursive option is hidden unless the folder carries the delete flag, which
			// leaves only the shallow clear to pick.
			if (!book.hasFlags(FolderFlag.DELETE_FOLDER)) {
				recursiveOption.setVisibility(View.GONE);
			}

			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			dialog.setTitle("清理: " + book.getTitle()).setView(input).setNegativeButton("取消", null);
			dialog.setPositiveButton("确定", new ClearFolderListener(this, shallowOption, book, recursiveOption));
			dialog.show();

		} else if (type == FolderFlag.DISCARD_FOLDER) {

			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			dialog.setTitle(book.getTitle());
			dialog.setMessage("您确定要排除这个目录吗?");
			dialog.setPositiveButton("确定", new DiscardFolderListener(this, book));
			dialog.setNegativeButton("取消", null);
			dialog.show();

		} else if (type == FolderFlag.HIDE_FOLDER) {

			// HIDE passes show=false, which sets the hidden bit; SHOW passes true, which clears
			// it.
			setFolderHidden(book, false);

		} else if (type == FolderFlag.SHOW_FOLDER) {

			setFolderHidden(book, true);

		} else if (type == FolderFlag.SET_CACHE_FOLDER) {

			// The bit is ORed into the current state, so existing bits such as hidden or user are
			// kept.
			int flag = book.getState();
			// cache folder bit
			flag |= 2;
			applyFolderFlags(book, flag);
			
		} else if (type == FolderFlag.SET_SAVED_FOLDER) {

			int flag = book.getState();
			// saved folder bit
			flag |= 4;
			applyFolderFlags(book, flag);

		}

	}

	private void applyFolderFlags(LocalBook book, int flag) {
		store.setFolderType(book, flag);
		activity.onSelect();
	}
	
	/**
	 * Example: a state of 0x14 becomes 0x80000014 when hidden and returns to 0x14 when shown,
	 * because only the top bit changes.
	 */
	private void setFolderHidden(LocalBook book, boolean show) {
		int flag = book.getState();
		// the highest bit marks a hidden folder
		if (show) {
			flag &= 0x7FFFFFFF;
		} else {
			flag |= 0x80000000;
		}
		applyFolderFlags(book, flag);
	}

	public final void openFolderChooser() {
		Intent intent = new Intent(activity, FolderChooserActivity.class);
		// Request code 1 identifies this launch when the chooser returns a result.
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * Toggle the list's checked option and reload the list
	 */
	public final void toggleOption() {
		// Reloads with the opposite of the adapter's current selection mode, switching between
		// normal and selection listing.
		boolean chk = activity.getListAdapter().isSelectionMode();
		activity.loadList(!chk);
	}

}
