/*
 * Classifies clicks as single, double or invalid by counting rapid repeats on the same object. The
 * count lives in static fields shared by both public methods and by every caller. Each call
 * records the current time and object, so calls from different views, or through either method,
 * reset or extend the same count.
 */
package com.belvevia.formaintenance.util;

import android.view.View;

/**
 * 点击状态获取类
 */
public class ClickState {
    private static final String TAG = ClickState.class.getSimpleName();
    /**
     * 无效点击
     */
    public static final int INVALID_CLICK = 0;
    /**
     * 单击
     */
    public static final int SINGLE_CLICK = 1;
    /**
     * 双击
     */
    public static final int DOUBLE_CLICK = 2;

    /**
     * 默认的连续两次点击的间隔时间
     */
    private static final long DEFAULT_INTERVAL_TIMES = 1000;
    /**
     * Starts at 0, so the first call sees a huge gap and counts as a single click.
     */
    private static long mLastClickTime = 0;
    private static int mClickTimes = 0;
    private static Object mClickObject = null;

    /**
     * 获取当前点击状态
     * @param obj 当前发生点击事件的对象
     * @return 对应的点击状态
     */
    public static int clickState(Object obj){
        return clickState(obj, DEFAULT_INTERVAL_TIMES);
    }

    /**
     * 获取当前点击状态
     * @param obj 当前发生点击事件的对象
     * @param intervalTime 判断当前点击事件为双击的间隔时间
     * @return 对应的点击状态
     */
    public static int clickState(Object obj, long intervalTime){
        int clickState = INVALID_CLICK;
        long currentTime = System.currentTimeMillis();
        long lastClickTime = currentTime - mLastClickTime;
        mLastClickTime = currentTime;

        if(lastClickTime < intervalTime){
            mClickTimes++;
        }else {
            mClickTimes = 1;
        }

        // A click on a different object restarts the count; obj must not be null, since equals is
        // called on it.
        if(!obj.equals(mClickObject)){
            mClickTimes = 1;
        }
        mClickObject = obj;

        // Counts above 2 yield INVALID_CLICK: with a 1000 ms interval, clicks at 0, 400 and 800 ms
        // on one view give SINGLE, DOUBLE, then INVALID.
        if(mClickTimes == 1){
            clickState = SINGLE_CLICK;
        }else if (mClickTimes == 2){
            clickState = DOUBLE_CLICK;
        }

        return clickState;
    }

    /**
     * 判断是否跟预期状态一致
     * @param obj 当前发生点击事件的对象
     * @param delay 判断当前点击事件为双击的间隔时间
     * @param expectedState 预期结果
     * @return true 一致
     *          false 不一致
     */
    public static boolean getAndShowClickState(View obj, long delay, int expectedState){
        boolean result = true;
        int clickState = INVALID_CLICK;
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime - mLastClickTime;
        mLastClickTime = currentTime;

        if(intervalTime < delay){
            mClickTimes++;
        }else {
            mClickTimes = 1;
        }

        if(!obj.equals(mClickObject)){
            mClickTimes = 1;
        }
        mClickObject = obj;

        if(mClickTimes == 1){
            clickState = SINGLE_CLICK;
        }else if (mClickTimes == 2){
            clickState = DOUBLE_CLICK;
        }

        // Returns false when the computed state differs from an expected SINGLE or DOUBLE, always
        // false when INVALID is expected, and true for any other expected value.
        if(expectedState == SINGLE_CLICK && clickState != expectedState){
            result = false;
        }else if (expectedState == DOUBLE_CLICK && clickState != expectedState){
            result = false;
        }else if (expectedState == INVALID_CLICK){
            result = false;
        }

        return result;
    }
}
