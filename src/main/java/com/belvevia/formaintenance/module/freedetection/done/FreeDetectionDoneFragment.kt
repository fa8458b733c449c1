/*
 * Shows a screen where the user enters a reservation code for the fault held in id. The fragment
 * is also its own presenter through IFreeDetectionPresenter, so a submit tap runs that interface's
 * default submit logic. On success, that logic calls gotoBidding here, which opens the bidding
 * screen and closes this one.
 */
package com.belvevia.formaintenance.module.freedetection.done

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.JoinForUpMaintenanceActivity
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.jallalor.arch.common.extension.hideSoftInput

/**
 * 预约码完成检测界面
 */
class FreeDetectionDoneFragment : AppBaseFragment(), IFreeDetectionDoneContract.IView, IFreeDetectionPresenter {

    /**
     * Fault id sent with the code and passed to the bidding screen; a null value is sent as an
     * empty string.
     */
    var id:String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.freedetection_fragment_decectiondone, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolBarConfig?.title = "输入预约码"

        // The code text is read on each tap, not at setup, so the latest input is sent; empty
        // input is rejected inside submitFreeDetectionCode.
        requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {
            val reservationCode = requireView().findViewById<EditText>(R.id.etCode).text.toString()
            submitFreeDetectionCode(reservationCode, id?:"")
        }

    }

    override fun gotoBidding(id: String) {
        //接口返回成功,去投保价
        val intent = Intent()
        // The explicit target class is set only while the fragment still has a context; otherwise
        // the intent carries just its action.
        context?.let {
            intent.setClass(it, JoinForUpMaintenanceActivity::class.java)
        }
        intent.action = "com.jallalor.maintain.bidding"
        intent.putExtra("id", id)
        startActivity(intent)
        navigation?.finish(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the keyboard when the view goes away, since the code field may still have focus.
        activity?.let {
            it.hideSoftInput()
        }
    }

}
