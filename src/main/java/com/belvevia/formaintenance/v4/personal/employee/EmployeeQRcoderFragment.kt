/*
 * Shows an employee invitation QR code. On first lazy init it sets up the toolbar, shows a loading
 * overlay and asks the presenter for a verify code. On success, the code and the repository's
 * business info are turned into a bitmap that replaces the overlay. On failure, a toast is shown
 * and the overlay is hidden. A successful fetch also posts an event that asks the employee list to
 * refresh.
 */
package com.belvevia.formaintenance.v4.personal.employee

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.Observer

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.WeChatSDK
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.jallalor.arch.ui.widget.CenterToolBar

import org.greenrobot.eventbus.EventBus

/**
 * <pre>
 *     desc   : Employee QR code Fragment
 * </pre>
 */
class EmployeeQRcoderFragment : BaseFragmentV4<EmployeeQRcoderContract.Presenter>(), EmployeeQRcoderContract.View {
    /**
     * Must be set before lazy init runs to take effect; a null or blank value falls back to the
     * fixed default toolbar title.
     */
    var titleStr: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.qd_employee_qrcoder, null, false)

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.let {
            it.title = if (titleStr.isNullOrBlank()) "员工账号添加/编辑" else titleStr
        }
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }

        // The overlay stays visible until getVerifyCodeSuccess or getVerifyCodeError hides it.
        requireView().findViewById<RelativeLayout>(R.id.layoutLoading).visibility = View.VISIBLE
        mPresenter?.getVerifyCode()
    }

    override fun getVerifyCodeSuccess(verifyCode: String?) {
        // The bitmap is built inside the LiveData observer, so it is rebuilt each time business
        // info changes while the fragment is active. The overlay stays up until the first value
        // arrives.
        getRepository().businessInfo().observe(this, Observer<BusinessInfo> { businessInfo ->
            val rqCodeBitmap = WeChatSDK.shareLinkRQCoder(activity, businessInfo, verifyCode)
            requireView().findViewById<ImageView>(R.id.imgRQCoder).setImageBitmap(rqCodeBitmap)
            requireView().findViewById<RelativeLayout>(R.id.layoutLoading).visibility = View.GONE
        })

        // Posted immediately rather than after the bitmap is drawn, and independent of whether
        // business info ever arrives.
        EventBus.getDefault().post(EvenTag.build("UpdateEmployeeList", null))
    }

    /**
     * Hides the overlay so the screen is not left in a loading state after a failed request.
     */
    override fun getVerifyCodeError(message: String) {
        showToast(message)
        requireView().findViewById<RelativeLayout>(R.id.layoutLoading).visibility = View.GONE
    }

    override fun createPresenter(): EmployeeQRcoderContract.Presenter = EmployeeQRcoderPresenter()
}
