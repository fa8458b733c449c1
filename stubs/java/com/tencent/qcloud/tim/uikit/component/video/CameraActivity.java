// Stand-in for Tencent TUIKit (host: Tencent IM, not available here): the camera (host device): the shutter takes a blank frame; video recording is not available.
package com.tencent.qcloud.tim.uikit.component.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import com.tencent.qcloud.tim.uikit.utils.FileUtil;

public class CameraActivity extends Activity {
    static final int TYPE_PHOTO = 257;
    static final int TYPE_VIDEO = 258;

    /** gets the photo's path, or the error */
    public static IUIKitCallBack mCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button shutter = new Button(this);
        shutter.setText("拍摄");
        setContentView(shutter);
        shutter.setOnClickListener(v -> shoot());
    }

    private void shoot() {
        IUIKitCallBack callBack = mCallBack;
        if (getIntent().getIntExtra("camera_type", TYPE_PHOTO) == TYPE_VIDEO) {
            if (callBack != null) {
                callBack.onError("camera", -1, "video recording is not available");
            }
        } else {
            Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.DKGRAY);
            String path = FileUtil.saveBitmap("JCamera", frame);
            if (callBack != null) {
                callBack.onSuccess(path);
            }
        }
        finish();
    }
}
