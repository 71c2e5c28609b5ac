/*
 * Toggles whether one insured person in InsureNameActivity's list is chosen, using the row's icon
 * as the selection state. A row showing ic_read_01 is unselected: its icon becomes ic_read_02,
 * person_num drops and the item leaves chooseList. Otherwise the person is added unless the seat
 * limit is reached.
 */
package com.brisavik.carpool.activity.carpool;

import android.view.View;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseHelper;

class SafeUserCheckClickListener implements View.OnClickListener {
	private final int position;
	final InsureNameActivity.InsuredAdapter outerHolder;
	private final InsureNameActivity.InsuredViewHolder itemHolder;

	SafeUserCheckClickListener(InsureNameActivity.InsuredAdapter outerHolder, int position,
			InsureNameActivity.InsuredViewHolder itemHolder) {
		this.outerHolder = outerHolder;
		this.position = position;
		this.itemHolder = itemHolder;
	}

	@Override
	public void onClick(View v) {
		System.out.println("我的位置--->" + position);
		if (itemHolder.checkIcon
				.getDrawable()
				.getConstantState()
				.equals(outerHolder.activity.getResources()
						.getDrawable(R.drawable.ic_read_01).getConstantState())) {
			itemHolder.checkIcon.setImageResource(R.drawable.ic_read_02);
			outerHolder.activity.person_num--;
			outerHolder.activity.chooseList.remove(outerHolder.items
					.get(position));
		} else {
			// seat_count is parsed from a string on each tap; e.g. with "3" and three people
			// chosen, a fourth tap only shows the limit toast.
			if (outerHolder.activity.person_num == Integer
					.valueOf(outerHolder.activity.seat_count)) {
				BaseHelper.shortToast(outerHolder.activity.mContext,
						outerHolder.activity.getString(R.string.changeMaxSafe));
			} else {
				itemHolder.checkIcon.setImageResource(R.drawable.ic_read_01);
				outerHolder.activity.person_num++;
				outerHolder.activity.chooseList.add(outerHolder.items
						.get(position));
			}
		}
		System.out.println("人数---》" + outerHolder.activity.person_num);
	}
}
