/*
 * A pager title that scales with paging progress, on top of the parent's colour transition.
 * onEnter grows it from 0.75 to full size as enterPercent goes from 0 to 1, and onLeave shrinks it
 * back the same way.
 */
package com.belvevia.formaintenance.widget;

import android.content.Context;

import com.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 选中时放大、离开时缩小的标题 (颜色同时渐变)
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float mMinScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // enterPercent 0.4 gives 0.75 + 0.25 × 0.4 = 0.85.
        setScale(mMinScale + (1.0f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // leavePercent 0.4 gives 1 − 0.25 × 0.4 = 0.9.
        setScale(1.0f + (mMinScale - 1.0f) * leavePercent);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
