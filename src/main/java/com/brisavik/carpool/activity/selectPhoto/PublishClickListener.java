/*
 * Confirm button of the photo picker. Once at least one image is selected, it hands the selected
 * paths on according to the activity's type. Type "01" opens UploadPhotoActivity and type "03"
 * opens UploadCarActivity, each with the paths in the "info" extra. Any other type, such as the
 * "02" sent by the album buttons, posts a sticky GetSelectCountEvent so an already open upload
 * screen can append the paths. After the empty check passes, the picker finishes on every branch.
 */
package com.brisavik.carpool.activity.selectPhoto;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GetSelectCountEvent;

import de.greenrobot.event.EventBus;

class PublishClickListener implements View.OnClickListener
{

    final SelectPhotoActivity activity;

    PublishClickListener(SelectPhotoActivity selectphotoactivity)
    {
        super();
        activity = selectphotoactivity;
    }

    @Override
    public void onClick(View paramAnonymousView)
    {
        // An empty selection shows a toast and keeps the picker open.
        if (activity.selectedImages.size() <= 0){
        	BaseHelper.shortToast(activity, "至少选一个");
        	return;
        }
        
        if ("01".equals(activity.type)) {
        	Intent i = new Intent(activity, UploadPhotoActivity.class);
        	i.putStringArrayListExtra("info", activity.selectedImages);
            activity.startActivity(i);
            activity.finish();
        }else if ("03".equals(activity.type)) {
			Intent i = new Intent(activity, UploadCarActivity.class);
			i.putStringArrayListExtra("info", activity.selectedImages);
            activity.startActivity(i);
            activity.finish();
		}else {
			 EventBus.getDefault().postSticky(new GetSelectCountEvent
					 (activity.selectedImages));
			 activity.finish();
		}
       
    }
}
