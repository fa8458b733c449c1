/*
 * Builds a centered dialog, 80% of the device width, with one tappable row per RoleBean in the
 * list. Roles whose select flag is true are colored orange and the rest use the label color.
 * Tapping a row passes its RoleBean, kept as the row's tag, to the listener and dismisses the
 * dialog. The caller shows the returned dialog.
 */
package com.belvevia.formaintenance.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.interfaceclass.OnRoleSelectListener;
import com.belvevia.formaintenance.util.DimenUtils;
import com.belvevia.formaintenance.v4.base.repository.service.employee.RoleBean;

import java.util.List;

public class RoleSelectHelper {
    public static Dialog newBaseDialogInstance(Activity mActivity, List<RoleBean> listData, OnRoleSelectListener listener) {
        Dialog dialog = new Dialog(mActivity, R.style.dialogStyle);

        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_role_select, null);

        LinearLayout layoutRole = view.findViewById(R.id.layoutRole);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.gravity = Gravity.CENTER;
                params.width = (int) (DimenUtils.getDeviceWidth() * 0.8);
                window.setAttributes(params);
            }
        }

        // Clears any rows from the inflated layout, so the container holds exactly one row per
        // list entry; an empty list leaves it empty.
        layoutRole.removeAllViews();
        for (RoleBean bean : listData) {
            View itemView = mActivity.getLayoutInflater().inflate(R.layout.qd_item_role, null, false);
            TextView tvRole = itemView.findViewById(R.id.tvRole);
            tvRole.setText(bean.getRoleName());
            // A null select flag counts as not selected.
            if(bean.getSelect()!=null && bean.getSelect()){
                tvRole.setTextColor(ContextCompat.getColor(tvRole.getContext(), R.color.qd_companyOrange));
            }else {
                tvRole.setTextColor(ContextCompat.getColor(tvRole.getContext(), R.color.qd_text_label));
            }
            // The bean is stored as the tag and read back in the handler, so the listener receives
            // the bean of the tapped row.
            tvRole.setTag(bean);
            tvRole.setOnClickListener(v -> {
                // The listener is called without a null check, so callers must pass one before any
                // row is tapped.
                listener.onRoleSelect((RoleBean) v.getTag());
                dialog.dismiss();
            });
            layoutRole.addView(itemView);
        }

        return dialog;
    }

    private static void resetViewSate(TextView... views) {
        for (TextView view : views
        ) {

            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.qd_text_label));
        }
    }
}
