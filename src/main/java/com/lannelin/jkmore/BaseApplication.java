/*
 * Sets up app-wide services when the process starts: preferences first, then the image loader with
 * its default configuration, before any screen is created.
 */
package com.lannelin.jkmore;

import android.app.Application;

import com.lannelin.jkmore.utils.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BaseApplication extends Application {

    /**
     * Nickname handed to the chat SDK at login.
     */
    public static String currentUserNick = "";

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceUtils.init(this);
        // ImageLoader's singleton must be initialised once before any image is loaded through it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
