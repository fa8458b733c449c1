/*
 * Hosts the store scope screen by handing a new StoreScopeFragment to the base class's fragment
 * navigator when it is created.
 */
package com.belvevia.formaintenance.module.main.mine.store.scope

import android.os.Bundle
import com.belvevia.formaintenance.module.common.base.AppBaseActivity

class StoreScopeActivity : AppBaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getFragmentNavigator()?.showFragment(StoreScopeFragment())
    }
}
