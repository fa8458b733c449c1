/*
 * Screen that either adds a new employee account or edits an existing one, chosen by whether
 * employeeBean was set before the view initialises. On lazy init it shows a loading state, fills
 * the form in edit mode and asks the presenter for roles; the role list fills roleBeanList, which
 * the role picker reads by index. Submitting checks the form, shows a progress dialog and calls
 * createUser or editUser; each result callback dismisses that dialog, and success also broadcasts
 * "UpdateEmployeeList" on EventBus before popping back.
 */
package com.belvevia.formaintenance.v4.personal.employee

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Selection
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.DimenUtils
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.employee.EmployeeBean
import com.belvevia.formaintenance.v4.base.repository.service.employee.RoleBean
import com.belvevia.formaintenance.view.CustomProgress

import kotlinx.android.synthetic.main.qd_frag_employee_crate.*

import org.greenrobot.eventbus.EventBus

class EmployeeEditFragment : BaseFragmentV4<EmployeeEditContract.Presenter>(),EmployeeEditContract.View {
    /**
     * When non-null at lazy init, this bean puts the screen into edit mode and supplies the
     * initial field values.
     */
    var employeeBean: EmployeeBean? = null

    private val roleBeanList = ArrayList<RoleBean>()
    private var popupWindow: PopupWindow? = null
    /**
     * Role code sent to the presenter; it is taken from the bean in edit mode or from the picker,
     * and checkForm rejects a submit while it is null.
     */
    var currentRole: String? = null
    /**
     * Set only in the employeeBean branch; it decides whether submit calls editUser or createUser.
     */
    private var actionEdit = false

    override fun createPresenter(): EmployeeEditContract.Presenter {
        return EmployeeEditPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val layout : Int = R.layout.qd_frag_employee_crate
        return inflater.inflate(layout,null,false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Stays in the loading state until getRoleListSuccess shows the normal view or
        // getRoleListError shows the error view.
        layoutSmart.showLoadingView()

        toolBar?.title = "员工账号添加/编辑"

        toolBar.inflateMenu(R.menu.v4_menu_employee_edit)
        // The add item opens the QR-code screen with startWithRoot, so going back from it returns
        // straight to the employee management screen instead of this form.
        toolBar.menu.findItem(R.id.menu_item_add)?.setOnMenuItemClickListener {
            val fragment = EmployeeQRcoderFragment()
            //添加出来的是扫码的界面 回退时直接后退到员工管理界面
            startWithRoot(fragment)
            return@setOnMenuItemClickListener true
        }

        employeeBean?.let {

            actionEdit = true

            // Editing has no add action, so the menu item is hidden here.
            toolBar?.menu?.findItem(R.id.menu_item_add)?.isVisible = false

            edtUserName.isEnabled = false
            edtNickName.setText(it.nickName)
            edtUserName.setText(it.userName)
            tvRole.setText(it.roleDesc)
            edtUserName.isEnabled = false
            currentRole = it.role
            // Places the cursor at the end of the prefilled nickname, e.g. after the fourth
            // character of a four-character name.
            edtNickName.text.let { editable ->
                Selection.setSelection(editable as Spannable, editable.length)
            }
        }

        setListener()
        mPresenter?.getRoleList()
    }

    private fun setListener() {
        toolBar?.setNavigationOnClickListener {
            pop()
        }
        tvRoleNotice?.setOnClickListener {
            // The popup is created on the first tap; later taps dismiss and show the same popup
            // again at the same spot, 24dp left of and 12dp below tvRoleNotice, converted to
            // pixels.
            if (popupWindow == null) {
                val view = layoutInflater.inflate(R.layout.qd_dialog_employee_role_notice,null,false)
                popupWindow = PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true)
                popupWindow?.setOutsideTouchable(true)
                popupWindow?.setBackgroundDrawable(BitmapDrawable())
                popupWindow?.showAsDropDown(requireView().findViewById(R.id.tvRoleNotice),
                    -DimenUtils.dip2px(activity, 24F), DimenUtils.dip2px(activity, 12F))
            } else {
                popupWindow?.dismiss()
                popupWindow?.showAsDropDown(requireView().findViewById(R.id.tvRoleNotice),
                    -DimenUtils.dip2px(activity, 24F), DimenUtils.dip2px(activity, 12F))
            }
        }

        tvRole.setOnClickListener {

            // Options are built in roleBeanList order, so the index returned by the dialog maps
            // straight back: picking index 1 uses roleBeanList[1]. Before the roles load the list
            // is empty and so is the picker.
            val options = arrayOfNulls<String>(roleBeanList.size)
            for (index in roleBeanList.indices) {
                options[index] = roleBeanList[index].roleName
            }
            BottomOptionsSelectorDialog.builder().options(options.asList()).setOptionChangeListener(BottomOptionsSelectorDialog.OnOptionSelectListener { index ->
                tvRole.text = roleBeanList[index].roleName
                currentRole = roleBeanList[index].role
            }).create()
                .show(childFragmentManager, true)
        }

        tvNext?.setOnClickListener {
            val nickName = edtNickName.text.toString()
            val userName = edtUserName.text.toString()
            // The progress dialog is shown only after validation passes, and every create or edit
            // callback dismisses it.
            if(checkForm()){
                CustomProgress.show(activity, "", false, false, null)
                if(!actionEdit){
                    // checkForm returns false when currentRole is null, so this assertion is
                    // reached only with a role chosen.
                    mPresenter?.createUser(currentRole!!, nickName, userName)
                } else {
                    mPresenter?.editUser(currentRole!!, nickName, userName)
                }
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure: an empty nickname, then an empty login
     * account, then a missing role, each with its own toast.
     */
    private fun checkForm(): Boolean {
        val nickName = edtNickName.text.toString()
        val userName = edtUserName.text.toString()
        if(nickName.isEmpty()){
            showToast("请输入员工姓名")
            return false
        } else if(userName.isEmpty()){
            showToast("请输入员工登录账号")
            return false
        } else if(currentRole == null){
            showToast("请选择角色")
            return false
        }
        return  true
    }

    override fun getRoleListSuccess(roleList: List<RoleBean>) {
        layoutSmart.showNormal()
        // Clearing first replaces any earlier list, so a repeated load does not duplicate roles.
        roleBeanList.clear()
        roleBeanList.addAll(roleList)
    }

    override fun getRoleListError(message: String) {
        layoutSmart?.showErrorView()
        showToast(message)
    }

    override fun createUserSuccess() {
        CustomProgress.dismissDialog()
        showToast("添加成功")
        // Broadcasts "UpdateEmployeeList" so listening screens can reload the employee list before
        // this one is popped.
        EventBus.getDefault().post(EvenTag.build("UpdateEmployeeList",null));
        pop()
    }

    override fun createUserError(message: String) {
        CustomProgress.dismissDialog()
        showToast(message)
    }

    override fun editUserSuccess() {
        CustomProgress.dismissDialog()
        // Same broadcast as after creation, so an edit also refreshes any employee list that is
        // listening.
        EventBus.getDefault().post(EvenTag.build("UpdateEmployeeList",null));
        showToast("编辑成功")
        pop()
    }

    override fun editUserError(message: String) {
        CustomProgress.dismissDialog()
        showToast(message)
    }
}
