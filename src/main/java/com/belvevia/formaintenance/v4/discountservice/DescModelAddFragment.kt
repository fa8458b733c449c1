/*
 * Screen for adding or editing a description template. It fills the form from descModel, checks it
 * on a throttled submit tap, then hands the id, tag and description to the presenter. On success
 * it shows a dialog, and two seconds later closes it, runs onEditSuccess and pops itself.
 * actionCode, set before the view is built, picks the toolbar title and the success wording.
 */
package com.belvevia.formaintenance.v4.discountservice

import android.os.Bundle
import android.os.Handler
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.kt.value
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DescModel
import com.belvevia.formaintenance.v4.discountservice.presenter.DescModelAddPresenter
import com.jallalor.arch.common.extension.isEmpty
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.view.ProgressView
import kotlinx.android.synthetic.main.qd_frag_model_add.*

/**
 * <pre>
 *    Describe:新增描述模版
 * </pre>
 *
 * @see DescModelAddContract.View
 * @see DescModelAddContract.Presenter
 */
class DescModelAddFragment : BaseFragmentV4<DescModelAddContract.Presenter>(),DescModelAddContract.View {

    companion object {
        /**
         * Any actionCode other than ACTION_CODE_ADD is treated as editing for the title and the
         * success text.
         */
        const val ACTION_CODE_ADD = 1007
        const val ACTION_CODE_EDT = 1008

    }
    // When set, it pre-fills both fields and supplies the id sent on submit; when null, an empty
    // id is sent.
    var descModel : DescModel? = null
    var actionCode = ACTION_CODE_ADD
    var onEditSuccess: ((String) ->Unit)? = null

    override fun createPresenter(): DescModelAddContract.Presenter {
        return DescModelAddPresenter()
    }

    override fun initRootView(): Any {
        return R.layout.qd_frag_model_add
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        toolBar?.title = if (actionCode == ACTION_CODE_ADD) "新增描述模版" else "编辑描述模版"
        toolBar?.setNavigationOnClickListener {
            pop()
        }

        descModel?.let {
            edtLabel.setText(it.tag)
            multiEdit.setText(it.description)
        }
        setListener()
    }

    private fun setListener() {
        tvSubmit.setThrottleOnClickListener {
            if (checkFrom()) {
                mPresenter?.modelAdd(descModel?.id ?: "", edtLabel.value, multiEdit.contentText)
            }
        }
    }

    /**
     * 展示ProgressView
     *
     * @see [ProgressView]
     */
    override fun progressView(): ProgressView {
        // The fragment itself serves as the progress view, which compiles only because its class
        // hierarchy is a ProgressView.
        return this
    }

    // Checks the label before the description, so only the first empty field gets a toast.
    private fun checkFrom() : Boolean {
        if (edtLabel.isEmpty()) {
            showToast("描述标签不能为空")
            return false
        } else if (multiEdit.contentText.isEmpty()) {
            showToast("描述不能为空")
            return false
        }
        return true
    }

    override fun modelAddSuccess() {
        val dialog = CommonDialogHelper
            .builder()
            .withContext(activity)
            .withContentWords(if (actionCode == ACTION_CODE_ADD) "添加成功" else "编辑成功")
            .build()
            .showSuccessDialog()
        // After 2000 ms it dismisses the dialog, calls onEditSuccess with an empty string and pops
        // this fragment.
        Handler().postDelayed({
            dialog.dismiss()
            onEditSuccess?.invoke("")
            pop()
        },2000)
    }
}
