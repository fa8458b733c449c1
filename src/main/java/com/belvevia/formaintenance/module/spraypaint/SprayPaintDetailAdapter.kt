/*
 * Extends the scheme adapter so that view type 3 builds a ViewHolderDetail3 row, while every other
 * view type falls back to the parent adapter's holders.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.content.Context
import android.view.ViewGroup

import com.jallalor.easyrecyclerview.adapter.BaseViewHolder

class SprayPaintDetailAdapter(context: Context) : SprayPaintSchemeAdapter(context) {
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            3 -> {
                ViewHolderDetail3(parent!!)
            }
            else -> super.OnCreateViewHolder(parent, viewType)
        }
    }

}
