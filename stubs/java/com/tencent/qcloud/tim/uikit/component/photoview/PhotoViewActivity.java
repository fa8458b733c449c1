// Stand-in for Tencent TUIKit (host: Tencent IM, not available here): shows a chat picture full screen.
package com.tencent.qcloud.tim.uikit.component.photoview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.v2.V2TIMImageElem;

public class PhotoViewActivity extends Activity {

    /** the original-size picture of the message last opened */
    public static V2TIMImageElem.V2TIMImage mCurrentOriginalImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        imageView.setOnClickListener(v -> finish());
        String path = getIntent().getStringExtra("image_data");
        if (path == null && mCurrentOriginalImage != null) {
            path = mCurrentOriginalImage.getUrl();
        }
        Glide.with(this).load(path).into(imageView);
    }
}
