/*
 * Shows a three-level brand → series → model picker whose check state is merged from checkedIds
 * and disableIds on a background thread, then shown as a sorted brand list. Clicking a brand or
 * series fills the next list. A check change cascades down to the children and recomputes the
 * parents. Saving walks the brands and submits the most general fully checked level. It delivers
 * the result through a sticky VehicleSelectEvent and onVehicleSelect, then leaves the fragment.
 * Back first closes the model list, then the series list. In MODEL mode a price-label header can
 * rebuild the checked set.
 */
package com.belvevia.formaintenance.module.common.vehilce

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.app.postSticky
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.safeValue
import com.belvevia.formaintenance.module.common.repository.bean.VehicleBrand
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSelectEvent
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSeries
import com.belvevia.formaintenance.module.common.repository.bean.VehiclesSelectData
import com.belvevia.formaintenance.module.common.repository.bean.childChoose
import com.belvevia.formaintenance.module.common.repository.bean.parent
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.PriceLabelType
import com.belvevia.formaintenance.view.SideBarNO
import com.belvevia.formaintenance.widget.PricePickerView
import com.jallalor.arch.common.extension.runOnMainThread
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.framework.util.appExecutors
import com.jallalor.framework.util.isOnMainThread
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import java.util.Collections

open class VehicleSelectFragment : BaseFragmentV4<VehicleSelectContract.Presenter>(), VehicleSelectContract.View {
    /**
     * Called with the submitted list only after a save passes the empty check, and after the
     * sticky event has been posted.
     */
    var onVehicleSelect: ((MutableList<VehiclesSelectData>) -> Unit)? = null
    /**
     * Ids whose items get c set in mergeList; getEndVehicleByPriceLabelSuccess empties this list
     * in place.
     */
    var checkedIds: MutableList<String>? = null
    /**
     * Ids whose items get u set in mergeList; u forces c to false there, and onChooseVehicle skips
     * items with u.
     */
    var disableIds: MutableList<String>? = null
    /**
     * Its ordinal is compared with BRAND and SERISE to decide how deep lists open; MODEL also adds
     * the price header.
     */
    var selectMode: VehicleSelectMode = VehicleSelectMode.MODEL
    var headerView: View? = null
    /**
     * Remembered so showVehicle can reopen the same brand and series after data reloads.
     */
    private var openBrand: VehicleBrand? = null
    private var openSeries: VehicleSeries? = null
    lateinit var brandAdapter: BrandAdapter
    lateinit var seriesAdapter: SeriesAdapter
    lateinit var modelAdapter: ModelAdapter
    var mtittle: String? = null
    var allowEmpty: Boolean = false // 允许空集合保存
    /**
     * Hides the top select-all bar and is passed to brandAdapter.singleMode.
     */
    var singleChoice = false
    /**
     * Price-label ids used in place of checkedIds when data is merged after a price pick.
     */
    var mFilterPriceIds = ArrayList<String>()
    /**
     * Set only in MODEL mode; otherwise it stays null and the picker wiring in
     * getPriceaLabelSuccess does nothing.
     */
    private var pickerView: PricePickerView? = null

    override fun createPresenter(): VehicleSelectContract.Presenter {
        return VehicleSelectPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vehicle_select, null, false)
    }


    /**
     * Order matters here: the adapters must exist before initFilterView adds a header to
     * brandAdapter and before the data observer calls showVehicle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mtittle != null) {
            requireView().findViewById<CenterToolBar>(R.id.toolBar)?.title = mtittle
        } else {
            requireView().findViewById<CenterToolBar>(R.id.toolBar)?.title = "车型选择"
        }
        requireView().findViewById<CenterToolBar>(R.id.toolBar).inflateMenu(R.menu.menu_save)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            pop()
        }
        requireView().findViewById<CenterToolBar>(R.id.toolBar).run {
            val menuItem = menu.findItem(R.id.menu_item_save)
            menuItem.title = getString(R.string.qd_save)
            menuItem.setOnMenuItemClickListener {
                onChooseVehicle()
                true
            }
        }

        // context!! throws if the fragment is not attached at this point.
        brandAdapter = BrandAdapter(context!!)
        seriesAdapter = SeriesAdapter(context!!)
        modelAdapter = ModelAdapter(context!!)
        brandAdapter.singleMode = singleChoice
        // A brand check pushes b into every series and model whose u is false; items with u set
        // keep their old c.
        brandAdapter.onCheckChange = { data: VehicleBrand, b: Boolean ->
            data.s?.forEach {
                if (!it.u) {
                    it.c = b
                }
                it.s?.forEach { model ->
                    if (!model.u) {
                        model.c = b
                    }
                }
            }
            seriesAdapter.notifyDataSetChanged()
            modelAdapter.notifyDataSetChanged()
        }

        // Remembers the clicked brand for later reopening and fills the series list from it.
        brandAdapter.onItemClick = { data, position ->
            openBrand = data
            openBrand(data)

        }

        seriesAdapter.onItemClick = { data, position ->
            openSeries = data
            openSeries(data)
        }

        // Checking a series sets its brand's c only if every series in the current list is
        // checked, while unchecking always clears the brand; the new value then goes to all models
        // of the series without looking at u.
        seriesAdapter.onCheckChange = { data, b ->
            val parent = data.parent(brandAdapter.getAllData())
            parent?.run {
                if (b) {
                    parent.c = seriesAdapter.allData.all { it.c }
                } else {
                    parent.c = b
                }
                brandAdapter.notifyItemChanged(brandAdapter.getPosition(parent))
            }
            data.s?.forEach {
                it.c = b
            }
            modelAdapter.notifyDataSetChanged()
        }

        // A model change updates two levels of parents. For example, checking the last unchecked
        // of three models makes the series true, and the brand becomes true only if every item in
        // the series list is then checked.
        modelAdapter.onCheckChange = { data, b ->
            val series = data.parent(brandAdapter.getAllData())
            val brand = series?.let {
                it.parent(brandAdapter.getAllData())
            }
            series?.run {
                if (b) {
                    series.c = modelAdapter.allData.all { it.c }
                } else {
                    series.c = b
                }
                seriesAdapter.notifyItemChanged(seriesAdapter.getPosition(series))
            }
            brand?.run {
                if (b) {
                    brand.c = seriesAdapter.allData.all { it.c }
                } else {
                    brand.c = b
                }
                brandAdapter.notifyItemChanged(brandAdapter.getPosition(brand))
            }
        }

        requireView().findViewById<EasyRecyclerView>(R.id.recyclerBrand)
                .setLayoutManager(LinearLayoutManager(context))
        requireView().findViewById<RecyclerView>(R.id.recyclerSeries)
                .setLayoutManager(LinearLayoutManager(context))
        requireView().findViewById<RecyclerView>(R.id.recyclerModel)
                .setLayoutManager(LinearLayoutManager(context))

        // The header added by initFilterView shifts brand positions by headerCount, which the side
        // bar lookup accounts for.
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerBrand).setAdapter(brandAdapter)

        initFilterView()
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerBrand).showProgress()

        requireView().findViewById<RecyclerView>(R.id.recyclerSeries).setAdapter(seriesAdapter)
        requireView().findViewById<RecyclerView>(R.id.recyclerModel).setAdapter(modelAdapter)

        // mergeList always runs off the main thread: if the callback arrives on the main thread
        // the work goes to the io executor, and showVehicle is always posted back to the main
        // thread.
        val vehicleData = VehicleData(context!!, AppProperty.repository)
        vehicleData.observe(this, Observer { any ->
            any?.run {
                if (!isOnMainThread()) {
                    val vehicles = mergeList(any, checkedIds, disableIds)
                    runOnMainThread {
                        showVehicle(vehicles)
                    }
                } else {
                    appExecutors.io.execute {
                        val vehicles = mergeList(any, checkedIds, disableIds)
                        runOnMainThread {
                            showVehicle(vehicles)
                        }
                    }
                }
            }
        })

        // Loading follows the same rule, staying on the current thread only when that thread is
        // not the main one.
        if (!isOnMainThread()) {
            vehicleData.updateVehicle()
        } else {
            appExecutors.io.execute {
                vehicleData.updateVehicle()
            }
        }


        // Select-all and clear-all are offered only when several items can be chosen.
        if (singleChoice) {
            requireView().findViewById<RelativeLayout>(R.id.rlTop).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rlTop).visibility = View.VISIBLE
            requireView().findViewById<CheckBox>(R.id.checkAll).setOnClickListener {
                // 全选
                val checked = requireView().findViewById<CheckBox>(R.id.checkAll)!!.isChecked
                selectAll(checked)
            }

            // Unticks the select-all box as well, so it matches the cleared state.
            requireView().findViewById<ImageView>(R.id.delAll).setOnClickListener {
                requireView().findViewById<CheckBox>(R.id.checkAll)!!.isChecked = false
                selectAll(false)
            }
        }




        requireView().findViewById<SideBarNO>(R.id.sideBar).setTextView(requireView().findViewById(R.id.sideText))

        requireView().findViewById<SideBarNO>(R.id.sideBar).setOnTouchingLetterChangedListener(object :
                SideBarNO.OnTouchingLetterChangedListener {
            // Finds the first brand whose i equals the touched letter and adds headerCount. For
            // example, with one header and a match at index 4 it scrolls to position 5; with no
            // match it does not scroll.
            override fun onTouchingLetterChanged(s: String?, show: Boolean) {
                var position = -1
                for ((index, item) in brandAdapter.allData.withIndex()) {
                    if (item.i == s) {
                        position = index + brandAdapter.headerCount
                        break
                    }
                }

                if (position != -1) {
                    requireView().findViewById<EasyRecyclerView>(R.id.recyclerBrand).getRecyclerView().scrollToPosition(position)
                }

            }
        })


    }


    /**
     * In MODEL mode a price picker header is added to the brand list and the select-all header
     * layout is hidden; other modes show that layout instead.
     */
    private fun initFilterView() {
        if (selectMode == VehicleSelectMode.MODEL) {
            requireView().findViewById<LinearLayout>(R.id.layoutSelectAllHeader).visibility = View.GONE
            // 设置价格筛选 Header View
            val headerView = LayoutInflater.from(activity).inflate(R.layout.qd_header_vechicle_select, null)
            pickerView = headerView.findViewById(R.id.pickerView)
            // The same inflated view is returned each time and binding does nothing, so the header
            // holds its own state.
            brandAdapter.addHeader(object : RecyclerArrayAdapter.ItemView {
                override fun onCreateView(parent: ViewGroup?): View? {
                    return headerView
                }

                override fun onBindView(headerView: View?) {

                }

            })
            // 加载价格标签
            mPresenter?.getPriceLabel()
        } else {
            requireView().findViewById<LinearLayout>(R.id.layoutSelectAllHeader).visibility = View.VISIBLE
        }
    }


    /**
     * Handles the save item the same way as the toolbar menu listener.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_save -> {
                onChooseVehicle()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }



    /**
     * Mutates the given brand objects in place and returns a new list holding those same objects,
     * or an empty list for null brands. A disabled id wins over a checked one. A brand that ends
     * up checked or disabled pushes its c and u to all its series and models, ignoring their own
     * ids; otherwise each series is decided the same way for its models. For example, a brand id
     * in checkedIds makes every series and model c=true, u=false.
     */
    fun mergeList(brands: List<VehicleBrand>?, checkedIds: MutableList<String>?, disableIds: MutableList<String>?):
            List<VehicleBrand> {
        val vehicles = ArrayList<VehicleBrand>()
        if (brands != null) {
            vehicles.addAll(brands)
            brands.forEach { it ->
                it.u = disableIds?.contains(it.r) ?: false
                // Elvis binds tighter than &&, so this reads as not-u and (contains, or false when
                // checkedIds is null).
                it.c = it.u.not() && checkedIds?.contains(it.r) ?: false

                if (it.c || it.u) {
                    it.s?.forEach { series ->
                        series.c = it.c
                        series.u = it.u

                        series.s?.forEach { model ->
                            model.c = series.c
                            model.u = series.u
                        }
                    }
                } else {
                    it.s?.forEach { series ->
                        series.u = disableIds?.contains(series.r) ?: false
                        series.c = series.u.not() && checkedIds?.contains(series.r) ?: false
                        if (series.c || series.u) {
                            series.s?.forEach { model ->
                                model.c = series.c
                                model.u = series.u
                            }
                        } else {
                            series.s?.forEach { model ->
                                model.u = disableIds?.contains(model.r) ?: false
                                model.c = model.u.not() && checkedIds?.contains(model.r) ?: false
                            }
                        }
                    }
                }
            }

        }
        return vehicles
    }

    /**
     * Sorts a copy with PinyinComparator, runs childChoose on it and replaces the brand list. If
     * the series list is open, it copies c, u and childChoose from the series currently shown into
     * the matching series of the reloaded brand by r and reopens it. Models are handled the same
     * way when the model list is open. Exceptions are printed and swallowed, and hideProgress is
     * not reached in that case.
     */
    fun showVehicle(brands: List<VehicleBrand>) {
        try {
            val it2 = mutableListOf(*brands.toTypedArray())
            Collections.sort<VehicleBrand>(it2, PinyinComparator())
            it2.childChoose()
            brandAdapter.clear()
            brandAdapter.addAll(it2)

            // Visibility of the panels records which levels were open before this reload.
            val showSeries = requireView().findViewById<LinearLayout>(R.id.llSeries).visibility == View.VISIBLE
            val showModel = requireView().findViewById<LinearLayout>(R.id.llModel).visibility == View.VISIBLE
            if (showSeries) {
                val brand = brands.firstOrNull {
                    it.r == openBrand?.r
                }
                if (brand != null) {
                    val series = seriesAdapter.allData

                    brand.s?.forEach {
                        series.firstOrNull { serie ->
                            serie.r == it.r
                        }?.let { newSeries ->
                            it.c = newSeries.c
                            it.u = newSeries.u
                            it.childChoose = newSeries.childChoose
                        }
                    }

                    openBrand(brand)
                    if (showModel) {
                        val serie = brand.s?.firstOrNull { serie ->
                            serie.r == openSeries?.r
                        }
                        if (serie != null) {
                            val models = modelAdapter.allData
                            serie.s?.forEach { model ->
                                models.firstOrNull { oldModel ->
                                    oldModel.r == model.r
                                }?.let { newModel ->
                                    model.c = newModel.c
                                    model.u = newModel.u
                                }
                            }
                            openSeries(serie)
                        }
                    }

                }

            }
            hideProgress()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Back steps out one level at a time: an open model list closes first, then the series list,
     * and only then the fragment itself.
     */
    override fun pop() {
        val showModel = requireView().findViewById<LinearLayout>(R.id.llModel).visibility == View.VISIBLE

        if (showModel) {
            requireView().findViewById<LinearLayout>(R.id.llModel).visibility = View.GONE
        } else {
            val showSeries = requireView().findViewById<LinearLayout>(R.id.llSeries).visibility == View.VISIBLE
            if (showSeries) {
                requireView().findViewById<LinearLayout>(R.id.llSeries).visibility = View.GONE
            } else {
                super.pop()
            }
        }
    }


    /**
     * Builds the result inside an Observable and delivers it through a lifecycle-bound observer.
     * Each submitted label joins the e values with "-"; for example, a checked series yields
     * "brandE-seriesE" with the series r as id.
     */
    private fun onChooseVehicle() {
        showProgress("")
        val source = Observable.create(ObservableOnSubscribe<MutableList<VehiclesSelectData>> { e ->
            val result = java.util.ArrayList<VehiclesSelectData>()
            brandAdapter.allData?.forEach { brand ->
                // 品牌整体选中时只提交品牌，车系整体选中时只提交车系，否则逐个提交选中的型号
                if (brand.c && !brand.u) {
                    result.add(VehiclesSelectData(brand.r.safeValue(), brand.e.safeValue()))

                } else {
                    brand.s?.forEach { series ->
                        if (series.c && !series.u) {
                            result.add(
                                    VehiclesSelectData(
                                            series.r.safeValue(),
                                            brand.e + "-" + series.e
                                    )
                            )
                        } else {
                            series.s?.forEach { model ->
                                if (model.c && !model.u) {
                                    result.add(
                                            VehiclesSelectData(
                                                    model.r.safeValue(),
                                                    brand.e + "-" + series.e + "-" + model.e
                                            )
                                    )
                                }
                            }

                        }
                    }
                }
            }
            e.onNext(result)
            e.onComplete()
        })
        source.subscribeLifecycle(
                bindLifecycle(),
                object : BaseObserver<MutableList<VehiclesSelectData>>() {
                    override fun onNext(t: MutableList<VehiclesSelectData>) {
                        super.onNext(t)
                        // An empty result is rejected unless allowEmpty is set; the progress is
                        // hidden, a toast is shown and the screen stays open.
                        if (t.size <= 0 && !allowEmpty) {
                            hideProgress()
                            showToast("请选择适用车型")
                            return
                        }
                        // The sticky event is posted before the callback runs.
                        VehicleSelectEvent(t).postSticky()
                        onVehicleSelect?.invoke(t)
                        hideProgress()
                        // Calls the base pop directly so the fragment closes even while the series
                        // or model list is open.
                        super@VehicleSelectFragment.pop()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        hideProgress()
                    }
                }
        )
    }

    /**
     * Sets c at all three levels, including items with u set; onChooseVehicle still skips those
     * when saving.
     */
    private fun selectAll(isChecked: Boolean) {
        brandAdapter.allData.forEach {
            it.c = isChecked
            it.s?.forEach {
                it.c = isChecked
                it.s?.forEach {
                    it.c = isChecked
                }
            }
        }
        brandAdapter.notifyDataSetChanged()
        seriesAdapter.notifyDataSetChanged()
        modelAdapter.notifyDataSetChanged()
    }


    /**
     * Has effect only when selectMode is deeper than BRAND. A brand with no series hides the
     * series list, and the model list is always hidden because any open series belonged to the
     * previous brand.
     */
    private fun openBrand(data: VehicleBrand) {
        if (selectMode.ordinal > VehicleSelectMode.BRAND.ordinal) {
            /**
             * 展开该品牌下的车系
             */
            val series = data.s ?: mutableListOf()
            if (series.isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.llSeries).visibility = View.VISIBLE
                // Clearing the selected position stops a highlight from the previous brand's
                // series carrying over.
                seriesAdapter.selectedPosition = -1
                seriesAdapter.clear()
                seriesAdapter.addAll(series)

            } else {
                /**
                 * 不能展开时，隐藏车系列表
                 */
                requireView().findViewById<LinearLayout>(R.id.llSeries).visibility = View.GONE

            }
            requireView().findViewById<LinearLayout>(R.id.llModel).visibility = View.GONE
        }
    }

    private fun openSeries(data: VehicleSeries) {
        // Has effect only when selectMode is deeper than SERISE, which in practice means MODEL
        // mode.
        if (selectMode.ordinal > VehicleSelectMode.SERISE.ordinal) {
            /**
             * 展开该品牌系列下的型号
             */
            val models = data.s ?: mutableListOf()
            if (models.isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.llModel).visibility = View.VISIBLE
                modelAdapter.selectedPosition = -1
                modelAdapter.clear()
                modelAdapter.addAll(models)

            } else {
                /**
                 * 不能展开时，隐藏型号列表
                 */
                requireView().findViewById<LinearLayout>(R.id.llModel).visibility = View.GONE
            }

        }
    }

    /**
     * The fragment is its own progress view, used by showProgress and hideProgress.
     */
    override fun progressView(): ProgressView {
        return this
    }


    override fun getPriceLabelError() {
        showToast("价格标签加载失败")
    }

    override fun getPriceLabelEmpty() {
        showToast("价格标签为空")
    }

    /**
     * Wires the picker callbacks: picking a label shows progress and asks the presenter for
     * vehicles with that label id as a string. Reset clears the price filter, and "all" checks
     * every item.
     */
    override fun getPriceaLabelSuccess(data: List<PriceLabelType>) {
        //刷新数据
        pickerView?.onPicker = {
            showProgress("")
            mPresenter?.getEndVehicleByPriceLabel("" + it.id)
        }
        pickerView?.onPickerReset = {
            resetPriceFilter()
        }
        pickerView?.onPickerAll = {
            selectAll(true)
        }
        pickerView?.setNewData(data)
    }


    /**
     * Passing an empty list leaves mFilterPriceIds empty, so the reload shows nothing checked.
     */
    private fun resetPriceFilter() {
        getEndVehicleByPriceLabelSuccess(ArrayList())
    }


    /**
     * checkedIds is emptied before it is appended, so mFilterPriceIds ends up holding only
     * priceFilterIds. For example, [x, y] marks exactly the brands, series or models with those
     * ids as checked. A new VehicleData observer then merges with these ids in place of
     * checkedIds, using the same threading as onViewCreated.
     */
    override fun getEndVehicleByPriceLabelSuccess(priceFilterIds: List<String>) {
        checkedIds?.clear()
        mFilterPriceIds.clear()
        mFilterPriceIds.addAll(priceFilterIds)
        checkedIds?.let { mFilterPriceIds.addAll(it) }
        val vehicleData = VehicleData(context!!, AppProperty.repository)
        vehicleData.observe(this, Observer { any ->
            any?.run {
                if (!isOnMainThread()) {
                    val vehicles = mergeList(any, mFilterPriceIds, disableIds)
                    runOnMainThread {
                        showVehicle(vehicles)
                    }
                } else {
                    appExecutors.io.execute {
                        val vehicles = mergeList(any, mFilterPriceIds, disableIds)
                        runOnMainThread {
                            showVehicle(vehicles)
                        }
                    }
                }
            }
        })
    }

}
