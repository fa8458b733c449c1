/*
 * Builds two 200 ms vertical slides measured in the view's own height.
 */
package com.jallalor.mds.im.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 表情面板的显示/隐藏动画：向下移出自身高度、从下方移回原位
 */
public class AnimationUtil {
    private static final long DURATION = 200;

    /**
     * Y goes from 0 to 1 view height, e.g. a 300 px panel ends 300 px lower; no fillAfter is set,
     * so the view is drawn back in place once it ends.
     */
    public static TranslateAnimation moveToViewBottom() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(DURATION);
        return animation;
    }

    /**
     * Reverse path: starts one view height below and ends at the layout position.
     */
    public static TranslateAnimation moveToViewLocation() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        return animation;
    }
}
