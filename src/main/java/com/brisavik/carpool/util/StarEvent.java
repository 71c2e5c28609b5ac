/*
 * Event holding one star value, set by the constructor and returned by getI.
 */
package com.brisavik.carpool.util;

/**
 * 改变星星状态的事件
 */
public class StarEvent {
    private int star;

    public StarEvent(int star) {
        this.star = star;
    }

    public int getI() {
        return star;
    }
}
