package com.brisavik.carpool.util;

import com.brisavik.carpool.domain.ClubPeople;

/**
 * A club member who joined ("01") or left (any other position code); set once, no setters.
 */
public class AddPeopleEvent {

    private String position;
    private ClubPeople peo;

    public AddPeopleEvent(String position, ClubPeople peo) {
        this.position = position;
        this.peo = peo;
    }

    public String getPosition() {
        return position;
    }

    public ClubPeople getPeo() {
        return peo;
    }
}
