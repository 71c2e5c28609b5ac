/*
 * Scrolls GroupChatFragment's contact list to the first row of the tapped side-bar section, using
 * contactAdapter and the section's first character; an empty adapter or a -1 result is ignored.
 */
package com.brisavik.carpool.fragment;

import com.brisavik.carpool.view.SideBar;

class GroupChatSideBarListener implements SideBar.SectionChangeListener {
	final GroupChatFragment fragment;

	GroupChatSideBarListener(GroupChatFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSectionSelected(String section) {
		if (fragment.contactAdapter.getCount() > 0) {
			int position = fragment.contactAdapter.getPositionForSection(section.charAt(0));
			if (position != -1) {
				fragment.contactList.setSelection(position);
			}
		}
	}
}
