package com.raldelio.emap;

/**
 * Layout ids for the prefixed screens. The activities above pass literal numbers to setContentView
 * instead.
 */
public final class R$layout {
    public static final int umeng_common_download_notification=2130903073;
    public static final int umeng_fb_atom=2130903074;
    public static final int umeng_fb_conversation=2130903075;
    public static final int umeng_fb_conversation_item=2130903076;
    public static final int umeng_fb_conversations=2130903077;
    public static final int umeng_fb_conversations_item=2130903078;
    public static final int umeng_fb_download_notification=2130903079;
    public static final int umeng_fb_list_item=2130903080;
    public static final int umeng_fb_new_reply_alert_dialog=2130903081;
    public static final int umeng_fb_send_feedback=2130903082;
}
