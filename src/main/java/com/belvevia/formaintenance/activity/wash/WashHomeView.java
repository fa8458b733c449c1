/*
 * Declares the view callbacks for the wash card list: carwashList, and carwashListResult, which
 * carries a success flag, a message and the list of WashCardsBean.
 */
package com.belvevia.formaintenance.activity.wash;

import com.belvevia.formaintenance.model.WashCardListResp;
import com.belvevia.formaintenance.module.common.base.IBaseMvpView;

import java.util.List;

public interface WashHomeView extends IBaseMvpView{

    void carwashList();
    void carwashListResult(boolean isSuccess, String msg, List<WashCardListResp.WashCardsBean> washCardsBeanList);
}
