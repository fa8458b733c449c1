// Stand-in for the older image picker copy's host: the screen that starts the picker and receives its result.
package com.lzy.imagepicker.manager;

import android.app.Activity;
import android.content.Intent;

public interface IPicker {
    Activity getActivity();

    void startActivityForResult(Intent intent, int requestCode);
}
