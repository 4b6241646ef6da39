/*
 * Maps each string resource name to the integer ID used to fetch its text. Values pack 0x7f, the
 * type byte 0x07 and an entry index; the 86 fields cover entries 0 to 85 with no gaps. The fields
 * are listed with upper-case names first, while the indices give the lower-case names the lowest
 * numbers, so listing order says nothing about the number. Because the fields are constant static
 * final ints, classes that read them keep the numbers they were built with.
 */
package com.garlarex.g526.android.app.l1l;

public final class R$string {
    /**
     * The ten TIP_ strings hold the top entries, 76 to 85, though they are listed first;
     * TIP_IMALIST_CLICK_SEACHER_ICON is 2131165262, that is 0x7f07004e, entry 78.
     */
    public static final int TIP_IMALIST_CLICK_SEACHER_ICON = 2131165262;
    public static final int TIP_IMALIST_CLICK_SEACHER_KEYWORD = 2131165264;
    public static final int TIP_IMALIST_CLICK_SEACHER_TITLE = 2131165263;
    public static final int TIP_IMGLIST_SIMLILAR_SEARCH = 2131165260;
    public static final int TIP_IMGLIST_SIMLILAR_SEARCH_KEYWORD = 2131165261;
    public static final int TIP_IMGVIEW_GOTO_SOURCESITE = 2131165266;
    public static final int TIP_IMGVIEW_SAVE_IMAGE = 2131165265;
    public static final int TIP_SYS_HELP = 2131165267;
    public static final int TIP_SYS_HELP_BATCHSAVE_IMAGE = 2131165268;
    public static final int TIP_WEBVIEW_SAVE_IMAGE = 2131165269;
    /**
     * The 37 UM-prefixed strings occupy entries 39 to 75, the block between the lower-case names
     * and the TIP_ names.
     */
    public static final int UMAppUpdate = 2131165256;
    public static final int UMBreak_Network = 2131165251;
    public static final int UMContentTooLong = 2131165224;
    public static final int UMDeleteFeedback = 2131165245;
    public static final int UMDeleteMsg = 2131165247;
    public static final int UMDeleteThread = 2131165243;
    public static final int UMDialog_InstallAPK = 2131165259;
    public static final int UMEmptyFbNotAllowed = 2131165223;
    /**
     * Within the UMFbList_ group the numbers do not follow the listing:
     * UMFbList_ListItem_State_ReSend is entry 41, Sending 42 and Fail 43, while Resending sits
     * apart at 47.
     */
    public static final int UMFbList_ListItem_State_Fail = 2131165227;
    public static final int UMFbList_ListItem_State_ReSend = 2131165225;
    public static final int UMFbList_ListItem_State_Resending = 2131165231;
    public static final int UMFbList_ListItem_State_Sending = 2131165226;
    public static final int UMFb_Atom_State_Fail = 2131165228;
    public static final int UMFb_Atom_State_Resend = 2131165230;
    public static final int UMFb_Atom_State_Sending = 2131165229;
    public static final int UMFeedbackContent = 2131165236;
    public static final int UMFeedbackConversationTitle = 2131165234;
    public static final int UMFeedbackGoBack = 2131165238;
    public static final int UMFeedbackGotIt = 2131165239;
    public static final int UMFeedbackListTitle = 2131165233;
    public static final int UMFeedbackSeeDetail = 2131165240;
    public static final int UMFeedbackSummit = 2131165237;
    public static final int UMFeedbackTitle = 2131165235;
    public static final int UMFeedbackUmengTitle = 2131165232;
    public static final int UMGprsCondition = 2131165254;
    public static final int UMNewReplyAlertTitle = 2131165242;
    public static final int UMNewReplyFlick = 2131165248;
    public static final int UMNewReplyHint = 2131165250;
    public static final int UMNewReplyTitle = 2131165249;
    public static final int UMNewVersion = 2131165253;
    public static final int UMNotNow = 2131165257;
    public static final int UMResendFeedback = 2131165246;
    public static final int UMToast_IsUpdating = 2131165258;
    public static final int UMUpdateNow = 2131165255;
    public static final int UMUpdateTitle = 2131165252;
    public static final int UMViewFeedback = 2131165244;
    public static final int UMViewThread = 2131165241;
    /**
     * The lower-case names take entries 0 to 38; about is 2131165212, that is 2131165184 + 28.
     */
    public static final int about = 2131165212;
    /**
     * about_dialog_text holds entry 0, the lowest string ID, 0x7f070000.
     */
    public static final int about_dialog_text = 2131165184;
    public static final int app_help = 2131165186;
    public static final int app_name = 2131165185;
    public static final int back = 2131165208;
    public static final int btn_search = 2131165200;
    public static final int cfg_title_imagesize = 2131165222;
    public static final int cfg_title_search = 2131165221;
    public static final int close = 2131165210;
    public static final int dialog_title_select_folder = 2131165207;
    public static final int exit = 2131165211;
    public static final int feedback = 2131165215;
    /**
     * folder_clear_tips, folder_clear_clear and folder_clear_delete run 8, 9 and 10, so tips comes
     * first by number though last by name.
     */
    public static final int folder_clear_clear = 2131165193;
    public static final int folder_clear_delete = 2131165194;
    public static final int folder_clear_tips = 2131165192;
    public static final int folder_create_checkbox_txt = 2131165191;
    public static final int funny_button_camera = 2131165219;
    public static final int funny_button_folder = 2131165218;
    public static final int funny_usage = 2131165220;
    public static final int help = 2131165213;
    public static final int help_usage = 2131165217;
    public static final int homepage = 2131165216;
    public static final int image_folder_add = 2131165189;
    public static final int image_folder_new = 2131165188;
    public static final int image_folder_show = 2131165190;
    public static final int image_name = 2131165187;
    public static final int img_category = 2131165204;
    public static final int img_hot_search = 2131165206;
    public static final int img_lastest_search = 2131165205;
    /**
     * The three loading_ strings count against the listing: loading_text is 11,
     * loading_source_text 12 and loading_data_text 13.
     */
    public static final int loading_data_text = 2131165197;
    public static final int loading_source_text = 2131165196;
    public static final int loading_text = 2131165195;
    public static final int preference = 2131165214;
    public static final int q_funny_keyword = 2131165202;
    public static final int q_funny_starface = 2131165203;
    /**
     * q_keyword is entry 17, ahead of q_funny_keyword at 18 and q_funny_starface at 19.
     */
    public static final int q_keyword = 2131165201;
    public static final int refresh = 2131165209;
    public static final int search_hint = 2131165199;
    public static final int search_name = 2131165198;
}
