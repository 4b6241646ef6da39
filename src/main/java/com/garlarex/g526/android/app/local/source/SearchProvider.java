/*
 * Abstract search backend: subclasses return an HTML element and an item list for two string
 * arguments, plus a count.
 */
package com.garlarex.g526.android.app.local.source;

import com.garlarex.g526.android.common.http.html.HtmlElement;

import java.util.List;

public abstract class SearchProvider {
    public abstract HtmlElement searchPage(String str, String str2);

    public abstract List searchItems(String str, String str2);

    public abstract int getCount();
}
