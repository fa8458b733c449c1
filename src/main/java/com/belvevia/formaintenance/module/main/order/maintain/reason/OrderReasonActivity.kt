/*
 * Collects or shows a free-text reason for an order action. Callers launch it for a result through
 * navigate, which passes the order id, request code, title, explanation, an optional preset reason
 * and a theme as intent extras. The theme is applied before the layout is set. afterSetContentView
 * then binds the views and chooses between a read-only mode, used when a reason extra exists, and
 * an editable mode with a submit button. On submit, the stored request code is mapped back to a
 * RequestCode to choose the presenter's refuse or cancel call, and onSubmitSuccess returns the
 * order id with RESULT_OK and closes the screen.
 */
package com.belvevia.formaintenance.module.main.order.maintain.reason

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.base.AppBaseActivity
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.main.order.maintain.IOrderReasonContract
import com.belvevia.formaintenance.module.main.order.maintain.OrderReasonPresenter
import com.belvevia.formaintenance.view.MultiEditInputView
import com.jallalor.framework.showToast

class OrderReasonActivity: AppBaseActivity(), IOrderReasonContract.IView {


    private lateinit var mTvExplain: TextView
    private lateinit var mEtReason: MultiEditInputView
    private lateinit var mBtnSubmit: Button

    /**
     * The presenter is built with this view during construction, so it exists before onCreate, and
     * its success callback reaches onSubmitSuccess.
     */
    val iPresenter: OrderReasonPresenter = OrderReasonPresenter(this)


    /**
     * A missing extra gives -1, which warp maps to UNDEFINED, so submitting then sends nothing.
     */
    private val requestCode: Int by lazy {
        intent?.getIntExtra(KEY_REQ_CODE, -1) ?: -1
    }

    /**
     * Defaults to "-1" when no order id was passed.
     */
    private val oid: String by lazy {
        intent?.getStringExtra(KEY_OID) ?: "-1"
    }

    /**
     * A non-null value makes the screen display-only, and null enables editing.
     */
    private val reason: String? by lazy {
        intent?.getStringExtra(KEY_REASON)
    }

    companion object {
        const val KEY_TITLE = "title"
        const val KEY_EXPLAIN = "explain"
        const val KEY_THEME = "theme"
        const val KEY_OID = "oid"
        const val KEY_REQ_CODE = "requestCode"
        const val KEY_REASON = "reason"
        const val KEY_RESULT = "result"

        enum class RequestCode(val code:Int) {
            UNDEFINED(-1),
            Refuse(100),
            Cancel(200),
            ;
            companion object {
                /**
                 * This is a linear scan over the values, so an unknown code such as 300 yields
                 * UNDEFINED instead of throwing.
                 */
                fun warp(code: Int): RequestCode {
                    RequestCode.values().forEach {
                        if (it.code == code) {
                            return it
                        }
                    }
                    return UNDEFINED
                }
            }
        }

        /**
         * The request code goes both into an extra and into startActivityForResult, so this screen
         * and the caller's result handler see the same value: Cancel gives 200 in both places.
         */
        fun navigate(sender: IBaseMvpView,
                     oid: String,
                     code:RequestCode,
                     title:String,
                     explain:String,
                     reason: String? = null,
                     theme: Int = R.style.Theme_JBT_Light) {
            val intent = Intent(sender.getFrameWorkContext(), OrderReasonActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_EXPLAIN, explain)
            intent.putExtra(KEY_THEME, theme)

            intent.putExtra(KEY_OID, oid)
            intent.putExtra(KEY_REQ_CODE, code.code)
            intent.putExtra(KEY_REASON, reason)

            sender.startActivityForResult(intent, code.code)
        }

        /**
         * These overloads use the default theme, and this one also passes no reason.
         */
        fun navigate(view: IBaseMvpView, oid: String, code: RequestCode, title:String, explain:String) {
            navigate(view, oid, code, title, explain, null, R.style.Theme_JBT_Light)
        }

        fun navigate(view: IBaseMvpView, oid: String, code: RequestCode, title:String, explain:String, reason:String?) {
            navigate(view, oid, code, title, explain, reason, R.style.Theme_JBT_Light)
        }
    }


    override fun beforeSetContentView() {
        // This must run before the layout is inflated, because setTheme only affects views created
        // afterwards.
        val theme = intent.getIntExtra(KEY_THEME, R.style.Theme_JBT_Light)
        setTheme(theme)
        super.beforeSetContentView()
    }

    override fun getContentViewLayout(): Int {
        return R.layout.order_activity_reason_input
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun afterSetContentView() {
        super.afterSetContentView()
        mTvExplain = findViewById(R.id.tv_explain)
        mEtReason = findViewById(R.id.et_reason)
        mBtnSubmit = findViewById(R.id.btn_submit)
        val title = intent.getStringExtra(KEY_TITLE)
        val explain = intent.getStringExtra(KEY_EXPLAIN)
        mTvExplain.text = explain
        supportActionBar?.title = title
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.return_new)

        // A preset reason hides submit and disables input, so no presenter call can start from
        // this screen.
        if (reason != null) {
            mBtnSubmit.visibility = View.GONE
            mEtReason.setContentText(reason)
            mEtReason.isEnabled = false
        } else {
            mEtReason.setContentText("")
            mEtReason.isEnabled = true
            mBtnSubmit.setOnClickListener {
                // This shadows the reason property and holds the text the user typed.
                val reason = mEtReason.getContentText()
                if (reason.isNotEmpty()) {
                    // UNDEFINED falls to the empty branch, and nothing is sent.
                    when (RequestCode.warp(requestCode)) {
                        RequestCode.Refuse -> iPresenter.bRefusedOrder(oid, reason)
                        RequestCode.Cancel -> iPresenter.bCancelOrder(oid, reason)
                        else -> { }
                    }
                } else {
                    // Empty input shows a toast and sends nothing.
                    showToast("请输入至少1个字符")
                }
            }
        }
    }


    /**
     * Only the order id is returned, so the caller tells the two actions apart by its own request
     * code.
     */
    override fun onSubmitSuccess(oid: String) {
        val data = Intent().putExtra(KEY_OID, oid)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow acts like back, and the item is still passed to super.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
