/*
 * Carries a string list; it keeps the caller's own list reference, so later changes to that list
 * show through getImgs.
 */
package com.brisavik.carpool.util;

import java.util.List;

public class GetSelectCountEvent {


    private List<String> imgs;

    public GetSelectCountEvent(List<String> imgs) {
        this.imgs = imgs;
    }

    public List<String> getImgs() {
        return imgs;
    }
}
