/*
 * Renders each employee as a row with an avatar, names, a role, a coloured state label, an
 * optional customer-service toggle and a strip of action buttons. The buttons are built at bind
 * time from getButtons(). Button taps are routed by each button's code, while taps on the row and
 * on the toggle go straight to the registered OnEmployeeItemClickListener. Because rows are
 * recycled, convert clears the button strip before rebuilding it.
 */
package com.belvevia.formaintenance.adapter

import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.util.DimenUtils
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.repository.service.employee.EmployeeBean
import com.belvevia.formaintenance.v4.base.repository.service.employee.getButtons
import com.belvevia.formaintenance.widget.CircleImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EmployeeHomeAdapter(data: MutableList<EmployeeBean>) :
    BaseQuickAdapter<EmployeeBean, BaseViewHolder>(R.layout.qd_item_employee_home, data) {
    /**
     * This listener is optional, and every call to it uses ?., so taps made before a listener is
     * set do nothing.
     */
    private var mOnEmployeeItemClickListener: OnEmployeeItemClickListener? = null
    fun setOnEmployeeItemClickListener(click: OnEmployeeItemClickListener) {
        mOnEmployeeItemClickListener = click
    }

    var mIsSuperManagement = false
    fun setSuperManagement(isSuperManagement: Boolean) {
        mIsSuperManagement = isSuperManagement
    }

    override fun convert(helper: BaseViewHolder, item: EmployeeBean) {
        val tvUserName = helper.getView<TextView>(R.id.tvUserNameVal)
        val tvStateDesc = helper.getView<TextView>(R.id.tvStateDesc)
        val imgHeader = helper.getView<CircleImageView>(R.id.imgHeader)
        val tvNickName = helper.getView<TextView>(R.id.tvNickName)
        val tvRoleDesc = helper.getView<TextView>(R.id.tvRoleDesc)
        val layoutMain = helper.getView<LinearLayout>(R.id.layoutMain)
        val customerServiceLayout = helper.getView<LinearLayout>(R.id.customerServiceLayout)
        val customerServiceImage = helper.getView<ImageView>(R.id.customerServiceImage)
        Log.e("yccs", "yccs::>>> " + item.isShowService)

        // The toggle shows only when isShowService is 1 and the employee is not disabled (state
        // 1). For example, isShowService 1 with state 1 gives GONE, and isShowService 0 always
        // gives GONE.
        if (item.isShowService == 1) {
            customerServiceLayout.visibility = View.VISIBLE
            if (item.state == 1) { //状态为禁用
                customerServiceLayout.visibility = View.GONE
            }else{
                customerServiceLayout.visibility = View.VISIBLE
            }
        }else{
            customerServiceLayout.visibility = View.GONE
        }



        tvUserName.text = item.userName
        tvStateDesc.text = item.stateDesc
        tvNickName.text = item.nickName
        tvRoleDesc.text = item.roleDesc

        // State 0 uses the order-count colour, and state 1 (disabled) uses red.
        if (item.state == 0) {
            tvStateDesc.setTextColor(ContextCompat.getColor(context, R.color.qd_color_order_count))
        } else if (item.state == 1) {
            tvStateDesc.setTextColor(ContextCompat.getColor(context, R.color.qd_color_F90202))
        }
        //设置圆形图片
        ImageLoader.build().load(item.headerImage + "").context(context)
            .placeholder(R.drawable.img_ad_banner_def)
            .error(R.drawable.img_ad_banner_def).into(imgHeader)
        // A serviceStaff value of 1 shows the checked icon, and any other value shows the
        // unchecked one.
        if (item.serviceStaff == 1) {
            Glide.with(context).load(R.drawable.qd_select_check).into(customerServiceImage)
        } else {
            Glide.with(context).load(R.drawable.qd_select_not_check).into(customerServiceImage)
        }

        val layoutBtn = helper.getView<LinearLayout>(R.id.layoutBtn)
        // Rows are reused, so the strip is emptied first. Otherwise buttons from the previously
        // bound employee would stay, and the new ones would be appended after them.
        layoutBtn.removeAllViews()
        //设置动态按钮
        val controllerButtons = item.getButtons()
        val size = controllerButtons.size
        for (i in 0 until size) {
            val view = View.inflate(context, R.layout.qd_btn_employee, null)
            val tvController = view.findViewById<TextView>(R.id.tvController)
            // Only the last button gets the yellow border and orange text. With three buttons,
            // index 2 is yellow, and indexes 0 and 1 are grey.
            if (i == controllerButtons.size - 1) {
                tvController.setBackgroundResource(R.drawable.qd_circle_boder_yellow)
                tvController.setTextColor(ContextCompat.getColor(context, R.color.companyOrange))
            } else {
                tvController.setBackgroundResource(R.drawable.qd_circle_boder_gray)
                tvController.setTextColor(ContextCompat.getColor(context, R.color.qd_text_label))
            }
            val layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Every button after the first gets a left margin of 14 raw pixels, so this spacing
            // does not scale with density the way the dp sizes below do.
            if (i != 0) {
                layoutParams.setMargins(14, 0, 0, 0)
            }
            // Button sizes differ by side: 75x30 dp with 13sp text on the repair-shop side, and
            // 105x40 dp with 16sp text on the platform side.
            if (!isPlat()) {
                //汽修厂端
                layoutParams.width = DimenUtils.dip2px(context, 75f)
                layoutParams.height = DimenUtils.dip2px(context, 30f)
            } else {
                //平台端
                layoutParams.width = DimenUtils.dip2px(context, 105f)
                layoutParams.height = DimenUtils.dip2px(context, 40f)
            }
            layoutParams.gravity = Gravity.CENTER
            tvController.layoutParams = layoutParams
            tvController.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isPlat()) 16f else 13f)
            tvController.text = controllerButtons[i].desc
            // The button's code is kept in its tag and read back on click. INVITE calls
            // onAttachClick, RELIEVE calls onDettachClick, EDIT calls onEditClick, and any other
            // code does nothing.
            tvController.tag = controllerButtons[i].code
            tvController.setOnClickListener {
                //监听事件
                when (tvController.tag.toString()) {
                    "INVITE" -> {
                        mOnEmployeeItemClickListener?.onAttachClick(item)
                    }
                    "RELIEVE" -> {
                        mOnEmployeeItemClickListener?.onDettachClick(item)
                    }
                    "EDIT" -> {
                        mOnEmployeeItemClickListener?.onEditClick(item)
                    }
                }
            }
            helper.getView<LinearLayout>(R.id.layoutBtn).addView(view)
        }

        // Taps on the row body and on the toggle area both report the bound item, so the listener
        // decides what changes.
        layoutMain.setOnClickListener {
            mOnEmployeeItemClickListener?.onItemClick(item)
        }
        customerServiceLayout.setOnClickListener {
            mOnEmployeeItemClickListener?.onCustomerServiceClick(item)
        }
    }

    /**
     * These are the callbacks the host implements. Attach, detach and edit are reached only
     * through the codes on the dynamic buttons.
     */
    interface OnEmployeeItemClickListener {
        fun onItemClick(employeeBean: EmployeeBean)
        fun onAttachClick(employeeBean: EmployeeBean)
        fun onDettachClick(employeeBean: EmployeeBean)
        fun onEditClick(employeeBean: EmployeeBean)
        fun onCustomerServiceClick(employeeBean: EmployeeBean)
    }
}
