/*
 * Shows a screen that lists a business's employees and lets the user add, edit, unbind, share or
 * mark them as customer service. The fragment is the View of EmployeeContract: it asks the
 * presenter for data and gets results back through the success and error methods below. Every
 * request for the list passes userName, which comes from a repository observer. When sharing
 * cannot go through WeChat, a QR code appears in a bottom sheet, and hiding that sheet reloads the
 * list. EventBus is registered in onLazyInitView and unregistered in onDestroyView, and a refresh
 * event also reloads the list.
 */
package com.belvevia.formaintenance.v4.personal.employee

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.qqtheme.framework.utils.JBTSharedFileUtils
import cn.qqtheme.framework.utils.JBTSharedPreference

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.EmployeeHomeAdapter
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.WeChatSDK
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.employee.EmployeeBean
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.view.divider.BaseDecoration
import com.belvevia.formaintenance.widget.JbtRefreshLayout
import com.belvevia.formaintenance.widget.SmartLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.utils.toast.ToastUtils

import kotlinx.android.synthetic.main.qd_frag_employee_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EmployeeHomeFrag : BaseFragmentV4<EmployeeContract.Presenter>(), EmployeeContract.View {
    /**
     * The adapter holds this same list instance, so the success callback clears and refills it in
     * place instead of replacing it.
     */
    private val employeeList = ArrayList<EmployeeBean>()
    private var adapter: EmployeeHomeAdapter? = null
    private var emptyView: View? = null
    private var errorView: View? = null
    private var headerViewHJG: View? = null
    private var headerViewNorml: View? = null
    /**
     * Filled by the repository observer and used as the argument for every list request. It is
     * also compared with each entry to find the current user's own row.
     */
    var userName: String? = null
    var bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>? = null
    /**
     * Holds the last non-null value the repository emitted. It is passed to both share paths and
     * stays null until the repository emits.
     */
    var businessInfo: BusinessInfo? = null
    /**
     * Set to true when the current user's row carries the checked role description. Passed to the
     * adapter and used to fill each row's isShowService.
     */
    var isSuperManagement = false

    override fun createPresenter(): EmployeeContract.Presenter {
        return EmployeePresenter()
    }


    /**
     * The layout is inflated without a parent, so the view is returned unattached and the fragment
     * framework adds it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.qd_frag_employee_home, null)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        EventBus.getDefault().register(this)
        toolBar?.title = "员工管理"
        // The add item opens the editor with no employeeBean set, unlike the edit path further
        // down.
        toolBar.inflateMenu(R.menu.v4_menu_employee_home)

        val menuItemIcon: MenuItem? = toolBar.menu.findItem(R.id.menu_item_add)

        menuItemIcon?.setOnMenuItemClickListener {
            val toAddEmployethrag = EmployeeEditFragment()
            startWithRoot(toAddEmployethrag)
            return@setOnMenuItemClickListener true
        }

        getRepository().userName().observe(this, Observer { userName = it!! })

        adapter = EmployeeHomeAdapter(employeeList)
        val view: View?
        var padding: Int
        // The stored profile falls back to 1001 when absent, so only a stored 1002 takes the first
        // branch. That branch picks the header layout and a dp_15 inset for the decoration below;
        // every other value gets divider_height.
        if (JBTSharedPreference.getCustomAppIntProfile("fromClient", 1001) == 1002) {
            view = View.inflate(activity, R.layout.qd_divider_1_fff, null)
            headerViewHJG = view
            adapter?.addHeaderView(view!!)
            padding = activity!!.resources.getDimensionPixelSize(R.dimen.dp_15)
        } else {
            view= View.inflate(activity, R.layout.qd_divider_1_f7f7, null)
            headerViewNorml = view
            adapter?.addHeaderView(view!!)
            padding = activity!!.resources.getDimensionPixelSize(R.dimen.divider_height)
        }

        rvEmployee.addItemDecoration(BaseDecoration.create(ContextCompat.getColor(activity!!, R.color.qd_page_bg), padding))

        rvEmployee.layoutManager = LinearLayoutManager(activity)
        rvEmployee.adapter = adapter

        // Only pull-to-refresh is enabled, and each refresh requests the full list again.
        layoutRefresh.setEnableLoadMore(false)

        // Inflated once and reused each time a successful load returns no rows.
        emptyView = View.inflate(activity, R.layout.layout_empty, null)
        errorView = View.inflate(activity, R.layout.layout_error, null)

        // The sheet and its touch_outside overlay both start hidden. This must run before
        // setListener, because the callback is attached through bottomSheetBehavior?. and would be
        // skipped while the field is still null.
        bottomSheetBehavior = BottomSheetBehavior.from<RelativeLayout>(rqCoder_content_bottom_sheet as RelativeLayout)
        bottomSheetBehavior?.state=BottomSheetBehavior.STATE_HIDDEN
        val touch_outside = this.view!!.findViewById<View>(R.id.touch_outside)
        touch_outside.visibility = View.GONE


        setListener()

        // The loading view stays until getEmployeeListSuccess calls showNormal or
        // getEmployeeListError swaps it.
        layoutSmart.showLoadingView()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
    private fun setListener() {

        toolBar?.setNavigationOnClickListener {
            pop()
        }

        // Hiding the sheet removes the overlay and reloads the list. Any other state, such as
        // STATE_COLLAPSED set by the share path, shows the overlay.
        bottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                //这里是bottomSheet 状态改变的回调
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    val touch_outside = view!!.findViewById<View>(R.id.touch_outside)
                    touch_outside.visibility = View.GONE
                    mPresenter?.getEmployeeList(userName!!)
                } else {
                    val touch_outside = view!!.findViewById<View>(R.id.touch_outside)
                    touch_outside.visibility = View.VISIBLE
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}//这里是拖拽中的回调
        })

        val touch_outside = view!!.findViewById<View>(R.id.touch_outside)
        // A tap on the overlay only hides the sheet. The callback above then does the reload.
        touch_outside.setOnClickListener { bottomSheetBehavior?.state=BottomSheetBehavior.STATE_HIDDEN }

        layoutRefresh.setOnRefreshListener {
            mPresenter?.getEmployeeList(userName!!)
        }

        adapter?.setOnEmployeeItemClickListener(object : EmployeeHomeAdapter.OnEmployeeItemClickListener {
            override fun onItemClick(employeeBean: EmployeeBean) {

            }

            override fun onEditClick(employeeBean: EmployeeBean) {
                val employeeEditFrag = EmployeeEditFragment()
                employeeEditFrag.employeeBean = employeeBean
                startWithRoot(employeeEditFrag)
            }

            // With WeChat present the link is shared directly. Otherwise the QR bitmap is built
            // synchronously on this thread and shown, and the sheet opens in its collapsed state.
            override fun onAttachClick(employeeBean: EmployeeBean) {
                if (CommonUtils.isWeixinAvilible(activity)) {
                    WeChatSDK.shareLink(activity, businessInfo, employeeBean)
                } else {
                    val layoutRQCoderLoading: RelativeLayout = view!!.findViewById(R.id.layoutRQCoderLoading)
                    layoutRQCoderLoading.visibility = View.VISIBLE
                    val bitmap = WeChatSDK.shareLinkRQCoder(activity, businessInfo, employeeBean)
                    val imgRQCoder: ImageView = view!!.findViewById(R.id.imgRQCoder)
                    imgRQCoder.setImageBitmap(bitmap)
                    layoutRQCoderLoading.visibility = View.GONE
                    bottomSheetBehavior?.state=BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onDettachClick(employeeBean: EmployeeBean) {

                val authDialog = CommonDialogHelper.builder()
                        .withContext(activity)
                        .withTitleWords("提示")
                        .withContentWords("确定解除绑定并删除该账号吗？")
                        .withLeftWords("取消")
                        .withRightWords("确定")
                        .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                            override fun onRightClick() {
                                // A serviceStaff of 1 blocks unbinding with a toast. A null or any
                                // other value goes on to the request.
                                if(employeeBean.serviceStaff!=null&&employeeBean.serviceStaff!!.toInt()==1){

                                    showToast("此用户是客服，请先移除客服再解绑")

                                }else {
                                    // The progress dialog is dismissed by either
                                    // dettachEmployeeSuccess or dettachEmployeeError.
                                    CustomProgress.show(activity, "", false, false, null)
                                    // The bean is passed along so the success callback can find
                                    // its row by staffId.
                                    mPresenter?.dettacehEmployee(employeeBean.staffId.toString(),employeeBean)
                                }
                            }
                        }
                        ).build()

                authDialog.showAuthDialog()

            }

            override fun onCustomerServiceClick(employeeBean: EmployeeBean) {
                // There is no local update here; setServiceStaffSuccess reloads the whole list
                // instead.
                mPresenter?.setServiceStaff(employeeBean.staffId.toString())
            }

        })
    }

    private fun initData() {
        // The list is requested before the businessInfo observer is attached, so a share tapped
        // before the repository emits gets a null businessInfo.
        mPresenter?.getEmployeeList(userName!!)
        getRepository().businessInfo().observe(this, Observer {
            if (it != null) {
                businessInfo = it
            }
        })
    }

    /**
     * Replaces the rows, finds the current user's row, and stamps every row with the visibility
     * flag before a single notifyDataSetChanged.
     */
    override fun getEmployeeListSuccess(data: List<EmployeeBean>) {
        layoutRefresh.finishRefresh()
        layoutSmart.showNormal()
        employeeList.clear()
        employeeList.addAll(data)
        if (employeeList.size == 0) {
            adapter?.setEmptyView(emptyView!!)
        }
        // Only the row whose userName equals the current userName is checked. Its serviceStaff
        // value is written to shared storage for use elsewhere.
        for (i in employeeList.indices) {
            if (employeeList[i].userName == userName) {
                if ("超级管理员" == employeeList[i].roleDesc) {
                    isSuperManagement = true
                    Log.e("yccs", "yccs::>>> 是超级管理员")
                }
                 JBTSharedFileUtils.setServiceStaff(employeeList[i].serviceStaff!!)
            }
        }

        // Every row gets the same isShowService value: 1 when isSuperManagement is true, 0
        // otherwise. The set call writes back the same object it read.
        for (i in employeeList.indices) {
            val employeeBean: EmployeeBean = employeeList[i]
            if (isSuperManagement) {
                employeeBean.isShowService = 1
            } else {
                employeeBean.isShowService = 0
            }
            employeeList.set(i, employeeBean)
        }

        adapter?.setSuperManagement(isSuperManagement)
        adapter?.notifyDataSetChanged()
    }

    /**
     * If rows are already shown, they stay with a toast. With no rows yet, the error page replaces
     * the loading view.
     */
    override fun getEmployeeListError(message: String) {
        layoutRefresh.finishRefresh()
        if (employeeList.isNotEmpty()) {
            showToast(message)
            layoutSmart.showNormal()
        } else {
            layoutSmart.showErrorView()
        }
    }

    /**
     * Finds the first row whose staffId matches. For example, with three rows and a match at index
     * 1, temp becomes 1 and adapter.remove(1) runs. With no match, temp stays -1 and nothing is
     * removed.
     */
    override fun dettachEmployeeSuccess(employeeBean:EmployeeBean) {
        CustomProgress.dismissDialog()
        var temp=-1
        for (i in  0..(employeeList.size-1)){
            if( employeeList.get(i).staffId==employeeBean.staffId){
                temp=i
                break
            }
        }
        if (temp >= 0) adapter?.remove(temp)
    }

    override fun dettachEmployeeError(message: String) {
        CustomProgress.dismissDialog()
        showToast(message)
    }

    override fun setServiceStaffError(message: String) {
        // The presenter's message is ignored and a fixed toast is shown.
        ToastUtils.showToast("设置客服失败")
    }

    override fun setServiceStaffSuccess() {
        mPresenter?.getEmployeeList(userName!!)
    }


    /**
     * Delivered on the main thread. Only the UpdateEmployeeList tag reloads the list; every other
     * tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoreMessageEvent(tag: EvenTag) {

        if (tag.tag.equals("UpdateEmployeeList")) {
            mPresenter?.getEmployeeList(userName!!)
        }


    }

}
