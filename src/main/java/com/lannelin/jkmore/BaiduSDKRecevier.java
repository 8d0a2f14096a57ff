package com.lannelin.jkmore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 百度地图SDK广播接收者: the map screens register it for the SDK's broadcasts, "permission check ok" /
 * "permission check error" (the key check) and "network error", and it tells the user when the map
 * cannot work.
 */
public class BaiduSDKRecevier extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("permission check error".equals(action)) {
            Toast.makeText(context, "地图key验证出错", Toast.LENGTH_SHORT).show();
        } else if ("network error".equals(action)) {
            Toast.makeText(context, "网络出错，地图无法加载", Toast.LENGTH_SHORT).show();
        }
    }
}
