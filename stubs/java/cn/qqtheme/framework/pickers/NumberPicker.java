// Stand-in for the AndroidPicker fork (cn.qqtheme.framework): picks a number from a range with a step.
package cn.qqtheme.framework.pickers;

import android.app.Activity;

public class NumberPicker extends OptionPicker {

    public NumberPicker(Activity activity) {
        super(activity, new String[]{});
    }

    public void setRange(int startNumber, int endNumber) {
        setRange(startNumber, endNumber, 1);
    }

    public void setRange(int startNumber, int endNumber, int step) {
        options.clear();
        for (int i = startNumber; i <= endNumber; i += step) {
            options.add(String.valueOf(i));
        }
    }

    public void setSelectedItem(int number) {
        setSelectedItem(String.valueOf(number));
    }
}
