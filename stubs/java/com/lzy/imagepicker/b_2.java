// Stand-in for the older (obfuscated) image picker copy's settings singleton; it shares the settings of
// com.lzy.imagepickers.ImagePicker. a(loader), c = show camera, b = crop, a(boolean) = multi mode, d = save rectangle,
// a(int) = select limit, a(style) = crop shape.
package com.lzy.imagepicker;

import com.lzy.imagepicker.view.CropImageView;
import com.lzy.imagepickers.ImagePicker;

public class b_2 {

    private static final b_2 INSTANCE = new b_2();

    private com.lzy.imagepicker.b.b_2 imageLoader;

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(com.lzy.imagepicker.b.b_2 imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void c(boolean showCamera) {
        ImagePicker.getInstance().setShowCamera(showCamera);
    }

    public void b(boolean crop) {
        ImagePicker.getInstance().setCrop(crop);
    }

    public void a(boolean multiMode) {
        ImagePicker.getInstance().setMultiMode(multiMode);
    }

    public void d(boolean saveRectangle) {
        ImagePicker.getInstance().setSaveRectangle(saveRectangle);
    }

    public void a(int selectLimit) {
        ImagePicker.getInstance().setSelectLimit(selectLimit);
    }

    public void a(CropImageView.c_2 style) {
        ImagePicker.getInstance().setStyle(style == CropImageView.c_2.CIRCLE
                ? com.lzy.imagepickers.view.CropImageView.Style.CIRCLE
                : com.lzy.imagepickers.view.CropImageView.Style.RECTANGLE);
    }
}
