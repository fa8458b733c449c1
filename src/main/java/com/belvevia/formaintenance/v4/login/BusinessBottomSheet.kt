/*
 * Shows a bottom sheet of businesses, headed 切换店铺, as soon as it is constructed, and reports the
 * item the adapter marks as selected when the confirm button is pressed. The dialog, the inflated
 * view and the BusinessAdapter are created once in init and then reused. updateList swaps the
 * adapter data and shows the same dialog again.
 */
package com.belvevia.formaintenance.v4.login

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.BusinessAdapter
import com.belvevia.formaintenance.v4.base.repository.service.employee.BusiniessInfo
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jallalor.arch.common.extension.setThrottleOnClickListener

class BusinessBottomSheet(ctx: Context, data: List<BusiniessInfo>) {


    /**
     * This is read at click time, so it can be assigned after construction even though the sheet
     * is already showing.
     */
    var onSelectClick: ((BusiniessInfo) -> Unit)? = null

    lateinit var bottomSheetDialog: BottomSheetDialog

    lateinit var contentView: View;

    lateinit var adapter: BusinessAdapter;


    var rvAccounts: RecyclerView? = null;

    init {
        bottomSheetDialog = BottomSheetDialog(ctx);
        contentView = LayoutInflater.from(ctx).inflate(R.layout.qd_bottom_sheet_login, null);

        adapter = BusinessAdapter();

        val tvNotice: TextView = contentView.findViewById(R.id.tvNotice);
        tvNotice.text = "切换店铺"

        rvAccounts = contentView.findViewById(R.id.rvAccounts)
        rvAccounts?.layoutManager = LinearLayoutManager(ctx);
        rvAccounts?.adapter = adapter

        adapter.setNewInstance(data.toMutableList());

        contentView.findViewById<View>(R.id.ivClose).setThrottleOnClickListener {
            bottomSheetDialog.dismiss();
        }

        contentView.findViewById<View>(R.id.btnConfirm).setThrottleOnClickListener {

            // The first entry with selected equal to 1 wins. If there is none, confirm just closes
            // the sheet without calling onSelectClick.
            var selectedAccount = adapter.data.find { it.selected == 1 }
            if (selectedAccount != null) {
                onSelectClick?.invoke(selectedAccount)
            }
            bottomSheetDialog.dismiss();

        }

        bottomSheetDialog.setContentView(contentView);
        bottomSheetDialog.show();
    }


    fun updateList(data: List<BusiniessInfo>) {
        adapter.setNewInstance(data.toMutableList());
        bottomSheetDialog.show();
    }
}
