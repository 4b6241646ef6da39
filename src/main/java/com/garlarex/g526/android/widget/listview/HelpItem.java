package com.garlarex.g526.android.widget.listview;

import com.garlarex.g526.android.common.help.HelpEntry;

/**
 * One entry of the help list and the title of the section it belongs to.
 */
public final class HelpItem {

	public final HelpEntry entry;

	/**
	 * The title of the section the entry is listed under, given by HelpItemAdapter.getSection.
	 */
	public final String section;

	public HelpItem(HelpEntry entry, String section) {
		this.entry = entry;
		this.section = section;
	}
}
