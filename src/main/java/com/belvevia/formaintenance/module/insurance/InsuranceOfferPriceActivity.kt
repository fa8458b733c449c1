/*
 * Shows an order's insurance items so a shop can enter premiums, then hands the quote on to the
 * discount step. The launch functions set the action code, order number and offer id before the
 * fragment starts. onLazyInitView registers for EventBus, shows the loading layout and asks the
 * presenter for the items. On success the items fill the shared data list and the adapter. In edit
 * mode the presenter is then asked for the existing offer, whose prices overwrite matching items.
 * The adapter's price callback sums prices into the total label, and Next validates the form,
 * fills itemPrices and passes a QuotedInfo to InsuranceDiscountFragment, while leaving needs
 * confirmation until an InsuranceQuotedEvent clears popNotice.
 */
package com.belvevia.formaintenance.module.insurance

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.InsuranceOfferPriceAdapter2
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.kt.safeDouble
import com.belvevia.formaintenance.module.common.transferdata.InsuranceQuotedEvent
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.PublishServiceItem
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.ItemsBean
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.QuotedInfo
import com.jallalor.arch.framework.fragment.SkinSupportFragment
import com.jallalor.arch.framework.fragment.style
import com.jallalor.msc.database.DatabaseHelper
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InsuranceOfferPriceActivity : BaseFragmentV4<InsuranceOfferPriceViewV4.Presenter>(), InsuranceOfferPriceViewV4.View {
    override fun createPresenter(): InsuranceOfferPriceViewV4.Presenter = InsuranceOfferPricePresenterV4()

    private var adapter: InsuranceOfferPriceAdapter2? = null
    private var insuranceCompanyBean: PublishServiceItem? = null
    private var offerId: String? = null
    private var orderNumber: String? = null
    /**
     * Items loaded from the server. The same list object is handed to the adapter's constructor,
     * and fetchOfferDetailSuccess and checkForm later change its prices and types in place.
     */
    private val data = ArrayList<CarInsuranceInfoDto.CarInsuranceItem>()
    /**
     * Rebuilt on every successful checkForm and passed as itemPrice to QuotedInfo. It holds the
     * traffic, vehicle-tax and commercial items plus every deductible that has a price.
     */
    private val itemPrices = ArrayList<CarInsuranceInfoDto.CarInsuranceItem>()
    private var actionCode: Int = ACTION_CODE_PUSH

    /**
     * While true, both a back press and pop show an exit confirmation; only onEventMainThread sets
     * it false.
     */
    private var popNotice: Boolean = true

    companion object {
        const val ACTION_CODE_PUSH = 1001
        const val ACTION_CODE_EDIT = 1002; // 编辑

        /**
         * Opens the quote screen for an order; the action code defaults to push. Edit needs the
         * shop's offerId.
         */
        fun launch(
                fromFrag: SkinSupportFragment?,
                orderNumber: String,
                actionCode: Int = ACTION_CODE_PUSH,
                offerId: String? = null
        ) {
            // The setters run before the fragment is started because onLazyInitView calls
            // initData, which reads orderNumber.
            InsuranceOfferPriceActivity().apply {
                style { setStyle(R.style.AppThemeV4_Light) }
                onGetBunlde(
                        actionCode,
                        orderNumber,
                        offerId
                )
            }.let {
                fromFrag?.start(it)
            }
        }

        fun launch(
                fromFrag: SkinSupportFragment?,
                actionCode: Int = ACTION_CODE_EDIT,
                offerId: String? = null
        ) {
            // Edit entry carries no order number, so initData requests the items with a null
            // orderNumber before the offer details are fetched by offerId.
            InsuranceOfferPriceActivity()
                    .apply {
                        style { setStyle(R.style.AppThemeV4_Light) }
                        onGetBunlde(
                                actionCode,
                                null,
                                offerId
                        )
                    }.let {
                        fromFrag?.start(it)
                    }
        }

    }

    /**
     * Leaves offerId as it was, so edit mode would then fetch details with whatever offerId
     * already holds.
     */
    fun onGetBunlde(
            actionCode: Int,
            orderNumber: String?
    ) {
        this.actionCode = actionCode
        this.orderNumber = orderNumber
    }

    fun onGetBunlde(
            actionCode: Int,
            orderNumber: String?,
            offerId: String?
    ) {
        this.actionCode = actionCode
        this.orderNumber = orderNumber
        this.offerId = offerId
    }

    override fun initRootView(): Any? {
        return R.layout.act_insurance_offerprice
    }

    /**
     * Balances the register in onLazyInitView so no further events reach this fragment once its
     * view is gone.
     */
    override fun onDestroyView() {
        EventBus.getDefault()
                .unregister(this)
        super.onDestroyView()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Because the subscription is sticky, an InsuranceQuotedEvent that was posted earlier and
        // is still held as sticky is delivered right at this registration.
        EventBus.getDefault()
                .register(this)
        requireView().findViewById<TextView>(R.id.tv_title)?.text = "立即报价"
        requireView().findViewById<TextView>(R.id.tv_right)?.visibility = View.GONE;
        requireView().findViewById<RelativeLayout>(R.id.layoutLoading)?.visibility = View.VISIBLE
        setListener()
        initData();
    }


    fun initData() {
        mPresenter?.getInsuranceItems(orderNumber)
    }

    fun setListener() {
        requireView().findViewById<ImageView>(R.id.ivMaintainBack)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        onBackPressedSupport()
                    }
                })
        requireView().findViewById<TextView>(R.id.tvNext)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        tvNextClick()
                    }
                })
    }

    override fun getInsuranceItemsSuccess(preCaseBean: com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto?) {
        // A null response falls to the run branch and shows the error layout. Items are appended
        // without clearing data, so a repeated success would list them twice.
        preCaseBean?.let { preCaseBean ->
            DatabaseHelper.updateJpushMessageRecord(orderNumber)
            insuranceCompanyBean = preCaseBean?.carInsuranceBase?.serviceItemBean
            data.addAll(preCaseBean!!.carInsuranceItems)
            adapter = InsuranceOfferPriceAdapter2(
                    activity,
                    preCaseBean.carInsuranceBase?.serviceItemBean,
                    data
            )

            requireView().findViewById<RecyclerView>(R.id.recycleView)?.layoutManager =
                    LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.recycleView)?.adapter = adapter
            adapter?.setOnOfferPriceClickListener(object :
                            InsuranceOfferPriceAdapter2.OnOfferPriceClickListener {
                        override fun onHeaderClick() {
                            InsuranceCompanyActivity.launch(this@InsuranceOfferPriceActivity)
                        }

                        override fun onTotalPriceChangeListener() {
                            // Sums the prices of data items that are not commercial additional,
                            // plus every adapter deductible. For example, items "￥100" and
                            // "200.50" plus a deductible "30" give 0.00+100=100.00, then 300.50,
                            // then 330.50, shown as "￥330.50".
                            var total = BigDecimal("0.00")
                            for (it in data) {
                                var price = it.price
                                try {
                                    // Commercial additional items in data are left out here;
                                    // deductible prices come from the adapter's dataDeductibles
                                    // loop below instead.
                                    if (it.type != ItemsBean.TYPE_COMMERCIAL_ADDITIONAL
                                            && !TextUtils.isEmpty(price)
                                    ) {
                                        // Only the first character is dropped when a ￥ is present,
                                        // so the sign is expected to lead the string. A price
                                        // BigDecimal cannot parse is logged and skipped, and the
                                        // total is built without it.
                                        if (price.contains("￥")) {
                                            price = price.substring(1, price.length)
                                        }
                                        total = total.add(BigDecimal(price))
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                            // adapter is assigned just above, before this listener can be called.
                            for (item in adapter!!.dataDeductibles) {
                                var price = item.price
                                try {
                                    if (!TextUtils.isEmpty(price)) {
                                        if (price.contains("￥")) {
                                            price = price.substring(1, price.length)
                                        }
                                        total = total.add(BigDecimal(price))
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // Written with a ￥ prefix, which tvNextClick strips back off before
                            // parsing.
                            requireView().findViewById<TextView>(R.id.tvTotalPrice)?.text =
                                    "￥$total"
                        }

                    })

            // In edit mode the loading layout stays up until fetchOfferDetailSuccess or
            // fetchOfferDetailsError hides it.
            if (actionCode == ACTION_CODE_EDIT) {
                mPresenter?.fetchOfferDetails(offerId)
            } else {
                requireView().findViewById<RelativeLayout>(R.id.layoutLoading)?.visibility =
                        View.GONE
                requireView().findViewById<RelativeLayout>(R.id.layoutError)?.visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.layoutTotal)?.visibility =
                        View.VISIBLE
            }
        }?: run {
            requireView().findViewById<RelativeLayout>(R.id.layoutLoading)?.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.layoutError)?.visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.layoutTotal)?.visibility = View.GONE
        }
    }

    override fun getInsuranceItemsError(error: String?) {
        requireView().findViewById<RelativeLayout>(R.id.layoutLoading)?.visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.layoutError)?.visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.layoutTotal)?.visibility = View.GONE
    }

    override fun fetchOfferDetailSuccess(data: GetOfferDetailsResponse?) {
        if (data != null && data.isSuccess) {
            // A PublishServiceItem is always built here, with null fields where the offer details
            // lack them and no item count.
            insuranceCompanyBean = data.data.carInsuranceOfferDetailsBase?.biddingOfferBase
                .takeIf {
                    data.data.carInsuranceOfferDetailsBase != null
                }?.serviceItemBean.let {
                    PublishServiceItem(
                        title = it?.title,
                        type = null,
                        image = it?.image,
                        name = it?.name,
                        num = it?.num,
                        mileage = null,
                        intervals = null,
                        originPrice = null,
                        price = null,
                        itemCount = 0,
                        insuranceCompany = null,
                        city = null,
                        policyState = 0,
                        appointmentType = null,
                    )
                }
            adapter?.setCompanyBean(insuranceCompanyBean)
            // Offer prices are copied onto loaded items whose insuranceItem and type both match
            // (none when the details lack their insurance part); unmatched items keep their price.
            for (offerItem in data.data.carInsuranceOfferDetailsBase?.offerItemList.orEmpty()) {
                for (item in this.data) {
                    if (item.insuranceItem == offerItem.insuranceItem && item.type == offerItem.type) {
                        item.price = offerItem.price;
                    }
                }
            }
        }
        // Runs even when the response is null or not successful, so the list is refreshed and the
        // total recomputed with whatever prices the items already hold.
        adapter?.notifyDataSetChanged()
        adapter?.onTotalPriceChange()
        requireView().findViewById<RelativeLayout>(R.id.layoutLoading)?.visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.layoutError)?.visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.layoutTotal)?.visibility = View.VISIBLE
    }

    override fun fetchOfferDetailsError(error: String?) {
        requireView().findViewById<RelativeLayout>(R.id.layoutLoading)?.visibility = View.GONE
        // All three layouts are hidden and only a toast is left. For a null error the template
        // makes it read "null".
        requireView().findViewById<RelativeLayout>(R.id.layoutError)?.visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.layoutTotal)?.visibility = View.GONE
        showToast("$error")
    }


    private fun checkForm(): Boolean {
        // A company whose name equals that literal counts as no choice.
        if (insuranceCompanyBean == null || "不限" == insuranceCompanyBean?.name) {
            showToast("请选择保险公司")
            return false
        }
        // Every item needs a price before anything is changed, so a failed check leaves data
        // untouched.
        for (item in data) {
            if (TextUtils.isEmpty(item.price)) {
                showToast("请填写" + item.insuranceItem + "保费价格")
                return false
            }
        }
        // From here data is changed in place: prices lose a ￥ sign and the two named items get
        // their types forced. Items in data of any other non-commercial type, such as commercial
        // additional ones, are not collected.
        itemPrices.clear()
        for (it in data) {
            val price = it.price
            if (price.contains("￥")) {
                it.price = price.substring(1, price.length)
            }
            if ("交通强制保险" == it.insuranceItem) {
                it.type = ItemsBean.TYPE_TRAFFIC_ACCIDENT
                itemPrices.add(it)
            } else if ("代缴车船险" == it.insuranceItem) {
                it.type = ItemsBean.TYPE_VEHICLE_TAX
                itemPrices.add(it)
            } else if (it.type == ItemsBean.TYPE_COMMERCIAL) {
                itemPrices.add(it)
            }
        }
        // Deductibles without a price are skipped rather than rejected; the ones collected are
        // retyped as commercial additional.
        for (item in adapter!!.dataDeductibles) {
            if (!TextUtils.isEmpty(item.price)) {
                var price = item.price
                if (!TextUtils.isEmpty(price) && price.contains("￥")) {
                    price = price.substring(1, price.length)
                }
                item.price = price
                item.type = ItemsBean.TYPE_COMMERCIAL_ADDITIONAL
                itemPrices.add(item)
            }
        }
        return true
    }

    override fun onFragmentResult(
            requestCode: Int,
            resultCode: Int,
            data: Bundle?
    ) {
        super.onFragmentResult(
                requestCode,
                resultCode,
                data
        )
        // The chosen company arrives serialized under the "PublishServiceItem" key. data!! throws
        // if a matching result comes without a bundle.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            insuranceCompanyBean =
                    data!!.getSerializable("PublishServiceItem") as PublishServiceItem?
            adapter?.setCompanyBean(insuranceCompanyBean)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Delivered on the main thread with priority 100. Clearing popNotice first makes the pop that
     * follows skip the dialog and close directly.
     */
    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evenTag: InsuranceQuotedEvent) {
        popNotice = false;
        pop()
    }

    /**
     * Returning true consumes the back press. The dialog's confirm calls the base pop directly, so
     * this class's pop and its second dialog are not entered.
     */
    override fun onBackPressedSupport(): Boolean {
        if (popNotice) {
            CommonDialogHelper.builder()
                .withContext(activity)
                .withTitleWords("提示")
                .withContentWords("未报价成功，确定退出报价？")
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                    override fun onRightClick() {
                        super@InsuranceOfferPriceActivity.pop()
                    }
                })
                .build()
                .showAuthDialog()
            return true;
        } else {
            return super.onBackPressedSupport()
        }
    }

    /**
     * Shows the same dialog as the back press, so any caller of pop is asked to confirm while a
     * quote is unsent.
     */
    override fun pop() {
        if (popNotice) {
            CommonDialogHelper.builder()
                .withContext(activity)
                .withTitleWords("提示")
                .withContentWords("未报价成功，确定退出报价？")
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                    override fun onRightClick() {
                        super@InsuranceOfferPriceActivity.pop()
                    }
                })
                .build()
                .showAuthDialog()
        } else {
            super.pop()
        }
    }

    private fun tvNextClick() {
        if (checkForm()) {
            val info = QuotedInfo().apply {
                orderNumber = this@InsuranceOfferPriceActivity.orderNumber

                // Push leaves businessId null and edit sets it to an empty string; any other code
                // leaves QuotedInfo's default.
                when (actionCode) {
                    ACTION_CODE_PUSH -> {
                        businessId = null
                    }
                    ACTION_CODE_EDIT -> {
                        businessId = ""
                    }
                }
                insuranceCompany =
                        insuranceCompanyBean
                insuranceNum = insuranceCompanyBean?.num
                itemPrice = itemPrices
                // Reads the label written by onTotalPriceChangeListener and drops its first
                // character, the ￥ prefix. For example, "￥330.50" gives 330.5 for both price and
                // originalPrice.
                val total = requireView().findViewById<TextView>(R.id.tvTotalPrice)?.text.toString()
                        .trim()

                if (total.substring(1, total.length).safeDouble() <= 0) {
                    showToast("报价总价不能为0")
                    // Because apply is inline, this return leaves tvNextClick itself, so no
                    // navigation to the discount step happens.
                    return;
                } else {
                    price = total.substring(1, total.length)
                            .toDouble()
                    originalPrice = total.substring(1, total.length)
                            .toDouble()
                }
            }
            startWithRoot(
                    InsuranceDiscountFragment().apply {
                        style { setStyle(R.style.AppThemeV4_Light) }
                        quotedInfo(info)
                    }
            )
        }
    }

}
