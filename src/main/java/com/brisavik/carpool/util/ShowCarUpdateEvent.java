/*
 * Event carrying a count and a position, both set once by the constructor and read through the
 * getters.
 */
package com.brisavik.carpool.util;

/**
 * 通知更新内容的事件
 */
public class ShowCarUpdateEvent {
    private int count;
    private int positon;

    public ShowCarUpdateEvent(int count, int positon) {
        this.count = count;
        this.positon = positon;
    }

    public int getCount() {
        return count;
    }

    public int getPositon() {
        return positon;
    }
}
