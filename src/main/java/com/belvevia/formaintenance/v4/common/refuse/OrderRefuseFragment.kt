/*
 * Shows a form where the user writes a reason for refusing an order, or for cancelling it in
 * cancel mode. A launcher creates the fragment, stores the order number and mode on it through
 * onGetBunlde, and opens it in WhiteContainerActivity. Confirm sends both values to
 * OrderRefuseV4Presenter, which reports back through rejectionOrderResult. On success the fragment
 * returns the order number as its result, posts an event and closes itself.
 */
package com.belvevia.formaintenance.v4.common.refuse

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.wash.BaseWashFragment
import com.belvevia.formaintenance.module.common.kt.value
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.jallalor.arch.common.extension.isEmpty
import com.jallalor.arch.common.extension.setTextChangedListener
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.arch.ui.widget.CenterToolBar
import org.greenrobot.eventbus.EventBus

class OrderRefuseFragment : BaseFragmentV4<OrderRefuseContract.Presenter>(),OrderRefuseContract.View {

    private var orderNum: String? = null  // 要拒绝的工单号
    /**
     * Only compared with ACTION_CODE_CANCEL; any other value, including the default 0, selects the
     * refuse wording.
     */
    private var actionCode: Int = 0  // 拒绝理由页面加载模式

    companion object{


        /**工单号**/
        private const val KEY_OID = "oid"

        /**
         * 加载模式参数名
         */
        private const val ACTION_CODE = "actionCode"

        /**取消订单**/
        const val ACTION_CODE_CANCEL = 1002

        /**
         * Each overload builds a new fragment, sets its order number and mode through onGetBunlde,
         * then starts it with WhiteContainerActivity.start.
         */
        fun launch(activity: Activity, orderNum: String, actionCode: Int, requestCode: Int) {
            WhiteContainerActivity.start(OrderRefuseFragment().apply { onGetBunlde(orderNum, actionCode) }, activity)
        }

        /**
         * 进入洗车理由理由填写页面
         */
        fun launch(fragment: BaseWashFragment<*>, activity: Activity, orderNum: String, actionCode: Int, requestCode: Int) {
            WhiteContainerActivity.start(OrderRefuseFragment().apply { onGetBunlde(orderNum, actionCode) }, activity)
        }

        fun launch(activity: Context, orderNum: String, actionCode: Int) {
            WhiteContainerActivity.start(OrderRefuseFragment().apply { onGetBunlde(orderNum, actionCode) }, activity)
        }

    }

    override fun createPresenter(): OrderRefuseContract.Presenter? {
        return OrderRefuseV4Presenter()
    }

    /**
     * The fields are set on the instance, not read from arguments, so this must run before the
     * view is used; initUI and the confirm button depend on them.
     */
    fun onGetBunlde(orderNum: String, actionCode: Int) {
        this.orderNum = orderNum
        this.actionCode = actionCode
    }

    override fun initRootView(): Any? {
        return R.layout.act_wash_order_refuse
    }

    /**
     * Both steps find views through requireView(), so they need the inflated act_wash_order_refuse
     * layout; the title and notice are set before listeners are attached.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initUI()
        setListener()
    }


    private fun initUI() {
        // Example: actionCode 1002 gives the cancel title and notice, while 0 or any other value
        // gives the refuse texts.
        if (actionCode == ACTION_CODE_CANCEL) {
            requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("取消订单理由填写")
            requireView().findViewById<TextView>(R.id.tvNotice)?.text = resources.getString(R.string.wash_order_cancel_remind)
        } else {
            requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("拒接订单理由填写")
            requireView().findViewById<TextView>(R.id.tvNotice)?.text = resources.getString(R.string.wash_order_refuse_remind)
        }
    }

    private fun setListener() {

        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            pop()
        }

        // After each edit the counter shows the current length over 150, so 12 characters display
        // "12/150"; this code only displays the limit.
        requireView().findViewById<EditText>(R.id.edtReason)?.setTextChangedListener {
            val content = requireView().findViewById<EditText>(R.id.edtReason).value.length
            requireView().findViewById<TextView>(R.id.tvCount)?.text = "$content/150"
        }
        requireView().findViewById<TextView>(R.id.btnConfirm)?.setOnClickListener {

            // An empty reason stops here with a toast, so the presenter is never called.
            if (requireView().findViewById<EditText>(R.id.edtReason).isEmpty()) {
                showToast("请填写理由")
                return@setOnClickListener
            }
            // orderNum!! throws if the fragment was created without going through onGetBunlde.
            mPresenter?.rejectionOrder(orderNum!!, requireView().findViewById<EditText>(R.id.edtReason).value)
        }
    }

    /**
     * On failure msg goes through a string template, so a null message is shown as the text
     * "null".
     */
    override fun rejectionOrderResult(success: Boolean, msg: String?) {
        if (success) {
            if (actionCode == ACTION_CODE_CANCEL) {
                showToast("订单取消成功")
            } else {
                showToast("订单拒接成功")
            }
            // The result carries the order number under "oid".
            val bundle = Bundle()
            bundle.putString(KEY_OID, orderNum)
            // The result and the "orderCancel" event carrying the order number are both sent
            // before pop() closes the page.
            setFragmentResult(Activity.RESULT_OK, bundle)
            EventBus.getDefault().post(EvenTag.build("orderCancel", orderNum))
            pop()
        } else {
            showToast("$msg")
        }
    }

    /**
     * Returns the fragment itself as the progress view, which the presenter hands to UiObserver.
     */
    override fun progessView(): ProgressView {
        return this
    }
}
