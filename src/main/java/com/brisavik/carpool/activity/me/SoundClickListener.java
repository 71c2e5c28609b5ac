/*
 * Plays a voice comment by posting a SoundEvent with the bean's content and the tapped view to the
 * default EventBus.
 */
package com.brisavik.carpool.activity.me;

import android.view.View;
import android.widget.ImageView;

import com.brisavik.carpool.domain.EvalContentBean;
import com.brisavik.carpool.util.SoundEvent;

import de.greenrobot.event.EventBus;

class SoundClickListener implements View.OnClickListener {
    SoundClickListener(final EvaluateActivity01.CommentAdapter item, final EvalContentBean bean) {
        this.holder = item;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be an ImageView, or the cast throws ClassCastException.
        EventBus.getDefault().post(new SoundEvent(this.bean.content, (ImageView) v));
    }

    final EvaluateActivity01.CommentAdapter holder;
    private final EvalContentBean bean;
}
