/*
 * Hosts the login flow: after the base activity is created, it sets tipClose to true and loads
 * LoginFragment as the root fragment in flContainer.
 */
package com.belvevia.formaintenance.v4.login

import android.os.Bundle
import com.belvevia.formaintenance.R
import com.belvevia.t.v4.login.LoginFragment
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import me.yokeyword.fragmentation.ISupportFragment

class LoginActivity : WhiteContainerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tipClose = true
        loadRootFragment(R.id.flContainer, LoginFragment() as ISupportFragment);
    }
}
