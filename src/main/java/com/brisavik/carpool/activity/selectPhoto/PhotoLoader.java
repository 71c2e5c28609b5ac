/*
 * Wraps Universal Image Loader in static helpers. Every overload ends in the four-argument
 * displayImage, which builds the display options and hands the request to the library's shared
 * instance.
 */
package com.brisavik.carpool.activity.selectPhoto;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows pictures (http URL or file://) through Universal Image Loader, which CarApplication
 * initialises; the placeholder resource is shown while loading, for no URL and on failure.
 * The shorter names are the same call.
 */
public class PhotoLoader {

    public static void displayImage(String uri, ImageView view, int placeholder, ImageLoadingListener listener) {
        // Options are built anew on each call. One placeholder stands for loading, an empty URI
        // and failure, and results are cached in memory and on disk, so a repeat of the same URI
        // can skip the network or decoding.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Loading is asynchronous: the view gets the placeholder first and the image later. A
        // listener that is not null hears of start, completion, failure and cancellation.
        ImageLoader.getInstance().displayImage(uri, view, options, listener);
    }

    public static void displayImage(String uri, ImageView view, int placeholder) {
        displayImage(uri, view, placeholder, null);
    }

    public static void displayImageWithListener(String uri, ImageView view, int placeholder, ImageLoadingListener listener) {
        displayImage(uri, view, placeholder, listener);
    }

    public static void loadImage(String uri, ImageView view, int placeholder) {
        displayImage(uri, view, placeholder, null);
    }

    public static void load(String uri, ImageView view, int placeholder) {
        displayImage(uri, view, placeholder, null);
    }

    public static void load(String uri, ImageView view, int placeholder, ImageLoadingListener listener) {
        displayImage(uri, view, placeholder, listener);
    }

    public static void display(String uri, ImageView view, int placeholder) {
        displayImage(uri, view, placeholder, null);
    }
}
