// Stand-in for the AndroidPicker fork (cn.qqtheme.framework): picks a span of the day: a start and an end time (hour and minute).
package cn.qqtheme.framework.pickers;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import cn.qqtheme.framework.widgets.WheelView;

import java.util.List;

public class TimePicker extends WheelPicker {
    public static final int HOUR_OF_DAY = 0;
    public static final int HOUR = 1;

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute, String hourEnd, String minuteEnd);
    }

    private final int mode;
    private boolean showHalfHour;
    private String startTitle = "";
    private String endTitle = "";
    private String selectedHour = "09";
    private String selectedMinute = "00";
    private String selectedHourEnd = "18";
    private String selectedMinuteEnd = "00";
    private OnTimePickListener onTimePickListener;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private WheelView hourEndWheel;
    private WheelView minuteEndWheel;

    public TimePicker(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    /** Only :00 and :30 are offered when true. */
    public void setShowHalfHour(boolean showHalfHour) {
        this.showHalfHour = showHalfHour;
    }

    public void setTitleText(String startTitle, String endTitle) {
        this.startTitle = startTitle;
        this.endTitle = endTitle;
    }

    public void setSelectedItem(String hour, String minute, String hourEnd, String minuteEnd) {
        selectedHour = hour;
        selectedMinute = minute;
        selectedHourEnd = hourEnd;
        selectedMinuteEnd = minuteEnd;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        onTimePickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = row();
        hourWheel = wheel();
        minuteWheel = wheel();
        hourEndWheel = wheel();
        minuteEndWheel = wheel();
        layout.addView(column(startTitle, hourWheel, minuteWheel, selectedHour, selectedMinute));
        layout.addView(label("至"));
        layout.addView(column(endTitle, hourEndWheel, minuteEndWheel, selectedHourEnd, selectedMinuteEnd));
        return layout;
    }

    private View column(String title, WheelView hour, WheelView minute, String selHour, String selMinute) {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
        column.addView(label(title));
        LinearLayout wheels = row();
        wheels.addView(hour);
        wheels.addView(label(":"));
        wheels.addView(minute);
        column.addView(wheels);
        List<String> hours = mode == HOUR ? numbers(1, 12, 1) : numbers(0, 23, 1);
        hour.setItems(hours, indexOf(hours, parse(selHour)));
        List<String> minutes = numbers(0, 59, showHalfHour ? 30 : 1);
        minute.setItems(minutes, indexOf(minutes, parse(selMinute)));
        return column;
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    protected void onSubmit() {
        if (onTimePickListener != null) {
            onTimePickListener.onTimePicked(hourWheel.getSelectedItem(), minuteWheel.getSelectedItem(),
                    hourEndWheel.getSelectedItem(), minuteEndWheel.getSelectedItem());
        }
    }
}
