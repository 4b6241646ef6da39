/*
 * Gives integer IDs for six color resources, packed as 0x7f09 plus entries 0 to 5, with white at
 * index 0 and active at index 5.
 */
package com.garlarex.g526.android.app.l1l;

public final class R$color {
    public static final int active = 2131296261;
    public static final int black = 2131296257;
    public static final int darkGray = 2131296259;
    public static final int lightBlack = 2131296260;
    public static final int lightGray = 2131296258;
    public static final int white = 2131296256;
}
