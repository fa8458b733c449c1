// Stand-in for the pickerview fork of Android-PickerView (cn.qqtheme.framework.pickerview): called with the picked time when the user confirms.
package cn.qqtheme.framework.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
