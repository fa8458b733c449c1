/*
 * Asks the user in a two-button dialog whether to switch to the located city, and turns the answer
 * into an Observable of Boolean. Choosing yes stores city and cityCode in the shared repository
 * and emits true. Choosing no emits false. Either button emits one value, completes the stream and
 * dismisses the dialog.
 */
package com.belvevia.formaintenance.v4.main.index

import android.content.DialogInterface

import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.v4.base.repository.repository
import com.jallalor.arch.common.extension.runOnMainThread

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * 弹出切换城市弹窗
 *
 * @property fragment MVP首页fragment
 * @property city 真实城市名称
 * @property cityCode 城市code
 */
class CityChangeSubscribe(private val fragment: NewIndexFragment,
                          private val city: String,
                          private val cityCode: String) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        // The dialog is built inside runOnMainThread because subscribe runs on whatever thread the
        // Observable is subscribed on.
        runOnMainThread {
            // Stored in the fragment's cityDialog field, replacing any earlier dialog reference
            // held there.
            fragment.cityDialog = DialogUtils.showTwoOptionsDialog(fragment.context,
                    null,
                    String.format("当前定位您在%s，是否切换?", city, city),
                    "是",
                    { di, _ ->
                        repository.city = city
                        repository.cityCode = cityCode
                        // The repository is written before onNext, so a subscriber that reads it
                        // on true already sees the new city and code.
                        emitter.onNext(true)
                        emitter.onComplete()
                        di.dismiss()
                    },
                    "否",
                    { di, _ ->
                        emitter.onNext(false)
                        emitter.onComplete()
                        di.dismiss()
                    })
        }
    }
}
