/*
 * Handles a tap on the praise control inside one album row: it finds the row's three text views
 * and the row's ShowAlbumBean by position, then passes them to the activity's updatePeakState,
 * which changes the status and the count.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.ShowAlbumBean;
import com.brisavik.carpool.util.BaseListAdapter;

	class AlbumPraiseClickListener implements BaseListAdapter.onInternalClickListener {
		final ShowAlbumResponseHandler holder;

		AlbumPraiseClickListener(ShowAlbumResponseHandler handler) {
			this.holder = handler;
		}
		
		@Override
		public void OnClickListener(View parentV, View v, Integer position,
				Object values) {
			TextView tv_peak = (TextView) parentV.findViewById(R.id.tv_top);
			TextView tv_one = (TextView) parentV.findViewById(R.id.tv_tv_one);
			TextView jone = (TextView) parentV.findViewById(R.id.tv_tv_jone);
			// holder.holder is the RemarkCarActivity kept by the response handler. The position
			// indexes that activity's items list, so it must match the adapter row.
			ShowAlbumBean bean = holder.holder.items.get(position);
			if (("0").equals((bean.status))) {
				holder.holder.updatePeakState(bean, "", position, tv_peak, tv_one, jone);
			} else {
				holder.holder.updatePeakState(bean, "",
						position, tv_peak, tv_one, jone);
			}
		}
	}
