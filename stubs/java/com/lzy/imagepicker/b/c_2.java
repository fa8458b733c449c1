// Stand-in for the older (obfuscated) image picker copy's host: b() gives its Activity.
package com.lzy.imagepicker.b;

import android.app.Activity;
import android.content.Intent;

public interface c_2 {
    Activity b();

    void startActivityForResult(Intent intent, int requestCode);
}
