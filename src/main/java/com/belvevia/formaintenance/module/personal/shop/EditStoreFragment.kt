/*
 * Lets the user edit a repair shop's profile. onViewCreated fills the form from
 * AppDataStore.businessInfoData, and each row then does one of three things: it edits text in
 * place, opens a level or category choice dialog, or routes to another screen. Values picked on
 * other screens come back as EventBus events handled on the main thread, and these overwrite the
 * matching view or, for the service area, the four address fields. The save menu item runs
 * saveStoreInfo, which checks the fields in a fixed order and submits them. It then requests the
 * business info again and, on success, posts ShopInfoDoneEvent and leaves the screen.
 */
package com.belvevia.formaintenance.module.personal.shop

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.qqtheme.framework.picker.e
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.MeBrandKindActivity
import com.belvevia.formaintenance.app.AppDataStore
import com.belvevia.formaintenance.app.RouteParams
import com.belvevia.formaintenance.app.routeTo
import com.belvevia.formaintenance.dialog.CategoryDialog
import com.belvevia.formaintenance.dialog.LevelDialog
import com.belvevia.formaintenance.event.EventType
import com.belvevia.formaintenance.model.StoreMessage
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.base.LoadingSubscriber
import com.belvevia.formaintenance.module.common.util.CertifyStateFormatter
import com.belvevia.formaintenance.module.common.util.subscribeWithLifecycle
import com.belvevia.formaintenance.module.common.repository.bean.BusinessInfo
import com.belvevia.formaintenance.module.common.repository.bean.BusinessInfoResponse
import com.belvevia.formaintenance.module.common.repository.bean.ShopInfoDoneEvent
import com.belvevia.formaintenance.module.common.transferdata.StoreScopeChangeEvent
import com.belvevia.formaintenance.module.main.mine.store.scope.StoreScopeActivity
import com.jallalor.utils.ToastUtil
import com.lidroid.xutils.ViewUtils
import com.lidroid.xutils.view.annotation.ViewInject
import kotlinx.android.synthetic.main.fragment_edit_store.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditStoreFragment : AppBaseFragment() {
    /**
     * Snapshot read once from AppDataStore in onViewCreated. It is used only to fill the form, and
     * saving reads the views instead.
     */
    private var businessInfo: BusinessInfo? = null
    /**
     * Address parts are kept apart from addressView, which only displays them. saveStoreInfo
     * validates and submits these four, so they must change together. They start empty, so with no
     * stored info a save cannot pass the address check until a service area is confirmed.
     */
    private var province: String = ""
    private var city: String = ""
    private var region: String = ""
    private var detailAddress: String = ""

    @ViewInject(R.id.store_item_username)
    private var userNameInput: EditText? = null
    @ViewInject(R.id.store_item_1)
    private var abbreviationInput: EditText? = null
    @ViewInject(R.id.store_item_2)
    private var shopHoursView: TextView? = null
    @ViewInject(R.id.store_item_3)
    private var linkmanInput: EditText? = null
    @ViewInject(R.id.store_item_4)
    private var telInput: EditText? = null
    @ViewInject(R.id.store_item_5)
    private var addressView: TextView? = null
    @ViewInject(R.id.store_item_7)
    private var levelView: TextView? = null
    @ViewInject(R.id.store_item_8)
    private var categoryView: TextView? = null
    @ViewInject(R.id.store_item_9)
    private var serverWayView: TextView? = null
    @ViewInject(R.id.store_item_10)
    private var brandView: TextView? = null
    @ViewInject(R.id.store_item_11)
    private var scopeView: TextView? = null

    /**
     * 店铺评级选择
     */
    private var levelDialog: LevelDialog? = null
    /**
     * 店铺类别选择
     */
    private var categoryDialog: CategoryDialog? = null

    /**
     * Shared by the three rows of the level dialog. A click on a known row closes the dialog and
     * writes the matching level string into levelView, while any other id is ignored and leaves
     * the dialog open. levelDialog is assigned in showLevelDialog before show(), so it is set by
     * the time a row can be clicked.
     */
    private val levelClickListener = View.OnClickListener {
        when (it.id) {
            R.id.radio_linear1 -> {
                levelDialog!!.dismiss()
                levelView!!.setText(R.string.store_level_1)
            }
            R.id.radio_linear2 -> {
                levelDialog!!.dismiss()
                levelView!!.setText(R.string.store_level_2)
            }
            R.id.radio_linear3 -> {
                levelDialog!!.dismiss()
                levelView!!.setText(R.string.store_level_3)
            }
        }
    }

    /**
     * Same pattern for the seven category rows. The row ids overlap with the level dialog's, which
     * causes no clash because each listener is handed only to its own dialog's builder.
     */
    private val categoryClickListener = View.OnClickListener {
        when (it.id) {
            R.id.radio_linear1 -> {
                categoryDialog!!.dismiss()
                categoryView!!.setText(R.string.store_category_1)
            }
            R.id.radio_linear2 -> {
                categoryDialog!!.dismiss()
                categoryView!!.setText(R.string.store_category_2)
            }
            R.id.radio_linear3 -> {
                categoryDialog!!.dismiss()
                categoryView!!.setText(R.string.store_category_3)
            }
            R.id.radio_linear4 -> {
                categoryDialog!!.dismiss()
                categoryView!!.setText(R.string.store_category_4)
            }
            R.id.radio_linear5 -> {
                categoryDialog!!.dismiss()
                categoryView!!.setText(R.string.store_category_5)
            }
            R.id.radio_linear6 -> {
                categoryDialog!!.dismiss()
                categoryView!!.setText(R.string.store_category_6)
            }
            R.id.radio_linear7 -> {
                categoryDialog!!.dismiss()
                categoryView!!.setText(R.string.store_category_7)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_edit_store, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before showBusinessInfo and every listener below, because the @ViewInject
        // fields stay null until this call and are dereferenced with !!.
        ViewUtils.inject(this, view)
        // Registered here and unregistered in onDestroyView, so the subscription lasts as long as
        // the view the handlers write into.
        EventBus.getDefault().register(this)
        getActionBar()?.setTitle("店铺资料")
        getActionBar()?.inflateMenu(R.menu.menu_save)
        // May be null when nothing has been loaded yet. showBusinessInfo then returns early and
        // the form stays empty.
        businessInfo = AppDataStore.businessInfoData.value

        showBusinessInfo(businessInfo)

        // 修改营业时间
        store_linear_2.setOnClickListener { showTimePicker() }
        // 修改服务范围
        store_linear_5.setOnClickListener {
            // The chosen area is not returned here; it arrives as a STORE_SERVER_AREA_CONFIRM
            // event in onStoreMessageEvent.
            FragmentRouterOps()?.ToFrag(ServiceAreaFragment())
        }
        // 店铺评级
        store_linear_7.setOnClickListener { showLevelDialog(R.string.store_level_title, R.string.store_level_1, R.string.store_level_2, R.string.store_level_3) }
        // 店铺类别
        store_linear_8.setOnClickListener {
            showCategoryDialog(R.string.store_level_title2, R.string.store_category_1,
                    R.string.store_category_2, R.string.store_category_3,
                    R.string.store_category_4, R.string.store_category_5, R.string.store_category_6,
                    R.string.store_category_7)
        }
        // 服务方式
        store_linear_9.setOnClickListener {
            // The current trimmed text is passed as the server_way argument so the next screen can
            // start from it. In this class, the view changes afterwards only through
            // onStoreMessageEvent.
            val bundle = Bundle()
            bundle.putString("server_way", serverWayView!!.text.toString().trim())
            val fragment = ServerWayFragment()
            fragment.arguments = bundle
            FragmentRouterOps()?.ToFrag(fragment)
        }
        // 汽车品牌
        store_linear_10.setOnClickListener {
            // brand_flag marks the call as coming from the store form, and brand_data carries the
            // current brand text. In this class the brand view is updated by a
            // STORE_BRAND_KIND_CONFIRM event.
            val intent = Intent(activity, MeBrandKindActivity::class.java)
            intent.putExtra("brand_flag", "store")
            intent.putExtra("brand_data", brandView!!.text.toString().trim())
            startActivity(intent)
        }
        // 服务范围
        store_linear_11.setOnClickListener {
            // Passes the scope text as shown under store_scope. The new scope is delivered through
            // onStoreScopeChange.
            routeTo(StoreScopeActivity::class.java,
                    RouteParams().putParam("store_scope", scopeView!!.text.toString()))
        }

    }

    /**
     * Paired with the register call in onViewCreated. EventBus rejects a second registration of
     * the same subscriber, so leaving this out would make the next onViewCreated of this instance
     * fail.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only menu_item_save is handled here, and it is consumed by returning true. Any other item
     * goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean = when (item?.itemId) {
        R.id.menu_item_save -> {
            this.saveStoreInfo()
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }


    /**
     * Returns without touching the views on null input. Otherwise it fills every view and the four
     * address fields.
     */
    fun showBusinessInfo(info: BusinessInfo?) {
        if (info == null) {
            return
        }
        // The address fields keep the formatter's output, whereas addressView below joins the
        // fields without formatting.
        province = CertifyStateFormatter.Formatter(info.province)
        city = CertifyStateFormatter.Formatter(info.city)
        region = CertifyStateFormatter.Formatter(info.region)
        detailAddress = CertifyStateFormatter.Formatter(info.address)
        userNameInput!!.setText(info.company)
        abbreviationInput!!.setText(info.abbreviation)
        shopHoursView!!.setText(info.shopHours)
        linkmanInput!!.setText(info.linkman)
        telInput!!.setText(info.tel)
        // Plain concatenation with no separator. For example, province A, city B, region C and
        // address D show as ABCD.
        addressView!!.setText(info.province + info.city + info.region + info.address)
        levelView!!.setText(info.getlevelString())
        categoryView!!.setText(info.categoryString)
        serverWayView!!.setText(info.repairModeString)
        brandView!!.setText(info.brand)
        scopeView!!.setText(info.scope)

        // Focus goes to the shop name field only after the data is filled, and only when info was
        // not null.
        userNameInput!!.isFocusable = true
        userNameInput!!.isFocusableInTouchMode = true
        userNameInput!!.requestFocus()
    }


    /**
     * 选择营业时间
     */
    fun showTimePicker() {
        val picker = e(activity, 0)
        picker.a(false)
        picker.a("开始时间", "结束时间")
        // Writes the range as start hour:minute, a dash, then end hour:minute. For example, 9, 0,
        // 18 and 30 give 9:0-18:30 if the values are plain numbers. Nothing in this class parses
        // the text back.
        picker.setOnTimePickListener { hour1, minute1, hour2, minute2 ->
            shopHoursView!!.text = "$hour1:$minute1" + "-" + "$hour2:$minute2"
        }
        picker.h()
    }

    /**
     * Runs on the main thread, which the view writes in each branch require. Event types other
     * than the three below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoreMessageEvent(event: StoreMessage) {
        val message = event.message
        when (event.event) {
            EventType.STORE_SERVER_AREA_CONFIRM -> {
                // The service area result replaces all four address parts at once, keeping them in
                // step with what saveStoreInfo submits.
                val address = message.province + message.city + message.region + message.address
                province = message.province
                city = message.city
                region = message.region
                detailAddress = message.address
                addressView!!.text = address
            }
            EventType.STORE_SERVER_WAY_CONFIRM -> serverWayView!!.text = message.message
            EventType.STORE_BRAND_KIND_CONFIRM -> brandView!!.text = message.message
        }
    }

    /**
     * 汽车维修店铺评级选择
     */
    fun showLevelDialog(title: Int, first: Int, second: Int, third: Int) {
        // A fresh dialog is built on every call and replaces levelDialog, so levelClickListener
        // acts on the most recently created one.
        val builder = LevelDialog.Builder(context)
        builder.setTitle(title)
        builder.setLevelFrist(first, second, third)
        builder.setLevelClickListener(levelClickListener)
        levelDialog = builder.create()
        // activity!! throws if the fragment is detached, so this must be called only while
        // attached, as it is from the row click.
        levelDialog!!.ownerActivity = activity!!
        levelDialog!!.setCancelable(false)
        levelDialog!!.setCanceledOnTouchOutside(true)
        levelDialog!!.show()
    }

    /**
     * 汽车维修店铺类别选择
     */
    fun showCategoryDialog(title: Int, first: Int, second: Int, third: Int, fouth: Int, fifth: Int, sixth: Int, seventh: Int) {
        // Built the same way as the level dialog, with seven category strings in order.
        // categoryClickListener maps radio_linear1 through radio_linear7 back to those same
        // strings.
        val builder = CategoryDialog.Builder(context)
        builder.setTitle(title)
        builder.setCategoryType(first, second, third, fouth, fifth, sixth, seventh)
        builder.setCategoryClickListener(categoryClickListener)
        categoryDialog = builder.create()
        categoryDialog!!.ownerActivity = activity!!
        categoryDialog!!.setCancelable(false)
        categoryDialog!!.setCanceledOnTouchOutside(true)
        categoryDialog!!.show()
    }


    /**
     * Reads every value from the views rather than from businessInfo, checks them one by one, and
     * stops at the first failure with a toast. Checks compare against the empty string exactly, so
     * whitespace-only input passes.
     */
    private fun saveStoreInfo() {
        val name = userNameInput!!.text.toString()//店铺名称
        val abbreviation = abbreviationInput!!.text.toString()//店铺简称
        val shopHours = shopHoursView!!.text.toString()//营业时间
        val linkMan = linkmanInput!!.text.toString()//店铺联系人
        val tel = telInput!!.text.toString()//服务热线
        val level = levelView!!.text.toString()//门店评级
        val category = categoryView!!.text.toString()//门店类别
        val serverWay = serverWayView!!.text.toString()//常用服务
        val brand = brandView!!.text.toString()
        val scope = scopeView!!.text.toString()
        if (name == "") {
            ToastUtil.show(R.string.store_edit_username_hint)
            return
        } else if (abbreviation == "") {
            ToastUtil.show(R.string.store_edit_item1_hint)
            return
        } else if (shopHours == "") {
            ToastUtil.show(R.string.store_item2_toast)
            return
        } else if (linkMan == "") {
            ToastUtil.show(R.string.store_edit_item3_hint)
            return
        } else if ("" != tel && tel.length == 11) {
            if (province == "" || city == "" || region == "" || detailAddress == "") {
                ToastUtil.show(R.string.store_item5_toast)
                return
            }
            if (level == "") {
                ToastUtil.show(R.string.store_item6_toast)
                return
            }
            // An empty category shows the same message, store_item6_toast, as an empty level.
            if (category == "") {
                ToastUtil.show(R.string.store_item6_toast)
                return
            }
            if (serverWay == "") {
                ToastUtil.show(R.string.store_item8_toast)
                return
            }
            if (brand == "") {
                ToastUtil.show(R.string.store_item9_toast)
                return
            }
            if (scope == "") {
                ToastUtil.show(R.string.store_edit_item_hint)
                return
            }
            // Arguments are positional and must follow the order of submitStoreInfo's parameters.
            // detailAddress fills two of them.
            AppDataStore.repository.submitStoreInfo(abbreviation, shopHours, linkMan,
                    province, city, region, tel, detailAddress, detailAddress,
                    level, brand, name, category, serverWay, scope)
                    .flatMap {
                        if (!it.isSuccess()) {
                            val resultCodeMessage = it.getResultCodeMessage(this.context!!)
                            io.a.c.b_2.a(IllegalStateException(resultCodeMessage))
                        }
                        // The submit result is followed by a fresh getBusinessInfo request, and it
                        // is that response the subscriber below receives.
                        AppDataStore.repository.getBusinessInfo()
                    }
                    .subscribeWithLifecycle(this, object : LoadingSubscriber<BusinessInfoResponse>(this, "正在保存...") {
                        // The base class's onNext runs before the event is posted and the screen
                        // is left. When the response is not a success, this override does nothing
                        // more.
                        override fun onNext(t: BusinessInfoResponse) {
                            super.onNext(t)
                            if (t.isSuccess()) {
                                EventBus.getDefault().post(ShopInfoDoneEvent())
                                // 没有可返回的页面时关闭当前界面
                                val router = this@EditStoreFragment.FragmentRouterOps()
                                // When back() returns false, the hosting activity is finished
                                // instead. With a null router the screen stays open.
                                if (router != null && !router.back()) {
                                    this@EditStoreFragment.activity?.finish()
                                }
                            }
                        }
                    })
        } else {
            ToastUtil.show(R.string.store_edit_item4_hint)
            return
        }
    }

    /**
     * In this class scopeView is set only here and in showBusinessInfo, so this event is how a new
     * scope reaches saveStoreInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoreScopeChange(event: StoreScopeChangeEvent) {
        scopeView!!.text = event.storeScope
    }
}
