/*
 * A list click handler whose OnClickListener has an empty body, so any click BaseListAdapter
 * routes to it has no effect.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;

import com.brisavik.carpool.util.BaseListAdapter;

class EmptyClickListener implements BaseListAdapter.onInternalClickListener {
    final PhotoDetails photoDetails;

    EmptyClickListener(PhotoDetails details) {
        photoDetails = details;
    }

    @Override
    public void OnClickListener(View parentV, View v, Integer position, Object values) {
    }
}
