// Stand-in for the AndroidPicker fork (cn.qqtheme.framework): the obfuscated older start/end time picker: a(boolean) top line, a(String, String) titles, h() show.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import cn.qqtheme.framework.pickers.TimePicker;

public class e extends TimePicker {
    public e(Activity activity, int mode) {
        super(activity, mode);
    }

    public void a(boolean topLineVisible) {
        setTopLineVisible(topLineVisible);
    }

    public void a(String startTitle, String endTitle) {
        setTitleText(startTitle, endTitle);
    }

    public void h() {
        show();
    }
}
