/*
 * Keeps a search history as one string in SharedPreferences under the history's key; save commits
 * at once, and load returns null when nothing is stored.
 */
package com.garlarex.imagebrowser.android.app.history;

import android.content.SharedPreferences;

public abstract class PrefsSearchHistory extends SearchHistory
{

    protected SharedPreferences prefs;

    public PrefsSearchHistory(SharedPreferences prefs, String key)
    {
        super(key);
        this.prefs = prefs;
    }

    @Override
    protected final void save(String value)
    {
        prefs.edit().putString(key, value).commit();
    }

    @Override
    protected String load()
    {
        return prefs.getString(key, null);
    }
}
