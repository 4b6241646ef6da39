package com.garlarex.imagebrowser.android.app.main;

import android.content.Context;
import android.widget.Toast;

public final class NetworkUtil
{

    /**
     * Returns true only when a network is up and, with wifiOnly set, it is type 1; showToast controls
     * whether a toast explains a refusal.
     */
    public static boolean checkNetwork(Context context, boolean showToast)
    {
        boolean available = false;
        // A networkType of 0 or below is treated as no network.
        if (AppSettings.networkType > 0) {
            if (AppSettings.wifiOnly && AppSettings.networkType != 1) {
                if (showToast)
                {
                    ToastHelper.showToast(context, "\u60A8\u6CA1\u6709\u5F00\u901AWIFI\u7F51\u7EDC, \u8BF7\u5728\"\u8BBE\u7F6E\"\u4E2D\u52FE\u9009\"\u7F51\u7EDC\u8BBE\u7F6E\".", Toast.LENGTH_LONG);
                }
            } else {
                available = true;
            }
        } else if (showToast) {
            ToastHelper.showToast(context, "\u8BF7\u6253\u5F00\u7F51\u7EDC\u8BBE\u7F6E.", Toast.LENGTH_LONG);
        }
        return available;
    }
}
