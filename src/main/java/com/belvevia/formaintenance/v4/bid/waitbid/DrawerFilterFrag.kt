/*
 * Shows bidding filters in a drawer opened from the end edge. Lazy initialisation opens the
 * drawer, wires listeners and seeds the `BiddingDrawerFilterView` with `filterParams` and
 * `initCount`. It also registers on the default EventBus, so each `FilterOrderCount` event updates
 * the displayed total. Filter changes are forwarded through `filterParamsChange`. Tapping the
 * mask, closing the drawer or submitting all call `pop`, which runs `popListener` first. The host
 * must set these fields before lazy initialisation for them to take effect.
 */
package com.belvevia.formaintenance.v4.bid.waitbid

import android.os.Bundle
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.widget.bingdingfilterview.BiddingDrawerFilterView
import com.belvevia.formaintenance.widget.bingdingfilterview.FilterParams
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DrawerFilterFrag : ReplaceFragmentV4() {

    /**
     * Read only in `onLazyInitView`; if it is null, neither the filters nor `initCount` are
     * applied to the view.
     */
    var filterParams: FilterParams? = null

    var filterParamsChange: ((FilterParams) -> Unit)? = null

    /**
     * Runs on every `pop`, whichever of mask tap, drawer close or submit caused it.
     */
    var popListener: (() -> Unit)? = null
    var initCount: Int? = null
    override fun onSupportVisible() {

    }

    override fun initRootView(): Any {
        return R.layout.qd_v5_frag_waite_bidding_right
    }


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Pairs with the unregister in `onDestroyView`; the view must exist while events arrive.
        EventBus.getDefault().register(this);
        (requireView().findViewById(R.id.drawerLayout) as DrawerLayout).openDrawer(GravityCompat.END)
        setListener()
        filterParams?.let {
            (requireView().findViewById(R.id.biddingFilter) as BiddingDrawerFilterView).initFilterParams(it, this)
            (requireView().findViewById(R.id.biddingFilter) as BiddingDrawerFilterView).setTotalDataCount(initCount)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private fun setListener() {
        requireView().findViewById<View>(R.id.viewMaskBg).setThrottleOnClickListener {
            pop()
        }
        (requireView().findViewById(R.id.drawerLayout) as DrawerLayout).addDrawerListener(object : DrawerLayout.DrawerListener {

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
            }

            override fun onDrawerClosed(drawerView: View) {
                pop()
            }

            override fun onDrawerStateChanged(newState: Int) {
            }
        })
        (requireView().findViewById(R.id.biddingFilter) as BiddingDrawerFilterView).filterParamsChange = {
            filterParamsChange?.invoke(it)
        }
        (requireView().findViewById(R.id.biddingFilter) as BiddingDrawerFilterView).onFilterViewSubmit = {
            pop()
        }
    }


    override fun pop() {
        // The listener runs before the base `pop`, so the host reacts while the fragment is still
        // present.
        popListener?.invoke()
        super.pop()
    }

    /**
     * Delivered on the main thread because it updates a view. A null count is passed through
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJPushNotificationEvent(updateCountEvent: FilterOrderCount) {
        (requireView().findViewById(R.id.biddingFilter) as BiddingDrawerFilterView).setTotalDataCount(updateCountEvent.count)
    }
}
