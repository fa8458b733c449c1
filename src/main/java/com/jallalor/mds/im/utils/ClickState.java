/*
 * Classifies taps as single or double by the time between them. Both entry points share the static
 * tap count, last tap time and last tapped object, so a call to either one changes what the next
 * call to the other returns.
 */
package com.jallalor.mds.im.utils;

import android.view.View;

/**
 * 点击状态
 */
public class ClickState {

    private final static String TAG = "ClickState";

    public static final int INVALID_CLICK = 0;
    public static final int SINGLE_CLICK = 1;
    public static final int DOUBLE_CLICK = 2;

    private static final long DEFAULT_INTERVAL_TIMES = 1000;

    private static int mClickTimes = 0;
    private static long mLastClickTime = 0;

    private static Object mClickObject = null;

    public static int clickState(Object object) {
        return clickState(object, DEFAULT_INTERVAL_TIMES);
    }

    /**
     * With the 1000 ms default, a first tap on A gives count 1 and SINGLE_CLICK. A again 400 ms
     * later gives 2 and DOUBLE_CLICK. A again 400 ms after that gives 3 and INVALID_CLICK, because
     * only counts 1 and 2 map to a state.
     */
    public static int clickState(Object object, long timeInterval) {

        int retState = INVALID_CLICK;

        long curTime = System.currentTimeMillis();

        long interval = curTime - mLastClickTime;
        mLastClickTime = curTime;

        if (interval < timeInterval) {
            mClickTimes++;
        } else {
            mClickTimes = 1;
        }

        // A different object resets the count to 1 whatever the gap was, and object must be
        // non-null because equals is called on it.
        if (!object.equals(mClickObject)) {
            mClickTimes = 1;
        }
        mClickObject = object;

        switch (mClickTimes) {
            case SINGLE_CLICK:
                retState = SINGLE_CLICK;
                break;
            case DOUBLE_CLICK:
                retState = DOUBLE_CLICK;
                break;
        }
        return retState;
    }


    /**
     * For SINGLE_CLICK or DOUBLE_CLICK, returns true only when the tap count gives that same
     * state, and INVALID_CLICK gives false.
     */
    public static boolean getAndShowClickState(View view, long clickInterval, int showClickState) {

        final long curTime = System.currentTimeMillis();

        long interval = curTime - mLastClickTime;
        mLastClickTime = curTime;

        boolean show = false;

        if (interval < clickInterval) {
            mClickTimes++;
        } else {
            mClickTimes = 1;
        }

        if (!view.equals(mClickObject)) {
            mClickTimes = 1;
        }

        mClickObject = view;

        int curClickState = INVALID_CLICK;

        switch (mClickTimes) {
            case SINGLE_CLICK:
                curClickState = SINGLE_CLICK;
                break;
            case DOUBLE_CLICK:
                curClickState = DOUBLE_CLICK;
                break;
        }

        if (showClickState == SINGLE_CLICK && curClickState != SINGLE_CLICK) {
            show = false;
        } else if (showClickState == DOUBLE_CLICK && curClickState != DOUBLE_CLICK) {
            show = false;
        } else if (showClickState == INVALID_CLICK) {
            show = false;
        } else {
            show = true;
        }

        return show;
    }
}
