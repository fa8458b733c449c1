/*
 * Callback reporting a fragment's result; request code defaults to 10011.
 */
package com.belvevia.formaintenance.interfaceclass

import android.os.Bundle

interface FragmentFinishCallBack {
    fun onFragmentFinish(requestCode: Int = 10011, resultCode: Int, resultBundle: Bundle?)
}
