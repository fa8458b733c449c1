/*
 * Click handler that opens the city picker with CityPickerStyle and a "NewIndex" TAG argument. It
 * passes the picked city's name and code to the presenter's changeCity.
 */
package com.belvevia.formaintenance.v4.main.index

import android.os.Bundle
import android.view.View

import com.belvevia.formaintenance.activity.common.CityPickerFragment
import com.jallalor.arch.framework.fragment.style

/**
 * 打开城市选择器
 *
 * @property owner MVP首页frag
 */
internal class CityPickerLauncher(private val owner: NewIndexFragment) : (View) -> Unit by { _ ->
    CityPickerFragment()
        .style(CityPickerStyle)
        .let {
            // If mPresenter is null, the pick is dropped. The third argument is always false here.
            it.onPicker = { cityItemInfo ->
                owner.mPresenter?.changeCity(cityItemInfo.cityName, cityItemInfo.cityCode, false)
            }

            val mBundle = Bundle().apply {
                putString("TAG", "NewIndex")
            }
            it.arguments = mBundle

            owner.startWithRoot(it)
        }
}
