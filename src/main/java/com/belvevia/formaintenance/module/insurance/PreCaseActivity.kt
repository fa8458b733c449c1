/*
 * Shows the pre-quote plan for one insurance order: a header describing the vehicle above a list
 * of plan items. launch stores the order bean and starts the fragment. Lazy initialisation builds
 * the adapter over the shared data list, attaches the header and asks the presenter for the
 * order's items by order number. The presenter answers through getInsuranceItemsSuccess, which
 * fills the header and list, or through getInsuranceItemsError, which reveals the empty layout.
 * The back button or a sticky InsuranceQuotedEvent closes the page.
 */
package com.belvevia.formaintenance.module.insurance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.PreCaseAdapter
import com.belvevia.formaintenance.module.common.transferdata.InsuranceQuotedEvent
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceServiceBean
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.ItemsBean
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.PreCaseBean
import com.jallalor.arch.framework.fragment.SkinSupportFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PreCaseActivity : BaseFragmentV4<PreCaseViewV4.Presenter>(), PreCaseViewV4.View {
    
    companion object {
        
        /**
         * The bean is stored before start so initData can read its order number; a null bean, or
         * one without an order number, makes initData throw.
         */
        fun launch(fromFrag: SkinSupportFragment, bean: InsuranceServiceBean?) {
            val fragment = PreCaseActivity()
            fragment.onGetBunlde(bean)
            fromFrag.start(fragment)
        }
    }

    /**
     * Owned here and handed to the adapter by reference, so results are added to this list and
     * then announced with notifyDataSetChanged.
     */
    private val data = ArrayList<ItemsBean>()
    private var adapter: PreCaseAdapter? = null
    private var bean: InsuranceServiceBean? = null
    override fun createPresenter(): PreCaseViewV4.Presenter = PreCasePresenterV4()

    fun onGetBunlde(bean: InsuranceServiceBean?) {
        this.bean = bean
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.act_recase, null, false)
    }


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val tvTitle = requireView().findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "预投方案"

        val tv_right = requireView().findViewById<TextView>(R.id.tv_right)
        tv_right.visibility = View.GONE

        adapter = PreCaseAdapter(data)

        // The header holder must exist before initData runs, because the success callback writes
        // into its views.
        val view = layoutInflater.inflate(R.layout.header_recase, null)
        headerViewHolder = HeaderViewHolder(view)
        adapter!!.addHeaderView(view)

        requireView().findViewById<RecyclerView>(R.id.recycleView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = adapter

        setListener()
        initData()
    }

    private var headerViewHolder: HeaderViewHolder? = null

    fun initData() {

        mPresenter?.getInsuranceItems(bean!!.orderNumber!!)
    }

    fun setListener() {

        requireView().findViewById<ImageView>(R.id.ivMaintainBack).setOnClickListener {
            reBack()
        }
        requireView().findViewById<TextView>(R.id.tvLookLicense).setOnClickListener {
            tvLookLicenseClick()
        }
    }


    /**
     * Requires preCaseBean, its vehicleDetails and its items to be non-null. New cars get a fixed
     * label in place of the plate number. Items are appended to whatever data already holds
     * instead of replacing it.
     */
    override fun getInsuranceItemsSuccess(preCaseBean: PreCaseBean?) {

        ImageLoader.build().load(preCaseBean!!.vehicleDetails!!.logo)
            .placeholder(R.drawable.icon_car_logo).context(context).into(headerViewHolder!!.img_car_logo)
        if (bean!!.isNewCar())
            headerViewHolder!!.tvCarNum!!.text = "无车牌"
        else
            headerViewHolder!!.tvCarNum!!.text = bean!!.plateNum
        headerViewHolder!!.tvCarName!!.text = bean!!.vehicleInfo
        headerViewHolder!!.tvDesc!!.text = bean!!.typeDes

        data.addAll(preCaseBean.items!!)
        adapter!!.notifyDataSetChanged()

        requireView().findViewById<RelativeLayout>(R.id.layoutEmpty).visibility = View.GONE
    }

    override fun getInsuranceItemsError(error: String?) {

        requireView().findViewById<RelativeLayout>(R.id.layoutEmpty).visibility = View.VISIBLE
        // A null error message appears as the text null through the string template.
        showToast("$error")
    }

    /**
     * Sticky, priority 100 and delivered on the main thread. Once this page is registered, an
     * event posted even before that point still arrives, and any such event closes the page.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(evenTag: InsuranceQuotedEvent?) {
        pop()
    }
    private fun reBack() {

        pop()
    }

    private fun tvLookLicenseClick() {

        // Opens the price page to quote this order.
        InsuranceOfferPriceActivity.launch(this, bean!!.orderNumber!!, InsuranceOfferPriceActivity.ACTION_CODE_PUSH)
    }

    /**
     * Holds the header's views, looked up once from the inflated header so the success callback
     * can fill them.
     */
    class HeaderViewHolder(var view: View) {
        var img_car_logo: ImageView? = view.findViewById(R.id.img_car_logo)
        var tvCarNum: TextView? = view.findViewById(R.id.tvCarNum)
        var tvCarName: TextView? = view.findViewById(R.id.tvCarName)
        var tvDesc: TextView? = view.findViewById(R.id.tvDesc)
    }

}
