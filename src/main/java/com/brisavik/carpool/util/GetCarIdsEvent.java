/*
 * Carries a carIds string given at construction, read back only through getCarIds.
 */
package com.brisavik.carpool.util;

public class GetCarIdsEvent {


    private String carIds;

    public GetCarIdsEvent(String carIds) {
        this.carIds = carIds;
    }

    public String getCarIds() {
        return carIds;
    }
}
