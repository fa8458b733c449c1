// Stand-in for the image picker's entry points: opens the stand-in gallery or preview screen from the caller's IPicker,
// and turns the result (which the caller forwards from its onActivityResult) into CallBack calls.
package com.lzy.imagepickers.manager;

import android.app.Activity;
import android.content.Intent;

import com.lzy.imagepickers.ImagePicker;
import com.lzy.imagepickers.bean.ImageItem;
import com.lzy.imagepickers.ui.ImageGridActivity;
import com.lzy.imagepickers.view.CropImageView;

import java.io.File;
import java.util.ArrayList;

public class ImagePickerManager {

    public static final int REQUEST_PICK = 5101;
    public static final int REQUEST_PREVIEW = 5102;

    private static CallBack callBack;

    public static void setCallBack(CallBack callBack) {
        ImagePickerManager.callBack = callBack;
    }

    /** Picks with the current ImagePicker settings: up to selectLimit images, or one (cropped when crop is on). */
    public static void showDefalutPicker(IPicker picker) {
        ImagePicker settings = ImagePicker.getInstance();
        if (settings.isMultiMode()) {
            pick(picker, settings.getSelectLimit(), 0, 0);
        } else if (settings.isCrop()) {
            pick(picker, 1, settings.getOutPutX(), settings.getOutPutY());
        } else {
            pick(picker, 1, 0, 0);
        }
    }

    /** The camera-or-album choice; with no camera on this host it goes straight to the album. */
    public static void showDialog(IPicker picker) {
        showDefalutPicker(picker);
    }

    /** One image, cropped to outPutX x outPutY. */
    public static void showSinglePicker(IPicker picker, int focusWidth, int focusHeight, int outPutX, int outPutY) {
        ImagePicker settings = ImagePicker.getInstance();
        settings.setFocusWidth(focusWidth);
        settings.setFocusHeight(focusHeight);
        settings.setOutPutX(outPutX);
        settings.setOutPutY(outPutY);
        pick(picker, 1, outPutX, outPutY);
    }

    public static void showRectanglePicker(IPicker picker) {
        ImagePicker.getInstance().setStyle(CropImageView.Style.RECTANGLE);
        pick(picker, 1, ImagePicker.getInstance().getOutPutX(), ImagePicker.getInstance().getOutPutY());
    }

    public static void showCirclePicker(IPicker picker) {
        ImagePicker.getInstance().setStyle(CropImageView.Style.CIRCLE);
        int side = Math.min(ImagePicker.getInstance().getOutPutX(), ImagePicker.getInstance().getOutPutY());
        pick(picker, 1, side, side);
    }

    /** Shows the images; with isDelete the ones kept come back through onPreviewed. */
    public static void showPreview(IPicker picker, ArrayList<ImageItem> images, int position, boolean isDelete) {
        Activity activity = picker == null ? null : picker.getActivity();
        if (activity == null || images == null) return;
        ArrayList<String> paths = new ArrayList<>();
        for (ImageItem item : images) paths.add(item.path);
        picker.startActivityForResult(ImageGridActivity.previewIntent(activity, paths, isDelete), REQUEST_PREVIEW);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<String> paths = ImageGridActivity.resultPaths(resultCode, data);
        if (paths == null || callBack == null) return;
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String path : paths) {
            ImageItem item = new ImageItem();
            item.path = path;
            item.name = new File(path).getName();
            items.add(item);
        }
        if (ImageGridActivity.isPreviewResult(data)) {
            callBack.onPreviewed(items);
        } else {
            callBack.onSelected(items);
        }
    }

    private static void pick(IPicker picker, int limit, int cropWidth, int cropHeight) {
        Activity activity = picker == null ? null : picker.getActivity();
        if (activity == null) return;
        picker.startActivityForResult(
                ImageGridActivity.pickIntent(activity, ImageGridActivity.class, limit, cropWidth, cropHeight, false), REQUEST_PICK);
    }
}
