/*
 * Holds an action code and an optional file list queued by SkyDiskService.
 */
package com.garlarex.g526.android.app.l1l.service;

public final class UploadTask {
	private int action;
	private String[] files;

	public UploadTask(int action,String[] files) {
		this.action=action;
		this.files=files;
	}
	
	public final int getAction() {
		return action;
	}

}
