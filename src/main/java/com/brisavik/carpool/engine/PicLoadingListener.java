/*
 * Image-loading callback for a post's single picture: when the load completes it resizes the view
 * to a third of the screen width by a quarter of the screen height, while the start, failure and
 * cancel callbacks do nothing.
 */
package com.brisavik.carpool.engine;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.brisavik.carpool.view.FlowLayout;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PicLoadingListener implements ImageLoadingListener {
    private final ImageView imageView;
    final FriendCircleAdapter adapter;

    PicLoadingListener(FriendCircleAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Both sizes come from the adapter's application instance, e.g. a 1080 by 1920 screen
        // gives 360 by 480 pixels.
        imageView.setLayoutParams(new FlowLayout.LayoutParams(adapter.carApplication.getWidthPixels() / 3, adapter.carApplication.getHeigtPixels() / 4));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
