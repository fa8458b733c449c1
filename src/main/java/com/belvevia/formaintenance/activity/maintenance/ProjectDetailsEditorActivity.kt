/*
 * Shows a list of maintenance items one at a time, lets the user edit each item's material and
 * labour prices, and submits each item through the presenter before moving to the next. The caller
 * first hands over the scheme number and item list. onLazyInitView then wires the header,
 * EventBus, click handlers and text watchers, and shows the item at `position`. The next button
 * validates the form, writes it back into the list item and sends an upload bean. onSuccess then
 * advances `position`, either restoring the next item or opening the plan summary as the new root.
 * Back steps `position` down or pops the screen, and the price watchers keep both total fields in
 * step with the two price fields that feed each one.
 */
package com.belvevia.formaintenance.activity.maintenance

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import cn.qqtheme.framework.pickers.NumberPicker
import cn.qqtheme.framework.pickers.OptionPicker

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.app.priceFilter
import com.belvevia.formaintenance.dialog.WaitDlg
import com.belvevia.formaintenance.module.common.kt.setTextSelectionEnd
import com.belvevia.formaintenance.module.common.repository.bean.AddSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.EditSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.JMaintainUpItem
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.belvevia.formaintenance.module.common.transferdata.EditSchemeDoneEvent
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.view.CustomProgress
import com.google.gson.Gson
import com.jallalor.arch.framework.fragment.style
import com.jallalor.utils.toast.ToastUtils

import io.reactivex.subjects.BehaviorSubject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the presenter's view contract, so the presenter reports results back through
 * onSuccess, onError, showLoading and hideLoading.
 */
class ProjectDetailsEditorActivity :ReplaceFragmentV4(),
    IMaintainSelectV4Contract.IView {


    /**
     * Built with this class as its view, so presenter callbacks land in onSuccess and onError
     * here.
     */
    val presenter: MaintainceSelectV4Presenter= MaintainceSelectV4Presenter(this)

    /**
     * Holds the dialog most recently built by confirmAlert; each call replaces it with a new
     * dialog.
     */
    private var infoAlert: WaitDlg? = null







    /**
     * Each call creates a new subject, and nothing in this class ever emits lifecycle events into
     * it.
     */
    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> {
        return BehaviorSubject.create<Lifecycle.Event>()
    }

    private var linearBack: LinearLayout? = null
    private var tvCancle: ImageView? = null
    private var tvMainTitle: TextView? = null


    /**
     * Inflates without a parent and caches the three header views used later by onLazyInitView and
     * setListener.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_project_details_editor, null, false).apply {
            linearBack = findViewById(R.id.linearBack)
            tvCancle = findViewById(R.id.tvCancle)
            tvMainTitle = findViewById(R.id.tvMainTitle)

        }


    }



    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        // The title text is fixed here, whichever item is shown.
        tvMainTitle?.text = "新增保养方案"

        // Throws if the screen is no longer attached to a context when lazy init runs.
        val ctx = context!!
        var imgcancel = ContextCompat.getDrawable(ctx, R.drawable.return_new)
        if (imgcancel != null) {
            imgcancel.setBounds(0, 0, imgcancel.minimumWidth, imgcancel.minimumHeight)
        }

        tvCancle?.apply {
            setImageDrawable(imgcancel)
            visibility = View.VISIBLE
        }

        // Registration is undone in onDestroyView, so the two event subscribers below only fire
        // while the view exists.
        EventBus.getDefault().register(this)
        // Listeners and watchers are attached before initData, so RestoreActivity's setText calls
        // already fire the price watchers; RestoreActivity then overwrites both totals with the
        // stored values.
        setListener()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Zero-based index into mJMaintainItemList of the item on screen; the counter label shows
     * position + 1.
     */
    private var position = 0
    private var schemeNumber: String? = null
    private var mJMaintainItemList: MutableList<MaintainItemBean>? = null
    /**
     * Must run before onLazyInitView, otherwise initData finds no list and the form stays empty;
     * the list is kept by reference, so edits written back by GroupmJMaintainUpItem are visible to
     * the caller's list.
     */
    fun setSchemeNumberAndMaintainItemList(schemeNumber: String, mJMaintainItemList: MutableList<MaintainItemBean>) {
        this.schemeNumber = schemeNumber
        this.mJMaintainItemList = mJMaintainItemList;
    }

    private var mJMaintainItem: MaintainItemBean? = null
    /**
     * Cycle mileage and month sent with each edit request; they stay "0" unless the current item
     * has userDefinedCategory 4.
     */
    internal var textKm = "0"
    internal var textMonth = "0"
    fun initData() {
        // The elvis binds tighter than the comparison, so a null or empty list skips the whole
        // block; with 3 items and position 0 the label reads "1/3".
        if (mJMaintainItemList?.size ?: 0 > 0) {
            mJMaintainItem = mJMaintainItemList?.get(position)
            view?.findViewById<TextView>(R.id.projectId)!!.setText("${position + 1}/${mJMaintainItemList?.size}")
            RestoreActivity(mJMaintainItem!!)
        }
    }

    fun setListener() {
        linearBack?.setOnClickListener(mOnClickListener)
        view?.findViewById<ImageView>(R.id.imageDel)!!.setOnClickListener(mOnClickListener)
        view?.findViewById<Button>(R.id.nextBtn)!!.setOnClickListener(mOnClickListener)
        view?.findViewById<TextView>(R.id.editTextKm)!!.setOnClickListener(mOnClickListener)
        view?.findViewById<TextView>(R.id.etTimeFirst)!!.setOnClickListener(mOnClickListener)

        // The same price filter is applied to all four price inputs.
        view?.findViewById<EditText>(R.id.normalprice)!!.filters = arrayOf<InputFilter>(priceFilter)    //输入金额限制
        view?.findViewById<EditText>(R.id.normalTimeprice)!!.filters = arrayOf<InputFilter>(priceFilter)
        view?.findViewById<EditText>(R.id.realprice)!!.filters = arrayOf<InputFilter>(priceFilter)
        view?.findViewById<EditText>(R.id.realTimeprice)!!.filters = arrayOf<InputFilter>(priceFilter)

        // Material original price changes: validate this field and recompute the original total as
        // this price plus the labour original price.
        view?.findViewById<EditText>(R.id.normalprice)!!.apply { //原价1跟着改变
            this.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable) {
                    val normalprice = view?.findViewById<EditText>(R.id.normalprice)
                    val normalFinishprice = view?.findViewById<TextView>(R.id.normalFinishprice)
                    val mPrice = p0.toString().trim { it <= ' ' }
                    val mTimePrice =view?.findViewById<EditText>(R.id.normalTimeprice)!!.text.toString().trim { it <= ' ' }
                    // With normalprice "120" and normalTimeprice "30", TextChange writes "150.0"
                    // into normalFinishprice.
                    TextChange(normalprice,normalFinishprice,mPrice,mTimePrice)
                }

                override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}
            })
        }
        // Labour original price changes: the changed labour field is passed as TextChange's price
        // field, so it is the one validated and trimmed, and the material price becomes the
        // addend.
        view?.findViewById<EditText>(R.id.normalTimeprice)!!.apply { //工时原价1跟着改变
            this.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable) {
                    val normalprice = view?.findViewById<EditText>(R.id.normalTimeprice)
                    val normalFinishprice = view?.findViewById<TextView>(R.id.normalFinishprice)
                    val mTimePrice = p0.toString().trim { it <= ' ' }
                    val mPrice =view?.findViewById<EditText>(R.id.normalprice)!!.text.toString().trim { it <= ' ' }
                    TextChange(normalprice,normalFinishprice,mTimePrice,mPrice)
                }

                override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}
            })
        }
        // Actual-received material price feeds the received total together with the received
        // labour price.
        view?.findViewById<EditText>(R.id.realprice)!!.apply { //实收2跟着改变
            this.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable) {
                    val realprice = view?.findViewById<EditText>(R.id.realprice)
                    val realFinishprice = view?.findViewById<TextView>(R.id.realFinishprice)
                    val mPrice = p0.toString().trim { it <= ' ' }
                    val mTimePrice =view?.findViewById<EditText>(R.id.realTimeprice)!!.text.toString().trim { it <= ' ' }
                    TextChange(realprice,realFinishprice,mPrice,mTimePrice)
                }

                override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}
            })
        }
        // Received labour price is validated in the same way as the material price, with the roles
        // of the two received fields swapped.
        view?.findViewById<EditText>(R.id.realTimeprice)!!.apply { //工时实收2跟着改变
            this.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable) {
                    val realprice = view?.findViewById<EditText>(R.id.realTimeprice)
                    val realFinishprice = view?.findViewById<TextView>(R.id.realFinishprice)
                    val mTimePrice = p0.toString().trim { it <= ' ' }
                    val mPrice =view?.findViewById<EditText>(R.id.realprice)!!.text.toString().trim { it <= ' ' }
                    TextChange(realprice,realFinishprice,mTimePrice,mPrice)
                }

                override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}
            })
        }
    }


    /**
     * A single listener serves every clickable view; DelayClick gates each click, and a
     * NumberPicker is created on every click even when no picker is shown.
     */
    private val mOnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            if (DelayClick()) {
                var picker = NumberPicker(activity)
                when (view.id) {
                    R.id.nextBtn //进入下一页
                    -> {
                        // Clamps position to the last index so the list lookups that follow stay
                        // in range.
                        if (position >= mJMaintainItemList?.size as Int) {
                            position = mJMaintainItemList?.size!! - 1
                        }
                        // TextDataNotNull returns true when a check fails, after it has already
                        // shown a toast, so submission stops here.
                        if (TextDataNotNull()) {
                            return
                        }
                        showLoading()
                        val mUpdataBean = JMaintainUpItem()
                        // Besides building the upload bean, this call updates textKm and
                        // textMonth, so it must run before those two are passed to EditSchemeItem.
                        var mJMaintainUpItem = GroupmJMaintainUpItem()
                        var mJMaintainUpItems = Gson().toJson(mJMaintainUpItem)
                        val mGuid = AppProperty.guid
                        // The request result comes back through onSuccess or onError, which also
                        // hide the loading dialog shown above.
                        presenter.EditSchemeItem(mGuid, schemeNumber!!, mJMaintainUpItems!!,textKm,textMonth)
                    }
                    R.id.editTextKm //选择周期
                    -> {
                        // From 500 to 100000 in steps of 500 gives 200 choices; the picked text
                        // goes straight into editTextKm.
                        picker.setRange(500, 100000, 500)
                        picker.setOnOptionPickListener(object : OptionPicker.OnOptionPickListener {
                            override fun onOptionPicked(option: String) {
                                this@ProjectDetailsEditorActivity.view?.findViewById<TextView>(R.id.editTextKm)!!.text = option
                            }
                        })
                        picker.show()
                    }
                    R.id.etTimeFirst //选择月份
                    -> {
                        // From 1 to 60 in steps of 1 gives 60 month choices written into
                        // etTimeFirst.
                        picker.setRange(1, 60, 1)
                        picker.setOnOptionPickListener(object : OptionPicker.OnOptionPickListener {
                            override fun onOptionPicked(option: String) {
                                this@ProjectDetailsEditorActivity.view?.findViewById<TextView>(R.id.etTimeFirst)!!.text = option
                            }
                        })
                        picker.show()
                    }
                    R.id.linearBack
                    -> {
                        // On the first item the screen is popped; otherwise the previous item is
                        // restored from the list, which still holds any values written back by
                        // GroupmJMaintainUpItem.
                        if (position <= 0) {
                            run { pop() }
                        } else {
                            position = position - 1
                            mJMaintainItem = mJMaintainItemList?.get(position)
                            this@ProjectDetailsEditorActivity.view?.findViewById<TextView>(R.id.projectId)!!.setText("${position + 1}/${mJMaintainItemList?.size}")
                            RestoreActivity(mJMaintainItem!!)
                        }
                    }
                    R.id.imageDel //清空输入
                    -> {
                        // Clearing a price field fires its watcher, which sets the total to the
                        // other field's value, for example "30.0"; the two explicit total resets
                        // below run last so both totals end up empty.
                        this@ProjectDetailsEditorActivity.view?.findViewById<EditText>(R.id.materialsName)!!.setText("")
                        this@ProjectDetailsEditorActivity.view?.findViewById<EditText>(R.id.materialsCount)!!.setText("")
                        this@ProjectDetailsEditorActivity.view?.findViewById<EditText>(R.id.normalprice)!!.setText("")
                        this@ProjectDetailsEditorActivity.view?.findViewById<EditText>(R.id.realprice)!!.setText("")
                        this@ProjectDetailsEditorActivity.view?.findViewById<EditText>(R.id.normalTimeprice)!!.setText("")
                        this@ProjectDetailsEditorActivity.view?.findViewById<EditText>(R.id.realTimeprice)!!.setText("")
                        this@ProjectDetailsEditorActivity.view?.findViewById<TextView>(R.id.normalFinishprice)!!.setText("")
                        this@ProjectDetailsEditorActivity.view?.findViewById<TextView>(R.id.realFinishprice)!!.setText("")
                        // Only category 4 items show the custom cycle row, and their picked cycle
                        // values are cleared; this row's visibility follows userDefinedCategory,
                        // while RestoreActivity uses isApplyToCustom.
                        if (mJMaintainItemList!!.get(position).userDefinedCategory != null && mJMaintainItemList!!.get(position).userDefinedCategory == 4) {
                            this@ProjectDetailsEditorActivity.view?.findViewById<TextView>(R.id.editTextKm)!!.setText("")
                            this@ProjectDetailsEditorActivity.view?.findViewById<TextView>(R.id.etTimeFirst)!!.setText("")
                            textKm = "0"
                            textMonth = "0"
                            this@ProjectDetailsEditorActivity.view?.findViewById<LinearLayout>(R.id.linearCustom)!!.visibility = View.VISIBLE
                        } else {
                            textKm = "0"
                            textMonth = "0"
                            this@ProjectDetailsEditorActivity.view?.findViewById<LinearLayout>(R.id.linearCustom)!!.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Works in two passes over the same inputs. First it copies every trimmed field, including
     * totals, mileage and intervals, into the list item at position, so stepping back restores
     * what was typed. Then it builds a separate upload bean that carries the item id, prices,
     * material data and scheme number, but no totals or cycle fields.
     */
    private fun GroupmJMaintainUpItem(): JMaintainUpItem {
        // bean is the object already stored at position, so the field assignments below change
        // that list element directly.
        val bean = mJMaintainItemList!!.get(position)
        mJMaintainItem = bean
        val hourOriginalPrice2 = view?.findViewById<EditText>(R.id.normalTimeprice)!!.text.toString().trim { it <= ' ' }
        mJMaintainItem?.hourOriginalPrice = hourOriginalPrice2
        val hourPrice2 = view?.findViewById<EditText>(R.id.realTimeprice)!!.text.toString()
            .trim { it <= ' ' }
        mJMaintainItem?.hourPrice = hourPrice2
        val materialName =view?.findViewById<EditText>(R.id.materialsName)!!.text.toString() .trim { it <= ' ' }
        mJMaintainItem?.materialName = materialName
        val materialNum = view?.findViewById<EditText>(R.id.materialsCount)!!.text.toString()  .trim { it <= ' ' }
        mJMaintainItem?.materialNum = materialNum
        val materialOriginalPrice = view?.findViewById<EditText>(R.id.normalprice)!!.text.toString().trim { it <= ' ' }
        mJMaintainItem?.materialOriginalPrice = materialOriginalPrice
        val materialPrice = view?.findViewById<EditText>(R.id.realprice)!!.text.toString()
            .trim { it <= ' ' }
        mJMaintainItem?.materialPrice = materialPrice
        val totalOriginalPrice =view?.findViewById<TextView>(R.id.normalFinishprice)!!.text.toString().trim { it <= ' ' }
        mJMaintainItem?.totalOriginalPrice = totalOriginalPrice
        val totalPrice =view?.findViewById<TextView>(R.id.realFinishprice)!!.text.toString().trim { it <= ' ' }
        mJMaintainItem?.totalPrice = totalPrice
        mJMaintainItem?.schemeNumber = schemeNumber
        val Km = view?.findViewById<TextView>(R.id.editTextKm)!!.text.toString().trim { it <= ' ' }
        mJMaintainItem?.mileage = Km

        val Month = view?.findViewById<TextView>(R.id.etTimeFirst)!!.text.toString().trim { it <= ' ' }
        mJMaintainItem?.intervals = Month
        // Stores the same object back at the same index.
        mJMaintainItemList?.set(position, mJMaintainItem!!)
        //=====================上传数据============================
        var mJMaintainUpItem = JMaintainUpItem()
        mJMaintainUpItem.id = mJMaintainItemList?.get(position!!)?.id
        val hourOriginalPrice = view?.findViewById<EditText>(R.id.normalTimeprice)!!.text.toString().trim { it <= ' ' }
        mJMaintainUpItem.hourOriginalPrice = hourOriginalPrice
        val hourPrice = view?.findViewById<EditText>(R.id.realTimeprice)!!.text.toString()
            .trim { it <= ' ' }
        mJMaintainUpItem.hourPrice = hourPrice
        val materialName1 = view?.findViewById<EditText>(R.id.materialsName)!!.text.toString()
            .trim { it <= ' ' }
        mJMaintainUpItem.materialName = materialName1
        val materialNum1 = view?.findViewById<EditText>(R.id.materialsCount)!!.text.toString()
            .trim { it <= ' ' }
        mJMaintainUpItem.materialNum = materialNum1
        val materialOriginalPrice1 = view?.findViewById<EditText>(R.id.normalprice)!!.text.toString().trim { it <= ' ' }
        mJMaintainUpItem.materialOriginalPrice = materialOriginalPrice1
        val materialPrice1 = view?.findViewById<EditText>(R.id.realprice)!!.text.toString().trim { it <= ' ' }
        mJMaintainUpItem.materialPrice = materialPrice1
        mJMaintainUpItem.schemeNumber = schemeNumber
        // The cycle values travel as separate request arguments: read from the pickers for
        // category 4, otherwise reset to "0".
        if (mJMaintainItemList!!.get(position).userDefinedCategory != null && mJMaintainItemList!!.get(position).userDefinedCategory == 4) {
            val Km1 = view?.findViewById<TextView>(R.id.editTextKm)!!.text.toString().trim { it <= ' ' }
            textKm = Km1
            val Month1 = view?.findViewById<TextView>(R.id.etTimeFirst)!!.text.toString().trim { it <= ' ' }
            textMonth = Month1
        } else {
            textKm = "0"
            textMonth = "0"
        }
        return mJMaintainUpItem
    }


    /**
     * Checks run in a fixed order and the first failure shows its toast and returns true.
     * Emptiness is tested against the untrimmed text, and the two cycle fields are required only
     * for category 4.
     */
    private fun TextDataNotNull(): Boolean {
        if (view?.findViewById<EditText>(R.id.materialsName)!!.text.toString() =="") {
            ToastUtils.showToast("请输入材料名称")
            return true
        }
        if (view?.findViewById<EditText>(R.id.materialsCount)!!.text.toString() =="") {
            ToastUtils.showToast("请输入材料数量和单位")
            return true
        }
        if (view?.findViewById<EditText>(R.id.normalprice)!!.text.toString() =="") {
            ToastUtils.showToast("请输入材料总价原价")
            return true
        }
        if (view?.findViewById<EditText>(R.id.realprice)!!.text.toString() =="") {
            ToastUtils.showToast("请输入材料总价实收")
            return true
        }

        if (view?.findViewById<EditText>(R.id.normalTimeprice)!!.text.toString() =="") {
            ToastUtils.showToast("请输入工时原价")
            return true
        }
        if (view?.findViewById<EditText>(R.id.realTimeprice)!!.text.toString() =="") {
            ToastUtils.showToast("请输入工时实收")
            return true
        }
        if (mJMaintainItemList!!.get(position).userDefinedCategory != null && mJMaintainItemList!!.get(position).userDefinedCategory == 4) {
            if (view?.findViewById<TextView>(R.id.editTextKm)!!.text.toString()  =="") {
                ToastUtils.showToast("请选择周期")
                return true
            }
            if (view?.findViewById<TextView>(R.id.etTimeFirst)!!.text.toString()  =="") {
                ToastUtils.showToast("请选择月份")
                return true
            }
        }
        // Equal prices pass; for example an original price of 80 with a received price of 100 is
        // rejected with a toast.
        val normalprice = view?.findViewById<EditText>(R.id.normalprice)!!.text.toString()
        val realprice = view?.findViewById<EditText>(R.id.realprice)!!.text.toString()
        val result1 = normalprice.toDouble() < realprice.toDouble()
        if (result1) {
            ToastUtils.showToast("实收不能比原价高")
            return true
        }
        // Same rule for labour: the received labour price may not exceed the original labour
        // price.
        val normalTimeprice = view?.findViewById<EditText>(R.id.normalTimeprice)!!.text.toString()
        val realTimeprice = view?.findViewById<EditText>(R.id.realTimeprice)!!.text.toString()
        val result2 = normalTimeprice.toDouble() < realTimeprice.toDouble()
        if (result2) {
            ToastUtils.showToast("实收不能比原价高")
            return true
        }
        return false
    }

    /**
     * Fills the form from the given item. Setting each price field fires its watcher, after which
     * both totals are overwritten with the stored totalOriginalPrice and totalPrice.
     */
    private fun RestoreActivity(mJMaintainItem: MaintainItemBean) {
        view?.findViewById<TextView>(R.id.projectName)!!.setText(mJMaintainItem.name)
        view?.findViewById<EditText>(R.id.materialsName)?.apply { setTextSelectionEnd(mJMaintainItem.materialName) }
        view?.findViewById<EditText>(R.id.materialsCount)?.apply { setTextSelectionEnd(mJMaintainItem.materialNum) }
        view?.findViewById<EditText>(R.id.normalprice)?.apply { setTextSelectionEnd(mJMaintainItem.materialOriginalPrice) }
        view?.findViewById<EditText>(R.id.realprice)?.apply { setTextSelectionEnd(mJMaintainItem.materialPrice) }
        view?.findViewById<EditText>(R.id.normalTimeprice)?.apply { setTextSelectionEnd(mJMaintainItem.hourOriginalPrice) }
        view?.findViewById<EditText>(R.id.realTimeprice)?.apply { setTextSelectionEnd(mJMaintainItem.hourPrice) }
        view?.findViewById<TextView>(R.id.normalFinishprice)!!.setText(mJMaintainItem.totalOriginalPrice)
        view?.findViewById<TextView>(R.id.realFinishprice)!!.setText(mJMaintainItem.totalPrice)
        // Visibility follows the list item at position, not the parameter. When isApplyToCustom is
        // false, editTextKm and etTimeFirst keep whatever text they already held;
        // GroupmJMaintainUpItem still reads that text into mileage and intervals.
        if (mJMaintainItemList?.get(position)!!.isApplyToCustom) {
            view?.findViewById<TextView>(R.id.editTextKm)!!.setText(mJMaintainItem.mileage)
            view?.findViewById<TextView>(R.id.etTimeFirst)!!.setText(mJMaintainItem.intervals)
            view?.findViewById<LinearLayout>(R.id.linearCustom)!!.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.linearCustom)!!.visibility = View.GONE
        }
    }


    //文字改变
    private fun TextChange(normalprice: EditText?, normalFinishprice: TextView?, mPrice: String, mTimePrice: String) {
        // mTimePrice is the addend from the paired field and counts as 0 when empty; mPrice is the
        // field that just changed and is the only value validated here.
        var mTFloat = 0F
        if (!TextUtils.isEmpty(mTimePrice)) {
            mTFloat = mTimePrice.toFloat()
        }
        var mText1 = mTFloat
        // With an empty changed field the total is just the addend, for example "30.0".
        if (TextUtils.isEmpty(mPrice)) {
            normalFinishprice!!.setText("" + mText1)
        } else {
            // A lone dot triggers an alert and clears the field, which fires the watcher again
            // with "" and resets the total to the addend.
            if (mPrice == ".") {
                val style_error = getString(R.string.join_style_error)
                confirmAlert(style_error)
                normalprice!!.setText("")
            } else {
                // Above 99999 the last typed character is dropped. For example "123456" becomes
                // "12345", and with an addend of 30 the total becomes 12375.0; setText re-fires
                // the watcher with the shorter text, which passes this check.
                if (mPrice.toFloat() > 99999) {
                    val main_money_morethan = getString(R.string.main_money_morethan)
                    confirmAlert(main_money_morethan)
                    val mLastIndex=mPrice.length-1
                    val mTrimmedPrice = mPrice.substring(0, mLastIndex)
                    val mTrimmedPriceFloat =mTrimmedPrice.toFloat()
                    normalprice!!.setText(mTrimmedPrice)
                    normalFinishprice!!.setText("" + (mText1 + mTrimmedPriceFloat))

                } else {
                    //如果含有小数位
                    if (mPrice.contains(".")) {
                        val mDotIndex = mPrice.indexOf(".")
                        // mDecimals includes the dot, so a length over 3 means more than two
                        // digits after the point; for example "12.345" gives ".345" and is trimmed
                        // to "12.34".
                        val mDecimals = mPrice.substring(mDotIndex)
                        if (mDecimals.length > 3) {
                            val join_decimal_morethan = getString(R.string.join_decimal_morethan)
                            confirmAlert(join_decimal_morethan)
                            val mLastIndex=mPrice.length-1
                            val mTrimmedPrice = mPrice.substring(0, mLastIndex)
                            val mTrimmedPriceFloat =mTrimmedPrice.toFloat()
                            normalprice!!.setText(mTrimmedPrice)
                            //四舍五入
                            val mturnDecimal = CommonUtils.turnDecimal((mText1 + mTrimmedPriceFloat))
                            normalFinishprice!!.setText("" + mturnDecimal)

                        } else {
                            val mturnDecimal =CommonUtils.turnDecimal(mTFloat + java.lang.Float.valueOf(mPrice))
                            normalFinishprice!!.setText("" + mturnDecimal)
                        }
                    } else {
                        // Whole-number prices are summed without rounding, so 120 plus 30 is shown
                        // as "150.0".
                        normalFinishprice!!.setText("" + (mText1 + mPrice.toFloat()))
                    }
                }
            }
        }
    }

    /**
     * An empty error message falls back to a generic failure text that includes the code.
     */
    override fun onError(errorMsg: String, code: Int) {
        hideLoading()
        ToastUtils.showToast(errorMsg.ifEmpty { "网络请求失败($code)" })
    }

    /**
     * Only EditSchemeItemResp is acted on; AddSchemeItemResp is matched but does nothing.
     */
    override fun onSuccess(any: Any) {
        when (any) {
            is AddSchemeItemResp -> {
            }
            is EditSchemeItemResp -> {
                hideLoading()
                // An unsuccessful response leaves position unchanged, so the same item stays on
                // screen for another attempt.
                if (any.isSuccess) {
                    position++
                    if (position == mJMaintainItemList?.size) {
                        if (null != schemeNumber) {
                            val planSummary = PlanSummaryActivity()
                            planSummary.style { style = R.style.AppThemeV4_Light }
                            planSummary.setSchemeNumberData(schemeNumber!!)
                            startWithRoot(planSummary)
                        } else {
                            showToast("schemeNumber不能为空")
                        }
                    } else if (position < mJMaintainItemList?.size as Int) {
                        mJMaintainItem = mJMaintainItemList?.get(position)
                        view?.findViewById<TextView>(R.id.projectId)!!.setText("${position + 1}/${mJMaintainItemList?.size}")
                        RestoreActivity(mJMaintainItem!!)
                    }
                }
            }
        }
    }

    override fun showLoading() {
        // The progress dialog is shown with "loading" text; hideLoading dismisses it, and both
        // network callbacks call hideLoading.
        CustomProgress.show(context, "正在加载...", true, false, null)
    }

    override fun hideLoading() {
        CustomProgress.dismissDialog()
    }


    /**
     * Builds a new centred, non-cancelable dialog each time, which can only be closed through its
     * single button.
     */
    private fun confirmAlert(message: String) {
        val builder = WaitDlg.Builder(activity)
        builder.setGravity(Gravity.CENTER)
        builder.setTitle(resources.getString(R.string.str_alert_info_caption))
        builder.setMessage(message)
        builder.setNegativeButton(resources.getString(R.string.join_iknow),
                { dialog, which -> dialog.dismiss() })

        infoAlert = builder.create()
        infoAlert!!.setCancelable(false)
        infoAlert!!.show()
    }


    /**
     * Steps back through items like the header back control when DelayClick allows it, but always
     * returns the base class's result, so the base back handling still runs after the local step.
     */
    override fun onBackPressedSupport(): Boolean {
        if (DelayClick()) {
            if (position <= 0) {
                run { pop() }
            } else {
                position = position - 1
                mJMaintainItem = mJMaintainItemList?.get(position)
                view?.findViewById<TextView>(R.id.projectId)!!.setText("${position + 1}/${mJMaintainItemList?.size}")
                RestoreActivity(mJMaintainItem!!)

            }
        }
        return super.onBackPressedSupport()
    }

    /**
     * Runs on the main thread and closes this screen only for events tagged "MaintainPlant".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onKontSuccess(event: EvenTag) {
        if ("MaintainPlant" == event.tag) {
            pop()
        }
    }

    /**
     * 方案已保存成功，关闭当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEditSchemeDoneEvent(event: EditSchemeDoneEvent) {
        // Any EditSchemeDoneEvent closes this screen, whatever the event carries.
        pop()
    }
}
