package com.brisavik.carpool.util;

/**
 * The list position of a club and its new join state ("01" joined, "02" left); immutable.
 */
public class UpdateJoinEvaEvent {

    private String position;
    private String isJoin;

    public UpdateJoinEvaEvent(String position, String isJoin) {
        this.position = position;
        this.isJoin = isJoin;
    }

    public String getPosition() {
        return position;
    }

    public String getIsJoin() {
        return isJoin;
    }
}
