/*
 * Scrolls CarNameActivity's list to the first row of the section picked on the side bar.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.view.SideBar;

class CarNameSideBarListener implements SideBar.SectionChangeListener {

    final CarNameActivity activity;

    CarNameSideBarListener(CarNameActivity carNameActivity) {
        activity = carNameActivity;
    }

    @Override
    public void onSectionSelected(String section) {
        // Only the first character of section is looked up, so section must be non-empty. A result
        // of -1 means no row starts that section, and the list stays where it is.
        int position = activity.adapter
                .getPositionForSection(section.charAt(0));
        if (position != -1) {
            activity.sortListView.setSelection(position);
        }
    }
}
