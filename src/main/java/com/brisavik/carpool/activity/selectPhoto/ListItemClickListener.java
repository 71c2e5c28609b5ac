/*
 * Relays a tap on the album list to the picker's event bus. It posts a BusEvent named
 * list_view_item_click, with the tapped row index stored in its Bundle under "position".
 */
package com.brisavik.carpool.activity.selectPhoto;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final SelectPhotoActivity  activity;

    ListItemClickListener(SelectPhotoActivity selectphotoactivity) {
        activity = selectphotoactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
    	BusEvent busEvent = new BusEvent("list_view_item_click");
    	Bundle b = new Bundle();
    	b.putInt("position", i);
    	busEvent.setBundle(b);
    	activity.eventBus.post(busEvent);
    }
}
