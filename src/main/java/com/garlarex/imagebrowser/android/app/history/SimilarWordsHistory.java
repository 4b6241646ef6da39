/*
 * Search history stored under the "similarwords" key and capped by AppSettings.similarWordsCount,
 * the same value SearchHistory.addItem uses to trim every history when saving.
 */
package com.garlarex.imagebrowser.android.app.history;

import android.content.SharedPreferences;

import com.garlarex.imagebrowser.android.app.main.AppSettings;

/**
 * Recent similar words, capped at AppSettings.similarWordsCount entries when read.
 */
public final class SimilarWordsHistory extends PrefsSearchHistory
{

    public SimilarWordsHistory(SharedPreferences sharedpreferences)
    {
        super(sharedpreferences, "similarwords");
    }

    @Override
    public final int getMaxCount()
    {
        return AppSettings.similarWordsCount;
    }

    @Override
    public final String getTitle()
    {
        return "\u6700\u8FD1\u641C\u7D22";
    }
}
