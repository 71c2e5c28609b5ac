/*
 * Opens CarContentActivity for one car-show post when any photo in its grid is tapped. The post's
 * fields and the whole item go into intent extras, and the activity is started from the owning
 * adapter's activity.
 */
package com.brisavik.carpool.engine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.activity.find.CarContentActivity;
import com.brisavik.carpool.domain.MyShowCarItem;

class ShowCarItemClickListener implements AdapterView.OnItemClickListener {
    final ShowCarAdapter owner;
    private final MyShowCarItem item;
    private final int position;

    ShowCarItemClickListener(ShowCarAdapter owner, MyShowCarItem item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    /**
     * The tapped cell's position parameter shadows the field and is not used. The "position" extra
     * is the list row captured at construction.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(owner.activity, CarContentActivity.class);
        intent.putExtra("id", item.getAlbum_id());
        intent.putExtra("user_id",item.getUser_id());
        intent.putExtra("path", item.getPath());
        // Passing the whole item as "data" needs MyShowCarItem to be Serializable or Parcelable
        // for this putExtra call to compile.
        intent.putExtra("data", item);
        intent.putExtra("position", this.position);
        intent.putExtra("num", item.getPraise());
        intent.putExtra("car_logo", item.getCar_log());
        intent.putExtra("come_no", item.getCome_no());
        intent.putExtra("isPraise", item.getIsPraise());
        intent.putExtra("idiograph",item.getIdiograph());
        intent.putExtra("nickname",item.getNickname());
        intent.putExtra("sex",item.getSex());
        intent.putExtra("type",item.getType());
        // isVerification is always sent as an empty string.
        intent.putExtra("isVerification", "");
        owner.activity.startActivity(intent);
    }
}
