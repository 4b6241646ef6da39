/*
 * Stand-in for the update-check client (outside service, not available here): it finds no update.
 */
package com.umeng.b;

import android.content.Context;

public class b {

    public static void a(Context context) {
    }
}
