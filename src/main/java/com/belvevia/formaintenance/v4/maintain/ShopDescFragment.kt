/*
 * Lets the user edit a feature text of at most 50 counted characters for one service module and
 * preview it over a module-specific image. The module has to be supplied through create, because
 * onLazyInitView closes the screen if it is blank. That check runs before any listener is wired,
 * the preview is laid out or a request is sent. The loading state set first stays until
 * getFeatureSuccess or getFeatureError replaces it. Saving goes through updateFeature, and
 * updateFeatureSuccess closes the screen.
 */
package com.belvevia.formaintenance.v4.maintain

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.widget.JbtActionBar
import com.belvevia.formaintenance.widget.SmartLayout
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.view.ProgressView

class ShopDescFragment : BaseFragmentV4<ShopDescContract.Prsenter>(), ShopDescContract.View {
    /**
     * This is set only by create and is null otherwise; every later !! on it depends on the blank
     * check in onLazyInitView.
     */
    private var serviceModule: String? = null
    companion object {
        /**
         * The module is set on the new instance's field and is not put in the fragment arguments.
         */
        fun create(serviceModule: String):ShopDescFragment{
            return ShopDescFragment().apply {
                this.serviceModule = serviceModule
            }
        }
    }

    override fun createPresenter(): ShopDescContract.Prsenter {
        return ShopDescPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.qd_frag_shop_desc, null)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showLoadingView()
        // A null or blank module shows a toast and pops before any listener or request is set up,
        // so the !! uses below run only with a non-blank value.
        if(serviceModule.isNullOrBlank()){
            showToast("serviceModule不能为空")
            pop()
            return
        }
        requireView().findViewById<JbtActionBar>(R.id.toolBar).setNavigationBack {
            pop()
        }

        requireView().findViewById<EditText>(R.id.edtShopDesc).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The counter and preview mirror the field on every change. For example, typing "abc"
            // shows "3/50" and "abc". Text that is only spaces resets the counter to "0/50" and
            // the preview to the placeholder.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(requireView().findViewById<EditText>(R.id.edtShopDesc).text.toString().isNotBlank()){
                    requireView().findViewById<TextView>(R.id.tvFontCount).text = "${requireView().findViewById<EditText>(R.id.edtShopDesc).getValue().length}/50"
                    requireView().findViewById<TextView>(R.id.tvFeaturePreShow).text = requireView().findViewById<EditText>(R.id.edtShopDesc).getValue()
                }else{
                    requireView().findViewById<TextView>(R.id.tvFontCount).text = "0/50"
                    requireView().findViewById<TextView>(R.id.tvFeaturePreShow).text = "门店业务特色宣传语展示区"
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        // Clicks are throttled, and the text is sent only when checkForm passes.
        requireView().findViewById<TextView>(R.id.tvSave).setThrottleOnClickListener {
            if(checkForm()){
                mPresenter?.updateFeature(requireView().findViewById<EditText>(R.id.edtShopDesc).getValue(),serviceModule!!)
            }
        }

        //初始化下图片
        adapterPreShowUI()

        // The result comes back through getFeatureSuccess or getFeatureError, which also end the
        // loading view.
        mPresenter?.getFeature(serviceModule!!)

    }

    /**
     * The drawable name is a prefix chosen by isPlat plus ServiceModule.serviceEndCode of the
     * module, looked up in the package from CommonUtils.getTopPacakge. For example, when isPlat is
     * false and the end code is X, the name is "qd_img_feature_service_module_X".
     */
    private fun adapterPreShowUI() {
        val ftPre = if(isPlat()){
            "ims_qd_img_feature_service_module_"
        }else{
            "qd_img_feature_service_module_"
        }
        val id = context?.resources?.getIdentifier(
            "$ftPre${
                ServiceModule.serviceEndCode(
                    serviceModule!!
                )
            }", "drawable", CommonUtils.getTopPacakge(context)
        )

        // getIdentifier returns 0 for a missing drawable, and id is null without a context; in
        // both cases the image is left unchanged.
        id?.let {
            if(it!=0){
                requireView().findViewById<ImageView>(R.id.imgFeature).setImageResource(it)
            }
        }

        // The cast requires the preview's parent to be a FrameLayout; any other parent throws a
        // ClassCastException here.
        val layoutParams  = requireView().findViewById<TextView>(R.id.tvFeaturePreShow).layoutParams as FrameLayout.LayoutParams
        // The side margins are always 30dp and the top margin 0. The bottom margin depends on
        // isPlat and the module. With isPlat it is 50dp for wash, 95dp for discount and 205dp
        // otherwise. Without it, the same cases get 26dp, 40dp and 95dp.
        if(isPlat()){
            if(ServiceModule.isWash(serviceModule!!)){
                layoutParams.setMargins(GuiHelper.dp2px(activity, 30f),0, GuiHelper.dp2px(activity, 30f),GuiHelper.dp2px(activity, 50f))
            }
            else if(ServiceModule.isDiscount(serviceModule!!)){
                layoutParams.setMargins(GuiHelper.dp2px(activity, 30f),0, GuiHelper.dp2px(activity, 30f),GuiHelper.dp2px(activity, 95f))
            }else{
                layoutParams.setMargins(GuiHelper.dp2px(activity, 30f),0, GuiHelper.dp2px(activity, 30f),GuiHelper.dp2px(activity, 205f))
            }
        }else{
            if(ServiceModule.isWash(serviceModule!!)){
                layoutParams.setMargins(GuiHelper.dp2px(activity, 30f),0, GuiHelper.dp2px(activity, 30f),GuiHelper.dp2px(activity, 26f))
            }
            else if(ServiceModule.isDiscount(serviceModule!!)){
                layoutParams.setMargins(GuiHelper.dp2px(activity, 30f),0, GuiHelper.dp2px(activity, 30f),GuiHelper.dp2px(activity, 40f))
            }else{
                layoutParams.setMargins(GuiHelper.dp2px(activity, 30f),0, GuiHelper.dp2px(activity, 30f),GuiHelper.dp2px(activity, 95f))
            }
        }
        // Assigning layoutParams back is what applies the edited margins to the view.
        requireView().findViewById<TextView>(R.id.tvFeaturePreShow).layoutParams = layoutParams
    }

    /**
     * Returns false and shows a toast when the field is blank.
     */
    private fun checkForm(): Boolean {
        var value: Boolean
        requireView().findViewById<EditText>(R.id.edtShopDesc).apply {
            if(text.toString().isBlank()){
                showToast("内容不能为空")
                value = false
            }else value = true
        }
        return value
    }

    override fun progressView(): ProgressView? {
        return this
    }

    /**
     * setText fires the TextWatcher, which updates the counter and preview. The preview is then
     * set again, and null or empty content shows the placeholder.
     */
    override fun getFeatureSuccess(content: String?) {
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showNormal()
        requireView().findViewById<EditText>(R.id.edtShopDesc).setText(content)
        if(content.isNullOrEmpty()){
            requireView().findViewById<TextView>(R.id.tvFeaturePreShow).text = "门店业务特色宣传语展示区"
        }else{
            requireView().findViewById<TextView>(R.id.tvFeaturePreShow).text = content
        }
    }

    override fun getFeatureError(message: String) {
        // Only this exact server message shows the empty view; any other message shows the error
        // view.
        if("没有完善金粉店信息" == message){
            requireView().findViewById<SmartLayout>(R.id.layoutSmart).showEmptyView()
        }else {
            requireView().findViewById<SmartLayout>(R.id.layoutSmart).showErrorView()
        }
    }

    /**
     * After a successful save, the screen shows a toast and pops itself.
     */
    override fun updateFeatureSuccess() {
        showToast("添加成功")
        pop()
    }
}
