/*
 * Launches the PictureSelector library's gallery or camera screens with one fixed set of options,
 * and turns the Intent it returns into a list of ImagePickerLocalMedia. Settings are gathered on a
 * Builder and copied into a helper by build(). Each start method reads those copies and chains a
 * PictureSelector request that ends in forResult(requestCode). The Activity is used as the host
 * when it is non-null, and the Fragment otherwise. The caller then passes the returned Intent to
 * the static obtainMultipleResult, which does not depend on any helper instance.
 */
package com.jallalor.mds.im.helper.imagepicker;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : Imagepicker启动工具类
 */
public class ImagePickerHelper {
    /**
     * Same value as Activity.RESULT_OK, exposed here so a result code can be checked against this
     * class alone.
     */
    public final static int RESULT_OK = Activity.RESULT_OK;
    /**
     * Copied from the Builder in build(), and nothing in this class changes them afterwards, so
     * one helper opens the same configuration every time a start method is called.
     */
    private boolean showCamera;
    private boolean crop;
    private int selectLimit;
    private Fragment fragment;
    private Activity activity;
    private int requestCode;

    //使用构造函数传递进来
    private ImagePickerHelper(boolean showCamera, boolean crop, int selectLimit,
                              Activity activity, Fragment fragment,int requestCode) {
        this.showCamera = showCamera;
        this.crop = crop;
        this.selectLimit = selectLimit;
        this.fragment = fragment;
        this.activity = activity;
        this.requestCode=requestCode;
    }

    /**
     * This is the only way to get a helper, because the constructor is private and is called only
     * from Builder.build().
     */
    public static Builder builder(){
        return new Builder();
    }

    /**
     * Each with-method stores one setting and returns this same Builder so calls chain; settings
     * never set keep Java defaults (false, 0, null), so skipping withSelectLimit passes
     * maxSelectNum(0) and skipping withRequestCode launches with request code 0.
     */
    public static class Builder {
        private boolean showCamera;
        private boolean crop;
        private int selectLimit;
        private Fragment fragment;
        private Activity activity;
        private int requestCode;

        /**
         * 是否显示拍照按钮（默认false）
         *
         * @param showCamera boolean
         * @return Builder
         */
        public Builder withShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        /**
         * 是否允许裁切（默认false）
         *
         * @param crop boolean
         * @return Builder
         */
        public Builder withCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        /**
         * 设置最大选择图片数量
         *
         * @param selectLimit int
         * @return Builder
         */
        public Builder withSelectLimit(int selectLimit) {
            this.selectLimit = selectLimit;
            return this;
        }

        /**
         * 设置启动的activity
         * @param activity Activity
         * @return Builder
         */
        public Builder withActivity(Activity activity) {
            // An Activity set here takes precedence over any Fragment: every start method checks
            // activity first and uses fragment only when activity is null.
            this.activity = activity;
            return this;
        }

        /**
         * 设置启动的Fragment
         *
         * @param fragment Fragment
         * @return Builder
         */
        public Builder withFragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        /**
         * 设置请求码
         *
         * @param requestCode int
         * @return Builder
         */
        public Builder withRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * 对外提供build()方法
         */
        public ImagePickerHelper build() {
            // Copies the current values, so later with-calls on this Builder do not change a
            // helper that was already built.
            return new ImagePickerHelper(showCamera, crop, selectLimit,activity, fragment, requestCode);
        }
    }

    /**
     * 开启图片多选器
     */
    public void starPicker() {
        // Activity host path; the return at its end keeps the Fragment launch below from also
        // running.
        if (activity!=null){
            // Selection is bounded from 1 to selectLimit over any media type (ofAll), e.g.
            // withSelectLimit(9) allows between one and nine items.
            PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofAll())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .minSelectNum(1)
                    .maxSelectNum(selectLimit)  //最大多选
                    .isCamera(showCamera)   //是否显示拍照
                    .enableCrop(crop)   //是否裁剪
                    .previewImage(true)  //是否可预览图片
                    .imageFormat(".png")
                    .isZoomAnim(true)
                    .compress(true)
                    .previewEggs(true)
                    .minimumCompressSize(200)
                    .forResult(requestCode);
            // Without this return a second picker would be started from the fragment after the
            // activity one.
            return;
        }
        // Reached only when activity is null, so fragment is used as the host whether or not
        // withFragment was called.
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofAll())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .minSelectNum(1)
                .maxSelectNum(selectLimit)  //最大多选
                .isCamera(showCamera)   //是否显示拍照
                .enableCrop(crop)   //是否裁剪
                .previewImage(true)  //是否可预览图片
                .imageFormat(".png")
                .isZoomAnim(true)
                .compress(true)
                .previewEggs(true)
                .minimumCompressSize(200)
                .forResult(requestCode);
    }
    /**
     * 开启相机（拍照）
     */
    public void starCameraIcon() {
        // Opens the camera directly instead of the gallery, with the same host choice as
        // starPicker: the activity when set, else the fragment.
        if (activity!=null){
            PictureSelector.create(activity)
                    .openCamera(PictureMimeType.ofAll())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .minSelectNum(1)
                    .maxSelectNum(selectLimit)  //最大多选
                    .enableCrop(crop)   //是否裁剪
                    .previewImage(true)  //是否可预览图片
                    .imageFormat(".png")
                    .isZoomAnim(true)
                    .compress(true)
                    .previewEggs(true)
                    .minimumCompressSize(200)
                    .forResult(requestCode);
            return;
        }
        // Fragment fallback, reached only when no Activity was supplied to the Builder.
        PictureSelector.create(fragment)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .minSelectNum(1)
                .maxSelectNum(selectLimit)  //最大多选
                .isCamera(showCamera)   //是否显示拍照
                .enableCrop(crop)   //是否裁剪
                .previewImage(true)  //是否可预览图片
                .imageFormat(".png")
                .isZoomAnim(true)
                .compress(true)
                .previewEggs(true)
                .minimumCompressSize(200)
                .forResult(requestCode);
    }

    /**
     * 开启视频录制
     */
    public void starCameraVideo() {
        if (activity!=null){
            // This branch opens the camera with ofVideo, as does the fragment branch below.
            PictureSelector.create(activity)
                    .openCamera(PictureMimeType.ofVideo())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .minSelectNum(1)
                    .maxSelectNum(selectLimit)
                    .isCamera(showCamera)
                    .enableCrop(crop)
                    .previewImage(true)
                    .imageFormat(".png")
                    .isZoomAnim(true)
                    .compress(true)
                    .previewEggs(true)
                    .minimumCompressSize(200)
                    .forResult(requestCode);
            return;
        }
        // Fragment fallback for video recording, with the same select limit, crop and compression
        // options as the Activity branch.
        PictureSelector.create(fragment)
                .openCamera(PictureMimeType.ofVideo())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .minSelectNum(1)
                .maxSelectNum(selectLimit)  //最大多选
                .isCamera(showCamera)   //是否显示拍照
                .enableCrop(crop)   //是否裁剪
                .previewImage(true)  //是否可预览图片
                .imageFormat(".png")
                .isZoomAnim(true)
                .compress(true)
                .previewEggs(true)
                .minimumCompressSize(200)
                .forResult(requestCode);
    }

    /**
     * 专门用于上传头像的工具类使用
     */
    public void starHeadPicker() {
        // Avatar picking: an image-only gallery fixed to exactly one item in single selection
        // mode, whatever selectLimit holds; cropping still follows the built crop flag, drawn with
        // a circular dimmed layer and with no crop frame or grid.
        if (activity!=null){
            PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .minSelectNum(1)    //最小选择数量
                .maxSelectNum(1)    //最大多选数量
                .isCamera(showCamera)   //是否显示拍照
                .enableCrop(crop)   //是否裁剪
                .previewImage(true)  //是否可预览图片
                .imageFormat(".png")
                .isZoomAnim(true)
                .compress(true)
                .previewEggs(true)
                .selectionMode(PictureConfig.SINGLE)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .minimumCompressSize(200)
                .forResult(requestCode);
            // Stops here so the Fragment branch does not open a second picker.
            return;
        }
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .minSelectNum(1)    //最小选择数量
                .maxSelectNum(1)    //最大多选数量
                .isCamera(showCamera)   //是否显示拍照
                .enableCrop(crop)   //是否裁剪
                .previewImage(true)  //是否可预览图片
                .imageFormat(".png")
                .isZoomAnim(true)
                .compress(true)
                .previewEggs(true)
                .selectionMode(PictureConfig.SINGLE)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .minimumCompressSize(200)
                .forResult(requestCode);
    }

    /**
     * 功能描述：从返回的Intent中取出所选媒体并转换为ImagePickerLocalMedia
     * @param data 选择器返回的Intent
     * @return List<ImagePickerLocalMedia>
     */
    public static List<ImagePickerLocalMedia> obtainMultipleResult(Intent data) {
        // The method never returns null: a null Intent gives back this empty list, and a missing
        // selection extra gives back a new empty list.
        List<ImagePickerLocalMedia> result = new ArrayList<>();
        if (data != null) {
            // Unchecked cast: the extra is expected to hold the list of LocalMedia that the picker
            // stored under PictureConfig.EXTRA_RESULT_SELECTION.
            List<LocalMedia> resultsMedia = (List<LocalMedia>) data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
            if (resultsMedia == null) {
                return new ArrayList<>();
            }
            for (LocalMedia media : resultsMedia) {
                // A Gson round trip copies the serialized fields of each LocalMedia into a new
                // ImagePickerLocalMedia, which adds no fields of its own; a new Gson instance is
                // created for both steps of every item.
                String  json =new Gson().toJson(media);
                ImagePickerLocalMedia   imagePickerLocalMedia=new Gson().fromJson(json, ImagePickerLocalMedia.class);
                // Order is kept, so three selected items come back as three converted entries in
                // the same order.
                result.add(imagePickerLocalMedia);
            }
        }
        return result;
    }

}
