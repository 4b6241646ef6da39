package com.garlarex.g526.android.app.local.source;

import com.garlarex.g526.android.common.SdCardUtil;

/**
 * Maps SizeFilter.sizeFilter to a short label. Null, empty, "all" and unknown values all give an
 * empty string.
 */
public class SizeFilter extends SdCardUtil {
    /**
     * The size setting that getSizeLabel reads.
     */
    public static String sizeFilter = "all";

    public static String getSizeLabel() {
        String sizeLabel = "";
        String sizeFilter = SizeFilter.sizeFilter;
        if (sizeFilter != null) {
            if (!(sizeFilter.length() == 0 || sizeFilter.equals("all"))) {
                if (sizeFilter.equals("small")) {
                    sizeLabel = "(小)";
                } else if (sizeFilter.equals("middle")) {
                    sizeLabel = "(中)";
                } else if (sizeFilter.equals("large")) {
                    sizeLabel = "(大)";
                } else if (sizeFilter.equals("huge")) {
                    sizeLabel = "(特)";
                }
            }
        }
        return sizeLabel;
    }
}
