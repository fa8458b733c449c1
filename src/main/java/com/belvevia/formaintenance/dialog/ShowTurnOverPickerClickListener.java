/*
 * Routes a click into CommonDialogHelper's turnover date-picker code, passing the two text views
 * and the two views captured at construction, plus the clicked view.
 */
package com.belvevia.formaintenance.dialog;

import android.view.View;
import android.widget.TextView;

public final class ShowTurnOverPickerClickListener implements View.OnClickListener {
    public final CommonDialogHelper helper;
    public final TextView firstTextView;
    public final TextView secondTextView;
    public final View firstView;
    public final View secondView;

    public ShowTurnOverPickerClickListener(CommonDialogHelper commonDialogHelper, TextView textView, TextView textView2, View view, View view2) {
        this.helper = commonDialogHelper;
        this.firstTextView = textView;
        this.secondTextView = textView2;
        this.firstView = view;
        this.secondView = view2;
    }

    @Override
    public final void onClick(View view) {
        // Arguments go in the order the constructor received them, so swapping the first and
        // second at the call site swaps them here too.
        this.helper._lambda$showTurnOverPickerDate$25$CommonDialogHelper(this.firstTextView, this.secondTextView, this.firstView, this.secondView, view);
    }
}
