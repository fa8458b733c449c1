// Stand-in for the image picker's result listener.
package com.lzy.imagepickers.manager;

import com.lzy.imagepickers.bean.ImageItem;

import java.util.ArrayList;

public interface CallBack {
    void onSelected(ArrayList<ImageItem> images);

    void onPreviewed(ArrayList<ImageItem> images);
}
