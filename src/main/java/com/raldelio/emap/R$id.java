package com.raldelio.emap;

/**
 * View id constants for the prefixed notification and feedback layouts. Each value must stay equal
 * to the id the resource build assigns, because findViewById matches by number. MapActivity and
 * the other activities here pass their own view ids as literal numbers rather than through this
 * class, so renumbering resources can break those literals without changing anything here.
 */
public final class R$id {
    public static final int umeng_common_app=2131361886;
    public static final int umeng_common_appIcon=2131361887;
    public static final int umeng_common_description=2131361891;
    public static final int umeng_common_notification=2131361889;
    public static final int umeng_common_progress_bar=2131361892;
    public static final int umeng_common_progress_text=2131361888;
    public static final int umeng_common_title=2131361890;
    public static final int umeng_fb_age_spinner=2131361923;
    public static final int umeng_fb_app=2131361908;
    public static final int umeng_fb_appIcon=2131361909;
    public static final int umeng_fb_atomLinearLayout=2131361893;
    public static final int umeng_fb_atom_left_margin=2131361894;
    public static final int umeng_fb_atom_right_margin=2131361898;
    public static final int umeng_fb_atomtxt=2131361896;
    public static final int umeng_fb_bottom_sub=2131361900;
    public static final int umeng_fb_btnSendFb=2131361902;
    public static final int umeng_fb_bubble=2131361895;
    public static final int umeng_fb_content=2131361922;
    public static final int umeng_fb_conversation_title=2131361899;
    public static final int umeng_fb_description=2131361913;
    public static final int umeng_fb_dev_reply=2131361906;
    public static final int umeng_fb_editTxtFb=2131361901;
    public static final int umeng_fb_exitBtn=2131361917;
    public static final int umeng_fb_feedbackpreview=2131361905;
    public static final int umeng_fb_gender_spinner=2131361924;
    public static final int umeng_fb_goback_btn=2131361920;
    public static final int umeng_fb_imgBtn_submitFb=2131361903;
    public static final int umeng_fb_new_dev_reply_box=2131361916;
    public static final int umeng_fb_new_reply_alert_title=2131361915;
    public static final int umeng_fb_new_reply_notifier=2131361904;
    public static final int umeng_fb_notification=2131361911;
    public static final int umeng_fb_progress_bar=2131361914;
    public static final int umeng_fb_progress_text=2131361910;
    public static final int umeng_fb_rootId=2131361919;
    public static final int umeng_fb_see_detail_btn=2131361918;
    public static final int umeng_fb_see_list_btn=2131361921;
    public static final int umeng_fb_stateOrTime=2131361897;
    public static final int umeng_fb_state_or_date=2131361907;
    public static final int umeng_fb_submit=2131361925;
    public static final int umeng_fb_title=2131361912;
}
