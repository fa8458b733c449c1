// Stand-in for the image picker's host: the screen (or view) that starts the picker and receives its result.
package com.lzy.imagepickers.manager;

import android.app.Activity;
import android.content.Intent;

public interface IPicker {
    Activity getActivity();

    void startActivityForResult(Intent intent, int requestCode);
}
