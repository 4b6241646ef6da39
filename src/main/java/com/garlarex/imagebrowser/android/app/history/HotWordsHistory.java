/*
 * Search history stored under the key "hot_words" with no read cap, which falls back to a built-in
 * word list when nothing is stored. saveAll also stores the time of the save, and getTitle appends
 * it as a date. load merges the stored words with a value fetched for the same key, as the
 * "hot_words_mode" value selects.
 */
package com.garlarex.imagebrowser.android.app.history;

import android.content.SharedPreferences;

import com.garlarex.imagebrowser.android.app.main.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class HotWordsHistory extends PrefsSearchHistory
{

    private String defaultWords;

    public HotWordsHistory(SharedPreferences sharedpreferences)
    {
        super(sharedpreferences, "hot_words");
        // Built-in words joined with the '|' separator that getItems splits on.
        defaultWords = "\u6E05\u65B0|\u58C1\u7EB8|\u6C7D\u8F66|\u641E\u7B11|\u5BA0\u7269|\u521B\u610F|\u5BA0\u7269|\u7F8E\u98DF|\u88C5\u4FEE|\u81EA\u7136";
    }

    @Override
    public final int getMaxCount()
    {
        // This is Integer.MAX_VALUE, so getItems returns every stored word.
        return 0x7fffffff;
    }

    @Override
    public final void saveAll(List list)
    {
        super.saveAll(list);
        prefs.edit().putLong("hot_words_updatetime", System.currentTimeMillis()).commit();
    }

    @Override
    public final String getTitle()
    {
        StringBuilder stringbuilder = new StringBuilder("\u70ED\u95E8\u641C\u7D22 ");
        long updateTime = prefs.getLong("hot_words_updatetime", 0L);
        // A value of 0 means saveAll has never run, so no time is shown.
        if (updateTime != 0L)
        {
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = new Date(updateTime);
            stringbuilder.append(" [\u66F4\u65B0\u4E8E: ").append(simpledateformat.format(date)).append("]");
        }
        return stringbuilder.toString();
    }

    @Override
    protected final String load()
    {
        String hot_words = super.load();
        if (hot_words == null || hot_words.length() == 0)
            hot_words = defaultWords;
        // online parameters decide whether the remote words replace or precede the stored ones
        String app_hotwords = com.umeng.a.a.b(AppSettings.getApplication(), key);
        String hotwords_mode = com.umeng.a.a.b(AppSettings.getApplication(), "hot_words_mode");
        // With mode "1", a non-empty fetched list replaces the stored words. With mode "2", it
        // replaces them while they are still the built-in default and is put in front of them
        // otherwise; for example, fetched "a|b" and stored "c" give "a|b|c". Any other mode keeps
        // the stored words.
        if ("1".equals(hotwords_mode))
        {
            if (app_hotwords != null && app_hotwords.length() > 0)
                return app_hotwords;
            else
                return hot_words;
        }
        if ("2".equals(hotwords_mode) && app_hotwords != null && app_hotwords.length() > 0)
            if (hot_words.equals(defaultWords))
                hot_words = app_hotwords;
            else
                return app_hotwords + separator + hot_words;
        return hot_words;
    }
}
