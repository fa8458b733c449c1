// Stand-in for the older image picker copy's result listener.
package com.lzy.imagepicker.manager;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public interface CallBack {
    void onSelected(ArrayList<ImageItem> images);

    void onPreviewed(ArrayList<ImageItem> images);
}
