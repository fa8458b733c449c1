/*
 * Declares the contract for the wash card detail screen: the presenter loads a card by its id, and
 * the view receives either the card or an error signal.
 */
package com.belvevia.formaintenance.activity.wash

import com.belvevia.formaintenance.model.WashCardsBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface WashCardDetailContract {

    interface View : IView {

        fun loadSuccess(data: WashCardsBean)

        fun loadError()
    }

    interface Presenter : IPresenter {

        fun loadWashCard(washCarId: String)
    }
}
