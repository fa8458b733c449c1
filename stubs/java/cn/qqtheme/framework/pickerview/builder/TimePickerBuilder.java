// Stand-in for the pickerview fork of Android-PickerView (cn.qqtheme.framework.pickerview): builds a TimePickerView from the options set on it.
package cn.qqtheme.framework.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import cn.qqtheme.framework.pickerview.configure.PickerOptions;
import cn.qqtheme.framework.pickerview.listener.OnTimeSelectChangeListener;
import cn.qqtheme.framework.pickerview.listener.OnTimeSelectListener;
import cn.qqtheme.framework.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final PickerOptions options = new PickerOptions();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options.context = context;
        options.timeSelectListener = listener;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        options.timeSelectChangeListener = listener;
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        options.type = type;
        return this;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        options.isDialog = isDialog;
        return this;
    }

    public TimePickerBuilder hideToolBar(boolean hide) {
        options.hideToolBar = hide;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        options.date = date;
        return this;
    }

    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        options.decorView = decorView;
        return this;
    }

    public TimePickerBuilder setItemVisibleCount(int count) {
        options.itemsVisibleCount = count;
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        options.lineSpacingMultiplier = multiplier;
        return this;
    }

    /**
     * This flag is stored, but this stub's TimePickerView never reads it, so every item keeps full
     * opacity, unlike the library, where it makes items fade toward the top and bottom of each
     * wheel.
     */
    public TimePickerBuilder isAlphaGradient(boolean isAlphaGradient) {
        options.isAlphaGradient = isAlphaGradient;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(options);
    }
}
