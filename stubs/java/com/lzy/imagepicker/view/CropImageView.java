// Stand-in for the older (obfuscated) image picker copy's crop view; only its crop shapes are used.
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum c_2 {
        RECTANGLE,
        CIRCLE
    }
}
