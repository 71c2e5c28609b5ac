/*
 * Passes the group and child strings of a clicked entry in CityServerActivity's expandable list to
 * returnSelectedArea.
 */
package com.brisavik.carpool.activity.me;

import android.view.View;
import android.widget.ExpandableListView;

class CityServerChildClickListener implements
        ExpandableListView.OnChildClickListener {

    final CityServerActivity activity;

    CityServerChildClickListener(CityServerActivity cityServerActivity) {
        activity = cityServerActivity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {

        String group = (String) activity.mExpandableListAdapter.getGroup(groupPosition);
        String child = (String) activity.mExpandableListAdapter.getChild(groupPosition, childPosition);
        activity.returnSelectedArea(group, child);
        // Returning false reports the click as not handled, so the list view still applies its
        // default child-click behaviour.
        return false;
    }
}
