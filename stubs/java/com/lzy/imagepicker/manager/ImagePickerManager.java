// Stand-in for the older image picker copy's entry points, handing on to the obfuscated ones (com.lzy.imagepicker.b.d).
package com.lzy.imagepicker.manager;

import android.app.Activity;
import android.content.Intent;

import com.lzy.imagepicker.b.a_2;
import com.lzy.imagepicker.b.c_2;
import com.lzy.imagepicker.b.d;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ImagePickerManager {

    public static void setCallBack(CallBack callBack) {
        d.a(callBack == null ? null : new a_2() {
            @Override
            public void a(ArrayList<ImageItem> images) {
                callBack.onSelected(images);
            }

            @Override
            public void b(ArrayList<ImageItem> images) {
                callBack.onPreviewed(images);
            }
        });
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        d.a(requestCode, resultCode, data);
    }

    /** Shows the images; the ones kept come back through onPreviewed. */
    public static void showPreview(IPicker picker, ArrayList<ImageItem> images, int position) {
        d.a(host(picker), images, position);
    }

    public static void showSinglePicker(IPicker picker, int focusWidth, int focusHeight, int outPutX, int outPutY) {
        d.a(host(picker), focusWidth, focusHeight, outPutX, outPutY);
    }

    private static c_2 host(IPicker picker) {
        return new c_2() {
            @Override
            public Activity b() {
                return picker.getActivity();
            }

            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                picker.startActivityForResult(intent, requestCode);
            }
        };
    }
}
