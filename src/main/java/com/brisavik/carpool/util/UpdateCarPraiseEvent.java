package com.brisavik.carpool.util;

/**
 * New praise count and state ("01" praised, "02" not) of the post at position / with id; immutable.
 */
public class UpdateCarPraiseEvent {

    private int position;
    private int num;
    private String flag;
    private String id;

    public UpdateCarPraiseEvent(int position, int num, String flag, String id) {
        this.position = position;
        this.num = num;
        this.flag = flag;
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public int getNum() {
        return num;
    }

    public String getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }
}
