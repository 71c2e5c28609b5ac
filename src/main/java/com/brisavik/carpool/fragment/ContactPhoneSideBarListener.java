/*
 * Scrolls ContactPhoneFragment's contact list to the first row of the tapped side-bar section,
 * keyed by its first character; an empty adapter or a -1 position is ignored.
 */
package com.brisavik.carpool.fragment;

import com.brisavik.carpool.view.SideBar;

class ContactPhoneSideBarListener implements SideBar.SectionChangeListener {
	final ContactPhoneFragment fragment;

	ContactPhoneSideBarListener(ContactPhoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSectionSelected(String section) {
		if (fragment.adapter.getCount() > 0) {
			int position = fragment.adapter.getPositionForSection(section.charAt(0));
			if (position != -1) {
				fragment.contactList.setSelection(position);
			}
		}
	}
}
