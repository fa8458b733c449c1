package com.jallalor.mds.im.dialog;

/**
 * Callback that receives the text confirmed in CommonDialog.
 */
public interface OnSureClickListener {
    void sureClick(String value);
}
