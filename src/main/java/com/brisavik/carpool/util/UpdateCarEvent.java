package com.brisavik.carpool.util;

/**
 * The chosen car name and its ids ("parent,child"); set once, no setters.
 */
public class UpdateCarEvent {

    private String carName;
    private String ids;

    public UpdateCarEvent(String carName, String ids) {
        this.carName = carName;
        this.ids = ids;
    }

    public String getCarName() {
        return carName;
    }

    public String getIds() {
        return ids;
    }
}
