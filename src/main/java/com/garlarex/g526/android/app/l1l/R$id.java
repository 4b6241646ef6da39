/*
 * Maps each ID resource name to the integer that layouts and code use to identify a view or item.
 * Values pack 0x7f, the type byte 0x0c and an entry index; the 118 indices run from 0 to 117 with
 * no gaps, but not in the alphabetical order the fields are listed in. Since each field is a
 * static final int with a constant value, it can serve as a case label in a switch and is copied
 * into reading classes at build time, so those classes keep the old number until rebuilt.
 */
package com.garlarex.g526.android.app.l1l;

public final class R$id {
    /**
     * about is 2131492980, which is 0x7f0c0074, entry 116; entries are not numbered
     * alphabetically, so one field's ID cannot be worked out from its neighbours.
     */
    public static final int about = 2131492980;
    public static final int action_button = 2131492919;
    /**
     * action_group (0x7f0c0004) and actionGroup (0x7f0c0008) differ only in spelling and hold
     * separate IDs, so a lookup with one does not match a view tagged with the other.
     */
    public static final int action_group = 2131492868;
    public static final int actionGroup = 2131492872;
    public static final int activity_container = 2131492902;
    public static final int add_folder = 2131492934;
    public static final int album_list = 2131492912;
    public static final int bar_space = 2131492901;
    public static final int btn_back = 2131492897;
    public static final int btn_get_from_camera = 2131492926;
    public static final int btn_get_from_folder = 2131492927;
    public static final int btn_menu = 2131492931;
    public static final int btn_refresh = 2131492898;
    public static final int btn_search = 2131492938;
    /**
     * buttonCancle and buttonConfirm are entries 6 and 5, so here the number order runs opposite
     * to the field order.
     */
    public static final int buttonCancle = 2131492870;
    public static final int buttonConfirm = 2131492869;
    public static final int chk = 2131492876;
    public static final int delete_button = 2131492923;
    public static final int exit = 2131492981;
    public static final int feedback = 2131492977;
    public static final int filesize = 2131492920;
    /**
     * float_group holds the lowest ID, 2131492864 or 0x7f0c0000, and exit the highest, 2131492981
     * or 0x7f0c0075.
     */
    public static final int float_group = 2131492864;
    public static final int folder_layout = 2131492865;
    public static final int gallery = 2131492895;
    public static final int goto_feedback = 2131492911;
    public static final int goto_market = 2131492910;
    public static final int gridview = 2131492888;
    public static final int header = 2131492906;
    public static final int header_parent = 2131492905;
    public static final int header_right = 2131492904;
    /**
     * header_text, header_right, header_parent and header occupy entries 39 to 42, counting
     * backwards through the alphabet.
     */
    public static final int header_text = 2131492903;
    public static final int help = 2131492979;
    public static final int help_actions = 2131492909;
    public static final int homepage = 2131492976;
    public static final int icon = 2131492877;
    public static final int image = 2131492879;
    public static final int imageSwitcher = 2131492890;
    public static final int image_container = 2131492889;
    public static final int img_floder_type = 2131492884;
    public static final int img_switch_show_folder = 2131492936;
    public static final int img_web = 2131492893;
    public static final int items = 2131492941;
    public static final int keyword = 2131492937;
    public static final int layout_item = 2131492940;
    public static final int mPath = 2131492866;
    public static final int menu_group = 2131492932;
    public static final int new_folder = 2131492933;
    public static final int preference = 2131492978;
    public static final int progress = 2131492880;
    public static final int progress_bar = 2131492894;
    public static final int progress_text = 2131492881;
    public static final int radio_clear = 2131492873;
    public static final int radio_delete = 2131492874;
    public static final int relation_words = 2131492939;
    public static final int section_list_view = 2131492908;
    public static final int selected_image = 2131492928;
    public static final int show_folder = 2131492935;
    public static final int split_album = 2131492913;
    public static final int split_line = 2131492917;
    public static final int sub_title = 2131492921;
    public static final int tab_album_local = 2131492916;
    public static final int tab_album_online = 2131492915;
    public static final int tab_category = 2131492925;
    public static final int tab_localstorage = 2131492929;
    public static final int table_albums = 2131492914;
    /**
     * The ID named text (0x7f0c000e) is a different number from the layout named text in R$layout
     * (2130903063); the type byte in each value keeps same-named resources of different kinds
     * apart.
     */
    public static final int text = 2131492878;
    public static final int textBottom = 2131492883;
    public static final int textTop = 2131492882;
    public static final int textView1 = 2131492871;
    public static final int text_title = 2131492907;
    public static final int title = 2131492918;
    public static final int title_icon = 2131492885;
    public static final int title_type = 2131492886;
    public static final int title_value = 2131492887;
    public static final int top_bar = 2131492900;
    public static final int top_tools = 2131492930;
    public static final int txt_edit = 2131492875;
    public static final int txt_index = 2131492896;
    public static final int txt_size = 2131492892;
    public static final int txt_text = 2131492942;
    public static final int txt_title = 2131492867;
    public static final int txt_url = 2131492891;
    /**
     * The umeng_common_ IDs take entries 79 to 85 and the umeng_fb_ IDs entries 86 to 111, so
     * together they form one unbroken block from 0x7f0c004f to 0x7f0c006f.
     */
    public static final int umeng_common_app = 2131492943;
    public static final int umeng_common_appIcon = 2131492944;
    public static final int umeng_common_description = 2131492948;
    public static final int umeng_common_notification = 2131492946;
    public static final int umeng_common_progress_bar = 2131492949;
    public static final int umeng_common_progress_text = 2131492945;
    public static final int umeng_common_title = 2131492947;
    public static final int umeng_fb_age_spinner = 2131492973;
    public static final int umeng_fb_atomLinearLayout = 2131492950;
    public static final int umeng_fb_atom_left_margin = 2131492951;
    public static final int umeng_fb_atom_right_margin = 2131492955;
    public static final int umeng_fb_atomtxt = 2131492953;
    public static final int umeng_fb_bottom_sub = 2131492957;
    public static final int umeng_fb_btnSendFb = 2131492959;
    public static final int umeng_fb_bubble = 2131492952;
    public static final int umeng_fb_content = 2131492972;
    public static final int umeng_fb_conversation_title = 2131492956;
    public static final int umeng_fb_dev_reply = 2131492963;
    public static final int umeng_fb_editTxtFb = 2131492958;
    public static final int umeng_fb_exitBtn = 2131492967;
    public static final int umeng_fb_feedbackpreview = 2131492962;
    public static final int umeng_fb_gender_spinner = 2131492974;
    public static final int umeng_fb_goback_btn = 2131492970;
    public static final int umeng_fb_imgBtn_submitFb = 2131492960;
    public static final int umeng_fb_new_dev_reply_box = 2131492966;
    public static final int umeng_fb_new_reply_alert_title = 2131492965;
    public static final int umeng_fb_new_reply_notifier = 2131492961;
    public static final int umeng_fb_rootId = 2131492969;
    public static final int umeng_fb_see_detail_btn = 2131492968;
    public static final int umeng_fb_see_list_btn = 2131492971;
    public static final int umeng_fb_state_or_date = 2131492964;
    public static final int umeng_fb_stateOrTime = 2131492954;
    public static final int umeng_fb_submit = 2131492975;
    public static final int view_button = 2131492924;
    public static final int view_line = 2131492922;
    /**
     * webview sits at entry 35 (0x7f0c0023), between the btn_refresh and top_bar entries 34 and
     * 36.
     */
    public static final int webview = 2131492899;
}
