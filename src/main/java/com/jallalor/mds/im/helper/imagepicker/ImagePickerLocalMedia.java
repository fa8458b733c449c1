/*
 * LocalMedia subclass with a no-argument constructor, the Gson target in obtainMultipleResult.
 */
package com.jallalor.mds.im.helper.imagepicker;

import android.os.Parcelable;

import com.luck.picture.lib.entity.LocalMedia;

public class ImagePickerLocalMedia extends LocalMedia implements Parcelable {
    public ImagePickerLocalMedia(){}
}
