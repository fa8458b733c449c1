/*
 * Lets the user pick service ways from a fixed list of two string resources and returns the choice
 * over EventBus as one comma-joined string. Names chosen earlier arrive in the server_way argument
 * and are matched against the list to restore the checks and the count. Checked flags live in a
 * static map on ServerKindAdapter, while this fragment keeps its own position-to-name map and a
 * running count, and each row click updates all three together. Confirm requires at least one
 * selection, then posts the joined names and finishes the fragment.
 */
package com.belvevia.formaintenance.module.personal.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.ServerKindAdapter
import com.belvevia.formaintenance.constant.EventType
import com.belvevia.formaintenance.model.StoreMessage
import com.belvevia.formaintenance.model.StoreMessageInfo
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.base.FragmentHelper
import com.jallalor.utils.CommonUtils
import com.lidroid.xutils.ViewUtils
import com.lidroid.xutils.view.annotation.ViewInject
import org.greenrobot.eventbus.EventBus

class ServerWayFragment : AppBaseFragment() {

    @ViewInject(R.id.kind_listview)
    private lateinit var listView: ListView

    private lateinit var kinds: ArrayList<String>//小类信息
    private lateinit var adapter: ServerKindAdapter
    /**
     * Maps each position to a checked flag. Every row is set here, but the map is handed to the
     * adapter only when a saved selection exists.
     */
    private lateinit var checkedStates: HashMap<Int, Boolean> //保存小类选中状态

    /**
     * Maps each position to its name; an unchecked row keeps its key with an empty string instead
     * of being removed.
     */
    private lateinit var selectedNames: HashMap<Int, String>//保存选中的小类名称
    /**
     * Must equal the number of non-empty entries in selectedNames, since confirm checks only this
     * count.
     */
    private var selectedCount: Int = 0 //选中项总个数

    private lateinit var selectedArray: Array<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_server_kind, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.inject(this, view)
        getTitleBar()?.setTitle(getString(R.string.store_item9))
        getTitleBar()?.inflateMenu(R.menu.menu_sure)

        selectedNames = HashMap()
        checkedStates = HashMap()

        kinds = ArrayList()
        kinds.add(getString(R.string.store_server_1))
        kinds.add(getString(R.string.store_server_2))

        adapter = ServerKindAdapter(kinds, context)
        listView.adapter = adapter

        //点击列表选项，保存选中状态
        listView.setOnItemClickListener({ parent, view, position, id ->
            val holder = view.tag as ServerKindAdapter.ViewHolder
            // The click lands on the row, so the checkbox is toggled in code, and its new state
            // then drives the adapter map, the name map and the count.
            holder.cb.toggle()
            ServerKindAdapter.getIsSelected().put(position, holder.cb.isChecked())
            if (holder.cb.isChecked()) {
                selectedNames!!.put(position, holder.tv.text.toString())
                selectedCount++
            } else {
                selectedNames!!.put(position, "")
                selectedCount--
            }
        })

        // This runs after kinds is filled, because it sizes checkedStates from kinds.
        restoreSelection()

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.menu_item_sure -> {
                if (selectedCount <= 0) {
                    CommonUtils.ToastUtil.show(R.string.store_selectserver_toast)
                    return true
                }
                // Each kept name gets a leading comma and the first comma is cut off, so A at 0
                // and B at 1 build ",A,B" and then "A,B". The order follows the HashMap's key
                // order.
                var s = ""
                for (key in selectedNames.keys) {
                    if (selectedNames[key] != "") {
                        s += ","

                        s += selectedNames[key]
                    }
                }
                if (s.length > 0) {
                    s = s.substring(1)
                }
                val info = StoreMessageInfo()
                info.message = s
                EventBus.getDefault().post(StoreMessage(info, EventType.STORE_SERVER_WAY_CONFIRM))
                FragmentHelper.finishFragment(this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun restoreSelection() {
        for (i in 0 until kinds.size) {
            checkedStates[i] = false
        }
        // A missing key reads as an empty string and skips restoring, but arguments itself must be
        // non-null.
        val selected = arguments!!.getString("server_way","")
        if (selected != "") {
            // Trailing empty parts are dropped, so "A,B," gives A and B.
            selectedArray = selected.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (i in selectedArray.indices) {
                for (j in 0 until kinds.size) {
                    // A saved name that matches no kind is ignored and not counted.
                    if (selectedArray[i] != kinds[j]) {
                        continue
                    }
                    selectedNames[j] = kinds[j]
                    checkedStates[j] = true
                    selectedCount++
                    break
                }
            }
            // The static map is replaced only when a saved selection exists.
            ServerKindAdapter.setIsSelected(checkedStates)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
