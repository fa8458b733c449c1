/*
 * Click handler that asks for a custom project name in a dialog and adds it to the project list
 * fragment's open category. On confirm it builds a MaintainSchemeProject carrying the category's
 * min and mit values and appends it to the category's dis list. It then hands the project to
 * onProjectPicker and pops the fragment.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeProject

/**
 * 添加自定义项目: asks for a project name, adds it to the open category and picks it, as a tap
 * on a listed project does.
 */
class AddProjectClickListener(private val fragment: MaintainProjectListFragment2) : View.OnClickListener {

    override fun onClick(v: View?) {
        // No dialog is shown when the fragment is detached and has no context.
        val context = fragment.context ?: return
        val edtName = EditText(context).apply { hint = "请输入项目名称" }
        AlertDialog.Builder(context)
            .setTitle("新增项目")
            .setView(edtName)
            .setNegativeButton("取消", DismissOnClickListener)
            .setPositiveButton("确认") { dialog, _ ->
                val name = edtName.text.toString().trim()
                // A name that is empty after trimming only shows a toast; nothing is added and the
                // fragment is not popped.
                if (name.isEmpty()) {
                    fragment.showToast("请输入项目名称")
                    return@setPositiveButton
                }
                dialog.dismiss()
                val category = fragment.mCategoryBean
                val project = MaintainSchemeProject(null, name, arrayListOf(), 1, false, category?.min, category?.mit)
                // With no open category the project is stored nowhere, but it is still passed to
                // onProjectPicker and the fragment still pops.
                category?.dis?.add(project)
                fragment.onProjectPicker?.invoke(project)
                fragment.pop()
            }
            .show()
    }
}
