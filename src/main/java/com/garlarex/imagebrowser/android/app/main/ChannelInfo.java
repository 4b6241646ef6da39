package com.garlarex.imagebrowser.android.app.main;

/**
 * The distribution channel, whose name selects channel filters in the online config.
 */
public final class ChannelInfo {

	/**
	 * AppSettings.init fills only prefix and leaves this field unchanged.
	 */
	public String channelName;

	/** Prefix of channel-wide online config keys. */
	public String prefix;
}
