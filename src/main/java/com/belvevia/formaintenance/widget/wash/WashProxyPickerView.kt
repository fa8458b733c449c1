/*
 * Lets the user pick one wash project and then one vehicle class, either small car or SUV, and
 * guards each choice with toasts or one-button dialogs. initView loads the project list and the
 * mode, then sets both vehicle controls from the selected project. The listeners wired in init
 * then react to taps. The selected project's washType is shared state: the project handler sets
 * it, and the vehicle handlers refuse to act while it is null. Each accepted choice is reported
 * through onPicker, with a null vehicle on a project change and "1" or "2" when a vehicle is
 * picked.
 */
package com.belvevia.formaintenance.widget.wash

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.model.WashProject
import com.belvevia.formaintenance.model.isSUV_MPVCarVehicleEnable
import com.belvevia.formaintenance.model.isSelectable
import com.belvevia.formaintenance.model.isSmallCarVehicleState
import com.jallalor.framework.showToast

class WashProxyPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
): FrameLayout(context,attrs,defStyle) {


    /**
     * Receives the washType and the vehicle code. While it is null, accepted choices still update
     * the UI but are not reported.
     */
    private var onPicker:((String,String?)->Unit)?=null

    /**
     * Holds the washType of the currently selected project. It stays null until initView finds a
     * selected project or the user picks one.
     */
    private var washType: String?=null
    /**
     * Holds a copy of the list passed to initView. This same instance is handed to the project
     * picker, so flipping select flags here and calling notifyDataSetChanged refreshes that view.
     */
    private val projects: MutableList<WashProject> =ArrayList()

    /**
     * True when creating a new service, false when editing. In edit mode, every attempt to change
     * the project or the vehicle only shows a dialog.
     */
    private var actionCodeCreate = true //默认创建

    init {
        LayoutInflater.from(context).inflate(R.layout.qd_view_wash_proxy_picker,this)
        // This must run after the inflate above, because it looks up the child pickers by id.
        setListener()
    }

    /**
     * 回调参数：服务类型 washType，适用车型
     *
     * 适用车型：切换服务项目时为 null，选中小车为 "1"，选中SUV为 "2"
     */
    fun getOnPicker(): ((String,String?)->Unit)? {
        return onPicker
    }

    fun setOnPicker(onPicker: ((String,String?)->Unit)?) {
        this.onPicker = onPicker
    }


    /**
     * Call this before user interaction. If several items have select set, the last one sets
     * washType and both vehicle states. If none is selected, washType keeps its earlier value and
     * both vehicle controls keep the false state set below.
     */
    fun initView(actionCodeCreate: Boolean,isSmallCar: Boolean,list: List<WashProject>){
        this.actionCodeCreate = actionCodeCreate
        projects.clear()
        projects.addAll(list)

        findViewById<WashProjectPickerView>(R.id.washProjectPickerView).update(projects)

        findViewById<WashCarVehicle2>(R.id.washCarVehicleFive).setSelectState(false)
        findViewById<WashCarVehicle2>(R.id.washCarVehicleSUV).setSelectState(false)

        projects.forEach {
            if (it.select){
                this.washType = it.washType
                //小车可选
                findViewById<WashCarVehicle2>(R.id.washCarVehicleFive).setSelectState(it.isSmallCarVehicleState(actionCodeCreate))
                //suv可选
                findViewById<WashCarVehicle2>(R.id.washCarVehicleSUV).setSelectState(it.isSUV_MPVCarVehicleEnable(actionCodeCreate))
            }
        }

        // In edit mode, one vehicle is always preselected: the small car when isSmallCar is true,
        // otherwise the SUV. In create mode, neither is preselected.
        if (!actionCodeCreate && isSmallCar){
            //编辑时默认选中小车
            findViewById<WashCarVehicle2>(R.id.washCarVehicleFive).setSelect()
        }else if (!actionCodeCreate && !isSmallCar){
            findViewById<WashCarVehicle2>(R.id.washCarVehicleSUV).setSelect()
        }

    }



    fun setListener(){
        // A tap on an already selected project falls through every branch and does nothing, since
        // each condition requires !it.select.
        findViewById<WashProjectPickerView>(R.id.washProjectPickerView)
            .onPicker = {
                if (!it.select && !actionCodeCreate) { //编辑时不可切换服务项目，弹窗提示
                    CommonDialogHelper.builder()
                        .withContext(context)
                        .withTitleWords("提示")
                        .withContentWords("很抱歉，服务项目创建后不可以\n修改服务项目及适用车型。")
                        .build()
                        .showCommonOneButtonDialog()
                }else if (!it.select && !it.isSelectable()) {
                    //弹窗提示：很抱歉，该服务项目已存在。您可以在服务列表页面重新编辑/上架/下架/删除该服务
                    CommonDialogHelper.builder()
                        .withContext(context)
                        .withTitleWords("提示")
                        .withContentWords("很抱歉，该服务项目已存在。您可以在服务列表页面重新编辑/上架/下架/删除该服务")
                        .build()
                        .showCommonOneButtonDialog()
                } else if (!it.select && it.isSelectable()) {
                    // The inner it here is each project. After the loop, it again means the tapped
                    // item. Example: tapping selectable project B while A is selected clears A,
                    // selects B and reports (B's washType, null).
                    projects.forEach {
                        it.select = false
                    }
                    it.select = true
                    findViewById<WashProjectPickerView>(R.id.washProjectPickerView).notifyDataSetChanged()
                    //选中小车可选，
                    findViewById<WashCarVehicle2>(R.id.washCarVehicleFive).setSelectState(it.isSmallCarVehicleState(actionCodeCreate))
                    //选中suv可选
                    findViewById<WashCarVehicle2>(R.id.washCarVehicleSUV).setSelectState(it.isSUV_MPVCarVehicleEnable(actionCodeCreate))
                    // washType is stored before the callback, so the vehicle handlers accept taps
                    // right after a project change.
                    this.washType = it.washType
                    if (onPicker != null){
                        onPicker?.invoke(it.washType,null)
                    }
                }
            }
        //小车
        findViewById<WashCarVehicle2>(R.id.washCarVehicleFive).onPicker = { isVehicle, select ->
            if (washType == null){
                // When no project is chosen yet, create mode asks for one with a toast, while edit
                // mode shows the already-created dialog instead.
                if (actionCodeCreate){
                    showToast("请选择服务项目")
                }else{
                    //该车型已创建过项目。您可以在服务列表页面重新编辑/删除该服务
                    CommonDialogHelper.builder()
                        .withContext(context)
                        .withTitleWords("提示")
                        .withContentWords("很抱歉，该车型已创建过项目。您可以在服务列表页面重新编辑/删除该服务")
                        .build()
                        .showCommonOneButtonDialog()
                }
            }else {
                // A tap on an already selected small car does nothing. Otherwise, edit mode
                // refuses the change, a control whose isVehicle is false shows the already-created
                // dialog, and an available control gets selected.
                if (!select && !actionCodeCreate){
                    //编辑时不可修改适用车型，弹窗提示
                    CommonDialogHelper.builder()
                        .withContext(context)
                        .withTitleWords("提示")
                        .withContentWords("很抱歉，服务项目创建后不可以\n修改服务项目及适用车型。")
                        .build()
                        .showCommonOneButtonDialog()
                }else if (!select && !isVehicle){
                    CommonDialogHelper.builder()
                        .withContext(context)
                        .withTitleWords("提示")
                        .withContentWords("很抱歉，该车型已创建过项目。您可以在服务列表页面重新编辑/删除该服务")
                        .build()
                        .showCommonOneButtonDialog()
                }else if (!select && isVehicle){
                    //suv可用时恢复为可选
                    if (findViewById<WashCarVehicle2>(R.id.washCarVehicleSUV).washVehicleEnable)
                        // The SUV control is put back to state true only when its
                        // washVehicleEnable flag is set. With the flag off, its state from the
                        // project is left as it is.
                        findViewById<WashCarVehicle2>(R.id.washCarVehicleSUV).setSelectState(true)

                    //选中小车
                    findViewById<WashCarVehicle2>(R.id.washCarVehicleFive).setSelect()

                    if (onPicker != null){
                        // washType was checked non-null at the top of this handler. Example: with
                        // washType "A", the call is onPicker("A", "1").
                        onPicker?.invoke(washType!!,"1")
                    }
                }
            }

        }
        //suv
        findViewById<WashCarVehicle2>(R.id.washCarVehicleSUV).onPicker = { isVehicle, select ->
            if (washType == null){
                if (actionCodeCreate){
                    showToast("请选择服务项目")
                }else{
                    //该车型已创建过项目。您可以在服务列表页面重新编辑/删除该服务
                    CommonDialogHelper.builder()
                        .withContext(context)
                        .withTitleWords("提示")
                        .withContentWords("很抱歉，该车型已创建过项目。您可以在服务列表页面重新编辑/删除该服务")
                        .build()
                        .showCommonOneButtonDialog()
                }
            }else{
                // This mirrors the small car handler, with the two controls' roles swapped.
                if (!select && !actionCodeCreate){
                    //编辑时不可修改适用车型，弹窗提示
                    CommonDialogHelper.builder()
                        .withContext(context)
                        .withTitleWords("提示")
                        .withContentWords("很抱歉，服务项目创建后不可以\n修改服务项目及适用车型。")
                        .build()
                        .showCommonOneButtonDialog()
                }else if (!select && !isVehicle){
                    CommonDialogHelper.builder()
                        .withContext(context)
                        .withTitleWords("提示")
                        .withContentWords("很抱歉，该车型已创建过项目。您可以在服务列表页面重新编辑/删除该服务")
                        .build()
                        .showCommonOneButtonDialog()
                }else if (!select && isVehicle){
                    //小车可用时恢复为可选
                    if (findViewById<WashCarVehicle2>(R.id.washCarVehicleFive).washVehicleEnable)
                        // The small car control returns to state true only when its
                        // washVehicleEnable flag is set.
                        findViewById<WashCarVehicle2>(R.id.washCarVehicleFive).setSelectState(true)

                    //选中suv
                    findViewById<WashCarVehicle2>(R.id.washCarVehicleSUV).setSelect()

                    if (onPicker != null){
                        // "2" marks the SUV, matching the codes documented on getOnPicker.
                        onPicker?.invoke(washType!!,"2")
                    }
                }
            }
        }



    }

}
