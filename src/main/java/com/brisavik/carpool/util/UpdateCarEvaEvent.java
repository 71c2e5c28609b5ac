package com.brisavik.carpool.util;

import com.brisavik.carpool.domain.FriendCircleEvaluationItem;

/**
 * A comment added (flag true) to or removed (false) from the post at position; immutable.
 */
public class UpdateCarEvaEvent {

    private int position;
    private FriendCircleEvaluationItem eva;
    private boolean flag;

    public UpdateCarEvaEvent(int position, FriendCircleEvaluationItem eva, boolean flag) {
        this.position = position;
        this.eva = eva;
        this.flag = flag;
    }

    public int getPosition() {
        return position;
    }

    public FriendCircleEvaluationItem getEva() {
        return eva;
    }

    public boolean getFlag() {
        return flag;
    }
}
