/*
 * Gives integer IDs for five dimension resources, 0x7f0a0000 through 0x7f0a0004;
 * activity_title_textsize is index 0 and help_textsize index 4.
 */
package com.garlarex.g526.android.app.l1l;

public final class R$dimen {
    public static final int activity_title_textsize = 2131361792;
    public static final int help_textsize = 2131361796;
    public static final int image_src_url_textsize = 2131361795;
    public static final int listitem_items_textsize = 2131361794;
    public static final int listitem_title_textsize = 2131361793;
}
