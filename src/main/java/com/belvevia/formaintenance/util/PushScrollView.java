/*
 * Hides or shows a floating view as the user scrolls a NestedScrollView. setPushView stores the
 * scroll view and the floating view, then installs a scroll listener. The listener compares each
 * new vertical offset with the previous one and starts a fade-and-shrink or fade-and-grow
 * animation on the stored view. setPushView must come first, because both the listener and the
 * animations read the fields it sets.
 */
package com.belvevia.formaintenance.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class PushScrollView {
    private View pushView;
    private NestedScrollView mNestedScrollView;

    /**
     * Returns a new object on every call, not a shared one, so each scroll view keeps its own pair
     * of fields.
     */
    public static PushScrollView getInstance(){
       return new PushScrollView();
    }

    public void setPushView(NestedScrollView NestedScrollView,View pushView){
        this.mNestedScrollView = NestedScrollView;
        this.pushView = pushView;
        // setListener reads mNestedScrollView, so the fields must be set first, and a second
        // setPushView call replaces the listener on that scroll view.
        setListener();
    }

    public void setListener(){
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY) { //向下滑动
                    int offset = scrollY - oldScrollY;
                    // Only moves larger than 15 px in a single callback count, so small movements
                    // leave the view alone; scrollY going from 100 to 120 gives 20 and hides the
                    // view, while 100 to 110 does nothing.
                    if (offset > 15) {
                        hideFABAnimation(); //隐藏悬浮按钮
                    }

                }

                if (scrollY < oldScrollY) { //向上滑动
                    int offset = oldScrollY - scrollY;
                    if (offset > 15) {
                        showFABAnimation(); //显示悬浮按钮
                    }
                }


            }
        });
    }

    /**
     * 显示悬浮按钮的动画
     */
    private void showFABAnimation() {
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f);
        // Animates alpha and both scales together over 400 ms from their current values toward 1;
        // hideFABAnimation does the same toward 0.
        ObjectAnimator.ofPropertyValuesHolder(pushView, alpha, scaleX, scaleY)
                .setDuration(400)
                .start();
    }

    /**
     * 隐藏悬浮按钮的动画
     */
    private void hideFABAnimation() {
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.0f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.0f);
        ObjectAnimator.ofPropertyValuesHolder(pushView, alpha, scaleX, scaleY)
                .setDuration(400)
                .start();
    }
}
