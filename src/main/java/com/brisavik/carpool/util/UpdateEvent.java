package com.brisavik.carpool.util;

/**
 * Carries the local file path of a new avatar; set once, no setter.
 */
public class UpdateEvent {

    private String path;

    public UpdateEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
