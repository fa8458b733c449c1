// Stand-in for the pickerview fork of Android-PickerView (cn.qqtheme.framework.pickerview): wheels for the chosen fields of a date and time, shown in a decor view or a dialog.
package cn.qqtheme.framework.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.pickerview.configure.PickerOptions;
import cn.qqtheme.framework.widgets.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final PickerOptions options;
    private final Calendar calendar = Calendar.getInstance();
    private final WheelView[] wheels = new WheelView[FIELDS.length];
    private View rootView;
    private Dialog dialog;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        if (options.date != null) calendar.setTime(options.date.getTime());
    }

    public void show() {
        if (rootView == null) rootView = makeView();
        if (options.isDialog || options.decorView == null && activity() == null) {
            dialog = new Dialog(options.context);
            dialog.setContentView(rootView);
            dialog.show();
            return;
        }
        ViewGroup parent = options.decorView != null ? options.decorView
                : activity().findViewById(android.R.id.content);
        if (rootView.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            parent.addView(rootView, lp);
        }
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : rootView != null && rootView.getParent() != null;
    }

    private Activity activity() {
        Context c = options.context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private View makeView() {
        Context context = options.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        if (!options.hideToolBar) {
            LinearLayout bar = new LinearLayout(context);
            TextView cancel = barText("取消");
            cancel.setOnClickListener(v -> dismiss());
            TextView submit = barText("确定");
            submit.setOnClickListener(v -> {
                if (options.timeSelectListener != null) options.timeSelectListener.onTimeSelect(calendar.getTime(), v);
                dismiss();
            });
            bar.addView(cancel);
            bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
            bar.addView(submit);
            root.addView(bar);
        }
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= options.type.length || !options.type[i]) continue;
            WheelView wheel = new WheelView(context);
            wheel.setOffset(Math.max(0, (options.itemsVisibleCount - 1) / 2));
            wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier * 1.25f);
            wheels[i] = wheel;
            row.addView(wheel);
            TextView label = new TextView(context);
            label.setText(LABELS[i]);
            row.addView(label);
        }
        root.addView(row);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] == null) continue;
            fill(i);
            final int field = i;
            wheels[i].setOnWheelViewListener((user, index, item) -> onWheel(field, item));
        }
        return root;
    }

    private TextView barText(String text) {
        TextView tv = new TextView(options.context);
        tv.setText(text);
        int padding = (int) (12 * options.context.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    /** Fills the wheel of field i with its range and selects the calendar's value. */
    private void fill(int i) {
        int min;
        int max;
        switch (i) {
            case 0: min = 1900; max = 2100; break;
            case 1: min = 1; max = 12; break;
            case 2: min = 1; max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH); break;
            case 3: min = 0; max = 23; break;
            default: min = 0; max = 59; break;
        }
        List<String> items = new ArrayList<>();
        for (int v = min; v <= max; v++) items.add(v < 10 ? "0" + v : String.valueOf(v));
        int value = calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0);
        wheels[i].setItems(items, value - min);
    }

    private void onWheel(int i, String item) {
        int value = Integer.parseInt(item) - (i == 1 ? 1 : 0);
        if (calendar.get(FIELDS[i]) == value) return;
        if (i == 0 || i == 1) {
            // Keep the day within the new month.
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(FIELDS[i], value);
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            if (wheels[2] != null) fill(2);
        } else {
            calendar.set(FIELDS[i], value);
        }
        if (options.timeSelectChangeListener != null) options.timeSelectChangeListener.onTimeSelectChanged(calendar.getTime());
    }
}
