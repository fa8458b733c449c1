/*
 * Lists message kinds with their unread badges. onLazyInitView wires the toolbar, four kind rows
 * (each opening MessageFragment with its own type string as filter), the read-all action and the
 * settings screen. The counts come from a one-item message page whose messageTypeCount fills the
 * badges. They are loaded again whenever a MessageReadedEvent arrives over EventBus. Registration
 * lasts from onViewCreated to onDestroyView because every badge update goes through requireView. A
 * successful read-all zeroes every badge and the app-wide unread count.
 */
package com.belvevia.formaintenance.module.message

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.MessageListResp
import com.belvevia.formaintenance.module.common.repository.bean.MessageTypeCount
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.module.message.setting.MessageCenterSettingFragment
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BidingDetailsBaseDto
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.arch.ui.widget.CenterToolBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 消息中心: the message kinds with their unread counts; a kind opens its list (MessageFragment),
 * "全部已读" marks every message read and "设置" opens the message settings.
 */
class MessageCenterFragment : BaseFragmentV4<MessageCenterContract.Presenter>(), MessageCenterContract.View {

    override fun createPresenter(): MessageCenterContract.Presenter = MessageCenterPresenter()

    /**
     * The fragment itself serves as the ProgressView.
     */
    override fun progressView(): ProgressView = this

    override fun initRootView(): Any = R.layout.message_center_fragment_center

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView, so events only arrive while a view exists
        // for showCount to write into.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        // Unregistered before super tears the view down, so no late event reaches requireView.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar).apply {
            title = "消息中心"
            setNavigationOnClickListener { pop() }
        }
        // Each row opens MessageFragment filtered by the type string given here.
        bindKind(R.id.rlOrderMsg, "1")
        bindKind(R.id.rlBusinessMsg, "4")
        bindKind(R.id.rlEvaluateMsg, "5")
        bindKind(R.id.rlJiaceche, "70")
        // The badges change only when readAllMessageSuccess is called, not on the click itself.
        requireView().findViewById<View>(R.id.tvReadAll).setOnClickListener { mPresenter?.readAllMessage() }
        requireView().findViewById<View>(R.id.tvSetting).setOnClickListener {
            startWithRoot(MessageCenterSettingFragment())
        }
        // Counts load on the first lazy init and again on each MessageReadedEvent.
        loadCount()
    }

    private fun bindKind(rowId: Int, type: String) {
        requireView().findViewById<View>(rowId).setOnClickListener {
            // The filter is set before the fragment is started, so it is in place when that screen
            // loads.
            startWithRoot(MessageFragment().apply { messageTypeFilter = type })
        }
    }

    /**
     * The unread counts come with every page of messages; one order message is asked for.
     */
    fun loadCount() {
        // A page size of 1 keeps the response small, because only messageTypeCount is read and the
        // messages themselves are ignored.
        AppProperty.repository.messageList(type = "1", page = 1, pageSize = 1)
            .subscribeLifecycle(bindLifecycle(), object : BaseObserver<MessageListResp>() {
                override fun onNext(t: MessageListResp) {
                    super.onNext(t)
                    // A response without messageTypeCount hides all four badges.
                    showCount(t.messageTypeCount)
                }
            })
    }

    /**
     * Four badges are filled here, one for each field read from the count.
     */
    fun showCount(count: MessageTypeCount?) {
        showCount(R.id.tvOrderMsgCount, count?.orderCount)
        showCount(R.id.tvBusinessMsgCount, count?.businessCount)
        showCount(R.id.tvEvaluateMsgCount, count?.evaluateCount)
        showCount(R.id.tvJiacecheCount, count?.jiacecheCount)
    }

    private fun showCount(viewId: Int, count: Int?) {
        requireView().findViewById<TextView>(viewId).apply {
            // Null, zero or negative counts give empty text and GONE. For example, 3 shows "3" and
            // is visible, while 0 hides the badge.
            text = if (count != null && count > 0) "$count" else ""
            visibility = if (count != null && count > 0) View.VISIBLE else View.GONE
        }
    }

    override fun readAllMessageSuccess() {
        // Seven zeros build the count; the four fields read here are all zero, so every badge is
        // hidden.
        showCount(MessageTypeCount(0, 0, 0, 0, 0, 0, 0))
        // Clears the app-wide unread count as well as this screen's badges.
        AppProperty.unreadCount.setValue(0)
    }

    override fun getBiddingDetailsResponse(response: BidingDetailsBaseDto?) {
        // Only a null response produces a toast here.
        if (response == null) showToast("加载失败")
    }

    /**
     * MAIN delivery makes loadCount and the later badge writes run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageReaded(event: MessageReadedEvent) {
        loadCount()
    }
}
