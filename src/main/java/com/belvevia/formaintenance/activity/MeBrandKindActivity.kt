/*
 * Shows a list of brands and lets the user pick one to five of them, then sends the picks back as
 * one comma-joined string over EventBus. After lazy init, the presenter asks for the brand list. A
 * successful VehicleResp reaches onSuccess, which hands the brands to the inner Resoiurce class.
 * Resoiurce sorts the brands by pinyin letter, binds the list and side bar, and checks any brands
 * passed earlier through setBranchFlag. Row clicks and that preselection share MapItems,
 * MapItemsCheck and checkNum with submitClick, which reads them when the toolbar's confirm item is
 * tapped. setBranchFlag should be called before the data arrives, since initViews reads tmpdata.
 */
package com.belvevia.formaintenance.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.BrandKindAdapter
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.core.BKindPinyinComparator
import com.belvevia.formaintenance.core.CharacterParser
import com.belvevia.formaintenance.interfaceclass.IMvpView
import com.belvevia.formaintenance.model.BrandKindSortModel
import com.belvevia.formaintenance.model.MessageEvent
import com.belvevia.formaintenance.model.StoreMessage
import com.belvevia.formaintenance.model.StoreMessageInfo
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.persenter.PersonalPresenter
import com.belvevia.formaintenance.util.LogMds
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.VehicleBean
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.VehicleResp
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.view.SideBarNO
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.utils.toast.ToastUtils

import io.reactivex.subjects.BehaviorSubject

import java.util.Collections

import org.greenrobot.eventbus.EventBus

class MeBrandKindActivity : ReplaceFragmentV4(),IMvpView{

    /**
     * Each call creates and returns a new subject with no value, so no two callers get the same
     * instance.
     */
    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> {
        return BehaviorSubject.create()
    }

    private var contentView:View?=null
    private var tmpdata:String? = null
    private var brand_flag:String? = null
    private var brand_data:Array<String>? = null
    /**
     * Count of rows that are checked now; submitClick accepts only values from 1 to 5.
     */
    internal var checkNum = 0;
    /**
     * Keyed by row position in the sorted list. It holds the brand name of a checked row, or ""
     * after that row is unchecked.
     */
    internal var MapItems : HashMap<Int,String>? = null
    /**
     * Maps a row position to its checked flag. It is also handed to BrandKindAdapter through
     * setIsSelected, so the rows can draw their state.
     */
    private var MapItemsCheck : HashMap<Int,Boolean>? = null

    private var presenter : PersonalPresenter? =null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = inflater.inflate(R.layout.qd_fragment_brand_kind,null,false)
        return contentView
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.title = getString(R.string.tech_item10)

        //设置返回监听
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    pop()
                }
            })

        // The confirm item exists only after inflateMenu, so its click listener can be attached
        // only after this line.
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.inflateMenu(R.menu.menu_sure)

        view!!.findViewById<CenterToolBar>(R.id.toolBar)
            ?.getMenu()?.findItem(R.id.menu_item_sure)?.setOnMenuItemClickListener(
            object : MenuItem.OnMenuItemClickListener {
                override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                    submitClick()
                    return true
                }
            })
        // The presenter must be attached before initData calls it. Its results come back through
        // onSuccess, onError, showLoading and hideLoading on this view.
        presenter = PersonalPresenter()
        presenter!!.attachView(this)
        initData()
    }

    /**
     * flag chooses the event submitClick posts: "store" or "tech". Any other value posts nothing
     * but still closes the page. data is a comma-separated list of brand names to check when the
     * list loads.
     */
    fun setBranchFlag(flag:String,data:String?){
        brand_flag = flag
        tmpdata = data
    }

    fun initData(){
        MapItems = HashMap()
        MapItemsCheck = HashMap()
        presenter!!.GetBrandList_presenter(AppProperty.guid)
    }

    override fun onError(errorMsg: String, code: Int) {

    }
    /**
     * Only a successful VehicleResp with non-null brands builds the list. Other objects and failed
     * responses are ignored, and onError does nothing.
     */
    override fun onSuccess(`object`: Any) {
        if (`object` is VehicleResp){
            if (`object`.isSuccess){
                `object`.brands?.let { Resoiurce(activity!!, it).initViews() }
            }
        }
    }
    override fun showLoading() {
        CustomProgress.show(context, getString(R.string.str_alert_load_data), true, false, null)
    }
    override fun hideLoading() {
        CustomProgress.dismissDialog()
    }

    inner class Resoiurce(private val context: Context, private val list: ArrayList<VehicleBean>) {
        private var sideBar: SideBarNO? = null
        private var diatext: TextView? = null
        internal var listView: ListView? = null
        internal var SourceDateList: ArrayList<BrandKindSortModel>? = null
        internal var adapter: BrandKindAdapter? = null
        /**
         * 汉字转换成拼音的类
         */
        private var characterParser: CharacterParser? = null
        internal var pinyinComparator: BKindPinyinComparator? = null

        fun initViews() {
            characterParser = CharacterParser.getInstance()

            pinyinComparator = BKindPinyinComparator()

            listView = contentView?.findViewById(R.id.bKind_listView) as ListView

            sideBar = contentView?.findViewById(R.id.bkind_sidrbar) as SideBarNO

            diatext = contentView?.findViewById(R.id.bKind_dialog) as TextView
            sideBar!!.setTextView(diatext)

            //设置右侧触摸监听
            sideBar!!.setOnTouchingLetterChangedListener { s, _ ->
                //该字母首次出现的位置
                val position = adapter!!.getPositionForSection(s.toString().get(0))
                // -1 means no brand starts with that letter, so the list keeps its current scroll
                // position.
                if (position != -1) {
                    listView!!.setSelection(position)
                }
            }

            listView!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                // 勾选或取消该品牌; submitClick 按 MapItems 与 checkNum 提交
                val checked = MapItemsCheck!![position] != true
                MapItemsCheck!![position] = checked
                MapItems!![position] = if (checked) SourceDateList!![position].getName() ?: "" else ""
                checkNum += if (checked) 1 else -1
                BrandKindAdapter.setIsSelected(MapItemsCheck)
                adapter!!.notifyDataSetChanged()
            }

            SourceDateList = filledData(list)

            // 根据a-z进行排序源数据
            Collections.sort(SourceDateList!!, pinyinComparator)
            sideBar!!.requestLayout()
            adapter = BrandKindAdapter(SourceDateList, context)
            listView!!.setAdapter(adapter)
            InitSelectData()
        }

        private fun InitSelectData() {
            for (i in SourceDateList!!.indices) {
                // Every row starts unchecked. Only names found in tmpdata are turned on below.
                MapItemsCheck!![i] = false
            }

            if (!tmpdata.isNullOrEmpty()) {
                // dropLastWhile removes trailing empty pieces, so "A,B," splits into ["A","B"].
                brand_data = tmpdata?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                for (i in brand_data!!.indices) {
                    for (j in SourceDateList!!.indices) {
                        // The break stops at the first row with a matching name, so each entry of
                        // brand_data checks at most one row.
                        if (brand_data!![i] == SourceDateList!!.get(j).getName()) {
                            MapItems!![j] = SourceDateList!!.get(j).getName() ?: ""
                            MapItemsCheck!![j] = true
                            checkNum++
                            break
                        }

                    }
                }


                // The adapter only receives the check map when tmpdata is neither null nor "".
                BrandKindAdapter.setIsSelected(MapItemsCheck)

            }
        }

        private fun filledData(date: ArrayList<VehicleBean>): ArrayList<BrandKindSortModel> {
            val mSortList = ArrayList<BrandKindSortModel>()

            for (i in date.indices) {
                val sortModel = BrandKindSortModel()
                sortModel.setName(date[i].name)
                val pinyin = characterParser!!.getSelling(date[i].name)
                // An empty pinyin leaves sortLetters unset. Otherwise the first letter is
                // uppercased: a pinyin of "aodi" gives "A", and a first character outside A–Z
                // gives "#".
                if ("" != pinyin) {
                    val sortString = pinyin.substring(0, 1).toUpperCase()

                    if (sortString.matches("[A-Z]".toRegex())) {
                        sortModel.sortLetters = sortString.toUpperCase()
                    } else {
                        sortModel.sortLetters = "#"
                    }
                }
                mSortList.add(sortModel)
            }
            return mSortList

        }
    }


    private fun submitClick(){
        // Too many picks and no picks both show the same message and keep the page open.
        if (checkNum > 5 ){
            ToastUtils.showToast(R.string.tech_brand_kind_than)
        }else if (checkNum <= 0 ){
            ToastUtils.showToast(R.string.tech_brand_kind_than)
        }else{
            var brandkinddata = "";
            // Keys come in HashMap iteration order, which need not match row order. Unchecked rows
            // hold "" and are skipped. For example, {0:"A", 2:"", 5:"B"} builds ",A,B", and
            // substring(1) removes the leading comma to give "A,B".
            for(key in MapItems!!.keys){
                if (MapItems!![key]!=""){
                    brandkinddata +=  ","+MapItems!![key]
                    LogMds.d("brandkind","==brand="+MapItems!![key])
                }
            }
            brandkinddata = brandkinddata.substring(1)

            val messageinfo = StoreMessageInfo()
            messageinfo.message = brandkinddata
            // The string is wrapped in StoreMessageInfo for the store event, but posted as it is
            // in MessageEvent for the tech event.
            if (brand_flag == "store"){
                EventBus.getDefault().post(StoreMessage(messageinfo, Event.STORE_BRAND_KIND_CONFIRM))
            }else if (brand_flag == "tech"){
                EventBus.getDefault().post(
                    MessageEvent(
                        brandkinddata,
                        Event.BRAND_KIND_CONFIRM
                    )
                )
            }

            // pop runs whichever flag was set, so the page closes once a valid pick count has been
            // submitted.
            pop()
        }
    }
}
