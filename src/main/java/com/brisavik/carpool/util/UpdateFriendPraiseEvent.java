package com.brisavik.carpool.util;

import com.brisavik.carpool.domain.FriendCircleItem;

/**
 * Carries the friend-circle post whose praises changed; set once, no setter.
 */
public class UpdateFriendPraiseEvent {

    private FriendCircleItem item;

    public UpdateFriendPraiseEvent(FriendCircleItem item) {
        this.item = item;
    }

    public FriendCircleItem getItem() {
        return item;
    }
}
