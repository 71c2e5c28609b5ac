/*
 * Carries the nameCar string given at construction, read back with getNameCar.
 */
package com.brisavik.carpool.util;

public class GetNamerCarEvent {


    private String nameCar;

    public GetNamerCarEvent(String nameCar) {
        this.nameCar = nameCar;
    }

    public String getNameCar() {
        return nameCar;
    }
}
