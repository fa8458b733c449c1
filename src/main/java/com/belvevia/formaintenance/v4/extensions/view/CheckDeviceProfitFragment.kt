/*
 * Shows the check-device profit screen from its layout and pairs it with a new
 * CheckDeviceProfitPrensenter. All setup happens in onLazyInitView after the base class call. It
 * titles the toolbar and makes its navigation button call pop. It hides the toolbar divider and
 * gives the cash-out, turnover, reward, Q&A and list entries throttled click listeners.
 */
package com.belvevia.formaintenance.v4.extensions.view

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.extensions.presenter.CheckDeviceProfitPrensenter
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.ui.widget.CenterToolBar

class CheckDeviceProfitFragment :
    BaseFragmentV4<ICheckDeviceProfitContract.Presenter>(),
    ICheckDeviceProfitContract.View {

    override fun createPresenter(): ICheckDeviceProfitContract.Presenter {
        return CheckDeviceProfitPrensenter()
    }

    /**
     * Layout inflated as the root view; every view looked up below comes from it.
     */
    override fun initRootView() = R.layout.frag_check_device_profit

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // requireView throws if the view has not been created, so this setup must run after the
        // layout exists.
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.apply {
            title = "检测桩收益"
        }

        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.apply {

            setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    pop()
                }
            })
        }

        // The safe call skips hiding when the layout has no divider view.
        requireView().findViewById<View>(R.id.viewToolbarDivider)?.visibility = View.GONE

        requireView().findViewById<TextView>(R.id.tvCashOut).apply {

            setThrottleOnClickListener {

            }
        }

        requireView().findViewById<RelativeLayout>(R.id.layoutTurnover).apply {

            setThrottleOnClickListener {

            }
        }

        requireView().findViewById<RelativeLayout>(R.id.layoutReword).apply {

            setThrottleOnClickListener {

            }
        }


        requireView().findViewById<TextView>(R.id.tvQA).apply {

            setThrottleOnClickListener {

            }
        }

        requireView().findViewById<TextView>(R.id.tvDeviceList).apply {

            setThrottleOnClickListener {

            }
        }

        requireView().findViewById<TextView>(R.id.tvHistoryTurnoverList).apply {

            setThrottleOnClickListener {

            }
        }

        requireView().findViewById<TextView>(R.id.tvRewordList).apply {

            setThrottleOnClickListener {

            }
        }
    }
}
