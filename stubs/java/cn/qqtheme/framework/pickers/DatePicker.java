// Stand-in for the AndroidPicker fork (cn.qqtheme.framework): picks a date (year, month and day; or two of them).
package cn.qqtheme.framework.pickers;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import cn.qqtheme.framework.widgets.WheelView;

import java.util.Calendar;
import java.util.List;

public class DatePicker extends WheelPicker {
    public static final int YEAR_MONTH_DAY = 0;
    public static final int YEAR_MONTH = 1;
    public static final int MONTH_DAY = 2;

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }

    public interface OnMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String month, String day);
    }

    private final int mode;
    private int startYear = 2000;
    private int endYear = 2050;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private OnDatePickListener onDatePickListener;
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;

    public DatePicker(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
        Calendar now = Calendar.getInstance();
        selectedYear = now.get(Calendar.YEAR);
        selectedMonth = now.get(Calendar.MONTH) + 1;
        selectedDay = now.get(Calendar.DAY_OF_MONTH);
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        onDatePickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = row();
        yearWheel = wheel();
        monthWheel = wheel();
        dayWheel = wheel();
        if (mode != MONTH_DAY) {
            layout.addView(yearWheel);
            layout.addView(label("年"));
        }
        layout.addView(monthWheel);
        layout.addView(label("月"));
        if (mode != YEAR_MONTH) {
            layout.addView(dayWheel);
            layout.addView(label("日"));
        }
        List<String> years = numbers(startYear, endYear, 1);
        yearWheel.setItems(years, indexOf(years, selectedYear));
        List<String> months = numbers(1, 12, 1);
        monthWheel.setItems(months, indexOf(months, selectedMonth));
        fillDays(selectedDay);
        WheelView.OnWheelViewListener refill = (user, index, item) -> fillDays(Integer.parseInt(dayItem()));
        yearWheel.setOnWheelViewListener(refill);
        monthWheel.setOnWheelViewListener(refill);
        return layout;
    }

    private String dayItem() {
        String day = dayWheel.getSelectedItem();
        return day == null ? "1" : day;
    }

    /** The day wheel holds the days of the selected month, keeping the day (or the month's last). */
    private void fillDays(int day) {
        int year = Integer.parseInt(yearWheel.getSelectedItem() == null ? String.valueOf(selectedYear) : yearWheel.getSelectedItem());
        int month = Integer.parseInt(monthWheel.getSelectedItem());
        int max = daysInMonth(year, month);
        List<String> days = numbers(1, max, 1);
        dayWheel.setItems(days, Math.min(day, max) - 1);
    }

    @Override
    protected void onSubmit() {
        String year = yearWheel.getSelectedItem();
        String month = monthWheel.getSelectedItem();
        String day = dayWheel.getSelectedItem();
        if (onDatePickListener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(year, month, day);
        } else if (onDatePickListener instanceof OnYearMonthPickListener) {
            ((OnYearMonthPickListener) onDatePickListener).onDatePicked(year, month);
        } else if (onDatePickListener instanceof OnMonthDayPickListener) {
            ((OnMonthDayPickListener) onDatePickListener).onDatePicked(month, day);
        }
    }
}
