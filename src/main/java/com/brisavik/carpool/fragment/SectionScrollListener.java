/*
 * Scrolls BlackListFragment's list when a SideBar section is picked. It uses the position the
 * contact adapter reports for the first character of the section title, and does nothing when the
 * adapter is empty or returns -1.
 */
package com.brisavik.carpool.fragment;

import com.brisavik.carpool.view.SideBar;

class SectionScrollListener implements SideBar.SectionChangeListener {
    final BlackListFragment fragment;

    SectionScrollListener(BlackListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSectionSelected(String title) {
        if (this.fragment.contactAdapter.getCount() > 0) {
            char headChar = title.charAt(0);
            int position = this.fragment.contactAdapter.getPositionForSection(headChar);
            if (position != -1) {
                this.fragment.listView.setSelection(position);
            }
        }

    }

}
