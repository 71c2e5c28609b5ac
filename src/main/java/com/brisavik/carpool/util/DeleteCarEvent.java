/*
 * Carries an id and two int positions, set once in the constructor and read back through getters;
 * the class has no setters, so nothing changes after creation.
 */
package com.brisavik.carpool.util;

public class DeleteCarEvent {
    private String id;
    private int position;
    private int sposition;

    public DeleteCarEvent(String id, int position, int sposition) {
        this.id = id;
        this.position = position;
        this.sposition = sposition;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the position
     */
    public int getPosition() {
        return position;
    }

    /**
     * @return the sposition
     */
    public int getSposition() {
        return sposition;
    }

}
