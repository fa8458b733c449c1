/*
 * Fragment screen for creating a new spray-paint pricing scheme or editing an existing one, chosen
 * by whether schemeData is null when onViewCreated runs. In create mode it fetches the default
 * priced items. In edit mode it shows a loading view and hands schemeData to SchemeLoader on a
 * work thread. The adapter holds the priced items, and vehicle picks come back as a
 * VehicleSelectEvent through EventBus while the view exists. checkScheme validates the name, the
 * selected vehicle ids and the items before createScheme or saveScheme send them through
 * metalAddScheme.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.delay
import com.belvevia.formaintenance.module.common.kt.forEachIndexedBreak
import com.belvevia.formaintenance.module.common.kt.isNullOrEmpty
import com.belvevia.formaintenance.module.common.repository.bean.LoadOtherSchemeSelectedVehicleResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalAddSchemeResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalGetAllDefaultItemsResp
import com.belvevia.formaintenance.module.common.repository.bean.SchemeDetailData
import com.belvevia.formaintenance.module.common.repository.bean.SelectedVehicleData
import com.belvevia.formaintenance.module.common.repository.bean.SprayPaintCreateEvent
import com.belvevia.formaintenance.module.common.repository.bean.SprayPart3
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSelectEvent
import com.belvevia.formaintenance.module.common.repository.bean.checkError
import com.belvevia.formaintenance.module.common.repository.bean.toRequestJson
import com.belvevia.formaintenance.module.common.repository.bean.toSprayPartList
import com.belvevia.formaintenance.module.common.vehilce.VehicleSelectFragment
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.widget.SmartLayout
import com.jallalor.arch.common.extension.runOnWorkThread
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.utils.gson.GsonUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SprayPaintCreateOrEditFragment : ReplaceFragmentV4() {
    /**
     * Read by SchemeDisplayAction to fill the vehicle row; null leaves that row empty.
     */
    var vehicleNames: String? = null

    companion object {
        /**
         * New-scheme mode: schemeData stays null and schemeNumber stays "0", so onViewCreated
         * loads the default items and shows the OK button.
         */
        fun create(): SprayPaintCreateOrEditFragment {
            return SprayPaintCreateOrEditFragment().apply { style { setStyle(R.style.AppThemeV4_Light) } }
        }

        /**
         * The fields are set on the instance before it is shown, so they are in place when
         * onViewCreated reads schemeData; passing a null schemeData here still gives create mode.
         */
        fun edit(
            schemeNumber: String,
            schemeData: SchemeDetailData?
        ): SprayPaintCreateOrEditFragment {
            return SprayPaintCreateOrEditFragment().also {
                it.schemeNumber = schemeNumber
                it.schemeData = schemeData
                it.style { setStyle(R.style.AppThemeV4_Light) }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.spraypaint_fragment_scheme, null)
    }

    /**
     * Assigned in onViewCreated, so any use before then throws; SchemeDisplayAction also clears
     * and refills it.
     */
    lateinit var adapter: SprayPaintSchemeAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // context!! throws if the fragment is not attached, which cannot happen while its view is
        // being created.
        adapter = SprayPaintSchemeAdapter(context!!)
        view.findViewById<EasyRecyclerView>(R.id.recycler)
            .setLayoutManager(LinearLayoutManager(context!!))
        view.findViewById<EasyRecyclerView>(R.id.recycler).setAdapterWithProgress(adapter)
        view.findViewById<View>(R.id.layoutllVehicleSelect).setOnClickListener {
            gotoVehicleSelect()
        }
        setListener()

        // Paired with the unregister in onDestroyView, so onVehicleSelect only fires while this
        // view exists.
        EventBus.getDefault().register(this)

        view.findViewById<EditText>(R.id.etSchemeName).requestFocus()

        if (schemeData == null) {
            view.findViewById<CenterToolBar?>(R.id.toolBar)?.run {
                title = getString(R.string.qd_spraypaint_service_create)
            }
            delay { loadDefaultItems() }
            // Only create mode shows the OK button, wired to createScheme; edit mode has only the
            // save menu item.
            view.findViewById<Button>(R.id.btOk).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.btOk).setOnClickListener {
                createScheme()
            }
        } else {
            view.findViewById<CenterToolBar?>(R.id.toolBar)?.run {
                title = getString(R.string.qd_edit_plan)
            }
            view.findViewById<CenterToolBar?>(R.id.toolBar)?.setNavigationOnClickListener {
                pop()
            }
            view.findViewById<Button>(R.id.btOk).visibility = View.GONE
            // SchemeDisplayAction is the code in this document that switches this layout back with
            // showNormal.
            view.findViewById<SmartLayout>(R.id.layoutSmart).showLoadingView()
            // The !! holds because this branch is reached only when schemeData is non-null.
            runOnWorkThread(SchemeLoader(this, schemeData!!))
        }

        // Set after the branch, so both modes end with the navigation icon popping this fragment.
        view.findViewById<CenterToolBar?>(R.id.toolBar)?.setNavigationOnClickListener {
            pop()
        }
        // The save item is added in both modes and its click is routed through
        // onOptionsItemSelected, so saving always goes through saveScheme.
        view.findViewById<CenterToolBar>(R.id.toolBar).inflateMenu(R.menu.menu_save)
        val menuItem = view.findViewById<CenterToolBar>(R.id.toolBar).menu.findItem(R.id.menu_item_save)
        menuItem?.run {
            title = getString(R.string.qd_save)
            setOnMenuItemClickListener {
                this@SprayPaintCreateOrEditFragment.onOptionsItemSelected(it)
                // Returning true marks the click as handled.
                true
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_save -> {
                saveScheme()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Sent with metalAddScheme and used when asking for other schemes' vehicles; it stays "0"
     * unless edit() sets it.
     */
    var schemeNumber: String = "0"
    /**
     * Caches the server's vehicle lists; once set, gotoVehicleSelect opens the picker without a
     * new request.
     */
    var otherSelectedVehicleData: SelectedVehicleData? = null
    /**
     * Ids passed to the picker as checked and sent as vehicleNum; first filled from
     * selfSchemeVehicles in the server answer, and checkScheme rejects null or empty.
     */
    var selectedVehicleIds: List<String>? = null
    var schemeData: SchemeDetailData? = null

    /**
     * Wires the notice close button, the clear link, the common-price drop-down and its apply
     * link; it uses requireView, so it must run after the view exists, as it does from
     * onViewCreated.
     */
    fun setListener() {
        requireView().findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.layoutNotice).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.tvClear).setOnClickListener {
            // Blanks both prices on each item but keeps the items; notifyDataSetChanged then
            // redraws every row.
            adapter.allData.getPart3List().forEach {
                it.originalPrice = ""
                it.discountPrice = ""
            }
            adapter.notifyDataSetChanged()
        }
        requireView().findViewById<RelativeLayout>(R.id.layoutDropDown).setOnClickListener {
            // The panel's visibility is the toggle state: GONE opens it and turns the arrow to
            // -180 degrees over 300 ms, and any other state closes it and turns the arrow back to
            // 0.
            if (requireView().findViewById<LinearLayout>(R.id.layoutCommonPrice).visibility == View.GONE) {
                requireView().findViewById<ImageView>(R.id.imgDropDown).animate()
                    .setDuration(300).rotation(-180F).start()
                requireView().findViewById<LinearLayout>(R.id.layoutCommonPrice).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.imgDropDown).animate()
                    .setDuration(300).rotation(0F).start()
                requireView().findViewById<LinearLayout>(R.id.layoutCommonPrice).visibility =
                    View.GONE
            }
        }
        requireView().findViewById<TextView>(R.id.tvCommonPrice).setOnClickListener {
            setCommonPrice()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Fetches the default priced items, tied to the fragment's lifecycle, and replaces the adapter
     * contents with them.
     */
    fun loadDefaultItems() {
        AppProperty.repository.metalGetAllDefaultItems().subscribeLifecycle(bindLifecycle(),
            object : BaseObserver<MetalGetAllDefaultItemsResp>() {
                override fun onNext(t: MetalGetAllDefaultItemsResp) {
                    super.onNext(t)
                    adapter.clear()
                    adapter.addAll(t.data.toSprayPartList())
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // One exact server message shows the list's empty state; every other error
                    // shows the error state.
                    if ("没有完善金粉店信息" == e.message)
                        requireView().findViewById<EasyRecyclerView>(R.id.recycler).showEmpty()
                    else requireView().findViewById<EasyRecyclerView>(R.id.recycler).showError()
                }
            })
    }

    /**
     * Opens VehicleSelectFragment with the checked ids and, disabled, the vehicles taken by other
     * schemes. The first call requests both lists from the server and caches them. Later calls
     * reuse the cache together with the current selectedVehicleIds.
     */
    fun gotoVehicleSelect() {
        // Copied to a local val so the non-null smart cast holds inside the apply block.
        val otherSelectedVehicleData = this.otherSelectedVehicleData
        if (otherSelectedVehicleData != null) {
            start(VehicleSelectFragment().apply {
                checkedIds = selectedVehicleIds as MutableList<String>?
                disableIds = otherSelectedVehicleData.otherSchemeVehicles
                style { setStyle(R.style.AppThemeV4_Light) }
            })
        } else {
            AppProperty.repository.metalGetSelfOtherSchemeVehicle(schemeNumber = schemeNumber)
                .subscribeLifecycle(bindLifecycle(),
                    object : BaseObserver<LoadOtherSchemeSelectedVehicleResp>() {
                        override fun onNext(t: LoadOtherSchemeSelectedVehicleResp) {
                            super.onNext(t)
                            t.data.let {
                                // Caching here makes the next gotoVehicleSelect skip the request;
                                // selectedVehicleIds is reset to this scheme's own vehicles from
                                // the server.
                                this@SprayPaintCreateOrEditFragment.otherSelectedVehicleData = it
                                selectedVehicleIds = it.selfSchemeVehicles
                                start(VehicleSelectFragment().apply {
                                    checkedIds = selectedVehicleIds as ArrayList<String>?
                                    disableIds = it.otherSchemeVehicles
                                    style { setStyle(R.style.AppThemeV4_Light) }
                                })
                            }
                        }
                    })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVehicleSelect(data: VehicleSelectEvent) {
        EventBus.getDefault().removeStickyEvent(data)
        showProgress("")
        runOnWorkThread(
            VehicleSelectLoader(this, data)
        )
    }

    /**
     * Applies the typed common prices to every item whose title matches one of the two titles
     * below, then redraws the list and closes the panel. Any failed check returns early, so
     * nothing is applied.
     */
    private fun setCommonPrice() {
        // At least one original price must be filled in; if both are empty, nothing changes.
        if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etPaintOrg).text.toString())
            && TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etSprayOrg).text.toString())
        ) {
            showToast("请输入喷漆或钣金喷漆原价")
            return
        }
        val paintRealNotNull =
            !TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etPaintReal).text.toString())
        val sprayRealNotNull =
            !TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etSprayReal).text.toString())
        if (paintRealNotNull && !TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etPaintOrg).text.toString())
            && requireView().findViewById<EditText>(R.id.etPaintOrg).text.toString()
                .toDouble() < requireView().findViewById<EditText>(R.id.etPaintReal).text.toString()
                .toDouble()
        ) {
            showToast("喷漆优惠价格不能高于原价")
            return
        }
        if (sprayRealNotNull && !TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etSprayOrg).text.toString())
            && requireView().findViewById<EditText>(R.id.etSprayOrg).text.toString()
                .toDouble() < requireView().findViewById<EditText>(R.id.etSprayReal).text.toString()
                .toDouble()
        ) {
            showToast("钣金喷漆优惠价格不能高于原价")
            return
        }
        // Items with any other title are left alone. A field left empty keeps the item's current
        // value instead of clearing it.
        adapter.allData.getPart3List().forEach {
            when (it.title) {
                "喷漆" -> {
                    if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etPaintOrg).text.toString().trim())) {
                        it.originalPrice =
                            requireView().findViewById<EditText>(R.id.etPaintOrg).text.toString()
                                .trim()
                    }
                    if (paintRealNotNull) {
                        it.discountPrice =
                            requireView().findViewById<EditText>(R.id.etPaintReal).text.toString()
                                .trim()
                    }
                }
                "钣金喷漆" -> {
                    if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etSprayOrg).text.toString().trim())) {
                        it.originalPrice =
                            requireView().findViewById<EditText>(R.id.etSprayOrg).text.toString()
                                .trim()
                    }
                    if (sprayRealNotNull) {
                        it.discountPrice =
                            requireView().findViewById<EditText>(R.id.etSprayReal).text.toString()
                                .trim()
                    }
                }
                else -> {

                }
            }
        }
        adapter.notifyDataSetChanged()
        // Closing the panel matches the drop-down's closed state: arrow at 0 and panel hidden.
        requireView().findViewById<ImageView>(R.id.imgDropDown).animate()
            .setDuration(300).rotation(0F).start()
        requireView().findViewById<LinearLayout>(R.id.layoutCommonPrice).visibility = View.GONE
    }

    /**
     * Only if checkScheme passes, sends the trimmed name, schemeNumber, the items as request JSON
     * and the ids as a JSON array through metalAddScheme. On success it shows a toast, posts
     * SprayPaintCreateEvent and pops.
     */
    private fun createScheme() {
        checkScheme { schemeName, schemeNumber, part3List, selectedIds ->
            CustomProgress.show(context!!, "正在创建方案...", false, false, null)
            AppProperty.repository.metalAddScheme(
                schemeName = schemeName,
                schemeNumber = schemeNumber,
                pricingList = part3List.toRequestJson(),
                vehicleNum = GsonUtils.toJson(selectedIds)
            )
                .subscribeLifecycle(bindLifecycle(),
                    object : BaseObserver<MetalAddSchemeResp>() {
                        override fun onNext(t: MetalAddSchemeResp) {
                            super.onNext(t)
                            showToast("创建方案成功")
                            EventBus.getDefault().post(SprayPaintCreateEvent())
                            pop()
                        }

                        // The dialog is dismissed in onComplete, which follows onNext on a
                        // successful call.
                        override fun onComplete() {
                            super.onComplete()
                            CustomProgress.dismissDialog()
                        }
                    })
        }
    }

    /**
     * Sends the same request as createScheme and is reached from the save menu item in both modes.
     * It differs only in its messages and in popping before it posts SprayPaintCreateEvent.
     */
    private fun saveScheme() {
        checkScheme { schemeName, schemeNumber, part3List, selectedIds ->
            CustomProgress.show(context!!, "正在保存...", false, false, null)
            AppProperty.repository.metalAddScheme(
                schemeName = schemeName,
                schemeNumber = schemeNumber,
                pricingList = part3List.toRequestJson(),
                vehicleNum = GsonUtils.toJson(selectedIds)
            )
                .subscribeLifecycle(bindLifecycle(),
                    object : BaseObserver<MetalAddSchemeResp>() {
                        override fun onNext(t: MetalAddSchemeResp) {
                            super.onNext(t)
                            showToast("方案保存成功")
                            pop()
                            EventBus.getDefault().post(SprayPaintCreateEvent())
                        }

                        override fun onComplete() {
                            super.onComplete()
                            CustomProgress.dismissDialog()
                        }
                    })
        }
    }

    /**
     * Checks in order: a non-blank name, at least one selected vehicle, then each item's
     * checkError. The first failure shows a toast and onSuccess is not called. On success,
     * onSuccess gets the trimmed name, the current schemeNumber, the item list and the ids.
     */
    private fun checkScheme(onSuccess: ((schemeName: String, schemeNumber: String, part3List: List<SprayPart3>, vehicles: List<String>) -> Unit)? = null) {
        with(requireView().findViewById<EditText>(R.id.etSchemeName)) {
            // Example: a name of only spaces trims to empty and is rejected.
            val text = text.trim().toString()
            if (text.isEmpty()) {
                showToast("请输入方案名称")
                return
            }
            // A null selection becomes an empty list, so null and empty give the same toast.
            val selectedIds = (selectedVehicleIds ?: arrayListOf())
            if (selectedIds.isNullOrEmpty()) {
                showToast("请选择适用车型")
                return
            }
            val part3List = adapter.allData.getPart3List()
            // Stops at the first item whose check returns an error and shows that error
            val noError = part3List.forEachIndexedBreak({ _, sprayPart3 ->
                sprayPart3.checkError()
            }) { _, _, result ->
                showToast(result.toString())
            }
            if (noError) {
                onSuccess?.invoke(text, schemeNumber, part3List, selectedIds)
            }
        }
    }
}
