/*
 * Stand-in for the feedback client (outside service, not available here): opening the feedback
 * screen and reply notifications do nothing.
 */
package com.umeng.fb;

import android.content.Context;

public class b_2 {

    /** Opens the feedback screen: nothing here. */
    public static void a(Context context) {
    }

    /** Turns on reply notifications: nothing here. */
    public static void a(Context context, a_2 style) {
    }
}
