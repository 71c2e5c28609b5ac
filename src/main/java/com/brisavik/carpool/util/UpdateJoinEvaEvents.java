package com.brisavik.carpool.util;

/**
 * A club's change: judgment "01" sets its join state, "02" removes it from the lists; immutable.
 */
public class UpdateJoinEvaEvents {

    private String judgment;
    private String club_id;
    private String isJoin;

    public UpdateJoinEvaEvents(String judgment, String club_id, String isJoin) {
        this.judgment = judgment;
        this.club_id = club_id;
        this.isJoin = isJoin;
    }

    public String getJudgment() {
        return judgment;
    }

    public String getClub_id() {
        return club_id;
    }

    public String getIsJoin() {
        return isJoin;
    }
}
