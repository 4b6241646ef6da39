/*
 * Declares no attribute IDs; the class has no members at all.
 */
package com.garlarex.g526.android.app.l1l;

public final class R$attr {
}
