/*
 * Holds two XML resource IDs, help_document 0x7f050000 and preferences 0x7f050001.
 */
package com.garlarex.g526.android.app.l1l;

public final class R$xml {
    public static final int help_document = 2131034112;
    public static final int preferences = 2131034113;
}
