/*
 * Fragment for a personal area showing three rows that open the technician page, a gold store
 * fragment hosted in a generic container activity, or settings. initView inflates the layout and
 * caches the rows. onViewCreated runs after it, configures the toolbar and registers the fragment
 * itself as the rows' single click listener, which dispatches by view id. Loading is shown by
 * keeping the progress dialog so it can be dismissed later, while error and success callbacks do
 * nothing. The goto methods each start one further screen, and none of them is called within this
 * class.
 */
package com.belvevia.formaintenance.module.main.mine

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.annotation.Nullable

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.personal.SettingActivity
import com.belvevia.formaintenance.activity.personal.TechnicianActivity
import com.belvevia.formaintenance.activity.wash.WashHomeActivity
import com.belvevia.formaintenance.interfaceclass.IMvpView
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.base.LightActivity
import com.belvevia.formaintenance.module.freedetection.FreeDetectionActivity
import com.belvevia.formaintenance.module.main.order.maintain.MaintainOrderActivity
import com.belvevia.formaintenance.module.maintain.MaintainActivity
import com.belvevia.formaintenance.v4.personal.stroe.GoldStoreFragmentV4

@Deprecated("")
class MineFragment : AppBaseFragment(), IMvpView, View.OnClickListener {

    /**
     * Row fields stay null until initView runs. onViewCreated asserts them non-null, so it relies
     * on onCreateView having inflated through initView.
     */
    private var relat1: RelativeLayout? = null
    private var relat2: RelativeLayout? = null
    private var relat4: RelativeLayout? = null


    @Nullable
    override fun onCreateView(inflater: LayoutInflater,
                              @Nullable container: ViewGroup?,
                              @Nullable savedInstanceState: Bundle?): View? {
        return initView(inflater, container)
    }

    fun initView(inflater: LayoutInflater,
                 container: ViewGroup?): View {

        // attachToRoot is false so the fragment manager can add the view to the container itself,
        // while the container still supplies layout params.
        val view = inflater.inflate(R.layout.mine_fragment_mine, container, false)

        relat1 = view.findViewById<View>(R.id.Relative1) as RelativeLayout?
        relat2 = view.findViewById<View>(R.id.Relative2) as RelativeLayout?
        relat4 = view.findViewById<View>(R.id.Relative4) as RelativeLayout?
        return view
    }

    override fun onViewCreated(view: View, @Nullable savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolBarConfig?.title = getString(R.string.title_mine)
        toolBarConfig?.homeAsUpIndicator = -1
        relat1!!.setOnClickListener(this)
        relat2!!.setOnClickListener(this)
        relat4!!.setOnClickListener(this)
    }

    /**
     * Holds the latest progress dialog so hideLoading can dismiss it; before showLoading runs it
     * is null and hideLoading does nothing.
     */
    var dialog:Dialog?=null

    override fun showLoading() {
        dialog= showProgressDialog(null,"")
    }

    override fun hideLoading() {
        dialog?.dismiss()
    }

    override fun onError(errorMsg: String, code: Int) {

    }

    override fun onSuccess(data: Any) {

    }

    override fun onClick(v: View) {

        // Clicks from any other view id match no branch and are ignored.
        when (v.id) {
            R.id.Relative1 -> startActivity(Intent(context, TechnicianActivity::class.java))
            // The gold store is a fragment, so a new instance is passed for LightActivity to host.
            // context!! throws if the fragment is not attached.
            R.id.Relative2 -> LightActivity.start(context!!, GoldStoreFragmentV4())
            R.id.Relative4 -> startActivity(Intent(context, SettingActivity::class.java))

        }

    }


    /**
     * 跳转到保养主页
     */
    fun gotoMaintain() {
        startActivity(Intent(context,
                MaintainActivity::class.java))

    }


    /**
     * 跳转到保养订单
     */
    fun gotoMaintainOrder() {
        startActivity(Intent(context,
                MaintainOrderActivity::class.java))
    }

    /**
     * 跳转到免费检测
     */
    fun gotoFreeDetection() {
        startActivity(Intent(context,
                FreeDetectionActivity::class.java))

    }


    /**
     * 跳转到洗车服务
     */
    fun gotoWashServiceHome() {
        startActivity(Intent(context,
                WashHomeActivity::class.java))

    }

}
