/*
 * Carries a single position value, fixed at construction and read through getPosition.
 */
package com.brisavik.carpool.util;

public class DeletePeopleEvent {


    private int position;

    public DeletePeopleEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
