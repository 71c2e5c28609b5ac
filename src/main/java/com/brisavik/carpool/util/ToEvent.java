/*
 * Carries one info string, set once by the constructor; no setter.
 */
package com.brisavik.carpool.util;

public class ToEvent {

    private String info;

    public ToEvent(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
