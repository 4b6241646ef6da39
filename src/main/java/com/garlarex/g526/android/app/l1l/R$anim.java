/*
 * Holds the integer IDs of the seven animation resources; each value is 0x7f04 in its upper half
 * with an entry index from 0 to 6 below.
 */
package com.garlarex.g526.android.app.l1l;

public final class R$anim {
    public static final int animation = 2130968576;
    public static final int push_down_in = 2130968577;
    public static final int push_down_out = 2130968578;
    public static final int push_up_in = 2130968579;
    public static final int push_up_out = 2130968580;
    public static final int slide_in_right = 2130968581;
    public static final int slide_out_left = 2130968582;
}
