package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

import com.raldelio.emap.FeedbackActivity;

/**
 * Stand-in for the Umeng feedback SDK, which can't be had here: it opens the app's own feedback
 * screen, which posts to the app's server.
 */
public final class a_2 {
    public static void a(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }
}
