// Stand-in for the AndroidPicker fork (cn.qqtheme.framework): picks one option from a list.
package cn.qqtheme.framework.pickers;

import android.app.Activity;
import android.view.View;

import cn.qqtheme.framework.widgets.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OptionPicker extends WheelPicker {
    public interface OnOptionPickListener {
        void onOptionPicked(String option);
    }

    protected final List<String> options = new ArrayList<>();
    private String selectedOption;
    private OnOptionPickListener onOptionPickListener;
    private WheelView wheelView;

    public OptionPicker(Activity activity, String[] options) {
        super(activity);
        this.options.addAll(Arrays.asList(options));
    }

    public void setSelectedItem(String option) {
        selectedOption = option;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        onOptionPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        wheelView = wheel();
        int index = selectedOption == null ? 0 : Math.max(0, options.indexOf(selectedOption));
        wheelView.setItems(options, index);
        return wheelView;
    }

    @Override
    protected void onSubmit() {
        if (onOptionPickListener != null && wheelView != null && wheelView.getSelectedItem() != null) {
            onOptionPickListener.onOptionPicked(wheelView.getSelectedItem());
        }
    }
}
