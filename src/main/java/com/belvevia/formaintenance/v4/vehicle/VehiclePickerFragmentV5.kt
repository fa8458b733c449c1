/*
 * Shows an alphabetically indexed list of vehicle brands, lets the user tick up to 12 of them, and
 * passes the chosen brands to onPicker when confirm is tapped. Loading starts after the enter
 * animation. loadSuccess then runs an empty search, and the first search result builds the inner
 * Resoiurce helper, which wires the list, the letter side bar and the adapter. Later searches only
 * replace the list contents. selectMap, keyed by brand number, is the shared state read and
 * changed by list clicks, the bottom sheet, the summary bar and the confirm button.
 */
package com.belvevia.formaintenance.v4.vehicle

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.VehiclePickerV5Adapter2
import com.belvevia.formaintenance.core.CharacterParser
import com.belvevia.formaintenance.module.common.kt.delay
import com.belvevia.formaintenance.module.common.kt.setOnTextChangeListener
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.VehicleBean
import com.belvevia.formaintenance.view.SideBarNO
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import kotlinx.android.synthetic.main.qd_frag_hevicle_picker_v5.*
import java.util.Collections

class VehiclePickerFragmentV5 :BaseFragmentV4<VehiclePickerContractV5.Presenter>(),VehiclePickerContractV5.View{
    /**
     * Bottom sheet that lists the current picks; its state callback, set in initBottomSheep, shows
     * or hides the mask and prunes selectMap.
     */
    private val behavior=VehicleBottomSheet()
    private val resourceList=ArrayList<VehicleBean>()
    private var resource:Resoiurce?=null
    /**
     * Keyed by number, with a null number stored under "", so several beans without a number share
     * one entry.
     */
    val selectMap= HashMap<String,VehicleBean>()
    var onPicker:((vehicles:List<VehicleBean>)->Unit)?=null
    /**
     * Read only by InitSelectData during the first initViews, so it must be assigned before the
     * first search result arrives to pre-check those brands.
     */
    var initSelectData:List<VehicleBean>?=null

    override fun createPresenter(): VehiclePickerContractV5.Presenter= VehiclePickerPresenter()

    override fun initRootView()= R.layout.qd_frag_hevicle_picker_v5

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        toolBar?.setTitle("选择品牌")
        toolBar?.setNavigationOnClickListener{
            this.pop()
        }
        initBottomSheep()
        edtSearch.setOnTextChangeListener {
            // Each text change starts a new search, and its result comes back through
            // searchVehicleSuccess.
            mPresenter?.searchVehicle(it.toString())
        }
        viewMaskBg.setThrottleOnClickListener {
            behavior?.let {
                it.showBottomOrHideSheet()
            }
        }
        // consume clicks on the bottom bar
        layoutBottom.setThrottleOnClickListener {  }
        ivVehicleFilter.setThrottleOnClickListener {
            behavior?.let {
                // The sheet gets the current selection before it is toggled, so it shows the
                // latest picks.
                it.updateData(selectMap)
                it.showBottomOrHideSheet()
            }
        }
        tvConfirm.setThrottleOnClickListener {
            // The list follows HashMap iteration order, not the order in which brands were picked.
            val list=ArrayList<VehicleBean>()
            for (vehicle in selectMap){
                list.add(vehicle.value)
            }
            onPicker?.invoke(list)
            pop()
        }
        // Only the change to checked acts: every check flag and the map are cleared, the summary
        // is refreshed and the sheet is emptied, while unchecking does nothing.
        cbCheckCancel.setOnCheckedChangeListener{_,b->
            if(b){
                resource?.resetSelect()
                updateSelect()
                behavior.clearVehicles()
            }
        }
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        mPresenter?.loadData()
        // A loading view stays up until loadSuccess or loadError replaces it.
        layoutSmart.showLoadingView()
    }

    private fun initBottomSheep(){
        behavior.init(rvChoose,viewBottomSheet)
        behavior.onBottomSheetStateChange = {
            if(!it){
                viewMaskBg.visibility=View.GONE
                resource?.updateAdapter()
                val selectKeys=selectMap.iterator()
                while (selectKeys.hasNext()){
                    if(!selectKeys.next().value.check){
                        selectKeys.remove()
                    }
                }
            }else{
                viewMaskBg.visibility=View.VISIBLE
            }
        }
    }

    override fun loadSuccess() {
        // The empty query fetches the full list, and that first result builds Resoiurce.
        mPresenter?.searchVehicle("")
        layoutSmart.showNormal()
        // The limit notice slides in after 1 s and out at 5 s, so it stays visible for about 4 s;
        // the activity check skips the animation once the fragment is detached.
        delay(1000){
            activity?.let { act ->
                layoutMaxNotice.visibility=View.VISIBLE
                val animation = AnimationUtils.loadAnimation(act, R.anim.push_bottom_in)
                layoutMaxNotice.startAnimation(animation)
            }
        }
        delay(5000){
            activity?.let { act ->
                val animation = AnimationUtils.loadAnimation(act, R.anim.push_bottom_out)
                layoutMaxNotice.startAnimation(animation)
                layoutMaxNotice.visibility=View.GONE
            }
        }
    }

    override fun loadError() {
        layoutSmart.showErrorView()
    }

    override fun searchVehicleSuccess(list: ArrayList<VehicleBean>) {
        // resourceList is the same ArrayList object that Resoiurce holds as list, so updateList
        // refills both.
        if(resource==null){
            resourceList.clear()
            resourceList.addAll(list)
            // activity!! throws if the fragment is no longer attached when the result arrives.
            resource= Resoiurce(activity!!,resourceList)
            resource?.initViews()
            resource?.onSelectChange={
                updateSelect()
            }
        }else{
            resourceList.clear()
            resource?.updateList(list)
        }
    }

    private fun updateSelect(){
        // Names are joined with commas, for example picks named A and B give "A,B" with a count of
        // 2, and an empty result hides the description.
        var desc=""
        val iterator=selectMap.iterator()
        while (iterator.hasNext()){
            val vehicle=iterator.next()
            desc = if(desc.isEmpty()){
                vehicle.value.name?:""
            }else{
                "$desc,${vehicle.value.name}"
            }
        }
        tvSelectedCount.text=selectMap.size.toString()
        tvSelectedDesc.text=desc
        tvSelectedDesc.visibility=if (desc.isNotEmpty()) View.VISIBLE else View.GONE
        // The cancel box is ticked exactly when nothing is selected.
        cbCheckCancel.isChecked=selectMap.size==0
    }

    /**
     * Owns the list view, side bar and adapter, and reads and writes the outer fragment's
     * selectMap and initSelectData.
     */
    inner class Resoiurce{
        private var context: Context
        var list =ArrayList<VehicleBean>()
        var onSelectChange:(()->Unit)?=null
        var adapter:VehiclePickerV5Adapter2?=null
        private var characterParser: CharacterParser?=null
        private var diatext: TextView?=null
        var listView: ListView?=null
        private var sideBar: SideBarNO?=null
        var pinyinComparator: VechiclePinyinComparator?=null

        constructor(context:Context,list:ArrayList<VehicleBean>){
            this.context=context
            this.list=list
        }

        /**
         * Needs the fragment's view. Initials are normalised before sorting, and preselection runs
         * before the adapter is created so the first draw shows the ticks.
         */
        fun initViews() {
            characterParser = CharacterParser.getInstance()
            pinyinComparator = VechiclePinyinComparator()
            listView = requireView().findViewById<ListView>(R.id.bKind_listView)
            sideBar = requireView().findViewById<SideBarNO>(R.id.bkind_sidrbar)
            diatext = requireView().findViewById<TextView>(R.id.bKind_dialog)
            sideBar!!.setTextView(diatext)
            sideBar!!.setOnTouchingLetterChangedListener(object : SideBarNO.OnTouchingLetterChangedListener {
                override fun onTouchingLetterChanged(s: String, isClick: Boolean) {
                    // The list is re-sorted on each touch, then scrolls to the section for the
                    // letter's char code; -1 means no entry starts with that letter.
                    Collections.sort(list, pinyinComparator)
                    adapter!!.notifyDataSetChanged()
                    val position = adapter!!.getPositionForSection(s[0].code)
                    if (position != -1) {
                        listView!!.setSelection(position)
                    }
                }
            })
            listView!!.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                    val viewHolder = view.tag as VehiclePickerV5Adapter2.ViewHolder
                    val bean=adapter?.getItem(position) as VehicleBean
                    // With 12 already picked, tapping an unpicked brand only shows the notice and
                    // returns, while unpicking is still allowed.
                    if(selectMap.size>=12&&!bean.check){//只能选择12个品牌
                        delay(200){
                            activity?.let { act ->
                                layoutMaxNotice.visibility=View.VISIBLE
                                val animation = AnimationUtils.loadAnimation(act, R.anim.push_bottom_in)
                                layoutMaxNotice.startAnimation(animation)
                            }
                        }
                        delay(5000){
                            activity?.let { act ->
                                val animation = AnimationUtils.loadAnimation(act, R.anim.push_bottom_out)
                                layoutMaxNotice.startAnimation(animation)
                                layoutMaxNotice.visibility=View.GONE
                            }
                        }
                        return
                    }
                    // The bean's flag is flipped first and then mirrored into selectMap; the row
                    // checkbox is toggled for immediate feedback before the full redraw.
                    bean.check=!bean.check
                    if(bean.check){
                        selectMap[bean.number?:""]=bean
                    }else{
                        selectMap.remove(bean.number?:"")
                    }
                    viewHolder.cb?.toggle()
                    if (adapter != null) {
                        adapter?.notifyDataSetChanged()
                    }
                    onSelectChange?.invoke()
                }
            }
            filledData(list)
            Collections.sort(list, pinyinComparator)
            InitSelectData()
            sideBar!!.requestLayout()
            adapter = VehiclePickerV5Adapter2(list, context)
            listView!!.adapter = adapter
        }

        fun updateList(list:List<VehicleBean>){
            this.list.clear()
            this.list.addAll(list)
            // The new contents are re-sorted with the comparator made in initViews, so this must
            // not run before initViews.
            Collections.sort(this.list, pinyinComparator)
            sideBar!!.requestLayout()
            adapter?.notifyDataSetChanged()
        }

        fun resetSelect(){
            // Only beans in the current list are cleared, while selectMap is emptied in full.
            for (bean in list){
                bean.check=false
            }
            selectMap.clear()
            adapter?.notifyDataSetChanged()
        }

        fun updateAdapter(){
            adapter?.notifyDataSetChanged()
        }

        /**
         * Each list bean is compared with each preselected item by number. The list's own bean is
         * stored in the map, so later clicks flip the same object the map holds.
         */
        private fun InitSelectData(){
            for (vehicle in list){
                initSelectData?.let {
                    for (select in it){
                        if(vehicle.number==select.number){
                            vehicle.check=true
                            selectMap[select.number?:""]=vehicle
                        }
                    }
                }
            }
            updateSelect()
        }

        private fun filledData(vehicle:List<VehicleBean>) {
            // A null initial becomes "Z" and an empty one is left unchanged. Otherwise the first
            // character is upper-cased, so "b" gives "B", and anything outside A to Z, such as
            // "3", gives "#".
            for (bean in vehicle){
                val character=bean.initial
                var pinyin=character ?: "Z"
                var sortString:String? = null
                if ("" != pinyin) {
                    sortString = pinyin.substring(0, 1).toUpperCase()
                    if (sortString.matches(Regex("[A-Z]"))) {
                        bean.initial = sortString.toUpperCase()
                    } else {
                        bean.initial = "#"
                    }
                }
            }
        }
    }
}
