package com.garlarex.imagebrowser.android.app.history;

import android.content.SharedPreferences;

/**
 * Stores the whole history as one separator-joined string under the key given to the constructor.
 */
public abstract class PrefsSearchHistory extends SearchHistory
{

    protected SharedPreferences prefs;

    public PrefsSearchHistory(SharedPreferences sharedpreferences, String s)
    {
        super(s);
        prefs = sharedpreferences;
    }

    @Override
    protected final void save(String s)
    {
        prefs.edit().putString(key, s).commit();
    }

    @Override
    protected String load()
    {
        // Returns null when nothing is stored, which getItems treats as empty.
        return prefs.getString(key, null);
    }
}
