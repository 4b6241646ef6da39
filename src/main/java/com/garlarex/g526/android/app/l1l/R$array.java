/*
 * Maps array resource names to their integer IDs, each packed as 0x7f08 plus an entry index; the
 * indices do not follow the alphabetical order of the fields.
 */
package com.garlarex.g526.android.app.l1l;

public final class R$array {
    /**
     * The two UM-prefixed arrays hold the last two indices, 16 and 17.
     */
    public static final int UMageList = 2131230736;
    public static final int UMgenderList = 2131230737;
    /**
     * Each cfg_ pair takes two adjacent indices, _entry even and _value odd: here 2131230726 is
     * 0x7f080006 and 2131230727 is 0x7f080007.
     */
    public static final int cfg_auto_play_duration_entry = 2131230726;
    public static final int cfg_auto_play_duration_value = 2131230727;
    public static final int cfg_image_switch_style_entry = 2131230730;
    public static final int cfg_image_switch_style_value = 2131230731;
    public static final int cfg_imglist_columns_entry = 2131230722;
    public static final int cfg_imglist_columns_value = 2131230723;
    public static final int cfg_imglist_style_entry = 2131230724;
    public static final int cfg_imglist_style_value = 2131230725;
    public static final int cfg_max_image_radio_entry = 2131230732;
    public static final int cfg_max_image_radio_value = 2131230733;
    public static final int cfg_search_engine_entry = 2131230734;
    public static final int cfg_search_engine_value = 2131230735;
    public static final int cfg_search_history_count_entry = 2131230728;
    public static final int cfg_search_history_count_value = 2131230729;
    public static final int cfg_search_imagesize_entry = 2131230720;
    public static final int cfg_search_imagesize_value = 2131230721;
}
