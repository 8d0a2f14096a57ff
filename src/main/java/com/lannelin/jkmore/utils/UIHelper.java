/*
 * Static UI helpers that share two pieces of state: the activities list, used to close every
 * registered screen, and one loading dialog that showDialog replaces and dismissDialog closes. The
 * other helpers read the version name, decode bitmaps, look up drawables, format prices and
 * discounts with two decimals, wrap text in a colored font tag and show toasts.
 */
package com.lannelin.jkmore.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.utils.widget.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UIHelper {
    /**
     * Callers add activities here; exitApp finishes each non-null entry but does not clear the
     * list.
     */
    public static List<Activity> activities = new ArrayList();

    private static Dialog mProgressDialog;

    public static void exitApp() {
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            if (activity != null)
                activity.finish();
        }
    }

    public static String getVersionName(Context context) {
        String versionname = "";
        try {
            // Flags 0 request no extra package data; if the package is not found, the method
            // returns "".
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionname = packInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionname;
    }

    /**
     * Every call creates a new dialog and replaces the stored reference, dismissing the one it
     * replaces. Only the most recent one can be closed through dismissDialog.
     */
    public static synchronized void showDialog(Context context) {
        if (context != null) {
            dismissDialog();
            UIHelper.mProgressDialog = new LoadingDialog(context, R.style.CustomProgressDialog);
            if (!UIHelper.mProgressDialog.isShowing()) {
                UIHelper.mProgressDialog.show();
            }
        }
    }

    public static synchronized void dismissDialog() {
        // A dismiss that throws IllegalArgumentException is printed instead of propagated, and a
        // dialog that is not showing is skipped.
        if (UIHelper.mProgressDialog != null && UIHelper.mProgressDialog.isShowing()) {
            try {
                UIHelper.mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public static Dialog getProgressDialog() {
        return mProgressDialog;
    }

    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel with no alpha channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        return bitmap;
    }

    /**
     * Decodes an image file at the largest power-of-two reduction that still covers
     * minWidth x minHeight, or returns null when the file can't be decoded.
     */
    public static Bitmap decodeFileCovering(String path, int minWidth, int minHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Example: a 1000x800 image with a 200x200 minimum tries 2 (500x400, fits) and 4 (250x200,
        // fits), then stops at 8 (125x100), so sample is 4.
        while (opts.outWidth / (sample * 2) >= minWidth
                && opts.outHeight / (sample * 2) >= minHeight) {
            sample *= 2;
        }
        opts.inSampleSize = sample;
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }

    public static int getIconByName(Context c, String name) {
        ApplicationInfo a = c.getApplicationInfo();
        // Returns 0 when no drawable with that name exists in the app package.
        int resID = c.getResources().getIdentifier(name, "drawable", a.packageName);
        return resID;
    }

    /**
     * @Title: prasePrice
     * @class: UIHelper
     * @Description: 价格格式化
     * @param double price
     * @return java.lang.String
     */
    public static String prasePrice(double price){
        // "#0.00" always gives two decimals and at least one integer digit, for example 3.5
        // becomes "3.50".
        DecimalFormat df =new DecimalFormat("#0.00");
        return df.format(price);
    }

    /**
     * @Title: prasePrice
     * @class: UIHelper
     * @Description: 价格格式化，返回格式化后的String
     */
    public static String prasePrice(String price){
        // A null or non-numeric string throws instead of returning a value.
        double price2 = Double.valueOf(price);
        DecimalFormat df =new DecimalFormat("#0.00");
        return df.format(price2);
    }

    /**
     * @Title: prasePrice
     * @class: UIHelper
     * @Description: 累计节省金额
     */
    public static String prasePrice(String price,String shop_price){
        double price2 = Double.valueOf(price);
        double shop_price2 = Double.valueOf(shop_price);
        // shop_price minus price, for example "80" and "100" give "20.00"; the result is negative
        // when price is higher.
        double add = shop_price2 - price2;
        DecimalFormat df =new DecimalFormat("#0.00");
        return df.format(add);
    }

    /**
     * @Title: getDiscount
     * @class: UIHelper
     * @Description: 折扣，传进成交金额和总金额，返回折扣
     */
    public static String getDiscount(double deal_amount, double total_amount){
        String discount;
        DecimalFormat df =new DecimalFormat("#0.00");
        // A ratio on a ten-point scale: 85 of 100 gives 8.5, formatted as "8.50".
        double dis = (deal_amount / total_amount) * 10.00;

        //转字符串去掉末尾的"0"
        discount = df.format(dis);
        int subIndex = 0;
        // Scans from the end and cuts trailing zeros, and the dot if nothing follows it. "8.50"
        // becomes "8.5", and "10.00" stops at the dot and becomes "10".
        for(int i = discount.length(); i> 0; i-- ){
            if ( i > 0){
                // Reaching index 2 keeps only the first character, so "9.00" becomes "9" and
                // "0.00" becomes "0".
                if(i ==2){
                    subIndex = i - 1;
                    break;
                }
                String at = discount.substring(i-1, i);
                if(!"0".equals(at)){
                    subIndex = ".".equals(at) ? i - 1 : i;
                    break;
                }
                else{
                    continue;
                }
            }
        }
        discount = discount.substring(0,subIndex);
        return discount;
    }

    /**
     * @Title: strToRed
     * @class: UIHelper
     * @Description: 字符串包装为#ff6700颜色的html
     */
    public static String strToRed(String price){
        // The output starts with a space before the font tag, and price is inserted without
        // escaping.
        return " <font color=\"#ff6700\">" + price +"</font>";
    }

    /**
     * @Title: showToast
     * @class: UIHelper
     * @Description: 显示Toast
     */
    public static void showToast(Context context, String msg){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * time is passed straight through as the Toast duration.
     */
    public static void showToast(Context context, String msg, int time){
        Toast.makeText(context, msg, time).show();
    }
}
