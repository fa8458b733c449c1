/*
 * Shows a quote's details as a header view above a list of repair project items. onViewCreated
 * builds the adapter, attaches the header and list decoration, then fills the header from the
 * fields price, projectDescribe, projectItems and fixed, which the caller must set before the view
 * is created. In fixed mode only the single price and the description are shown; otherwise work,
 * material and item totals come from the item list and the discount is derived from them. Every
 * show method writes into headerView or adapter, so they only work after onViewCreated has run.
 */
package com.belvevia.formaintenance.module.bidding.details

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.decoration.SpaceItemNoBottomDecoration
import com.belvevia.formaintenance.module.common.adapter.BiddingDetailsProjectAdapter
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.kt.absoluteSizeSpan
import com.belvevia.formaintenance.module.common.kt.foregroundColorSpan
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.materialPriceTotal
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.priceTotal
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.workPriceTotal
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

class BiddingDetailsFragment : AppBaseFragment(), IBiddingDetatilsContract.IView{

    /**
     * Created in onViewCreated; showProjectItem fails if it is called before that.
     */
    lateinit var adapter:BiddingDetailsProjectAdapter
    /**
     * Inflated once and handed back by the header ItemView, so texts set on it stay visible
     * without any binding step.
     */
    lateinit var headerView:View
    var price:Float = .0F
    /**
     * Amount by which the items' priceTotal exceeds price, kept at zero or above.
     */
    var disPrice:Float = .0F
    var projectDescribe:String = ""
    /**
     * Null is treated as an empty list, giving zero totals, a zero count and no rows.
     */
    var projectItems:List<RepairProjectItem>? = null
    var fixed :Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bidding_fragment_bidding_details,null,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolBarConfig?.title = "报价详情"

        headerView = LayoutInflater.from(context).inflate(R.layout.bidding_recycle_head_bidding_details, null, false)
        adapter = BiddingDetailsProjectAdapter(context!!)
        // onBindView is left empty because the show methods write straight into headerView.
        adapter.addHeader(object :RecyclerArrayAdapter.ItemView{
            override fun onCreateView(parent: ViewGroup): View {
                return headerView
            }
            override fun onBindView(headerView: View) {
            }

        })

        // The list is vertical, and SpaceItemNoBottomDecoration is given the qd_divider colour and
        // the y1 height in pixels.
        requireView().findViewById<EasyRecyclerView>(R.id.rvBiddingPojectDetails).layoutManager = LinearLayoutManager(context)
        var divier = resources.getColor(R.color.qd_divider)
        var height = resources.getDimensionPixelSize(R.dimen.y1)
        val decoration = SpaceItemNoBottomDecoration(divier, height)
        requireView().findViewById<EasyRecyclerView>(R.id.rvBiddingPojectDetails).addItemDecoration(decoration)
        requireView().findViewById<EasyRecyclerView>(R.id.rvBiddingPojectDetails).setAdapter(adapter)
        // Fixed mode hides the price, divider and project detail sections and removes the list
        // background, leaving the fixed price and the description.
        if (fixed){
            headerView.findViewById<LinearLayout>(R.id.llPrice).visibility = View.GONE
            headerView.findViewById<View>(R.id.divider1).visibility = View.GONE
            headerView.findViewById<LinearLayout>(R.id.llProjectDetails).visibility = View.GONE
            requireView().findViewById<EasyRecyclerView>(R.id.rvBiddingPojectDetails).background = null
            showPriceTotalFixed(price)
        }else{
            headerView.findViewById<LinearLayout>(R.id.llProjectDetails).visibility = View.VISIBLE
            headerView.findViewById<View>(R.id.divider1).visibility = View.VISIBLE
            headerView.findViewById<LinearLayout>(R.id.llPrice).visibility = View.VISIBLE
            requireView().findViewById<EasyRecyclerView>(R.id.rvBiddingPojectDetails).setBackgroundResource(R.drawable.qd_bn_circle_white_bottom_20px)
            showWorkPriceTotal(projectItems?.workPriceTotal ?: .0F)
            showCountTotal(projectItems?.size ?: 0)
            showPriceTotal(price)
            showMaterialPriceTotal(projectItems?.materialPriceTotal ?: .0F)
            showProjectItem(projectItems?: arrayListOf())
            // For example, items totalling 120 with price 100 give 20; with price 130 the result
            // of -10 is clamped to 0.
            disPrice = (projectItems?.priceTotal ?: .0F) - price
            if (disPrice < 0){
                disPrice = .0F
            }
            showDisPrice(disPrice)
        }
        // The description is shown in both modes.
        showProjectDescribe(projectDescribe)
    }
    override fun showRealTotal(price: Float) {
        var ss = SpannableStringBuilder()
        ss.append("实收 ")
        ss.append(("¥" + price).foregroundColorSpan(resources.getColor(R.color.qd_text_content_orange)))
    }

    override fun showPriceTotal(price: Float) {
        // The Float is formatted by string templating, so a price of 100 shows as ¥100.0.
        headerView.findViewById<TextView>(R.id.tvTotalPrice).text = "¥$price"
    }

    /**
     * 总事表价格
     */
    override fun showOrgPriceTotal(price: Float) {

    }

    /**
     * 工时价格
     */
    override fun showWorkPriceTotal(price: Float) {
        headerView.findViewById<TextView>(R.id.tvWorkPrice).text = "¥$price"
    }

    /**
     * 总项目数
     */
    override fun showCountTotal(count: Int) {
        // For 3 items this reads 共计3项.
        headerView.findViewById<TextView>(R.id.tvProjectCountDetails).text = "共计${count}项"
    }
    /**
     * 材料总价
     */
    override fun showMaterialPriceTotal(price: Float) {
        headerView.findViewById<TextView>(R.id.tvMaterialPrice).text = "¥$price"
    }

    /**
     * 优惠总价
     */
    override fun showDisPrice(price: Float) {
        headerView.findViewById<TextView>(R.id.tvDisCountTotal).text = "(共优惠¥$price)"
    }

    override fun showProjectDescribe(describe: String) {
        headerView.findViewById<TextView>(R.id.tvDescribe).text = describe
    }

    override fun showProjectItem(items: List<RepairProjectItem>) {
        // Clearing first makes repeated calls replace the rows instead of appending to them.
        adapter.clear()
        adapter.addAll(items)
    }

    fun showPriceTotalFixed(price:Float){
        // In fixed mode the price goes into tvDisCountTotal, with its text size set in pixels from
        // qd_text_34.
        headerView.findViewById<TextView>(R.id.tvDisCountTotal).text = "¥${price}".absoluteSizeSpan( resources.getDimensionPixelSize(R.dimen.qd_text_34))
    }
}
