/*
 * Shows a yes/no dialog asking whether to switch to the located city and turns the answer into one
 * Boolean on the given RxJava emitter. The class is a function object, so the caller runs it by
 * invoking it, and it reads fragment and city from TipCityChangeSubscribe.
 */
package com.belvevia.formaintenance.v4.main.index

import android.content.DialogInterface
import com.belvevia.formaintenance.module.common.util.DialogUtils
import io.reactivex.ObservableEmitter

class TipCityChangeDialog(private val subscriber: TipCityChangeSubscribe, private val emitter: ObservableEmitter<Boolean>) : () -> Unit {

    override fun invoke() {
        DialogUtils.showTwoOptionsDialog(subscriber.fragment.context,
                null,
                String.format("当前定位您在%s，是否切换?", subscriber.city, subscriber.city),
                "是",
                DialogInterface.OnClickListener { dialog, which ->
                    emitter.onNext(true)
                    // Completing right after the single value ends the stream, so a tipCityChange
                    // subscriber gets one answer; the "否" button below does the same with false.
                    emitter.onComplete()
                    dialog.dismiss()
                },
                "否",
                DialogInterface.OnClickListener { dialog, which ->
                    emitter.onNext(false)
                    emitter.onComplete()
                    dialog.dismiss()
                })
    }

}
