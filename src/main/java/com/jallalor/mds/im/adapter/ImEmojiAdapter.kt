/*
 * Backs an AdapterView of emoji cells. Each cell is inflated from item_emojicon_item, and its
 * EmojiconTextView shows the emoji text of the Emojicon at that position. The four constructors
 * differ only in taking a list or an array and in the flag passed to setUseSystemDefault.
 */
package com.jallalor.mds.im.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import com.jallalor.mds.im.R

import io.github.rockerhieu.emojicon.EmojiconTextView
import io.github.rockerhieu.emojicon.emoji.Emojicon

/**
 * adapter to display the emoji characters
 */
class ImEmojiAdapter : ArrayAdapter<Emojicon> {
    /**
     * Set only at construction. It is applied to a view only when that view is first inflated.
     */
    private var mUseSystemDefault = false

    /**
     * Both context and data are force-unwrapped, so a null for either throws NullPointerException.
     */
    constructor(context: Context?, data: List<Emojicon?>?) : super(context!!, R.layout.item_emojicon_item, data!!) {
        mUseSystemDefault = false
    }

    constructor(context: Context?, data: List<Emojicon?>?, useSystemDefault: Boolean) : super(context!!, R.layout.item_emojicon_item, data!!) {
        mUseSystemDefault = useSystemDefault
    }

    constructor(context: Context?, data: Array<Emojicon>?) : super(context!!, R.layout.item_emojicon_item, data!!) {
        mUseSystemDefault = false
    }

    constructor(context: Context?, data: Array<Emojicon>?, useSystemDefault: Boolean) : super(context!!, R.layout.item_emojicon_item, data!!) {
        mUseSystemDefault = useSystemDefault
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var tempConvertView = convertView
        // ViewHolder pattern
        var holder: ViewHolder
        // Only a freshly inflated view gets a ViewHolder tag and the flag. A recycled convertView
        // already carries both from the call that created it.
        if (tempConvertView == null) {
            tempConvertView = View.inflate(context, R.layout.item_emojicon_item, null)
            holder = ViewHolder()
            tempConvertView.findViewById<View>(R.id.emojicon_icon).also {
                holder.icon = it as EmojiconTextView
            }
            holder.icon!!.setUseSystemDefault(mUseSystemDefault)
            tempConvertView.tag = holder
        }
        val emojicon = getItem(position)
        // In both branches the holder is read back from the tag, so a recycled view reuses its
        // cached EmojiconTextView.
        holder = tempConvertView!!.tag as ViewHolder
        // A null element at this position throws here through the force-unwrap.
        holder.icon!!.text = emojicon!!.emoji
        return tempConvertView
    }

    class ViewHolder {
        var icon: EmojiconTextView? = null
    }
}
