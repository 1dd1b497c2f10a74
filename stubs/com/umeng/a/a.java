package com.umeng.a;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK, which can't be had here: the app calls it at start, on
 * pause and on resume, and it records nothing.
 */
public final class a {
    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void c(Context context) {
    }
}
