/*
 * Shows an account picker bottom sheet on construction and reports both the chosen account and how
 * the sheet closed. Confirm passes the first selected AccountBean to onSelectClick, sets
 * loginConfirm and then cancels the dialog. The cancel listener hands that flag to
 * onLoginBottomSheetDismissCallBack, and the close button cancels with the flag set to false.
 * updateList replaces the adapter data and shows the same dialog again.
 */
package com.belvevia.formaintenance.v4.login

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.AccountAdapter
import com.belvevia.formaintenance.module.common.repository.bean.AccountBean
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jallalor.arch.common.extension.setThrottleOnClickListener

class LoginBottomSheet(ctx: Context, data: List<AccountBean>) {

    /**
     * Holds the result that the cancel listener reports. The two buttons set it just before they
     * cancel the dialog.
     */
    var loginConfirm: Boolean = false;
    var onSelectClick: ((AccountBean) -> Unit)? = null

    lateinit var bottomSheetDialog: BottomSheetDialog

    lateinit var contentView: View;

    lateinit var adapter: AccountAdapter;

    var onLoginBottomSheetDismissCallBack: ((ret: Boolean) -> Unit)? = null

    var rvAccounts: RecyclerView? = null;

    init {
        bottomSheetDialog = BottomSheetDialog(ctx);
        contentView = LayoutInflater.from(ctx).inflate(R.layout.qd_bottom_sheet_login, null);

        adapter = AccountAdapter();
        rvAccounts = contentView.findViewById(R.id.rvAccounts)
        rvAccounts?.layoutManager = LinearLayoutManager(ctx);
        rvAccounts?.adapter = adapter

        adapter.setNewInstance(data.toMutableList());

        contentView.findViewById<View>(R.id.ivClose).setThrottleOnClickListener {
            loginConfirm = false;
            // cancel() fires the cancel listener, so this path calls
            // onLoginBottomSheetDismissCallBack with false.
            bottomSheetDialog.cancel();
        }

        contentView.findViewById<View>(R.id.btnConfirm).setThrottleOnClickListener {

            var selectedAccount = adapter.data.find { it.select }

            if (selectedAccount != null) {
                onSelectClick?.invoke(selectedAccount)
            }

            // This is set even when no account is selected, so after a confirm with no
            // onSelectClick call the dismiss callback still receives true.
            loginConfirm = true;
            bottomSheetDialog.cancel();

        }

        bottomSheetDialog.setContentView(contentView);
        bottomSheetDialog.show();
        // Registering the listener after show() still works, because it only fires later, when a
        // cancel happens.
        bottomSheetDialog.setOnCancelListener {
            onLoginBottomSheetDismissCallBack?.invoke(loginConfirm)
        }
    }


    fun updateList(data: List<AccountBean>) {
        adapter.setNewInstance(data.toMutableList());
        bottomSheetDialog.show();
    }
}
