/*
 * Routes a click in the maintain-discount dialog back into CommonDialogHelper, carrying the two
 * edit texts, the discount result callback and the dialog that were fixed when this listener was
 * built.
 */
package com.belvevia.formaintenance.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

public final class ShowMaintainDiscountClickListener implements View.OnClickListener {
    public final CommonDialogHelper helper;
    public final EditText firstEditText;
    public final EditText secondEditText;
    public final CommonDialogHelper.OnDiscountSetResult result;
    public final Dialog dialog;

    public ShowMaintainDiscountClickListener(CommonDialogHelper commonDialogHelper, EditText editText, EditText editText2, CommonDialogHelper.OnDiscountSetResult onDiscountSetResult, Dialog dialog) {
        this.helper = commonDialogHelper;
        this.firstEditText = editText;
        this.secondEditText = editText2;
        this.result = onDiscountSetResult;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The forward is the whole handler: any reading of the fields, use of the callback or
        // closing of the dialog happens in the helper method, which gets the clicked view last.
        this.helper._lambda$showMaintainDiscountDialog$6$CommonDialogHelper(this.firstEditText, this.secondEditText, this.result, this.dialog, view);
    }
}
