/*
 * Lets the user enter a code, checks it through the presenter and opens the order details for it.
 * onCreateView binds the input field and submit button, and onLazyInitView then wires the toolbar,
 * the submit handler and the tip text. A blank or whitespace-only entry only shows a toast.
 * gotoOrderDetails is the view callback that replaces the stack root with the details fragment.
 * While registered on EventBus, an "orderDone" event closes the page.
 */
package com.belvevia.formaintenance.module.main.order.maintain.knotcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.main.order.knotorder.KnotCodeOrderDetailsFragment
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.hxrecord.HxInfoBean
import com.belvevia.formaintenance.v4.main.index.IOrderDoneContract
import com.belvevia.formaintenance.v4.main.index.OrderDonePresenter
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.ui.widget.CenterToolBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 填写扎钮码页面
 */
class KnotCodeInputActivity : BaseFragmentV4<IOrderDoneContract.Presenter>(), IOrderDoneContract.View {


    /**
     * Assigned in onCreateView; reading either field before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mEtKnotCode: EditText
    private lateinit var mBtnSubmit: Button
    override fun createPresenter(): IOrderDoneContract.Presenter {
        return OrderDonePresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent and not attached, so the root's layout attributes are not
        // resolved against container.
        var view = inflater.inflate(R.layout.order_activity_knot_code_input, null, false)

        mEtKnotCode = view.findViewById(R.id.et_knot_code)
        mBtnSubmit = view.findViewById(R.id.btn_submit)

        return view

    }


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Paired with the unregister in onDestroyView; onKontSuccess only receives events between
        // the two calls.
        EventBus.getDefault().register(this)


        // The safe call skips the title if the layout has no toolBar.
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.also {

            it.title = getString(R.string.qd_input_qr_code)

        }

        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.also {
            it.setNavigationOnClickListener {
                pop()
            }
        }



        mBtnSubmit.setOnClickListener {
            // Trimming makes input like "  " become "", so it is rejected below instead of sent.
            val kontCode = mEtKnotCode.text.toString().trim()
            if (kontCode.isEmpty()) {
                showToast(getString(R.string.qd_toas_input_order_finish_code))
                return@setOnClickListener
            }
            // If mPresenter is null the click does nothing; the overridden onError only delegates
            // to the base observer.
            mPresenter?.fetchGrabCheck(kontCode, object : UiObserver<GrabCheckOrderDetailsResponse>(this) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
        }

        var tvTip=requireView().findViewById<TextView>(R.id.tvTip)
        tvTip.setText(getString(R.string.qd_order_finish_code_position))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }




    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item closes the page and still falls through to super, whose result is
        // returned.
        if (item.itemId == android.R.id.home) {
            pop()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Hands the response and the checked code to the details fragment, which replaces this page as
     * the stack root.
     */
    override fun gotoOrderDetails(resp: GrabCheckOrderDetailsResponse, checkCode: String) {
        val f = KnotCodeOrderDetailsFragment()
        f.orderInfo = resp
        f.knotCode = checkCode
        f.style {
            setStyle(R.style.AppThemeV4_Light)
        }
        startWithRoot(f)

    }

    override fun gotoHxSureDetails(resp: HxInfoBean, checkCode: String, isCanUser: Boolean) {
    }

    /**
     * MAIN mode runs pop() on the main thread; only the tag "orderDone" closes the page, and any
     * other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKontSuccess(event: EvenTag) {
        if ("orderDone" == event.tag) {
            pop()
        }
    }


}
