// Plain stand-in for the ViewBadger library's BadgeView, written from this app's calls: a small count label over a target view.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Hidden until show(). Given a target, the badge puts the target and itself into a FrameLayout
 * that takes the target's place and layout params in its parent, the badge at the top right.
 */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_RIGHT = 2;

    private final GradientDrawable background = new GradientDrawable();

    /** Made in code only (no layout names it), so no (Context, AttributeSet) constructor. */
    public BadgeView(Context context) {
        super(context);
        float d = getResources().getDisplayMetrics().density;
        background.setCornerRadius(8 * d);
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setPadding((int) (5 * d), 0, (int) (5 * d), 0);
        setVisibility(GONE);
    }

    public BadgeView(Context context, View target) {
        this(context);
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(context);
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(container, index, lp);
        }
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
    }

    /** Only POSITION_TOP_RIGHT is known. */
    public void setBadgePosition(int position) {
        if (getLayoutParams() instanceof FrameLayout.LayoutParams && position == POSITION_TOP_RIGHT) {
            ((FrameLayout.LayoutParams) getLayoutParams()).gravity = Gravity.TOP | Gravity.RIGHT;
            requestLayout();
        }
    }

    /** Margins in dip from the target's edges at the badge's corner. */
    public void setBadgeMargin(int horizontal, int vertical) {
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            float d = getResources().getDisplayMetrics().density;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.setMargins((int) (horizontal * d), (int) (vertical * d), (int) (horizontal * d),
                    (int) (vertical * d));
            requestLayout();
        }
    }
}
