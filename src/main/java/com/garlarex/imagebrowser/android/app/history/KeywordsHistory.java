/*
 * Search history kept under the "keywords" preference key; its cap comes from
 * AppSettings.historyCount, which loadPrefs reads from "cfg_search_history_count" with a default
 * of 5.
 */
package com.garlarex.imagebrowser.android.app.history;

import android.content.SharedPreferences;

import com.garlarex.imagebrowser.android.app.main.AppSettings;

/**
 * Recent keywords, capped at AppSettings.historyCount entries when read.
 */
public final class KeywordsHistory extends PrefsSearchHistory
{

    public KeywordsHistory(SharedPreferences sharedpreferences)
    {
        super(sharedpreferences, "keywords");
    }

    @Override
    public final int getMaxCount()
    {
        return AppSettings.historyCount;
    }

    @Override
    public final String getTitle()
    {
        return "\u6700\u8FD1\u641C\u7D22";
    }
}
