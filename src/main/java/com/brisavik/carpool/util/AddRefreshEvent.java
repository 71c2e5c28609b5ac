package com.brisavik.carpool.util;

/**
 * Carries one code ("01": reload the contacts); set once, no setter.
 */
public class AddRefreshEvent {

    private String namber;

    public AddRefreshEvent(String namber) {
        this.namber = namber;
    }

    public String getNamber() {
        return namber;
    }
}
