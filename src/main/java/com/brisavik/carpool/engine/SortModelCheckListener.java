/*
 * Toggles a contact's chosen flag on every tap of its check icon, keeping host.chosenModels and
 * the icon in step with the flag. Unlike CheckedItemClickListener, it applies no chosenIds check,
 * so any contact can be toggled on or off.
 */
package com.brisavik.carpool.engine;

import android.view.View;
import android.widget.ImageView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.SortModel;

class SortModelCheckListener implements View.OnClickListener {
    final SortContactAdapter host;
    private final SortModel model;

    SortModelCheckListener(SortContactAdapter host, SortModel model) {
        this.host = host;
        this.model = model;
    }

    @Override public void onClick(View v) {
        ImageView check = (ImageView) v;
        if (model.isChosen) {
            model.isChosen = false;
            host.chosenModels.remove(model);
            check.setImageResource(R.drawable.ic_read_02);
        } else {
            model.isChosen = true;
            check.setImageResource(R.drawable.ic_read_01);
            host.chosenModels.add(model);
        }
    }
}
