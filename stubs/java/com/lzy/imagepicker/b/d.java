// Stand-in for the older (obfuscated) image picker copy's entry points, handing on to com.lzy.imagepickers:
// a(req, res, data) = result, a(host, images, position) = preview with delete, a(listener) = set the listener,
// a(host, w, h, outW, outH) = one cropped image, c(host) = the default picker.
package com.lzy.imagepicker.b;

import android.app.Activity;
import android.content.Intent;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepickers.manager.CallBack;
import com.lzy.imagepickers.manager.IPicker;
import com.lzy.imagepickers.manager.ImagePickerManager;

import java.util.ArrayList;

public class d {

    public static void a(a_2 listener) {
        ImagePickerManager.setCallBack(listener == null ? null : new CallBack() {
            @Override
            public void onSelected(ArrayList<com.lzy.imagepickers.bean.ImageItem> images) {
                listener.a(convert(images));
            }

            @Override
            public void onPreviewed(ArrayList<com.lzy.imagepickers.bean.ImageItem> images) {
                listener.b(convert(images));
            }
        });
    }

    public static void a(int requestCode, int resultCode, Intent data) {
        ImagePickerManager.onActivityResult(requestCode, resultCode, data);
    }

    public static void a(c_2 host, ArrayList<ImageItem> images, int position) {
        ArrayList<com.lzy.imagepickers.bean.ImageItem> items = new ArrayList<>();
        for (ImageItem image : images) {
            com.lzy.imagepickers.bean.ImageItem item = new com.lzy.imagepickers.bean.ImageItem();
            item.path = image.path;
            item.name = image.name;
            items.add(item);
        }
        ImagePickerManager.showPreview(picker(host), items, position, true);
    }

    public static void a(c_2 host, int focusWidth, int focusHeight, int outPutX, int outPutY) {
        ImagePickerManager.showSinglePicker(picker(host), focusWidth, focusHeight, outPutX, outPutY);
    }

    public static void c(c_2 host) {
        ImagePickerManager.showDefalutPicker(picker(host));
    }

    static ArrayList<ImageItem> convert(ArrayList<com.lzy.imagepickers.bean.ImageItem> images) {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (com.lzy.imagepickers.bean.ImageItem image : images) {
            ImageItem item = new ImageItem();
            item.path = image.path;
            item.name = image.name;
            items.add(item);
        }
        return items;
    }

    private static IPicker picker(c_2 host) {
        return new IPicker() {
            @Override
            public Activity getActivity() {
                return host.b();
            }

            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                host.startActivityForResult(intent, requestCode);
            }
        };
    }
}
