/*
 * Shows a confirmation screen after a shop certification submission. It sets the title, makes the
 * done button pop this fragment, and requests the certification status once without reading the
 * result.
 */
package com.belvevia.formaintenance.module.personal.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppDataStore
import com.belvevia.formaintenance.module.common.util.subscribeSilently
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.base.FragmentHelper
import com.belvevia.formaintenance.module.common.repository.api.ApiService
import kotlinx.android.synthetic.main.personal_fragment_shop_auth_submited.*

class ShopAuthSubmitedFragment : AppBaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.personal_fragment_shop_auth_submited, null,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionBarHelper?.setTitle("提交成功")
        btDone.setOnClickListener { FragmentHelper.popFragment(this)  }
        // No handler is given here, so this fragment never reads the status response.
        subscribeSilently(ApiService.getCertifyStatus(AppDataStore.repository))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
