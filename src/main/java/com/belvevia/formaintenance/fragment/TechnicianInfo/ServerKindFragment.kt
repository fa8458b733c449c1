/*
 * Lets a technician pick service kinds from five fixed string-resource options in a checkbox list,
 * and reports the choice back through EventBus. The caller passes any earlier selection as a
 * comma-separated string through setServerData, and InitSelectData later marks the matching
 * entries as checked in the adapter's shared selection map. Each tap toggles a checkbox and keeps
 * MapItems and checkNum in step. The toolbar confirm item joins the checked labels with commas,
 * posts them as SERVER_KIND_CONFIRM and pops the fragment.
 */
package com.belvevia.formaintenance.fragment.TechnicianInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.ServerKindAdapter
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.model.MessageEvent
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.utils.toast.ToastUtils

import org.greenrobot.eventbus.EventBus

class ServerKindFragment : ReplaceFragmentV4() {

    private var contentView: View? = null
    private var mAdapter: ServerKindAdapter? = null
    private var lv: ListView? = null
    /**
     * Comma-separated earlier selection from setServerData, read only once, when InitSelectData
     * runs.
     */
    private var tmpdata: String? = null

    /**
     * Maps position to label for checked rows; an unchecked row keeps its key with an empty string
     * instead of being removed.
     */
    private var MapItems: HashMap<Int, String>? = null
    /**
     * Maps position to checked flag, used only to seed the adapter's selection at start.
     */
    private var MapItemsCheck: HashMap<Int, Boolean>? = null
    private var list = ArrayList<String>()
    private var server_data: Array<String>? = null
    /**
     * Number of checked rows; submitClick refuses to post while it is zero or less.
     */
    private var checkNum: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.qd_fragment_server_kind, container, false)
        return contentView
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        lv = contentView?.findViewById(R.id.lvServiceMode) as ListView?
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setTitle(getString(R.string.tech_item11))
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.inflateMenu(R.menu.menu_confirm)
        // The confirm item calls submitClick and returns true to mark the click as handled.
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.menu?.findItem(R.id.menu_item_sure)?.setOnMenuItemClickListener {
            submitClick()
            return@setOnMenuItemClickListener true
        }



        initData(savedInstanceState)

    }


    /**
     * Has effect only if called before onLazyInitView, because the string is read only during
     * initData.
     */
    fun setServerData(server_data: String?) {
        this.tmpdata = server_data

    }


    fun initData(savedInstanceState: Bundle?) {
        MapItems = HashMap()
        MapItemsCheck = HashMap()
        list = ArrayList()

        list.add(getString(R.string.tech_server_1))
        list.add(getString(R.string.tech_server_2))
        list.add(getString(R.string.tech_server_3))
        list.add(getString(R.string.tech_server_4))
        list.add(getString(R.string.tech_server_5))
        mAdapter = ServerKindAdapter(list, context)
        lv!!.adapter = mAdapter
        lv!!.setOnItemClickListener { parent, view, position, id ->
            val viewHolder = view.tag as ServerKindAdapter.ViewHolder
            viewHolder.cb.toggle()// 该条目内的包含的复选框切换未选中状态
            // Copies the new state into the adapter's shared selection map, keyed by position, so
            // the adapter shows the same state.
            ServerKindAdapter.getIsSelected()[Integer.valueOf(position)] = viewHolder.cb.isChecked
            if (viewHolder.cb.isChecked) {
                MapItems!![Integer.valueOf(position)] = viewHolder.tv.text.toString()
                checkNum = checkNum + 1
            } else {
                MapItems!![Integer.valueOf(position)] = ""
                checkNum = checkNum - 1
            }
        }

        InitSelectData()

    }

    private fun InitSelectData() {
        for (i in 0 until list.size) {
            MapItemsCheck!![i] = false
        }

        if (!tmpdata.isNullOrEmpty()) {
            // Splits on commas and drops trailing empty pieces, so "A,B," gives [A, B]; a piece
            // that matches no label is ignored.
            server_data = tmpdata?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            // Each stored label marks the first equal entry; a label that appears twice raises
            // checkNum twice.
            for (i in server_data!!.indices) {
                for (j in list.indices) {
                    if (server_data!![i] == list[j]) {
                        MapItems!![j] = list[j]
                        MapItemsCheck!![j] = true
                        checkNum++
                        break
                    }
                }
            }
            // The seeded map reaches the adapter only when there was an earlier selection.
            ServerKindAdapter.setIsSelected(MapItemsCheck)
        }

    }

    private fun submitClick() {
            if (checkNum <= 0) {
                ToastUtils.showToast(R.string.tech_select_serverkind_toast)
                return
            }
            var data = ""
            // The output order follows HashMap iteration, not the order of list.
            for (item in MapItems!!.keys) {
                if (MapItems!![item] != "") {
                    // Every label gets a leading comma, so checks at positions 0 and 2 build
                    // ",A,C".
                    data = data + "," + MapItems!![item]
                }
            }
            if (data.length > 0) {
                // Removes the leading comma, turning ",A,C" into "A,C".
                data = data.substring(1)
            }
            EventBus.getDefault().post(MessageEvent(data, Event.SERVER_KIND_CONFIRM))
            pop()

    }

}
