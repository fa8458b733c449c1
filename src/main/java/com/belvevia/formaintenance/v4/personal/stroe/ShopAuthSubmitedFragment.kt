/*
 * Shows a fixed submitted-successfully screen whose back arrow and done button behave the same
 * way: each calls submit with an empty string and then pops the fragment. No presenter is created,
 * so the screen keeps no state of its own.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.ui.widget.CenterToolBar

class ShopAuthSubmitedFragment : BaseFragmentV4<IPresenter>() {
    /**
     * Only ever invoked with an empty string here, so the mobile argument carries no data from
     * this screen.
     */
    var submit: ((mobile: String) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.personal_fragment_shop_auth_submited, null, false)
    }

    override fun createPresenter(): IPresenter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar).setTitle("提交成功")
        requireView().findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener {
            submit?.invoke("")
            pop()
        }
        requireView().findViewById<Button>(R.id.btDone).setOnClickListener {
            submit?.invoke("")
            pop()
        }
    }
}
