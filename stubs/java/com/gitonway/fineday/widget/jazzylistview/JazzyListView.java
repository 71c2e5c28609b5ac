// Plain stand-in for the JazzyListView library, written from this app's calls: a ListView whose rows fade and slide in as they scroll into view.
package com.gitonway.fineday.widget.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/** Any effect other than 0 plays the one animation this stand-in has. */
public class JazzyListView extends ListView implements AbsListView.OnScrollListener {
    private int effect;
    private int firstShown = -1;
    private int lastShown = -1;
    private OnScrollListener userListener;

    public JazzyListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public JazzyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setTransitionEffect(int effect) {
        this.effect = effect;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        userListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userListener != null) {
            userListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        int last = first + visible - 1;
        if (effect != 0 && firstShown != -1) {
            for (int pos = first; pos <= last; pos++) {
                if (pos < firstShown || pos > lastShown) {
                    View row = getChildAt(pos - first);
                    if (row != null) {
                        row.setAlpha(0f);
                        row.setTranslationY(pos < firstShown ? -row.getHeight() / 2f : row.getHeight() / 2f);
                        row.animate().alpha(1f).translationY(0f).setDuration(300).start();
                    }
                }
            }
        }
        firstShown = first;
        lastShown = last;
        if (userListener != null) {
            userListener.onScroll(view, first, visible, total);
        }
    }
}
