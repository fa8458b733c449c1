/*
 * Feeds a ListView of vehicle brands with alphabetical headers, recycling rows through a tagged
 * ViewHolder. For each row, getView asks getSectionForPosition for the char code of the uppercased
 * initial. It shows the letter header only when getPositionForSection finds this row as the first
 * with that code, then sets the name, the logo through ImageLoader and the check state.
 */
package com.belvevia.formaintenance.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.VehicleBean
import java.util.Locale

class VehiclePickerV5Adapter2(val list: List<VehicleBean>, private val context: Context) : BaseAdapter() {

    private val inflater: LayoutInflater

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val holder: ViewHolder?
        val (initial, name, _, _, isCheck) = list[position]
        if (convertView == null) {
            holder = ViewHolder()
            convertView = inflater!!.inflate(R.layout.qd_item_vehicle_picker_v5, null)
            holder.tv = convertView.findViewById<View>(com.belvevia.formaintenance.R.id.item_tv) as TextView
            holder.tvLetter = convertView.findViewById<View>(com.belvevia.formaintenance.R.id.catalog) as TextView
            holder.cb = convertView.findViewById<View>(com.belvevia.formaintenance.R.id.item_cb) as CheckBox
            holder.ivBranch = convertView.findViewById<View>(com.belvevia.formaintenance.R.id.ivBranch) as ImageView
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

//        根据position获取分类的首字母的Char ascii值
        val section = this.getSectionForPosition(position)
        // Example: with initials A, a, B the header shows at positions 0 and 2, since both A rows
        // map to code 65; grouping only holds if equal initials are contiguous.
        if (position == this.getPositionForSection(section)) {
            holder.tvLetter!!.visibility = View.VISIBLE
            holder.tvLetter!!.text = initial
        } else {
            holder.tvLetter!!.visibility = View.GONE
        }

        holder.tv!!.text = name
        ImageLoader.build().load( if(list.get(position).logo.toString().contains("http"))list.get(position).logo.toString() else "http://"+list.get(position).logo)
            .context(context).placeholder(R.drawable.icon_car_logo).error(R.drawable.icon_car_logo)
            .into(holder.ivBranch)
        // Set on every bind because recycled rows keep the previous check state.
        holder.cb!!.isChecked = isCheck
        return convertView
    }

    inner class ViewHolder {
        var tvLetter: TextView? = null
         var tv: TextView? = null
         var cb: CheckBox? = null
        var ivBranch: ImageView? = null
    }

    fun getSectionForPosition(position: Int): Int {
        // Requires a non-null, non-empty initial, or the !! or [0] throws.
        return list[position].initial!!.uppercase(Locale.getDefault())[0].toInt()
    }

    fun getPositionForSection(section: Int): Int {
        // Linear scan on each header check, returning the first matching index or -1 when no row
        // has that code.
        for (i in 0 until count) {
            val sortStr = list!![i].initial!!.uppercase(Locale.getDefault())
            val firstChar = sortStr[0].toInt()
            if (firstChar == section) {
                return i
            }
        }

        return -1
    }

    init {
        inflater = LayoutInflater.from(context)
    }

}
