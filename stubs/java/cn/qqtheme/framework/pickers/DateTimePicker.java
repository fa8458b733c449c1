// Stand-in for the AndroidPicker fork (cn.qqtheme.framework): picks a date and a time of day (year, month, day, hour, minute).
package cn.qqtheme.framework.pickers;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import cn.qqtheme.framework.widgets.WheelView;

import java.util.Calendar;
import java.util.List;

public class DateTimePicker extends DatePicker {
    public static final int HOUR_24 = 3;
    public static final int HOUR_12 = 4;

    public interface OnDateTimePickListener {
    }

    public interface OnYearMonthDayTimePickListener extends OnDateTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final int timeMode;
    private int selectedHour;
    private int selectedMinute;
    private OnDateTimePickListener onDateTimePickListener;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    public DateTimePicker(Activity activity, int timeMode) {
        super(activity, YEAR_MONTH_DAY);
        this.timeMode = timeMode;
        Calendar now = Calendar.getInstance();
        selectedHour = now.get(Calendar.HOUR_OF_DAY);
        selectedMinute = now.get(Calendar.MINUTE);
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        setSelectedItem(year, month, day);
        selectedHour = hour;
        selectedMinute = minute;
    }

    public void setOnDateTimePickListener(OnDateTimePickListener listener) {
        onDateTimePickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = (LinearLayout) super.makeCenterView();
        hourWheel = wheel();
        minuteWheel = wheel();
        layout.addView(hourWheel);
        layout.addView(label("时"));
        layout.addView(minuteWheel);
        layout.addView(label("分"));
        List<String> hours = timeMode == HOUR_12 ? numbers(1, 12, 1) : numbers(0, 23, 1);
        hourWheel.setItems(hours, indexOf(hours, selectedHour));
        List<String> minutes = numbers(0, 59, 1);
        minuteWheel.setItems(minutes, indexOf(minutes, selectedMinute));
        return layout;
    }

    @Override
    protected void onSubmit() {
        if (onDateTimePickListener instanceof OnYearMonthDayTimePickListener) {
            ((OnYearMonthDayTimePickListener) onDateTimePickListener).onDateTimePicked(yearWheel.getSelectedItem(),
                    monthWheel.getSelectedItem(), dayWheel.getSelectedItem(),
                    hourWheel.getSelectedItem(), minuteWheel.getSelectedItem());
        }
    }
}
