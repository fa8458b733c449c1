/*
 * Shows one maintenance order in a single scrolling list: four fixed header views (order info,
 * vehicle info, cost, project count) sit above the order's detail items, and showOrder fills them
 * all from the order. The fragment also acts as the order presenter, and most contract members
 * simply pass through to the inherited implementation. The order must be placed in mCurrentOrder
 * before the view is created, because onViewCreated is what calls showOrder. Finished actions
 * close the host activity: a delete returns RESULT_DELETE, and an update posts the order with
 * postSticky and returns RESULT_OK.
 */
package com.belvevia.formaintenance.module.main.order.maintain.details

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.app.Params
import com.belvevia.formaintenance.app.create
import com.belvevia.formaintenance.app.postSticky
import com.belvevia.formaintenance.module.common.adapter.MaintainOrderDetailsProjectAdapter
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.main.order.maintain.OnOrderClickListener
import com.belvevia.formaintenance.module.main.order.maintain.bindState
import com.belvevia.formaintenance.module.main.order.maintain.reason.OrderReasonActivity
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.easyrecyclerview.decoration.DividerDecoration

class MaintainOrderDetailsFragment : AppBaseFragment(), IMaintainOrderDetailsContract.IPresenter {

    /**
     * When true, showOrder hides the bottom action bar. It starts false and is changed only
     * through fromDoneOrder().
     */
    private var fromDoneOrder = false

    /**
     * 将要展示的订单
     */
    override var mCurrentOrder: MaintainOrder? = null

    /**
     * 当前登陆人 user name.
     */
    override val userName: String = AppProperty.userName

    /**
     * Bottom bar holding the three action buttons; showOrder hides it for orders opened from the
     * done list.
     */
    private lateinit var mRlBottom: RelativeLayout
    private lateinit var mBtnPositive: TextView
    private lateinit var mBtnNegative: TextView
    private lateinit var mBtnNeutral: TextView

    private lateinit var mRecycleViewOrderDetails: EasyRecyclerView

    /**
     * The four header views below are inflated once in initView and handed to the adapter as
     * headers. Their TextViews are kept in fields so showOrder can write into them directly.
     */
    private lateinit var mOrderInfoLayout: View
    private lateinit var mTvOrderState: TextView
    private lateinit var mTvOrderId: TextView
    private lateinit var mTvOrderCreateTime: TextView
    private lateinit var mTvOrderArriveTime: TextView

    private lateinit var mVehicleInfoLayout: View
    private lateinit var mTvPlate: TextView
    private lateinit var mTvModels: TextView
    private lateinit var mTvKm: TextView
    private lateinit var mTvTimeBuying: TextView

    private lateinit var mCostLayout: View
    private lateinit var mTvMaterialPrice: TextView
    private lateinit var mTvMaterialPriceOriginal: TextView
    private lateinit var mTvHourly: TextView
    private lateinit var mTvHourlyOriginal: TextView
    private lateinit var mTvTotal: TextView
    private lateinit var mTvTotalOriginal: TextView

    private lateinit var mProjectLayout: View
    private lateinit var mTvProjectNum: TextView

    private lateinit var mAdapter: MaintainOrderDetailsProjectAdapter

    /**
     * These overrides add no behaviour of their own. Each one passes its arguments unchanged to
     * the inherited implementation and returns that result.
     */
    override fun bindOnOrderClickListener(): OnOrderClickListener = super.bindOnOrderClickListener()

    override fun completeOrder(oid: String, knotCode: String, userName: String) =
        super.completeOrder(oid, knotCode, userName)

    override fun deleteOrderByBusiness(oid: String, userName: String) =
        super.deleteOrderByBusiness(oid, userName)

    override fun getOrderDetails(oid: String, userName: String) =
        super.getOrderDetails(oid, userName)

    /**
     * Read through on every access, so this always reflects the inherited repository.
     */
    override val repository: IRepository get() = super.repository

    override fun gotoKnotCodeScanner(oid: String) = super.gotoKnotCodeScanner(oid)

    override fun gotoOrderReason(
        oid: String,
        requestCode: OrderReasonActivity.Companion.RequestCode,
        title: String,
        explain: String,
        defaultInput: String?,
        minCount: Int
    ) = super.gotoOrderReason(oid, requestCode, title, explain, defaultInput, minCount)

    override fun grabOrder(oid: String, userName: String) = super.grabOrder(oid, userName)

    override fun handleOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        super.handleOnActivityResult(requestCode, resultCode, data)

    override fun onDeleteSuccess(oid: String) {
        // RESULT_DELETE differs from RESULT_OK, so the caller can tell a deleted order from an
        // updated one.
        activity?.setResult(RESULT_DELETE)
        // setResult is called before finish so the result code reaches the caller when the
        // activity closes.
        activity?.finish()
    }

    override fun updateOrder(data: MaintainOrder?) {
        // The order, which may be null, is stored under the key "order" and posted with postSticky
        // before the activity closes.
        Params.create()
            .putParam("order", data)
            .postSticky()

        // RESULT_OK marks an update, while onDeleteSuccess uses RESULT_DELETE for a removal.
        activity?.setResult(RESULT_OK)
        activity?.finish()
    }

    /**
     * Creates view.
     *
     * @param inflater           the inflater
     * @param container          the container
     * @param savedInstanceState the saved instance state
     * @return the view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated with no parent and attachToRoot false, so the fragment machinery
        // attaches it after onCreateView returns.
        val view = inflater.inflate(R.layout.order_fragment_maintain_details, null, false)

        // initView assigns every lateinit view field and creates the adapter. Calling showOrder
        // before this point throws UninitializedPropertyAccessException.
        initView(view)

        return view
    }

    /**
     * On view created.
     *
     * @param view               the view
     * @param savedInstanceState the saved instance state
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolBarConfig?.title = "保养订单详情"

        // If no order was set, nothing is filled in and the headers keep their layout defaults.
        mCurrentOrder?.let { showOrder(it) }
    }

    /**
     * A null argument is ignored and keeps the current flag. Call this before showOrder runs for
     * the bottom bar to be hidden.
     */
    fun fromDoneOrder(fromDoneOrder: Boolean?) {
        fromDoneOrder?.let { this.fromDoneOrder = it }
    }

    fun showOrder(order: MaintainOrder) {
        // bindState sets up the three buttons and the state label using the listener from
        // bindOnOrderClickListener. context!! throws if the fragment is not attached.
        order.bindState(
            mBtnPositive,
            mBtnNegative,
            mBtnNeutral,
            mTvOrderState,
            context!!,
            bindOnOrderClickListener()
        )

        // A null text field shows as an empty value after its label. Kilometres and the two totals
        // fall back to "--" instead; for example, a null km displays as "公里数:       --km".
        mTvOrderId.text = String.format("订单编号:   %s", order.orderNum ?: "")
        mTvOrderCreateTime.text = String.format("创建时间:   %s", order.createTime ?: "")
        mTvOrderArriveTime.text = String.format("到店时间:   %s", order.arriveTime ?: "")

        mTvPlate.text = String.format("车牌号:       %s", order.getPlate() ?: "")
        mTvModels.text = String.format("车型:           %s", order.getVehicleModelInfo() ?: "")
        mTvKm.text = String.format("公里数:       %skm", order.getKm() ?: "--")
        mTvTimeBuying.text = String.format("购车时间:   %s", order.getTimeBuying() ?: "")

        // The four price getters' results are formatted exactly as returned, with only a "¥"
        // prefix added.
        mTvMaterialPrice.text = String.format("¥%s", order.getMaterialPrice())
        mTvMaterialPriceOriginal.text = String.format("¥%s", order.getMaterialOriginalPrice())
        mTvHourly.text = String.format("¥%s", order.getHourPrice())
        mTvHourlyOriginal.text = String.format("¥%s", order.getHourOriginalPrice())
        mTvTotal.text = String.format("¥%s", order.price ?: "--")
        mTvTotalOriginal.text = String.format("¥%s", order.originalPrice ?: "--")

        // A null details list shows "共计0项"; a list of three items shows "共计3项".
        mTvProjectNum.text = String.format("共计%s项", order.details?.size ?: "0")

        // Clearing first makes each showOrder call replace the previous detail items instead of
        // appending to them.
        mAdapter.clear()
        mAdapter.addAll(order.details)

        // The bar is only ever hidden here. When fromDoneOrder is false, its visibility is left
        // unchanged.
        if (fromDoneOrder) mRlBottom.visibility = View.GONE
    }

    private fun initView(view: View) {
        mBtnPositive = view.findViewById(R.id.btn_positive)
        mBtnNegative = view.findViewById(R.id.btn_negative)
        mBtnNeutral = view.findViewById(R.id.btn_neutral)

        mRlBottom = view.findViewById(R.id.rl_bottom)

        mRecycleViewOrderDetails = view.findViewById(R.id.recycle_view_order_details)
        // Detail rows and headers stack in a single vertical list.
        mRecycleViewOrderDetails.layoutManager = LinearLayoutManager(context)
        // The divider is built from a colour resource and three pixel sizes read from dimension
        // resources.
        val decoration = DividerDecoration(
            resources.getColor(R.color.qd_color_divider),
            resources.getDimensionPixelSize(R.dimen.y1),
            resources.getDimensionPixelSize(R.dimen.layout_margin_start),
            resources.getDimensionPixelSize(R.dimen.layout_margin_end)
        )
        mRecycleViewOrderDetails.addItemDecoration(decoration)
        // The adapter has to exist before the addHeader calls below, and it is attached to the
        // list right away.
        mAdapter = MaintainOrderDetailsProjectAdapter(context)
        mRecycleViewOrderDetails.adapter = mAdapter

//        订单信息
        mOrderInfoLayout =
            LayoutInflater.from(context)
                .inflate(R.layout.order_recycle_head_maintain_details_orderinfo, null, false)
        mTvOrderState = mOrderInfoLayout.findViewById(R.id.tv_order_state)
        mTvOrderId = mOrderInfoLayout.findViewById(R.id.tv_order_id)
        mTvOrderCreateTime = mOrderInfoLayout.findViewById(R.id.tv_order_create_time)
        mTvOrderArriveTime = mOrderInfoLayout.findViewById(R.id.tv_order_arrive_time)

//        车辆信息
        mVehicleInfoLayout =
            LayoutInflater.from(context)
                .inflate(R.layout.order_recycle_head_maintain_details_vehicleinfo, null, false)
        mTvPlate = mVehicleInfoLayout.findViewById(R.id.tv_plate)
        mTvModels = mVehicleInfoLayout.findViewById(R.id.tv_models)
        mTvKm = mVehicleInfoLayout.findViewById(R.id.tv_km)
        mTvTimeBuying = mVehicleInfoLayout.findViewById(R.id.tv_time_buying)

//        费用信息
        mCostLayout =
            LayoutInflater.from(context)
                .inflate(R.layout.order_recycle_head_maintain_details_cost, null, false)
        mTvMaterialPrice = mCostLayout.findViewById(R.id.tv_material_price)
        mTvMaterialPriceOriginal = mCostLayout.findViewById(R.id.tv_material_price_original)
        mTvHourly = mCostLayout.findViewById(R.id.tv_hourly)
        mTvHourlyOriginal = mCostLayout.findViewById(R.id.tv_hourly_original)
        mTvTotal = mCostLayout.findViewById(R.id.tv_total)
        mTvTotalOriginal = mCostLayout.findViewById(R.id.tv_total_original)

//        保养项目
        mProjectLayout =
            LayoutInflater.from(context)
                .inflate(R.layout.order_recycle_head_maintain_details_project, null, false)
        mTvProjectNum = mProjectLayout.findViewById(R.id.tv_projects_num)

        // Headers appear in the order they are added: order info, vehicle info, cost, then the
        // project count, followed by the detail items. Each onCreateView returns the same prebuilt
        // view, and onBindView stays empty because showOrder writes the values directly.
        mAdapter.addHeader(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View {
                return mOrderInfoLayout
            }

            override fun onBindView(headerView: View) {
            }
        })

        mAdapter.addHeader(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View {
                return mVehicleInfoLayout
            }

            override fun onBindView(headerView: View) {
            }
        })

        mAdapter.addHeader(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View {
                return mCostLayout
            }

            override fun onBindView(headerView: View) {
            }
        })

        mAdapter.addHeader(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View {
                return mProjectLayout
            }

            override fun onBindView(headerView: View) {
            }
        })
    }

    /**
     * Every activity result that reaches this fragment goes to handleOnActivityResult after the
     * base handling has run.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        handleOnActivityResult(requestCode, resultCode, data)
    }

}
