/*
 * A fragment that lists insurance companies and lets the user pick exactly one to return to the
 * screen that opened it. onLazyInitView builds the adapter on the shared `data` list, sets the
 * listeners and then starts an automatic refresh. That refresh calls the presenter, which answers
 * through getAllInsuranceCompanySuccess or getAllInsuranceCompanyError. The selection lives in
 * each bean's isSelect flag. Confirming turns the selected bean into a PublishServiceItem, posts
 * it as the fragment result and pops back.
 */
package com.belvevia.formaintenance.module.insurance

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.InsuranceCompanyAdapterL
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.PublishServiceItem
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceCompanyBean
import com.belvevia.formaintenance.v4.base.widget.ClassicsRefreshLayout
import com.jallalor.arch.framework.fragment.SkinSupportFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

class InsuranceCompanyActivity : BaseFragmentV4<InsuranceCompanyViewV4.Presenter>(),
    InsuranceCompanyViewV4.View {


    companion object {
        /**
         * Passed to startForResult, so the caller can tell this screen's result apart from others.
         */
        const val REQUEST_CODE = 1001

        fun launch(fromFrag: SkinSupportFragment) {
            fromFrag.startForResult(InsuranceCompanyActivity(), REQUEST_CODE)
        }
    }
    /**
     * This list is the same instance the adapter renders. It must be changed in place and followed
     * by notifyDataSetChanged, never replaced.
     */
    private val data = ArrayList<InsuranceCompanyBean>()
    private var adapter: InsuranceCompanyAdapterL? = null

    override fun createPresenter(): InsuranceCompanyViewV4.Presenter = InsuranceCompanyPresenterV4()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.act_insurance_company, null, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_title).text="保险公司列表"
        requireView().findViewById<TextView>(R.id.tv_right).text=getString(R.string.confirm)
        this.adapter = InsuranceCompanyAdapterL(data)
        val dividerView = layoutInflater.inflate(R.layout.divider_10dp, null)
        // The divider is added as a header, so adapter positions are offset by one from `data`
        // indices.
        adapter!!.addHeaderView(dividerView)
        GuiHelper.builder()
            .initRecycleView2(activity, requireView().findViewById<RecyclerView>(R.id.recycleView), adapter!!)
        setListener()
        // setListener has to run first. Otherwise autoRefresh would fire before the refresh
        // listener that calls the presenter is attached.
        initData()

    }

    fun initData() {
        requireView().findViewById<ClassicsRefreshLayout>(R.id.layoutRefresh).autoRefresh()
    }


    fun setListener() {
        // Keeps a single selection: every flag is cleared, then the tapped one is set. For
        // example, with three companies and the second tapped, only the second ends up true.
        adapter?.onItemClick = {

            data.forEach { it.isSelect = false }
            it.isSelect = true
            adapter!!.notifyDataSetChanged()
        }
        requireView().findViewById<ClassicsRefreshLayout>(R.id.layoutRefresh)
            .setEnableAutoLoadMore(true)
        requireView().findViewById<ClassicsRefreshLayout>(R.id.layoutRefresh)
            .setOnMultiPurposeListener(mSimpleMultiPurposeListener)
        requireView().findViewById<ImageView>(R.id.ivMaintainBack).setOnClickListener { reBack() }
        requireView().findViewById<TextView>(R.id.tv_right).setOnClickListener { tvConfirm() }
    }

    /**
     * Both indicators are finished because this callback serves the refresh that triggered the
     * request.
     */
    override fun getAllInsuranceCompanySuccess(success: List<InsuranceCompanyBean>) {
        requireView().findViewById<ClassicsRefreshLayout>(R.id.layoutRefresh).finishLoadMore()
        requireView().findViewById<ClassicsRefreshLayout>(R.id.layoutRefresh).finishRefresh()
        // The first company is preselected, so confirming without a tap still returns an item.
        // With an empty list nothing is selected.
        if (success.isNotEmpty()) {
            success[0].isSelect = true
        }
        // Each response replaces the whole list rather than appending to it.
        data.clear()
        data.addAll(success)
        adapter!!.notifyDataSetChanged()
    }

    override fun getAllInsuranceCompanyError(error: String?) {
        requireView().findViewById<ClassicsRefreshLayout>(R.id.layoutRefresh).finishLoadMore()
        requireView().findViewById<ClassicsRefreshLayout>(R.id.layoutRefresh).finishRefresh()
        // On error the refresh layout is hidden and the empty-state layout is shown in its place.
        requireView().findViewById<ClassicsRefreshLayout>(R.id.layoutRefresh).visibility=View.GONE
        requireView().findViewById<RelativeLayout>(R.id.layoutEmpty).visibility=View.VISIBLE
    }


    private val mSimpleMultiPurposeListener = object : SimpleMultiPurposeListener() {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            super.onRefresh(refreshLayout)
            mPresenter?.getAllInsuranceCompany()
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            super.onLoadMore(refreshLayout)
            // Load-more requests nothing; it only ends the load-more indicator after 2000 ms.
            refreshLayout.layout.postDelayed({ refreshLayout.finishLoadMore() }, 2000)
        }
    }


    private fun reBack() {
        pop()
    }

    private fun tvConfirm() {
        // Null when nothing is selected, which is possible when the list is empty. Every
        // bean-derived field below is then null.
        var serviceItem= data.firstOrNull { it.isSelect }
        // The bean's number fills two arguments, along with its image and name; all other
        // arguments are fixed constants.
        var item= PublishServiceItem(
            "",
            serviceItem?.number,
            serviceItem?.img,
            serviceItem?.name,
            serviceItem?.number,
            null,
            null,
            null,
            null,
            0,
            "",
            "",
            0,
            null
        )
        var bundle= Bundle()
        // The opening screen must read the result under this same key.
        bundle.putSerializable("PublishServiceItem",item)
        // The result is set before pop so it is delivered when this fragment leaves the stack.
        setFragmentResult(RESULT_OK, bundle)
        pop()
    }
}
