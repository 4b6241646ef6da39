/*
 * String parameter map for a data source query: q holds the query text, and ipath and type are
 * other named keys. Setters go through withParam, which overwrites an existing key and returns
 * this for chaining. getParam returns null for absent keys.
 */
package com.garlarex.g526.android.app.local.source;

import java.util.HashMap;
import java.util.Map;

public final class QueryParams {
    private Map params;

    {
        this.params = new HashMap();
    }

    public QueryParams() {
    }

    public QueryParams(String keyword) {
        withParam("q", keyword);
    }

    public final QueryParams withParam(String key, String val) {
        this.params.put(key, val);
        return this;
    }

    public final String getIpath() {
        return getParam("ipath");
    }

    public final void setIpath(String val) {
        withParam("ipath", val);
    }

    public final String getType() {
        return getParam("type");
    }

    public final void setType(String val) {
        withParam("type", val);
    }

    public final String getQuery() {
        return getParam("q");
    }

    public final String getParam(String key) {
        Object obj = this.params.get(key);
        return obj != null ? obj.toString() : null;
    }
}
