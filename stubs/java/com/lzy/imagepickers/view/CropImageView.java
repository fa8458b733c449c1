// Stand-in for the image picker's crop view; only its crop shapes are used (the stand-in picker crops without a view).
package com.lzy.imagepickers.view;

public class CropImageView {

    public enum Style {
        RECTANGLE,
        CIRCLE
    }
}
