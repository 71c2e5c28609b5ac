/*
 * Event pairing an audio path with an ImageView, both fixed at construction and read through the
 * getters.
 */
package com.brisavik.carpool.util;

import android.widget.ImageView;

/**
 * 音频显示的事件
 */
public class SoundEvent {
    private String path;
    private ImageView img;

    public SoundEvent(String path, ImageView img) {
        this.path = path;
        this.img = img;
    }

    public ImageView getImg() {
        return img;
    }

    public String getPath() {
        return path;
    }
}
