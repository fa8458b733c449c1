/*
 * Shows the details of one wash card. If a card is assigned to washCardsBean before the screen
 * appears, it is rendered once the enter animation ends. Otherwise the presenter fetches it and
 * calls loadSuccess or loadError. Until either call arrives, the layout shows a loading view. The
 * edit screen gets a callback that asks the presenter to reload the card by its id and then
 * invokes update.
 */
package com.belvevia.formaintenance.activity.wash

import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.wash.WashCardDetailContract.Presenter
import com.belvevia.formaintenance.activity.wash.WashCardDetailContract.View
import com.belvevia.formaintenance.activity.wash.presenter.WashCardDetailPresenter
import com.belvevia.formaintenance.model.WashCardsBean
import com.belvevia.formaintenance.model.appointmentTypeDescFormCode
import com.belvevia.formaintenance.model.vehicleDesc
import com.belvevia.formaintenance.model.vipColor
import com.belvevia.formaintenance.model.vipPriceDesc
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.discountServiceIndateDesc
import com.belvevia.formaintenance.widget.JbtActionBar
import com.belvevia.formaintenance.widget.NoPaddingTextView
import com.belvevia.formaintenance.widget.SmartLayout
import kotlinx.android.synthetic.main.qd_frag_wash_card_detail.*

/**
 * 洗车卡详情
 */
class WashCardDetailFragment : BaseFragmentV4<Presenter>(), View {

    var washCardsBean: WashCardsBean? = null

    override fun createPresenter(): Presenter? = WashCardDetailPresenter()

    override fun initRootView(): Any = R.layout.qd_frag_wash_card_detail

    // Registers the toolbar actions and starts in the loading state, which only loadSuccess or
    // loadError replaces.
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        toolBar.setNavigationBack {
            pop()
        }
        toolBar.setOnRightClick {
            WashCardEditActivity().apply {
                // Runs when the edit screen reports a change: it first requests a fresh copy of
                // this card, then notifies whoever set update.
                updateWashCard = {
                    this@WashCardDetailFragment.mPresenter?.loadWashCard(this@WashCardDetailFragment.washCardsBean?.id.toString())
                    this@WashCardDetailFragment.update?.invoke()
                }
                // Passes the card currently held here, so the edit screen starts from the values
                // last loaded.
                washCardsBean = this@WashCardDetailFragment.washCardsBean
            }.also {
                startWithRoot(it)
            }
        }
        layoutSmart.showLoadingView()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // With no card assigned, nothing is rendered here and the loading view remains until the
        // presenter responds.
        washCardsBean?.also {
            loadSuccess(it)
        }
    }

    override fun loadSuccess(data: WashCardsBean) {
        // Keeps the latest card so that the edit action and the reload both use its current id.
        this.washCardsBean = data
        tvServiceNameValue.text = data.name
        tvServiceVehicleValue.text = data.vehicleDesc()
        tvOriginalPriceValue.text = data.originalPrice
        tvMemberPriceValue.text = data.price
        tvVIPPriceValue.text = data.vipPriceDesc()
        // Needs the fragment to be attached, because the !! throws when activity is null.
        tvVIPPriceValue.setTextColor(data.vipColor(activity!!))
        // Both null and "" count as having no VIP price and get normal weight; any other value is
        // shown in bold.
        if (data.vipPrice.isNullOrEmpty()) {
            tvVIPPriceValue.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        } else {
            tvVIPPriceValue.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        // A missing maturity time is passed on as the string "0" rather than as null.
        tvValidateValue.text = discountServiceIndateDesc(data.maturityTime ?: "0")
        tvAppointmentTimeValue.text = data.appointmentType.appointmentTypeDescFormCode()
        layoutSmart.showNormal()
    }

    override fun loadError() {
        layoutSmart.showErrorView()
    }

    // Optional listener set by the owner; it is invoked after each edit, right after the reload
    // request.
    var update: (() -> Unit)? = null
}
