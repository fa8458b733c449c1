// Stand-in for the pickerview fork of Android-PickerView (cn.qqtheme.framework.pickerview): called with the time each time a wheel settles.
package cn.qqtheme.framework.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
