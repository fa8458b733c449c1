/*
 * Confirms the dialog by calling readAllMessage on the fragment's presenter; nothing happens when
 * mPresenter is null.
 */
package com.belvevia.formaintenance.module.message.setting

import com.belvevia.formaintenance.dialog.CommonDialogHelper

class ClearMessagesRightClick(val click: ClearMessagesClick) : CommonDialogHelper.OnRightClickListener {
    override fun onRightClick() {
        click.fragment.mPresenter?.readAllMessage()
    }
}
