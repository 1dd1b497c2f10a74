package com.raldelio.emap;

/**
 * String ids for the prefixed feedback texts. The values must match the build's ids. MapActivity
 * loads its own strings, such as the toast text and the default map code and name, through literal
 * ids rather than these constants.
 */
public final class R$string {
    public static final int UMContentTooLong=2131165273;
    public static final int UMDeleteFeedback=2131165293;
    public static final int UMDeleteMsg=2131165295;
    public static final int UMDeleteThread=2131165291;
    public static final int UMEmptyFbNotAllowed=2131165272;
    public static final int UMFbList_ListItem_State_Fail=2131165276;
    public static final int UMFbList_ListItem_State_ReSend=2131165274;
    public static final int UMFbList_ListItem_State_Sending=2131165275;
    public static final int UMFb_Atom_State_Fail=2131165277;
    public static final int UMFb_Atom_State_Resend=2131165279;
    public static final int UMFb_Atom_State_Sending=2131165278;
    public static final int UMFeedbackContent=2131165284;
    public static final int UMFeedbackConversationTitle=2131165282;
    public static final int UMFeedbackGoBack=2131165286;
    public static final int UMFeedbackGotIt=2131165287;
    public static final int UMFeedbackListTitle=2131165281;
    public static final int UMFeedbackSeeDetail=2131165288;
    public static final int UMFeedbackSummit=2131165285;
    public static final int UMFeedbackTitle=2131165283;
    public static final int UMFeedbackUmengTitle=2131165280;
    public static final int UMNewReplyAlertTitle=2131165290;
    public static final int UMNewReplyFlick=2131165296;
    public static final int UMNewReplyHint=2131165298;
    public static final int UMNewReplyTitle=2131165297;
    public static final int UMResendFeedback=2131165294;
    public static final int UMViewFeedback=2131165292;
    public static final int UMViewThread=2131165289;
}
