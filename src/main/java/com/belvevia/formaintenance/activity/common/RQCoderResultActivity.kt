/*
 * Fragment page that shows a scanned result string under a fixed title. launch builds an instance,
 * passes the string through onGetBunlde and hosts it in a container activity. The string is
 * written to the saved state and read back in onCreateView. Views are bound in onCreateView and
 * filled in onLazyInitView, so that order must hold.
 */
package com.belvevia.formaintenance.activity.common

import android.app.Activity
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4

class RQCoderResultActivity : ReplaceFragmentV4() {
    private var result: String?= null
    private var tv_title: TextView? = null
    private var ivMaintainBack: ImageView? = null
    private var tv_right: TextView? = null
    private var tvRQResult: TextView? = null

    fun onGetBunlde(result:String?){
        this.result = result
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A restored value replaces the result from onGetBunlde; with no saved state, the value
        // passed at launch stays.
        savedInstanceState?.getString(RESULT_CODE)?.let { result = it }
        val root = inflater.inflate(R.layout.act_rqcoder_result, null, false)
        ivMaintainBack = root.findViewById(R.id.ivMaintainBack)
        tv_title = root.findViewById(R.id.tv_title)
        tv_right = root.findViewById(R.id.tv_right)
        tvRQResult = root.findViewById(R.id.tvRQResult)
        return root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The result is written on every save, so the text shown survives recreation.
        outState.putString(RESULT_CODE, result)
    }

    /**
     * Runs after onCreateView, so the view fields bound there are set before listeners and text
     * are applied.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        setListener()
        initData()
    }

    private fun initData() {
        tv_title?.apply { text = "扫描结果" }
        tvRQResult?.apply {
        text = result
        }
        // This page has no right-side action, so that view is hidden.
        tv_right?.apply { visibility = View.GONE }
    }

    private fun setListener() {
        ivMaintainBack?.apply { setOnClickListener { pop() } }
    }

    companion object {
        private const val RESULT_CODE = "resultCode"
        /**
         * Opens this page (a fragment) in a container activity, showing result.
         */
        fun launch(activity: Activity, result:String) {
            WhiteContainerActivity.start(RQCoderResultActivity().apply { onGetBunlde(result) }, activity)
        }
    }
}
