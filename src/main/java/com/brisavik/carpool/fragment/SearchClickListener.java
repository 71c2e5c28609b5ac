/*
 * Opens SearchFriendActivity with the search field's text as the "name" extra, plus the fixed
 * extras type "02", key "contact" and ftype "99". An empty field only shows a toast.
 */
package com.brisavik.carpool.fragment;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.activity.chat.SearchFriendActivity;
import com.brisavik.carpool.util.BaseHelper;

// 搜索监听
class SearchClickListener implements View.OnClickListener {
    final BlackListFragment fragment;

    SearchClickListener(BlackListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String value = this.fragment.searchEdit.getText().toString();
        // Only a zero-length string is rejected; whitespace-only input still starts the search.
        if (value.isEmpty()) {
            BaseHelper.shortToast(this.fragment.context, "搜索条件不能为空");
        } else {
            Intent intent = new Intent(this.fragment.context, SearchFriendActivity.class);
            intent.putExtra("name", value);
            intent.putExtra("type", "02");
            intent.putExtra("key", "contact");
            intent.putExtra("ftype", "99");
            this.fragment.startActivity(intent);
        }
    }

}
