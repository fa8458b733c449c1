/*
 * Lists the user's stores and lets them switch the active store through a confirmation dialog, add
 * a store through the edit screen, or scan a code from the list footer. The fragment registers
 * with EventBus in onLazyInitView and unregisters in onDestroyView. While registered, an
 * "RQCoderResult" event opens the come-in screen and an "UpdateStore" event reloads the list. The
 * owner is told about a new current shop through onShopInfoChange. It is told about a missing shop
 * through onShopInfoEmpty, which fires on destroy if the repository holds no business info.
 */
package com.belvevia.formaintenance.v4.personal.employee

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.GoldStoreManagerAdapter
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.employee.BusiniessInfo
import com.belvevia.formaintenance.v4.personal.stroe.GoldStoreEditFragmentV4
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.widget.SmartLayout
import com.jallalor.arch.ui.widget.CenterToolBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds the business info passed on after a switch (fetchBusinessInfoSuccess) and the list
 * returned to getStoreListSuccess.
 */
class GoldStoreListManagerFragment: BaseFragmentV4<GoldStoreListManagerContract.Presenter>(),GoldStoreListManagerContract.View{
    private var footerView: View? = null
    private var adapter:GoldStoreManagerAdapter?=null
    /**
     * The one list instance given to the adapter. Each load refills it in place.
     */
    private val storeList = arrayListOf<BusiniessInfo>()

    var onShopInfoChange: ((BusinessInfo)->Unit)? = null
    var onShopInfoEmpty: (()->Unit)? = null
    /**
     * This flag is read only in onLazyInitView, so it must be set before that call to show the
     * notice.
     */
    var businessEmpty = false
    private var item: MenuItem? = null

    override fun createPresenter(): GoldStoreListManagerContract.Presenter {
        return GoldStoreListManagerPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return    inflater.inflate(R.layout.qd_frag_employee_manager,null,false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        EventBus.getDefault().register(this)
        // A loading view is shown until getStoreListSuccess or getStoreListError replaces it.
        requireView().findViewById<SmartLayout>(R.id.refreshLayout).showLoadingView()
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.title= "金粉店管理"
        requireView().findViewById<CenterToolBar>(R.id.toolBar).inflateMenu(R.menu.menu_add)
        item = requireView().findViewById<CenterToolBar>(R.id.toolBar)?.menu?.findItem(R.id.menu_item_add)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                pop()
            }

        })
        item?.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                val v = GoldStoreEditFragmentV4()
                v.isEdit = "0"
                startWithRoot(v)
                return true
            }

        })
        this.footerView = layoutInflater.inflate(R.layout.qd_item_footer_store_manager, null, false)
        adapter = GoldStoreManagerAdapter(storeList)
        adapter?.run {
            // The footer is added once, when the adapter is created. Its click, set in
            // setListener, opens code scanning.
            addFooterView(footerView!!)
        }
        GuiHelper.builder().initRecycleView2(activity, requireView().findViewById(R.id.rvEmployee), adapter)
        setListener()
        // 当前商家信息仍在时提示重新选择金粉店
        if (businessEmpty && repository.businessInfo().value!=null){
            showNotice()
        }
        mPresenter?.getStoreList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // If no business info is left after this screen closes, the owner is told the shop is
        // empty.
        if (repository.businessInfo().value==null){
            onShopInfoEmpty?.invoke()
        }

    }

    private fun setListener() {
        footerView?.setOnClickListener {
            ScanBusinessActivity.launch(activity)
        }

        adapter?.setOnStoreItemClickListener(object : GoldStoreManagerAdapter.OnStoreItemClickListener {
            override fun onItemClick(data: BusiniessInfo) {
                // Only items with selected == 0 prompt a switch. Tapping an item with any other
                // value does nothing.
                if (data.selected==0) {
                    CommonDialogHelper.builder().withContext(activity).withTitleWords("提示").withContentWords("是否切换到${data.businessName}?")
                            .withLeftWords("取消").withRightWords("确定").withRightClickListener(ShopSwitchRightClick(this@GoldStoreListManagerFragment, data)).build().showAuthDialog()
                }
            }
        })
    }

    override fun getStoreListSuccess(data: List<BusiniessInfo>?) {
        // A null result restores the normal view but keeps whatever list was shown before.
        if (data==null)requireView().findViewById<SmartLayout>(R.id.refreshLayout).showNormal()
        else{
            requireView().findViewById<SmartLayout>(R.id.refreshLayout).showNormal()
            // Clearing and refilling storeList keeps the same instance the adapter was built with.
            storeList.clear()
            storeList.addAll(data)
            adapter?.run {
                setNewInstance(storeList)
                notifyDataSetChanged()
            }
        }
    }

    override fun getStoreListError(message: String) {
        requireView().findViewById<SmartLayout>(R.id.refreshLayout).showErrorView()
    }

    override fun fetchBusinessInfoSuccess(businessInfo: BusinessInfo) {
        // The progress dialog is dismissed before the new business info is passed to
        // onShopInfoChange.
        CustomProgress.dismissDialog()
        onShopInfoChange?.invoke(businessInfo)
    }

    private fun showNotice () {
        val view =activity?.layoutInflater?.inflate(R.layout.qd_header_view_notice, null)
        view?.run {
            val hearView = this
            // The delete icon removes the header at once. The delayed task below still runs later.
            findViewById<ImageView>(R.id.imgDelete)?.setOnClickListener {
                adapter?.removeHeaderView(hearView)
                adapter?.notifyDataSetChanged()
            }
        }
        view?.run{
            findViewById<TextView>(R.id.imgNotice)?.text = "已被${repository.businessInfo().value?.company}解绑，请重新选择金粉店"
        }
        adapter?.addHeaderView(view!!)
        adapter?.notifyDataSetChanged()
        val hearView = view
        // Handler() uses the current thread's looper. The delay is 5 * 1000 ms, so the header is
        // removed after 5 seconds.
        Handler().postDelayed(object : Runnable{
            override fun run() {
                adapter?.removeHeaderView(hearView!!)
                adapter?.notifyDataSetChanged()
            }

        },5*1000)

    }

    // 订阅事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanRQCoderResult(eventTag: EvenTag){
        if ("RQCoderResult" == eventTag.tag) {
            val v = GoldStoreComeInFragment()
            // The event value is turned into a string and split on commas. "12,abc" gives
            // businessId "12" and qrcode "abc". "12" alone sets only businessId.
            val list =  eventTag.`val`.toString().split(",")
            v.businessId = list[0]
            if (list.size > 1)
                v.qrcode = list[1]
            startWithRoot(v);
        }
    }

    // 刷新金粉店列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPasswordUpdateResult(eventTag: EvenTag) {
        // Both subscribers receive every EvenTag, so each one filters by its own tag.
        if ("UpdateStore" == eventTag.tag) {
            mPresenter?.getStoreList()
        }
    }
}
