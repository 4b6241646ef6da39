/*
 * Lists the integer IDs of the 35 layout resources, packed as 0x7f03 plus entries 0 to 34 in the
 * same order as the fields, so dialog_about is 2130903040 and umeng_fb_send_feedback 2130903074
 * (0x7f030022).
 */
package com.garlarex.g526.android.app.l1l;

public final class R$layout {
    public static final int dialog_about = 2130903040;
    public static final int float_buttons = 2130903041;
    public static final int folder_chooser = 2130903042;
    public static final int folder_clear = 2130903043;
    public static final int folder_create = 2130903044;
    public static final int folder_item = 2130903045;
    public static final int image_gallery = 2130903046;
    public static final int image_lib = 2130903047;
    public static final int image_list = 2130903048;
    public static final int image_switcher = 2130903049;
    public static final int image_text = 2130903050;
    public static final int image_webview = 2130903051;
    /**
     * main here is 2130903052 while the menu resource also named main in R$menu is 2131427328; the
     * two names never clash because the type byte differs, 0x03 against 0x0b.
     */
    public static final int main = 2130903052;
    public static final int main_top_bar_item = 2130903053;
    public static final int section_header = 2130903054;
    public static final int section_item = 2130903055;
    public static final int section_main = 2130903056;
    public static final int tab_album = 2130903057;
    public static final int tab_album_item = 2130903058;
    public static final int tab_category = 2130903059;
    public static final int tab_funny = 2130903060;
    public static final int tab_localstorage = 2130903061;
    public static final int tab_search = 2130903062;
    /**
     * text, entry 23, is a layout ID and is not interchangeable with the ID named text in R$id.
     */
    public static final int text = 2130903063;
    public static final int title_griditems = 2130903064;
    public static final int toast = 2130903065;
    /**
     * The umeng_ layouts take the last nine entries, 26 to 34.
     */
    public static final int umeng_common_download_notification = 2130903066;
    public static final int umeng_fb_atom = 2130903067;
    public static final int umeng_fb_conversation = 2130903068;
    public static final int umeng_fb_conversation_item = 2130903069;
    public static final int umeng_fb_conversations = 2130903070;
    public static final int umeng_fb_conversations_item = 2130903071;
    public static final int umeng_fb_list_item = 2130903072;
    public static final int umeng_fb_new_reply_alert_dialog = 2130903073;
    public static final int umeng_fb_send_feedback = 2130903074;
}
