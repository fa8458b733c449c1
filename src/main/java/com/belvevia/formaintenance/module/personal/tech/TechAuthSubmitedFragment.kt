/*
 * Shows the confirmation screen after the certification photos are sent. It titles the toolbar and
 * closes itself when the done button is pressed. On each view creation it requests the technician
 * info through safeSubscribe, and no result of that request is handled in this class.
 */
package com.belvevia.formaintenance.module.personal.tech

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.kt.safeSubscribe
import com.jallalor.arch.ui.widget.CenterToolBar

/**
 * 金粉技师认证
 */
class TechAuthSubmitedFragment : ReplaceFragmentV4() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.personal_fragment_tech_auth_submited, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CenterToolBar?>(R.id.toolBar)?.title = "提交成功"
        requireView().findViewById<Button>(R.id.btDone).setOnClickListener { pop() }
        safeSubscribe(AppProperty.repository.getTechnicianInfo())
    }
}
