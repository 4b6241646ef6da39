/*
 * Maps each drawable resource name to the integer ID the Android platform uses to look the
 * drawable up. Every value packs a package byte 0x7f, a type byte 0x02 and a 16-bit entry index,
 * so 2130837504 is 0x7f020000, index 0, and the 99 entries run without gaps up to 0x7f020062. The
 * fields are static final ints set to constants, so Java copies their values into each class that
 * reads them at build time, and such a class keeps the old number until it is rebuilt. A value
 * that no longer matches the packaged resource table sends lookups to a different drawable or to
 * none.
 */
package com.garlarex.g526.android.app.l1l;

public final class R$drawable {
    /**
     * Index 0: the entries here are numbered in the same alphabetical order as the fields, so each
     * ID is 2130837504 plus the field's position in the list.
     */
    public static final int android_progressbar_horizontal = 2130837504;
    public static final int android_toast = 2130837505;
    public static final int bg_border = 2130837506;
    public static final int bg_border_image_menu = 2130837507;
    public static final int bg_clickable = 2130837508;
    public static final int bg_clickable_white = 2130837509;
    public static final int folder = 2130837510;
    public static final int ic_application = 2130837511;
    public static final int ic_dialog_warn = 2130837512;
    public static final int ic_img_error = 2130837513;
    public static final int ic_img_left = 2130837514;
    public static final int ic_img_loading = 2130837515;
    public static final int ic_img_right = 2130837516;
    public static final int ic_item_light = 2130837517;
    public static final int ic_item_off = 2130837518;
    /**
     * ic_launcher at 2130837519 works out as 2130837504 + 15, that is 0x7f02000f.
     */
    public static final int ic_launcher = 2130837519;
    public static final int ic_menu_about = 2130837520;
    public static final int ic_menu_add = 2130837521;
    public static final int ic_menu_album = 2130837522;
    public static final int ic_menu_camera = 2130837523;
    public static final int ic_menu_delete = 2130837524;
    public static final int ic_menu_exit = 2130837525;
    public static final int ic_menu_feedback = 2130837526;
    public static final int ic_menu_folder = 2130837527;
    public static final int ic_menu_full = 2130837528;
    public static final int ic_menu_funny = 2130837529;
    public static final int ic_menu_gallery = 2130837530;
    public static final int ic_menu_help = 2130837531;
    public static final int ic_menu_home = 2130837532;
    public static final int ic_menu_info = 2130837533;
    public static final int ic_menu_more = 2130837534;
    public static final int ic_menu_pause = 2130837535;
    public static final int ic_menu_play = 2130837536;
    public static final int ic_menu_preferences = 2130837537;
    public static final int ic_menu_refresh = 2130837538;
    public static final int ic_menu_rotate = 2130837539;
    public static final int ic_menu_save = 2130837540;
    public static final int ic_menu_search = 2130837541;
    public static final int ic_menu_share = 2130837542;
    public static final int ic_menu_star = 2130837543;
    public static final int ic_menu_wallpaper = 2130837544;
    public static final int ic_small_ok = 2130837545;
    public static final int icon_back = 2130837546;
    public static final int icon_baidu = 2130837547;
    public static final int icon_bing = 2130837548;
    public static final int icon_folder = 2130837549;
    public static final int icon_folder_cache = 2130837550;
    public static final int icon_folder_download = 2130837551;
    public static final int icon_folder_locked = 2130837552;
    public static final int icon_folder_star = 2130837553;
    public static final int icon_folder_temp = 2130837554;
    public static final int icon_folder_tmp_with_down = 2130837555;
    public static final int icon_google = 2130837556;
    public static final int icon_sdcard = 2130837557;
    public static final int icon_small_lock = 2130837558;
    public static final int icon_small_star = 2130837559;
    public static final int icon_web = 2130837560;
    /**
     * The seven soft_list_ drawables take indices 57 to 63.
     */
    public static final int soft_list_continue_normal = 2130837561;
    public static final int soft_list_delete_normal = 2130837562;
    public static final int soft_list_downing_normal = 2130837563;
    public static final int soft_list_download_normal = 2130837564;
    public static final int soft_list_ok_normal = 2130837565;
    public static final int soft_list_suspend_normal = 2130837566;
    public static final int soft_list_waiting_normal = 2130837567;
    /**
     * stat_download_complete at index 64 sits just before the six downloading frames, and
     * stat_error and stat_installing follow them at 71 and 72.
     */
    public static final int stat_download_complete = 2130837568;
    /**
     * stat_downloading_0 to stat_downloading_5 take six consecutive IDs, 2130837569 to 2130837574,
     * so the numeric suffix n corresponds to 2130837569 + n.
     */
    public static final int stat_downloading_0 = 2130837569;
    public static final int stat_downloading_1 = 2130837570;
    public static final int stat_downloading_2 = 2130837571;
    public static final int stat_downloading_3 = 2130837572;
    public static final int stat_downloading_4 = 2130837573;
    public static final int stat_downloading_5 = 2130837574;
    public static final int stat_error = 2130837575;
    public static final int stat_installing = 2130837576;
    /**
     * The umeng_fb_ drawables fill indices 73 through 94 (0x49 to 0x5e), 22 IDs in a row.
     */
    public static final int umeng_fb_bar_bg = 2130837577;
    public static final int umeng_fb_blank_selector = 2130837578;
    public static final int umeng_fb_bottom_banner = 2130837579;
    public static final int umeng_fb_dev_bubble = 2130837580;
    public static final int umeng_fb_gradient_green = 2130837581;
    public static final int umeng_fb_gradient_orange = 2130837582;
    public static final int umeng_fb_gray_frame = 2130837583;
    public static final int umeng_fb_list_item = 2130837584;
    public static final int umeng_fb_list_item_pressed = 2130837585;
    public static final int umeng_fb_list_item_selector = 2130837586;
    public static final int umeng_fb_point_new = 2130837587;
    public static final int umeng_fb_point_normal = 2130837588;
    public static final int umeng_fb_see_list_normal = 2130837589;
    public static final int umeng_fb_see_list_pressed = 2130837590;
    public static final int umeng_fb_see_list_selector = 2130837591;
    public static final int umeng_fb_statusbar_icon = 2130837592;
    public static final int umeng_fb_submit_selector = 2130837593;
    public static final int umeng_fb_top_banner = 2130837594;
    public static final int umeng_fb_user_bubble = 2130837595;
    public static final int umeng_fb_write_normal = 2130837596;
    public static final int umeng_fb_write_pressed = 2130837597;
    public static final int umeng_fb_write_selector = 2130837598;
    /**
     * The four wheel_ drawables close the range at indices 95 to 98, with wheel_val_h at
     * 0x7f020062 as the highest drawable ID.
     */
    public static final int wheel_bg = 2130837599;
    public static final int wheel_bg_h = 2130837600;
    public static final int wheel_val = 2130837601;
    public static final int wheel_val_h = 2130837602;
}
