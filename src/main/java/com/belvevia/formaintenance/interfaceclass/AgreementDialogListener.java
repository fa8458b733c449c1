/*
 * Callback contract for an agreement dialog, with one method for each of its four clickable
 * actions.
 */
package com.belvevia.formaintenance.interfaceclass;

public interface AgreementDialogListener{
    /**
     * 用户服务协议被点击
     */
    void onUserClick();

    /**
     * 隐私政策被点击
     */
    void onPrivacyClick();

    /**
     * 选中同意协议被点击
     */
    void onAgreeClick();

    /**
     * 不同意协议被点击
     */
    void onUnAgreeClick();
}
