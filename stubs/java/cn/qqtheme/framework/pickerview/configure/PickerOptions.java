// Stand-in for the pickerview fork of Android-PickerView (cn.qqtheme.framework.pickerview): the options a TimePickerBuilder collects for its TimePickerView.
package cn.qqtheme.framework.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import cn.qqtheme.framework.pickerview.listener.OnTimeSelectChangeListener;
import cn.qqtheme.framework.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    /** Which of year, month, day, hours, minutes, seconds get a wheel. */
    public boolean[] type = {true, true, true, false, false, false};
    public boolean isDialog;
    public boolean hideToolBar;
    public Calendar date;
    public ViewGroup decorView;
    public int itemsVisibleCount = 9;
    public float lineSpacingMultiplier = 1.6f;
    public boolean isAlphaGradient;
}
