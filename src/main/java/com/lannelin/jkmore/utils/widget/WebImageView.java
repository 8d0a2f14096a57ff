package com.lannelin.jkmore.utils.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * ImageView that loads its picture from a URL in the background with universal-image-loader.
 * A null or empty URL, or a loader that BaseApplication has not initialised, leaves the current
 * image as it is; so does a URL that fails to load.
 */
public class WebImageView extends ImageView {

    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Downloads the image each time, without keeping it in the loader's caches, so a picture
     * replaced on the server under the same URL (a QR code, an avatar) shows up new.
     */
    public void setURLAsync(String url) {
        setURLAsync(url, false);
    }

    /**
     * @param cache true keeps the image in the loader's memory and disk caches, so showing the
     *              same URL again needs no download.
     */
    public void setURLAsync(String url, boolean cache) {
        if (TextUtils.isEmpty(url) || !ImageLoader.getInstance().isInited()) {
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(cache)
                .cacheOnDisk(cache)
                .build();
        ImageLoader.getInstance().displayImage(url, this, options);
    }
}
