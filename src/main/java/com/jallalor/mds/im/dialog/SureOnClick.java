package com.jallalor.mds.im.dialog;

/**
 * Argument-free callback run by the confirm button of MessageTipsDialog and
 * SendMessageShopsDialog.
 */
public interface SureOnClick {
    public void sure();
}
