/*
 * Results the wash order list presenter delivers: a page of orders, one refetched order, and the
 * outcomes of accepting, finishing and deleting, each with a success flag and a message to show.
 */
package com.belvevia.formaintenance.activity.wash;

import android.content.Context;

import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderBean;
import com.jallalor.framework.mvp.IBaseView;
import com.jallalor.framework.mvp.MvpArchKt;

import java.util.List;

/**
 * 洗车订单列表 (WashOrderListPresenter) 的界面
 */
public interface WashOrderListView extends IBaseView {

    void businessOrderResult(boolean isSuccess, String msg, List<WashOrderBean> orderList);

    void getOrderResult(boolean isSuccess, String msg, WashOrderBean order);

    void acceptOrderResult(boolean isSuccess, String msg, String orderNum);

    void finishOrderResult(boolean isSuccess, String msg, String orderNum);

    void delOrderBusinessResult(boolean isSuccess, String msg, String orderNum);

    /**
     * Default context lookup via MvpArchKt, so implementing fragments need not supply one.
     */
    default Context getContext() {
        return MvpArchKt.getContext(this);
    }
}
