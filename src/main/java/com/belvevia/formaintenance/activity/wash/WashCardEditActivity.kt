/*
 * Creates a new wash card or edits an existing one, keeping the form state in WashCardParams,
 * which every input writes into. If washCardsBean is set before the lazy init, its values are
 * copied into the params and the screen switches to edit mode. Otherwise it creates a new card.
 * Projects are requested only after the enter animation ends, and their arrival fills the fields
 * and picker and replaces the loading view. Saving validates through the presenter, asks for
 * confirmation, and then creates or updates; on success it calls updateWashCard and closes after a
 * short dialog.
 */
package com.belvevia.formaintenance.activity.wash

import android.os.Bundle
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.model.WashCardParams
import com.belvevia.formaintenance.model.WashCardsBean
import com.belvevia.formaintenance.model.WashProject
import com.belvevia.formaintenance.model.appointmentTypeDescFormCode
import com.belvevia.formaintenance.model.appointmentTypeFromDesc
import com.belvevia.formaintenance.model.isSelectable
import com.belvevia.formaintenance.model.isSmallCarVehicle
import com.belvevia.formaintenance.module.common.kt.delay
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.persenter.wash.WashCardEditPresenterV4
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.discountServiceIndateDesc
import com.belvevia.formaintenance.widget.JbtActionBar
import com.belvevia.formaintenance.widget.SmartLayout
import com.belvevia.formaintenance.widget.wash.WashProxyPickerView
import com.jallalor.arch.common.extension.filterPrice
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.view.ProgressView
import kotlinx.android.synthetic.main.act_wash_card_edit.*
import java.math.BigDecimal

class WashCardEditActivity : BaseFragmentV4<WashCardEditViewV4.Presenter>(), WashCardEditViewV4.View {

    /**
     * One mutable form state shared by the picker, the dialogs and the save handler; the presenter
     * validates and submits this object.
     */
    private val params = WashCardParams()

    /**
     * Stays true unless initData finds a washCardsBean. It decides the title, how loaded projects
     * are applied, and whether saving creates or updates.
     */
    private var actionCodeCreate = true
    var washCardsBean: WashCardsBean? = null
    /**
     * Called after a successful create or update, before the success dialog is shown.
     */
    var updateWashCard: (() -> Unit)? = null

    override fun createPresenter(): WashCardEditViewV4.Presenter = WashCardEditPresenterV4()

    override fun initRootView() = R.layout.act_wash_card_edit

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super<BaseFragmentV4>.onLazyInitView(savedInstanceState)
        initData()
        initUi()
        setListener()

    }

    /**
     * Reads washCardsBean only here, once, so the caller must assign it before the fragment's lazy
     * init; assigning it later leaves the screen in create mode.
     */
    private fun initData() {
        if (washCardsBean != null) {
            params.washCarId = washCardsBean!!.id
            params.washType = washCardsBean!!.washType
            params.vehicleType = washCardsBean!!.vehicleType
            params.originalPrice = washCardsBean!!.originalPrice
            params.price = washCardsBean!!.price
            params.vipPrice = washCardsBean!!.vipPrice
            params.appointmentType = washCardsBean!!.appointmentType
            params.maturityTime = washCardsBean!!.maturityTime

            actionCodeCreate = false

        }
    }

    private fun initUi() {
        toolBar.setTittle(if (actionCodeCreate) "创建洗车美容服务" else "编辑洗车美容服务")

        // The bounds are built from strings, so the BigDecimal values are exactly 0.01 and 10000
        // rather than the binary expansion of the double.
        tvOriginalPriceValue.filterPrice(BigDecimal(0.01.toString()), BigDecimal(10000.0.toString()), 2)
        tvMemberPriceValue.filterPrice(BigDecimal(0.01.toString()), BigDecimal(10000.0.toString()), 2)
        tvVIPPriceValue.filterPrice(BigDecimal(0.01.toString()), BigDecimal(10000.0.toString()), 2)

        // Stays on the loading view until loadProjectsSuccess or loadProjectError replaces it.
        layoutSmart.showLoadingView()
    }

    private fun setListener() {
        toolBar.setNavigationBack { pop() }

        washProxyPickerView.setOnPicker { washType, vehicleType ->
            params.washType = washType
            params.vehicleType = vehicleType
        }

        tvValidate.setThrottleOnClickListener {
            CommonDialogHelper.builder()
                    .withContext(this.getActivity())
                    .build().showDiscountServiceIndate(params.maturityTime) {
                        tvValidate.text = discountServiceIndateDesc(it)
                        params.maturityTime = it
                    }
        }

        tvAppointmentTimeType.setThrottleOnClickListener {
            CommonDialogHelper.builder()
                    .withContext(this.getActivity())
                    .withResult {
                        tvAppointmentTimeType.text = it.toString()
                        params.appointmentType = it.toString().appointmentTypeFromDesc()
                    }
                    .build().showAppointmentTypePickerDialog(tvAppointmentTimeType.text.toString())
        }


        btnSave.setThrottleOnClickListener {
            // Price fields are copied into params only at save time, not while the user types.
            params.originalPrice = tvOriginalPriceValue.getValue()
            params.price = tvMemberPriceValue.getValue()
            params.vipPrice = tvVIPPriceValue.getValue()

            // A null presenter makes this comparison false, so no confirmation dialog appears.
            if (mPresenter?.checkForm(actionCodeCreate, params) == true) {
                CommonDialogHelper.builder()
                        .withContext(this.getActivity())
                        .withContentWords("是否要提交该洗车美容方案")
                        .withRightClickListener {
                            if (actionCodeCreate) {
                                mPresenter?.createWashCard(params)
                            } else {
                                mPresenter?.updateWashCard(params)
                            }
                        }
                        .build().showAuthDialog()
            }
        }
    }


    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // Loading waits for the enter animation, so the loading view set in initUi shows in the
        // meantime.
        mPresenter?.loadProjects()
    }

    override fun loadProjectsSuccess(projects: List<WashProject>) {
        if (actionCodeCreate) {
            // Only the first selectable project is preselected, and its washType becomes the
            // default; if none is selectable, params.washType stays unset.
            projects.find { it.isSelectable() }?.let {
                it.select = true
                params.washType = it.washType
            }

        } else {
            // Edit mode fills the fields from params here rather than in initUi, so a failed
            // project load leaves them empty.
            tvOriginalPriceValue.setText(params.originalPrice)
            tvMemberPriceValue.setText(params.price)
            tvVIPPriceValue.setText(params.vipPrice)
            tvValidate.text = discountServiceIndateDesc(params.maturityTime
                    ?: "0")
            // A null appointmentType sets the text to null.
            tvAppointmentTimeType.text = params.appointmentType?.let { it.appointmentTypeDescFormCode() }

            // Matches against the bean's washType, not params. The matching project is selected,
            // and every other project gets selectable "0".
            projects.forEach {
                if (it.washType == washCardsBean?.washType) {
                    it.select = true
                } else {
                    it.selectable = "0"
                }
            }
        }
        // In create mode washCardsBean is null, so the vehicle flag passed is false.
        washProxyPickerView.initView(actionCodeCreate, washCardsBean?.isSmallCarVehicle()
                ?: false, projects)

        layoutSmart.showNormal()

    }

    override fun loadProjectError(message: String) {
        layoutSmart.showErrorView()
    }

    /**
     * An auth failure leaves the screen instead of showing the error view.
     */
    override fun loadProjectAuthError() {
        pop()
    }

    override fun createOrUpdateWashCardSuccess(actionCodeCreate: Boolean) {
        updateWashCard?.invoke()
        val dialog = CommonDialogHelper.builder()
                .withContext(this.getActivity())
                .withContentWords(if (actionCodeCreate) "创建完成" else "编辑成功")
                .build().showSuccessDialog()
        // After 2000 ms the success dialog is dismissed and the screen popped, so the result shows
        // briefly before returning.
        delay(2000L) {
            dialog.dismiss()
            pop()
        }
    }

    override fun createWashCardError(message: String) {
        showToast(message)
    }

    /**
     * The fragment itself serves as the progress view.
     */
    override fun progressView(): ProgressView {
        return this
    }

}
