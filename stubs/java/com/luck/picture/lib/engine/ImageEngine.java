// Stand-in for PictureSelector's image loading engine (the stand-in screen lists file names and loads no images).
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
