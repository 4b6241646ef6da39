/*
 * Keeps a short list of search words, persisted as one '|'-joined string through the subclass's
 * save and load. addItem moves a word to the front and saves a trimmed list. saveAll replaces the
 * whole list. getItems reloads and splits the stored string, which also refreshes the in-memory
 * list. Separator characters are stripped from words before they are stored, so splitting gives
 * back the same words.
 */
package com.garlarex.imagebrowser.android.app.history;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import com.garlarex.imagebrowser.android.app.main.AppSettings;

public abstract class SearchHistory
{

    /**
     * In-memory copy, newest first; addItem depends on an earlier getItems or saveAll to fill it,
     * because addItem never calls load.
     */
    private Vector items;
    private int maxCount;
    protected char separator;
    protected String key;

    public SearchHistory(String key)
    {
        items = new Vector();
        maxCount = 5;
        separator = '|';
        this.key = key;
    }

    private String removeSeparators(String s)
    {
        StringBuilder stringbuilder = new StringBuilder();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c != separator)
                stringbuilder.append(c);
        }

        return stringbuilder.toString();
    }

    public int getMaxCount()
    {
        return maxCount;
    }

    protected abstract void save(String value);

    public void saveAll(List list)
    {
        items.clear();
        StringBuffer stringbuffer = new StringBuffer();
        if (list != null)
        {
            String s;
            for (Iterator iterator = list.iterator(); iterator.hasNext(); stringbuffer.append(s))
            {
                s = removeSeparators((String)iterator.next());
                items.add(s);
                if (stringbuffer.length() > 0)
                    stringbuffer.append("|");
            }

        }
        save(stringbuffer.toString());
    }

    public abstract String getTitle();

    public final void addItem(String s)
    {
        if (s == null || s.length() <= 0)
            return;
        s = removeSeparators(s);
        int i = items.indexOf(s);
        // Index 0 means the word is already first, so nothing moves; a later index is removed and
        // reinserted at the front; -1 just inserts.
        if (i > 0)
            items.remove(i);
        if (i != 0)
            items.insertElementAt(s, 0);
        // The saved list is limited by similarWordsCount, at least 1, and not by getMaxCount. The
        // loop stops after index i, so i+1 words are kept: seven with the default of 6.
        i = Math.max(AppSettings.similarWordsCount, 1);
        StringBuffer stringbuffer = new StringBuffer();
        for (int j = 0; j < items.size(); j++)
        {
            String word = (String)items.get(j);
            if (stringbuffer.length() > 0)
                stringbuffer.append("|");
            stringbuffer.append(word);
            if (j >= i)
                break;
        }

        save(stringbuffer.toString());
    }

    protected abstract String load();

    public final String[] getItems()
    {
        int i = getMaxCount();
        if (i <= 0)
            return null;
        String s = load();
        if (s == null || s.length() <= 0)
        {
            return null;
        } else
        {
            String as[] = s.split("\\|");
            items.clear();
            for (int j = 0; j < as.length; j++)
                items.add(as[j]);

            // At most getMaxCount words are returned; for example, a cap of 5 over 8 stored words
            // gives the first 5.
            int k = Math.min(i, items.size());
            String words[] = new String[k];
            Iterator iterator = items.iterator();
            int index = 0;
            while (iterator.hasNext())
            {
                String word = (String)iterator.next();
                int l = index + 1;
                words[index] = word;
                if (l >= k)
                    break;
                index = l;
            }
            return words;
        }
    }

    public final void clear()
    {
        items.clear();
        save("");
    }
}
