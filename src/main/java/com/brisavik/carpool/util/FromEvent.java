/*
 * Carries one info string, set at construction and read through getInfo.
 */
package com.brisavik.carpool.util;

public class FromEvent {

    private String info;

    public FromEvent(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
