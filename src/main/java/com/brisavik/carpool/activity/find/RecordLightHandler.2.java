package com.brisavik.carpool.activity.find;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.brisavik.carpool.R;

class RecordLightHandler extends Handler {
    final PhotoDetails photoDetails;

    RecordLightHandler(PhotoDetails details) {
        super();
        photoDetails = details;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0:
                if (photoDetails.mRecord_State == 1) {
                    photoDetails.mRecordLight_1.setVisibility(View.VISIBLE);
                    photoDetails.mRecordLight_1_Animation = AnimationUtils.loadAnimation(photoDetails, R.anim.voice_anim);
                    photoDetails.mRecordLight_1.setAnimation(photoDetails.mRecordLight_1_Animation);
                    photoDetails.mRecordLight_1_Animation.startNow();
                }
                break;
            case 1:
                if (photoDetails.mRecord_State == 1) {
                    photoDetails.mRecordLight_2.setVisibility(View.VISIBLE);
                    photoDetails.mRecordLight_2_Animation = AnimationUtils.loadAnimation(photoDetails, R.anim.voice_anim);
                    photoDetails.mRecordLight_2.setAnimation(photoDetails.mRecordLight_2_Animation);
                    photoDetails.mRecordLight_2_Animation.startNow();
                }
                break;
            case 2:
                if (photoDetails.mRecord_State == 1) {
                    photoDetails.mRecordLight_3.setVisibility(View.VISIBLE);
                    photoDetails.mRecordLight_3_Animation = AnimationUtils.loadAnimation(photoDetails, R.anim.voice_anim);
                    photoDetails.mRecordLight_3.setAnimation(photoDetails.mRecordLight_3_Animation);
                    photoDetails.mRecordLight_3_Animation.startNow();
                }
                break;
            case 3:
                if (photoDetails.mRecordLight_1_Animation != null) {
                    photoDetails.mRecordLight_1.clearAnimation();
                    photoDetails.mRecordLight_1_Animation.cancel();
                    photoDetails.mRecordLight_1.setVisibility(View.GONE);
                }
                if (photoDetails.mRecordLight_2_Animation != null) {
                    photoDetails.mRecordLight_2.clearAnimation();
                    photoDetails.mRecordLight_2_Animation.cancel();
                    photoDetails.mRecordLight_2.setVisibility(View.GONE);
                }
                if (photoDetails.mRecordLight_3_Animation != null) {
                    photoDetails.mRecordLight_3.clearAnimation();
                    photoDetails.mRecordLight_3_Animation.cancel();
                    photoDetails.mRecordLight_3.setVisibility(View.GONE);
                }

                break;
        }
    }
}
