/*
 * Binds MetalScheme items to list rows showing the scheme name, its vehicle names and two action
 * buttons whose labels and click actions depend on the scheme's state. The host assigns the
 * nullable callback properties. Each bind attaches small listener objects that hold the bound
 * scheme. A listener reads its callback only when clicked, so callbacks set after binding still
 * work, and a click on an unset one does nothing.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.METAL_STATE_SHELVE
import com.belvevia.formaintenance.module.common.repository.bean.METAL_STATE_UNSHELVE
import com.belvevia.formaintenance.module.common.repository.bean.MetalScheme
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

class SprayPaintAdapter(context: Context) : RecyclerArrayAdapter<MetalScheme>(context) {
    /**
     * Each callback receives the scheme of the row that was clicked; null means that click is
     * ignored.
     */
    var onDetailClick: ((MetalScheme) -> Unit)? = null
    var onDeleteClick: ((MetalScheme) -> Unit)? = null
    var onShelveClick: ((MetalScheme) -> Unit)? = null
    var onUnshelveClick: ((MetalScheme) -> Unit)? = null
    var onEditClick: ((MetalScheme) -> Unit)? = null



    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        // The parent must be non-null here, or the call throws.
        return ViewHolder(parent!!)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder<MetalScheme>(parent, R.layout.spraypaint_recycler_item_home) {
        override fun setData(data: MetalScheme?) {
            super.setData(data)
            // A null item leaves the row's views as an earlier bind left them.
            data?.let {
                // A fresh listener replaces the recycled row's old one, so a click always reports
                // the scheme bound most recently.
                itemView.findViewById<TextView>(R.id.tvDetail).setOnClickListener(DetailClickListener(it))
                itemView.findViewById<TextView>(R.id.tvName).text = it.schemeName
                itemView.findViewById<TextView>(R.id.tvVehicles).text = it.vehicleNames
                // Only these two states are handled; for any other state both buttons keep the
                // visibility, text and listener they had before.
                when (it.state) {
                    // A shelved scheme gets unshelve on the left button and edit on the right.
                    METAL_STATE_SHELVE -> {
                        itemView.findViewById<TextView>(R.id.btLeft).let { tv ->
                            tv.visibility = View.VISIBLE
                            tv.text = "下架"
                        }
                        itemView.findViewById<TextView>(R.id.btLeft).setOnClickListener(UnshelveClickListener(it))

                        itemView.findViewById<TextView>(R.id.btRight).let { tv ->
                            tv.visibility = View.VISIBLE
                            tv.text = "编辑"
                        }
                        itemView.findViewById<TextView>(R.id.btRight).setOnClickListener(EditClickListener(it))
                    }
                    // An unshelved scheme gets delete on the left button and shelve on the right.
                    METAL_STATE_UNSHELVE -> {
                        itemView.findViewById<TextView>(R.id.btLeft).let { tv ->
                            tv.visibility = View.VISIBLE
                            tv.text = "删除"
                        }
                        itemView.findViewById<TextView>(R.id.btLeft).setOnClickListener(DeleteClickListener(it))

                        itemView.findViewById<TextView>(R.id.btRight).let { tv ->
                            tv.visibility = View.VISIBLE
                            tv.text = "上架"
                        }
                        itemView.findViewById<TextView>(R.id.btRight).setOnClickListener(ShelveClickListener(it))
                    }
                }
            }
        }
    }

    /**
     * The scheme is fixed when the row is bound, but onDetailClick is looked up at click time.
     */
    inner class DetailClickListener(private val model: MetalScheme) : View.OnClickListener {
        override fun onClick(v: View?) {
            onDetailClick?.invoke(model)
        }
    }

    inner class DeleteClickListener(private val model: MetalScheme) : View.OnClickListener {
        override fun onClick(v: View?) {
            onDeleteClick?.invoke(model)
        }
    }

    inner class ShelveClickListener(private val model: MetalScheme) : View.OnClickListener {
        override fun onClick(v: View?) {
            onShelveClick?.invoke(model)
        }
    }

    inner class UnshelveClickListener(private val model: MetalScheme) : View.OnClickListener {
        override fun onClick(v: View?) {
            onUnshelveClick?.invoke(model)
        }
    }

    inner class EditClickListener(private val model: MetalScheme) : View.OnClickListener {
        override fun onClick(v: View?) {
            onEditClick?.invoke(model)
        }
    }

}
