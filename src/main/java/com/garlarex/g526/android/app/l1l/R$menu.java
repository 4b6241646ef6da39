/*
 * Holds one menu resource ID, main, equal to 0x7f0b0000.
 */
package com.garlarex.g526.android.app.l1l;

public final class R$menu {
    public static final int main = 2131427328;
}
