/*
 * Shows a short Toast with the given text; the two static fields are not read here.
 */
package com.lannelin.jkmore.app.activity.bean;

import android.content.Context;
import android.widget.Toast;

public class Utils {

    public static Toast toast;
    public static String about;

    public static void tost(Context context, String contant){
        Toast.makeText(context, contant, Toast.LENGTH_SHORT).show();
    }
}
