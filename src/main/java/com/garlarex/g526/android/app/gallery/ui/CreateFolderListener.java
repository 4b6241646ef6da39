package com.garlarex.g526.android.app.gallery.ui;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.garlarex.g526.android.app.gallery.R;
import com.garlarex.imagebrowser.android.app.main.ToastHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Creates a dated folder under the user images path and registers it under the name typed in.
 */
final class CreateFolderListener implements DialogInterface.OnClickListener {
	final FolderActions owner;
	final ViewGroup view;
	
	CreateFolderListener(FolderActions owner, ViewGroup view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EditText nameEdit = (EditText) view.findViewById(R.id.edit_name);
		CheckBox cbDefault = (CheckBox) view.findViewById(R.id.cb_default);
		String folderName;
		if (nameEdit.getText() == null) {
			folderName = "";
		} else {
			folderName = nameEdit.getText().toString().trim();
		}
		// An empty or all-blank name closes the dialog and does nothing.
		if (folderName.length() > 0) {
			FolderActions.logger.info("New folder: " + folderName);
			
			boolean isDefault = cbDefault.isChecked();

			// try to create a folder
			if (owner.store.getImageCache().getStoragePath() != null) {
				// if storage exists
				
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
				String storagePath = owner.store.getImageCache().getUserImagesPath();
				File file = new File(storagePath);
				// get folder amount (as prefix number)
				File[] children = file.listFiles();
				// The number of entries already there is the first suffix tried; a null listing
				// counts as 0.
				int childFolders = children == null ? 0 : children.length;
				// date
				String date = df.format(new Date());

				// Tries at most 20 suffixes, for example 20240101_3 up to 20240101_22 when 3
				// entries exist.
				for (int i = childFolders; i < childFolders + 20; i++) {
					// format: yyyyMMdd_N
					String dirName = date + "_" + i;
					File dir = new File(file, dirName);
					if (!dir.exists()) {
						boolean isSuccess = dir.mkdir();
						if (isSuccess) {
							// user folder bit, plus saved folder bit if default
							int flag = 0x10;
							if (isDefault) {
								flag |= 4;
							}
							owner.findFolder(dir.getAbsolutePath(),
									folderName, flag);
							return;
						}
						// A failed mkdir at the first free name leaves the loop and shows the toast.
						break;
					}
				}
				// If it is not returned, so operation failed.
				ToastHelper.showToast(owner.activity, "\"" + folderName
						+ "\"创建失败!", Toast.LENGTH_LONG);

			} else {
				ToastHelper.showToast(owner.activity, "请插入SD卡!", Toast.LENGTH_SHORT);
			}

		}
	}
}
