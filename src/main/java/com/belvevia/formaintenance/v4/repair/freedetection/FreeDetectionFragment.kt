/*
 * Shows a paged list of business reservations from the repository, with pull-to-refresh and
 * load-more wired through the adapter's classicsStyle helper. onRefresh reloads page 1 and
 * replaces the list, while onLoadMore asks for the page after the current one and appends it, so
 * the page field tracks the last page loaded. Item actions open either a done screen for a
 * reservation or a repair quote screen, and their completion comes back as a callback or an
 * EventBus event that triggers autoRefresh. EventBus registration spans onViewCreated to
 * onDestroyView, so the subscribers, which call requireView, run only while the view exists.
 */
package com.belvevia.formaintenance.v4.repair.freedetection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.classicsStyle
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessReservation
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessReservationResp
import com.belvevia.formaintenance.v4.base.widget.ClassicsRefreshLayout
import com.belvevia.formaintenance.v4.bid.order.event.CheckSuccessEvent
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.v4.repair.quote.RepairQuoteFragment
import com.jallalor.arch.common.extension.getColor
import com.jallalor.arch.common.extension.getDimensionPixelSize
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.decoration.DividerDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FreeDetectionFragment : BaseFragmentV4<IPresenter>() {

    /**
     * Passed both to classicsStyle and to every fetch, so the adapter and the requests agree on
     * page size.
     */
    var pageSize = 10

    /**
     * One-based number of the last page shown; it changes only after a successful response, so a
     * failed request leaves it as it was.
     */
    var page = 1

    lateinit var adapter: FreeDetectionAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent and attachToRoot false; the fragment attaches the returned
        // view itself.
        return inflater.inflate(R.layout.v4_repair_fragment_freedetection, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CenterToolBar>(R.id.toolBar).setTitle("预约订单")
        requireView().findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener { pop() }

        // context!! throws if the fragment is detached; here it is attached because the view is
        // being set up.
        adapter = FreeDetectionAdapter(context!!)
        // onRefresh and onLoadMore are handed over as the refresh and load-more actions for the
        // refresh layout.
        adapter.classicsStyle(requireView().findViewById(R.id.refreshLayout), pageSize, { onRefresh() }, { onLoadMore() })

        // Item callbacks pass the tapped reservation on to checkDone or quote.
        adapter.onCheckDone = { checkDone(it) }
        adapter.onQuote = { quote(it) }

        val color = getColor(R.color.qd_bg_gray)
        val dimension = getDimensionPixelSize(R.dimen.y20)
        val decoration = DividerDecoration(color, dimension)

        requireView().findViewById<EasyRecyclerView>(R.id.recycler).addItemDecoration(decoration)
        requireView().findViewById<EasyRecyclerView>(R.id.recycler).setLayoutManager(LinearLayoutManager(context))
        requireView().findViewById<EasyRecyclerView>(R.id.recycler).setAdapterWithProgress(adapter)

        // Paired with unregister in onDestroyView; the subscribers below touch the view, so they
        // must not outlive it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The first load waits for the enter animation to end rather than starting in
        // onViewCreated.
        onRefresh()
    }

    override fun createPresenter(): IPresenter? = null

    fun onRefresh() {
        // Always requests page 1; page is reset only on success, so a failed refresh keeps the old
        // list and page.
        repository.fetchBusinessReservation(page = 1, pageSize = pageSize)
            .subscribeLifecycle(bindLifecycle(), object : UiObserver<BusinessReservationResp>() {
                override fun onNext(t: BusinessReservationResp) {
                    super.onNext(t)
                    requireView().findViewById<ClassicsRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                    // Example: after pages 1 to 3 were loaded, page is 3; a refresh sets it back
                    // to 1 and replaces the list.
                    page = 1
                    adapter.clear()
                    adapter.addAll(t.data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    requireView().findViewById<ClassicsRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
                    // An incomplete shop profile is reported as an error but shown as an empty list
                    if ("没有完善金粉店信息" == e.message) {
                        requireView().findViewById<EasyRecyclerView>(R.id.recycler).showEmpty()
                    } else {
                        requireView().findViewById<EasyRecyclerView>(R.id.recycler).showError()
                    }
                }
            })
    }

    fun onLoadMore() {
        // Example: with page 2 loaded this requests page 3, and page becomes 3 only once that
        // response arrives.
        repository.fetchBusinessReservation(page = page + 1, pageSize = pageSize)
            .subscribeLifecycle(bindLifecycle(), object : UiObserver<BusinessReservationResp>() {
                override fun onNext(t: BusinessReservationResp) {
                    super.onNext(t)
                    page += 1
                    adapter.addAll(t.data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // On failure the page stays unchanged, so the next load-more asks for the same
                    // page again.
                    adapter.pauseMore()
                }
            })
    }

    fun checkDone(data: BusinessReservation) {
        val fragment = FreeDetectionDoneFragment()
        fragment.reservationId = data.id
        // Reloads the list from page 1 once the done screen reports completion.
        fragment.onFreeDetectionDone = {
            requireView().findViewById<ClassicsRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
        startWithRoot(fragment)
    }

    fun quote(data: BusinessReservation) {
        startWithRoot(
            RepairQuoteFragment.create(data.biddingNumber ?: "", null, ThePrice.BID, ServiceModule.RepairBid.value),
            FreeDetectionFragment::class.java,
            false
        )
    }

    /**
     * Both event handlers just reload the list; they are delivered on the main thread because they
     * touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteSuccessEvent(event: QuoteSuccessEvent) {
        requireView().findViewById<ClassicsRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCheckSuccessEvent(event: CheckSuccessEvent) {
        requireView().findViewById<ClassicsRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

}
