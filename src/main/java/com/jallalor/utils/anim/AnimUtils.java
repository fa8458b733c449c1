/*
 * Rotates a view about its own centre with a view animation. fillAfter keeps the final angle
 * drawn, but only the drawing turns; the view's layout bounds do not.
 */
package com.jallalor.utils.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class AnimUtils {
    /**
     * 绕中心旋转 fromDegrees -> toDegrees, keeping the end angle
     */
    public static void rotate(View view, float fromDegrees, float toDegrees, long duration) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
