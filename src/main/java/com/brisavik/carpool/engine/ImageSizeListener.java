/*
 * Resizes the single picture of a feed row once the image loader has finished loading it. Only the
 * completion callback does any work, so a picture that fails or is cancelled keeps the size it had
 * before.
 */
package com.brisavik.carpool.engine;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.brisavik.carpool.view.FlowLayout;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageSizeListener implements ImageLoadingListener {
    final MyFriendAdapter adapter;
        private final ImageView imageView;

        ImageSizeListener(final MyFriendAdapter adapter, final ImageView imageView) {
            this.adapter = adapter;
            this.imageView = imageView;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
            // The size comes from the screen size held by the adapter's application object. For
            // example, a 1080 by 1920 screen gives a 360 by 480 pixel picture.
            imageView.setLayoutParams(new FlowLayout.LayoutParams(adapter.application.getWidthPixels()/3,
                    adapter.application.getHeigtPixels()/4));
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }
