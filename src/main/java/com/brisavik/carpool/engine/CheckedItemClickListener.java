/*
 * Toggles whether one contact is chosen when its check icon is tapped. It flips model.isChosen,
 * adds the contact to or removes it from the host adapter's chosenModels list, and swaps the icon
 * to match.
 */
package com.brisavik.carpool.engine;

import android.view.View;
import android.widget.ImageView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.SortModel;

class CheckedItemClickListener implements View.OnClickListener {
    final SortContactAdapter host;
    private final SortModel model;

    CheckedItemClickListener(SortContactAdapter host, SortModel model) {
        this.host = host;
        this.model = model;
    }

    @Override public void onClick(View v) {
        ImageView check = (ImageView) v;
        // Contacts whose id is already in host.chosenIds are locked, so a tap on them changes
        // neither the flag, the list nor the icon.
        if (!host.chosenIds.contains(model.id)) {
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
}
