/*
 * Holds one raw resource ID, createdb, equal to 0x7f060000.
 */
package com.garlarex.g526.android.app.l1l;

public final class R$raw {
    public static final int createdb = 2131099648;
}
