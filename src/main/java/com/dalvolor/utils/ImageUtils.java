package com.dalvolor.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Pictures through Universal Image Loader (set up by MilkApplication).
 */
public class ImageUtils {

    public static void loadImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }

    /**
     * Loads the bitmap without a view; the listener gets it.
     */
    public static void loadImage(String url, ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(url, listener);
    }
}
