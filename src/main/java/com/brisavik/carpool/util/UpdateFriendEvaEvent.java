package com.brisavik.carpool.util;

import com.brisavik.carpool.domain.FriendCircleItem;

/**
 * Carries the friend-circle post whose comments changed; set once, no setter.
 */
public class UpdateFriendEvaEvent {

    private FriendCircleItem item;

    public UpdateFriendEvaEvent(FriendCircleItem item) {
        this.item = item;
    }

    public FriendCircleItem getItem() {
        return item;
    }
}
