/*
 * Holds one static helper that posts a Runnable through View.postOnAnimation, an API 16 method.
 */
package com.lannelin.jkmore.hx.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
