package com.raldelio.emap;

/**
 * Drawable ids for the prefixed feedback screens. The values must equal the ids the resource build
 * assigns, because views resolve these images by number. Renaming or renumbering them here alone
 * has no effect on the packaged resources.
 */
public final class R$drawable {
    public static final int umeng_fb_bar_bg=2130837595;
    public static final int umeng_fb_blank_selector=2130837596;
    public static final int umeng_fb_bottom_banner=2130837597;
    public static final int umeng_fb_dev_bubble=2130837598;
    public static final int umeng_fb_gradient_green=2130837599;
    public static final int umeng_fb_gradient_orange=2130837600;
    public static final int umeng_fb_gray_frame=2130837601;
    public static final int umeng_fb_list_item=2130837602;
    public static final int umeng_fb_list_item_pressed=2130837603;
    public static final int umeng_fb_list_item_selector=2130837604;
    public static final int umeng_fb_point_new=2130837605;
    public static final int umeng_fb_point_normal=2130837606;
    public static final int umeng_fb_see_list_normal=2130837607;
    public static final int umeng_fb_see_list_pressed=2130837608;
    public static final int umeng_fb_see_list_selector=2130837609;
    public static final int umeng_fb_statusbar_icon=2130837610;
    public static final int umeng_fb_submit_selector=2130837611;
    public static final int umeng_fb_top_banner=2130837612;
    public static final int umeng_fb_user_bubble=2130837613;
    public static final int umeng_fb_write_normal=2130837614;
    public static final int umeng_fb_write_pressed=2130837615;
    public static final int umeng_fb_write_selector=2130837616;
}
