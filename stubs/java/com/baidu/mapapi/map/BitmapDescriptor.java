// Stand-in for the Baidu Map SDK's marker image: a drawable resource decoded when the map draws it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptor {

    private final int resourceId;
    private Bitmap bitmap;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The image, or null when it can't be had (no context yet, or not a drawable). */
    Bitmap getBitmap(Context context) {
        if (bitmap == null) {
            Context c = context != null ? context : SDKInitializer.getContext();
            try {
                Drawable d = c.getResources().getDrawable(resourceId, c.getTheme());
                int w = Math.max(1, d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 48);
                int h = Math.max(1, d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 48);
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                d.setBounds(0, 0, w, h);
                d.draw(new Canvas(bitmap));
            } catch (RuntimeException e) {
                return null;
            }
        }
        return bitmap;
    }
}
