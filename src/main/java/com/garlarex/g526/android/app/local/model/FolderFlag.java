/*
 * Enumerates the actions a folder can offer, each with a distinct bit value and a display label,
 * and turns a bit mask back into an ordered array of them.
 */
package com.garlarex.g526.android.app.local.model;

import java.util.LinkedHashSet;
import java.util.Set;

public enum FolderFlag {
	RENAME_FOLDER(1, "修改名称"),
	CLEAR_IMAGES(2, "清空目录"),
	DELETE_FOLDER(4, "删除目录"),
	DISCARD_FOLDER(8, "排除目录"),
	HIDE_FOLDER(16, "设为隐藏"),
	SHOW_FOLDER(32, "设为显示"),
	SET_CACHE_FOLDER(64, "设为缓存目录"),
	SET_SAVED_FOLDER(128, "设为存储目录"),
	/**
	 * 清空目录&删除目录
	 */
	GROUP_CLEAR_DELETE(Integer.MIN_VALUE, "清理目录");
	
	
	private int flagValue;
	
	private String label;
	
	private FolderFlag(int flagValue, String label) {
		this.flagValue = flagValue;
		this.label = label;
	}
	
	public static FolderFlag[] fromMask(int mask) {
		// A LinkedHashSet keeps declaration order and holds GROUP_CLEAR_DELETE once, entered at
		// CLEAR_IMAGES's position; with mask 1 the result is RENAME_FOLDER, GROUP_CLEAR_DELETE.
		Set flags = new LinkedHashSet();
		FolderFlag[] hardCodes = FolderFlag.values();
		for (FolderFlag id : hardCodes) {
			
			int check = id.flagValue;
			if (check == CLEAR_IMAGES.flagValue || check == DELETE_FOLDER.flagValue) {
				flags.add(GROUP_CLEAR_DELETE);
			} else if ((mask & check) == id.flagValue) {
				flags.add(id);
			}
		}
		return (FolderFlag[]) flags.toArray(new FolderFlag[flags.size()]);
	}
	
	public String getLabel() {
		return this.label;
	}
	
	public int getFlagValue() {
		return this.flagValue;
	}
}
