/*
 * Carries a SortModel list; it keeps the caller's own list reference, so later changes to that
 * list show through the getter.
 */
package com.brisavik.carpool.util;

import com.brisavik.carpool.domain.SortModel;

import java.util.List;

public class DeletePhoneEvent {


    private List<SortModel> list;

    public DeletePhoneEvent(List<SortModel> list) {
        this.list = list;
    }

    public List<SortModel> getListPhone() {
        return list;
    }
}
