// Stand-in for the AndroidPicker fork (cn.qqtheme.framework): the older address picker, the same as pickers.AddressPicker.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.ArrayList;

public class AddressPicker extends cn.qqtheme.framework.pickers.AddressPicker {

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity, provinces);
    }

    public static class Province extends cn.qqtheme.framework.pickers.AddressPicker.Province {
    }

    public interface OnAddressPickListener extends cn.qqtheme.framework.pickers.AddressPicker.OnAddressPickListener {
    }
}
