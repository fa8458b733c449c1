/*
 * Shows one category of messages as a paged, pull-to-refresh list and opens the matching screen
 * when one is tapped. messageTypeFilter selects both the toolbar title and the category sent to
 * every list request. refresh() loads page 1 and replaces the list, and loadMore() appends the
 * next page. Tapping an unread item also marks it read on the server; the resulting
 * MessageReadedEvent comes back through EventBus to onMessageReadedEvent. That handler flags the
 * row and lowers the cached unread count. Every count change is passed to
 * onMessageTypeCountChange.
 */
package com.belvevia.formaintenance.module.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.interfaceclass.OnMessageClickListener
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.divider.DefaultDividerDecoration
import com.belvevia.formaintenance.module.common.repository.bean.MessageListResp
import com.belvevia.formaintenance.module.common.repository.bean.MessageTypeCount
import com.belvevia.formaintenance.module.common.repository.bean.OrderInfo
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.common.EvaluateFragment
import com.belvevia.formaintenance.v4.order.CommonOrderFragment
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.framework.showToast

import io.reactivex.subjects.BehaviorSubject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageFragment : ReplaceFragmentV4(), IBaseMvpView {

    /**
     * Returns the base class's subject unchanged; it is the lifecycle source used by
     * bindLifecycle() for each request here.
     */
    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> {
        return super.getLifecycleSubject()
    }

    /**
     * Built in onViewCreated, so it is null before the view exists; every use goes through ?. for
     * that reason.
     */
    var adapter: MessageAdapter? = null

    /**
     * Must be set before the view is created, since onViewCreated reads it for the title and the
     * first request. "2" and "3" have no title of their own and fall to the last branch.
     */
    var messageTypeFilter: String = "1"
    var mOnMessageClickListener:OnMessageClickListener? = null
    /**
     * Last unread counts from the server. Read events lower them locally until the next response
     * replaces them.
     */
    var messageTypeCount:MessageTypeCount?=null
    /**
     * Called with the counts after each successful refresh or load-more, and after each local
     * decrement.
     */
    var onMessageTypeCountChange:((MessageTypeCount?) -> Unit)? = null
    /**
     * Last page loaded successfully. refresh() resets it to 1 and loadMore() asks for page + 1.
     */
    var page = 1
    var pageSize = 10

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with a null parent, so any layout params on the layout's root element are not
        // applied.
        return inflater.inflate(R.layout.message_center_fragment_message, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
         if(messageTypeFilter == "4"){
             requireView().findViewById<CenterToolBar>(com.belvevia.formaintenance.R.id.toolBar)?.setTitle("业务消息")
         }else if(messageTypeFilter == "1"){
             requireView().findViewById<CenterToolBar>(com.belvevia.formaintenance.R.id.toolBar)?.setTitle("订单消息")
         }else if(messageTypeFilter == "70"){
             requireView().findViewById<CenterToolBar>(com.belvevia.formaintenance.R.id.toolBar)?.setTitle("家测车消息")
         }else if(messageTypeFilter == "5"){
             requireView().findViewById<CenterToolBar>(com.belvevia.formaintenance.R.id.toolBar)?.setTitle("评价消息")
         }else{
             requireView().findViewById<CenterToolBar>(com.belvevia.formaintenance.R.id.toolBar)?.setTitle("其他消息")
         }

        requireView().findViewById<CenterToolBar>(com.belvevia.formaintenance.R.id.toolBar)?.setNavigationOnClickListener {
            pop()
        }

        // Chooses the target screen from skipType. "1", "2" and "3" open the order screen with the
        // AppThemeV4_Light style. "4" opens the evaluation screen for the order number, using an
        // empty string when it is null. Any other value, including null, only shows a toast.
        mOnMessageClickListener = object : OnMessageClickListener{
            override fun onMessageClick(position: Int,info: OrderInfo) {
                if (info.skipType != null) {
                    when (info.skipType) {
                        "1","2","3"-> {
                            val fragment = CommonOrderFragment.create(info.serviceModule ?:"",info.biddingNumber, info.biddingId, info.orderNum,1)
                            fragment.style {
                                this.setStyle(R.style.AppThemeV4_Light)
                            }
                            startWithRoot(fragment)
                        }
                        "4"->{
                            val fragment = EvaluateFragment()
                            fragment.setOrderNumData(info.orderNum ?:"")
                            startWithRoot(fragment)
                        }
                        else -> {
                            showToast("暂未开通此消息")
                        }
                    }
                }else{
                    showToast("暂未开通此消息")
                }
            }

        }

        adapter = MessageAdapter(requireContext()).apply {
            // When the list reaches its end, the footer triggers loadMore() for the next page.
            this.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnLoadMoreListener {
                override fun onLoadMore() {
                    loadMore()
                }
            })
            this.setNoMore(R.layout.view_nomore)
            this.setError(
                R.layout.view_more_error,
                object : RecyclerArrayAdapter.OnErrorListener {
                    override fun onErrorShow() {
                    }

                    // A click on the error footer calls resumeMore() to retry the failed page
                    // load.
                    override fun onErrorClick() {
                        this@apply.resumeMore()
                    }

                })

            this.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
                override fun onItemClick(
                    parent: RecyclerView?,
                    holder: RecyclerView.ViewHolder?,
                    position: Int,
                    id: Long
                ) {
                    val item = this@apply.getItem(position)
                    // The item's type is passed on where the listener takes a position. Its read
                    // state decides whether a read request is sent.
                    gotoMessageDetail(this@MessageFragment, item.id, item.isReaded(), item.type, item.orderInfo)
                }

            })
        }

        requireView().findViewById<EasyRecyclerView>(com.belvevia.formaintenance.R.id.recycleView).apply {
            this.setLayoutManager(LinearLayoutManager(requireContext()))
            val x30Size = requireContext().resources.getDimensionPixelSize(R.dimen.x30)
            val y40Size = requireContext().resources.getDimensionPixelSize(R.dimen.y40)
            val whiteColor = ContextCompat.getColor(requireContext(), R.color.white)
            // On phones the divider is inset by the x30 dimension on both sides. On tablets it is
            // replaced by one built from white and the y40 dimension.
            var defaultDividerDecoration:DefaultDividerDecoration = DefaultDividerDecoration(
                requireContext(),
                paddingLeft = x30Size, paddingRight = x30Size
            )
            if (GuiHelper.isTabletDevice(activity)) {
                defaultDividerDecoration = DefaultDividerDecoration(
                    requireContext(),
                    whiteColor,y40Size
                )
            }
            defaultDividerDecoration.setDrawLastItem(true)
            requireView().findViewById<EasyRecyclerView>(R.id.recycleView).addItemDecoration(defaultDividerDecoration)
            this.setAdapter(this@MessageFragment.adapter)
        }

        requireView().findViewById<EasyRecyclerView>(R.id.recycleView).setRefreshListener(object: SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                refresh()
            }

        })
        // Registered here and unregistered in onDestroyView. Each view instance therefore
        // subscribes once and stops getting events once its view is gone.
        EventBus.getDefault().register(this)
        // Runs the first load as soon as the view is ready.
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Resets paging and reloads the first page, replacing everything already in the adapter.
     */
    fun refresh(){
        page=1;
        AppProperty.repository.messageList(type = messageTypeFilter, page =  page, pageSize =  pageSize).subscribeLifecycle(this.bindLifecycle(), object: BaseObserver<MessageListResp>(this){
            override fun onNext(t: MessageListResp) {
                super.onNext(t)
                adapter?.apply {
                    // The loading overlay stays visible until the first response or error arrives.
                    requireView().findViewById<RelativeLayout>(R.id.layoutLoading).visibility = View.GONE
                    // Clearing before addAll keeps pages from a previous refresh from being
                    // duplicated.
                    this@apply.clear()
                    this@apply.addAll(t.messages)
                    this@MessageFragment.messageTypeCount  = t.messageTypeCount
                    onMessageTypeCountChange?.let{
                        it.invoke(messageTypeCount)
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                CustomProgress.dismissDialog()
                requireView().findViewById<RelativeLayout>(R.id.layoutLoading).visibility = View.GONE
                // An error with this exact message shows the empty state; any other error shows
                // the list's error view.
                if("没有完善金粉店信息" == e.message) {
                    requireView().findViewById<EasyRecyclerView>(com.belvevia.formaintenance.R.id.recycleView).showEmpty()
                }else{
                    requireView().findViewById<EasyRecyclerView>(com.belvevia.formaintenance.R.id.recycleView).showError()
                }
            }

        })
    }
    /**
     * Requests page + 1 but only advances page on success. For example, with page = 1, a request
     * for page 2 that fails leaves page at 1, so the retry asks for page 2 again.
     */
    private fun loadMore() {
         AppProperty.repository.messageList(type = messageTypeFilter, page =  page + 1 , pageSize =  pageSize).subscribeLifecycle(this.bindLifecycle(), object: BaseObserver<MessageListResp>(this){
            override fun onNext(t: MessageListResp) {
                super.onNext(t)
                page ++
                adapter?.apply {
                    this.addAll(t.messages)
                    this@MessageFragment.messageTypeCount  = t.messageTypeCount
                    onMessageTypeCountChange?.let{
                        it.invoke(messageTypeCount)
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                adapter?.apply {
                    // Stops further load-more calls and shows the error footer registered in
                    // onViewCreated.
                    pauseMore()
                }
            }

        })
    }

    /**
     * Runs the click navigation first, then marks unread messages read. The event is posted only
     * after the server accepts the read request, so a failed request leaves the row unread.
     */
    private fun gotoMessageDetail(view: IBaseMvpView, msgId: String, readed: Boolean, type: Int, orderInfo: OrderInfo){
        val repository = AppProperty.repository
        mOnMessageClickListener?.onMessageClick(type,orderInfo)
        if (!readed) {
            repository.readMessage(msgId = msgId).subscribeLifecycle(this.bindLifecycle(), object : BaseObserver<BaseV1Resp>(view) {
                override fun onNext(t: BaseV1Resp) {
                    super.onNext(t)
                    EventBus.getDefault().post(MessageReadedEvent(msgId))
                }

            })
        }
    }

    /**
     * Delivered on the main thread, so adapter and count changes here run on the UI thread
     * whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageReadedEvent(event: MessageReadedEvent) {
        // Scans all loaded items, so every row with a matching id is updated and lowers the count
        // once. Ids that are not loaded change nothing.
        adapter?.allData?.forEachIndexed { index, message ->
            if (message.id == event.msgId) {
                message.apply {
                    readState = 1
                }
                adapter?.notifyItemChanged(index)
                // Only the counter matching messageTypeFilter is lowered. For example, with filter
                // "1" and orderCount 3, it becomes 2 and the callback receives the updated object.
                if(null != messageTypeCount){
                    when(messageTypeFilter){
                        "1"->{//订单消息
                            messageTypeCount?.let{
                                // A null counter is left as is, and the callback is not called.
                                it.orderCount?.let{ orderCount ->
                                    it.orderCount = orderCount - 1
                                    onMessageTypeCountChange?.let{ acc ->
                                        acc.invoke(messageTypeCount)
                                    }
                                }
                            }
                        }
                        "2"->{//数据消息
                            messageTypeCount?.let{
                                it.dataMsgCount?.let{ dataMsgCount ->
                                    it.dataMsgCount = dataMsgCount - 1
                                    onMessageTypeCountChange?.let{ acc ->
                                        acc.invoke(messageTypeCount)
                                    }
                                }
                            }
                        }
                        "3"->{//用户消息
                            messageTypeCount?.let{
                                it.userMsgCount?.let{ userMsgCount ->
                                    it.userMsgCount = userMsgCount - 1
                                    onMessageTypeCountChange?.let{ acc ->
                                        acc.invoke(messageTypeCount)
                                    }
                                }
                            }
                        }
                        "4"->{//业务消息
                            messageTypeCount?.let{
                                it.businessCount?.let{ businessCount ->
                                    it.businessCount = businessCount - 1
                                    onMessageTypeCountChange?.let{ acc ->
                                        acc.invoke(messageTypeCount)
                                    }
                                }
                            }
                        }
                        "5"->{//评价消息
                            messageTypeCount?.let{
                                it.evaluateCount?.let{ evaluateCount ->
                                    it.evaluateCount = evaluateCount - 1
                                    onMessageTypeCountChange?.let{ acc ->
                                        acc.invoke(messageTypeCount)
                                    }
                                }
                            }
                        }
                        "70"->{//家侧车消息数量
                            messageTypeCount?.let{
                                it.jiacecheCount?.let{ jiacecheCount ->
                                    it.jiacecheCount = jiacecheCount - 1
                                    onMessageTypeCountChange?.let{ acc ->
                                        acc.invoke(messageTypeCount)
                                    }
                                }
                            }
                        }
                        else -> {}

                    }
                }

            }
        }
    }
}
