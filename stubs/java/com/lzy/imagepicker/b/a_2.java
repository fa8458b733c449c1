// Stand-in for the older (obfuscated) image picker copy's result listener: a = selected, b = previewed.
package com.lzy.imagepicker.b;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public interface a_2 {
    void a(ArrayList<ImageItem> images);

    void b(ArrayList<ImageItem> images);
}
