package com.garlarex.g526.android.app.l1l;

public final class R {
}
