/*
 * Stand-in for the analytics and online-config client that the app calls (outside service, not
 * available here). Session calls and events record nothing; online config has no values.
 */
package com.umeng.a;

import android.content.Context;

public class a {

    /** Session paused. */
    public static void a(Context context) {
    }

    /** Event without a label. */
    public static void a(Context context, String event) {
    }

    /** Event with a label. */
    public static void a(Context context, String event, String label) {
    }

    /** Session resumed. */
    public static void b(Context context) {
    }

    /** Online config value: none is ever set here. */
    public static String b(Context context, String key) {
        return null;
    }

    /** Error reporting on. */
    public static void c(Context context) {
    }
}
