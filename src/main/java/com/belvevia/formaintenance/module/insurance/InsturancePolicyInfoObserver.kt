/*
 * Handles the policy-detail request for the policy fragment's screen. A successful response
 * rebuilds the toolbar's upload menu and stores the policy on the fragment. It then redraws the
 * policy, marks each document that already has a URL with a PDF icon, and adjusts the screen by
 * policyState. A ResultCodeException also rebuilds the menu and shows the normal layout, but
 * without policy data, while any other failure shows the error view. Every view lookup goes
 * through requireView(), so callbacks must arrive while the fragment's view exists.
 */
package com.belvevia.formaintenance.module.insurance

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsturancePolicyResp
import com.belvevia.formaintenance.widget.SmartLayout
import com.jallalor.arch.net.exception.ResultCodeException
import com.jallalor.arch.ui.widget.CenterToolBar

class InsturancePolicyInfoObserver(private val fragment: InsturancePolicyFragment) :
        BaseObserver<InsturancePolicyResp>(){

    override fun onNext(t: InsturancePolicyResp) {
        super.onNext(t)
        if (t.isSuccess) {
            // Clearing first stops repeated loads from adding the upload item twice, since
            // inflateMenu adds to the existing menu.
            fragment.requireView().findViewById<CenterToolBar>(R.id.toolBar)?.menu?.clear()
            fragment.requireView().findViewById<CenterToolBar>(R.id.toolBar)
                    ?.inflateMenu(R.menu.menu_policy_upload)
            fragment.item =
                    fragment.requireView().findViewById<CenterToolBar>(R.id.toolBar)?.getMenu()
                            ?.findItem(R.id.menu_item_policy_upload)
            // The click handler and the call below both pass the fragment's current isEdit to
            // showItem, and returning true marks the click as handled.
            fragment.item?.setOnMenuItemClickListener {
                fragment.showItem(fragment.isEdit)
                true
            }
            fragment.showItem(fragment.isEdit)
            fragment.requireView().findViewById<SmartLayout>(R.id.layoutSmart).showNormal()
            // The policy is stored before loadPolicy and before the URL checks below, which read
            // it back from the fragment.
            fragment.insurancePolicy = t.data
            fragment.loadPolicy()
            // Each non-empty document URL swaps that slot's image for the PDF icon, and a null or
            // empty URL leaves the image unchanged.
            if (!TextUtils.isEmpty(fragment.insurancePolicy?.commercialMonadUrl)) {
                fragment.requireView().findViewById<ImageView>(R.id.ivCommercialPolicy)
                        .setImageDrawable(fragment.activity?.resources?.getDrawable(R.drawable.icon_pdf))
            }
            if (!TextUtils.isEmpty(fragment.insurancePolicy?.commercialInvoiceUrl)) {
                fragment.requireView().findViewById<ImageView>(R.id.ivCommercialInvoice)
                        .setImageDrawable(fragment.activity?.resources?.getDrawable(R.drawable.icon_pdf))
            }
            if (!TextUtils.isEmpty(fragment.insurancePolicy?.trafficMonadUrl)) {
                fragment.requireView().findViewById<ImageView>(R.id.ivTrafficPolicy)
                        .setImageDrawable(fragment.activity?.resources?.getDrawable(R.drawable.icon_pdf))
            }
            if (!TextUtils.isEmpty(fragment.insurancePolicy?.trafficInvoiceUrl)) {
                fragment.requireView().findViewById<ImageView>(R.id.ivTrafficInvoice)
                        .setImageDrawable(fragment.activity?.resources?.getDrawable(R.drawable.icon_pdf))
            }
            // State 66 hides the top divider and shows wrongInfo with a prefix in the error
            // banner, while state 70 clears the menu and so removes the upload item again.
            if (fragment.insurancePolicy?.policyState == 66) {
                fragment.requireView().findViewById<View>(R.id.viewTopDivider).visibility = View.GONE
                fragment.requireView()
                        .findViewById<FrameLayout>(R.id.layoutWrongMessage).visibility = View.VISIBLE
                fragment.requireView().findViewById<TextView>(R.id.tvWrongMessage).text =
                        "保单有误：" + fragment.insurancePolicy?.wrongInfo
            } else if (fragment.insurancePolicy?.policyState == 70) {
                fragment.requireView().findViewById<CenterToolBar>(R.id.toolBar)?.menu?.clear()
            }
        } else {
            // A reply that arrives but is not a success shows the error view without touching the
            // menu.
            fragment.requireView().findViewById<SmartLayout>(R.id.layoutSmart).showErrorView()
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        if (e is ResultCodeException) {
            fragment.requireView().findViewById<CenterToolBar>(R.id.toolBar)?.menu?.clear()
            fragment.requireView().findViewById<CenterToolBar>(R.id.toolBar)
                    ?.inflateMenu(R.menu.menu_policy_upload)
            fragment.item =
                    fragment.requireView().findViewById<CenterToolBar>(R.id.toolBar)?.getMenu()
                            ?.findItem(R.id.menu_item_policy_upload)
            fragment.item?.setOnMenuItemClickListener {
                fragment.showItem(fragment.isEdit)
                true
            }
            fragment.showItem(fragment.isEdit)
            fragment.requireView().findViewById<SmartLayout>(R.id.layoutSmart).showNormal()
        } else {
            fragment.requireView().findViewById<SmartLayout>(R.id.layoutSmart).showErrorView()
        }
    }

}
