/*
 * Lets the user crop the image given as the launching intent's data URI, then saves the crop as a
 * JPEG in the app cache and returns that file's URI as the RESULT_OK data. The intent's "type"
 * extra picks one of three cropping layouts. initData reads it, onResume shows only that layout
 * and loads the image into it, and the OK path clips the same layout, so all three steps must
 * agree on type. Cancel finishes with no result set.
 */
package com.belvevia.formaintenance.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.view.ClipViewLayout;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class ClipImageActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "ClipImageActivity";
    private ClipViewLayout  clipViewLayout1,clipViewLayout2,clipViewLayout3;
    private TextView btnCancel,btnOk;
    /**
     * Active layout selector, from 1 to 3. Any other value leaves every layout's visibility
     * untouched and makes the OK button do nothing.
     */
    private int type;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_clip_image);
        setTitle(getString(R.string.clipiamge_title_name));
        clipViewLayout1 = (ClipViewLayout)findViewById(R.id.clipViewLayout1);
        clipViewLayout2 = (ClipViewLayout)findViewById(R.id.clipViewLayout2);
        clipViewLayout3 = (ClipViewLayout)findViewById(R.id.clipViewLayout3);
        btnCancel=(TextView)findViewById(R.id.btn_cancel);
        btnOk = (TextView)findViewById(R.id.bt_ok);
    }

    @Override
    public void initData() {
        // Defaults to 1 when the caller sends no "type" extra.
        type=getIntent().getIntExtra("type",1);
    }
    @Override
    public void setListener(){
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so setImageSrc is called again each time the activity returns
        // to the foreground.
        if (type==1){
            clipViewLayout1.setVisibility(View.VISIBLE);
            clipViewLayout2.setVisibility(View.GONE);
            clipViewLayout3.setVisibility(View.GONE);
            clipViewLayout1.setImageSrc(getIntent().getData());
        }else if (type==2){
            clipViewLayout2.setVisibility(View.VISIBLE);
            clipViewLayout1.setVisibility(View.GONE);
            clipViewLayout3.setVisibility(View.GONE);
            clipViewLayout2.setImageSrc(getIntent().getData());
        }else if (type==3){
            clipViewLayout3.setVisibility(View.VISIBLE);
            clipViewLayout1.setVisibility(View.GONE);
            clipViewLayout2.setVisibility(View.GONE);
            clipViewLayout3.setImageSrc(getIntent().getData());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.bt_ok) {
            generateUriAndReturn();
        }
    }
    /**
     * Clips the visible layout, writes the bitmap to a new cache file and finishes with that
     * file's URI. It returns early, leaving the screen open with no result, when the clip is null
     * or the save fails.
     */
    private void generateUriAndReturn() {
        Bitmap zoomedCropBitmap=null;
        if (type==1){
            //获取剪辑后的图像
            zoomedCropBitmap = clipViewLayout1.clip();
        }else if (type==2){
            //获取剪辑后的图像
            zoomedCropBitmap = clipViewLayout2.clip();
        }else if (type==3){
            zoomedCropBitmap = clipViewLayout3.clip();
        }
        // Also reached when type is outside 1 to 3, because then no clip() call is made.
        if (zoomedCropBitmap == null) {
            Log.e("android", "zoomedCropBitmap == null");
            return;
        }
        //保存的文件路径
        Uri mSaveUri = Uri.fromFile(new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg"));
        if (mSaveUri != null) {
            OutputStream outputStream = null;
            // Stays false unless compress reports success and the stream then closes without
            // error.
            boolean saved = false;
            try {
                outputStream = getContentResolver().openOutputStream(mSaveUri);
                if (outputStream != null) {
                    //将比特图（Bitmap）压缩成指定格式和质量的压缩流（OutputStream）
                    saved = zoomedCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException ex) {
                Log.e("android", "Cannot open file: " + mSaveUri, ex);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        // A failed close counts as a failed save, since the written bytes may not
                        // have reached the file.
                        saved = false;
                        e.printStackTrace();
                    }
                }
            }
            if (!saved) {
                return;
            }
            // The caller reads the cropped image from getData() on the returned intent.
            Intent intent = new Intent();
            intent.setData(mSaveUri);
            ClipImageActivity.this.setResult(Activity.RESULT_OK, intent);
            finish();

        }
    }
}
