/*
 * Callback that a data source calls when its display count changes or an item is removed.
 */
package com.garlarex.g526.android.app.local.source;

public interface ChangeListener {
    void onDataChanged();
}
