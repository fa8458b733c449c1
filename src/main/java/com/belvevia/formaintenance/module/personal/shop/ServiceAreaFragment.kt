/*
 * Lets the user choose a province, city and region from a picker built from the bundled area.txt
 * file and type an area description, then sends both as an event and closes the page.
 * showAreaPicker's callback fills the location fields of the shared storeMessageInfo, and the
 * confirm menu handler reads those fields plus the edited text before posting that same object.
 */
package com.belvevia.formaintenance.module.personal.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import cn.qqtheme.framework.picker.AddressPicker

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.event.EventType
import com.belvevia.formaintenance.model.StoreMessage
import com.belvevia.formaintenance.model.StoreMessageInfo
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.base.FragmentHelper
import com.belvevia.formaintenance.util.FileUtils
import com.google.gson.Gson
import com.jallalor.utils.keyboard.KeyboardUtils
import com.jallalor.utils.toast.ToastUtil

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_service_area.*

import org.greenrobot.eventbus.EventBus

import org.json.JSONArray

/*售后范围设置页*/
class ServiceAreaFragment : AppBaseFragment() {
    /**
     * One instance lives as long as the fragment: the picker callback writes its location fields,
     * and confirm adds the address and posts it.
     */
    private val storeMessageInfo = StoreMessageInfo()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_service_area, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionBarHelper()?.setTitle(getString(R.string.tech_area_title))
        actionBarHelper()?.setMenu(R.menu.menu_sure)
        area_linear.setOnClickListener { showAreaPicker() }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_item_sure -> {
                try {
                    // Returning true consumes the menu click, so the page stays open and the user
                    // can correct the input.
                    if (storeMessageInfo.province == "" || storeMessageInfo.city == "" || storeMessageInfo.region == "") {
                        ToastUtil.show(R.string.store_selectarea_hint)
                        return true
                    }
                    if (multiedit!!.contentText == "") {
                        ToastUtil.show(R.string.store_area_hint)
                        return true
                    }
                    storeMessageInfo.address = multiedit.contentText
                    // The event is posted before the fragment finishes, and the keyboard is hidden
                    // while the activity is still reachable.
                    EventBus.getDefault().post(StoreMessage(storeMessageInfo, EventType.STORE_SERVER_AREA_CONFIRM))
                    KeyboardUtils.hideSoftInput(activity)
                    FragmentHelper.finish(this@ServiceAreaFragment)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The success path and any caught exception both fall through to the superclass result.
        return super.onOptionsItemSelected(item)
    }

    private fun showAreaPicker() {
        try {
            val data = ArrayList<AddressPicker.Province>()
            val json = FileUtils.readFile(context, "area.txt")
            val jsonArray = JSONArray(json)
            val gson = Gson()
            // Each element is read back as a JSON string and parsed with Gson; an element that
            // fails to parse is skipped silently, so the picker can show fewer provinces.
            for (i in 0 until jsonArray.length()) {
                try {
                    val entity: AddressPicker.Province = gson.fromJson(jsonArray.getString(i), AddressPicker.Province::class.java)
                    data.add(entity)
                } catch (e: Exception) {
                }
            }
            val picker = AddressPicker(activity, data)
            picker.setOnAddressPickListener(object : AddressPicker.OnAddressPickListener {
                override fun onAddressPicked(province: String?, city: String?, county: String?) {
                    val sb = StringBuilder()
                    // Null names become empty, so a null county gives a label like "A,B,".
                    sb.append(province ?: "").append(",").append(city ?: "").append(",").append(county
                            ?: "")
                    // The raw picker values are stored, nulls included, not the joined label.
                    storeMessageInfo.province = province
                    storeMessageInfo.city = city
                    storeMessageInfo.region = county
                    area_text.text = sb
                }
            })

            picker.show()
        } catch (e: Exception) {
            // Only a failure outside the per-element loop, such as reading or parsing the whole
            // file, reaches here, and then no picker is shown.
            ToastUtil.showText("数据初始化失败")
        }
    }

}
