/*
 * Pairs two actions, accepting and finishing an order by its number, with their result callbacks.
 * Only finishing takes a check code, and only its result echoes the order number back.
 */
package com.belvevia.formaintenance.activity.wash;

import com.jallalor.framework.mvp.IBaseView;

/**
 * 洗车订单详情 (WashOrderInfoPresenter) 的界面
 */
public interface WashOrderInfoView extends IBaseView {

    void acceptOrder(String orderNum);

    void finishOrder(String orderNum, String checkCode);

    void acceptOrderResult(boolean isSuccess, String msg);

    void finishOrderResult(boolean isSuccess, String msg, String orderNum);
}
