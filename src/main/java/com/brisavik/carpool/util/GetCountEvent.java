/*
 * Carries one int count, set at construction and read through getCount.
 */
package com.brisavik.carpool.util;

public class GetCountEvent {


    private int count;

    public GetCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
