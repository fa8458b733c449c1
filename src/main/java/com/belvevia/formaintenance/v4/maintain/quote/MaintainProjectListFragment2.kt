/*
 * Shows a two-pane picker in which the left list holds maintenance scheme categories and the right
 * list holds the projects of whichever category is open. On lazy init it shows a loading view,
 * wires both adapters to in-place backing lists and asks the presenter for scheme detail. One of
 * three callbacks then replaces the loading view. On success the first category opens by default.
 * Tapping a category swaps the right-hand list, and tapping a project passes it to onProjectPicker
 * and pops the fragment. Both lists are mutated in place and followed by notifyDataSetChanged, so
 * the adapters never get a new list reference.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.adapter.MaintainCategoryAdapter
import com.belvevia.formaintenance.module.common.adapter.MaintainProjectAdapter
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.goods.initMaterialDataCateAndProjectName2
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeCateBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeProject
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.SelfSchemeVehicles
import com.belvevia.formaintenance.v4.maintain.NewMaintainSchemeDetailContract
import com.belvevia.formaintenance.v4.maintain.NewMaintainSchemeDetailPresenter
import com.belvevia.formaintenance.view.divider.BaseDecoration
import com.jallalor.arch.framework.view.ProgressView
import kotlinx.android.synthetic.main.qd_frag_maintain_scheme_project_choose.*

class MaintainProjectListFragment2 : BaseFragmentV4<NewMaintainSchemeDetailContract.Presenter>(), NewMaintainSchemeDetailContract.View {

    // Backing list shared with categoryAdapter, so it must be cleared and refilled rather than
    // reassigned.
    private val categoryList = ArrayList<MaintainSchemeCateBean>()

    // Holds only the projects of the currently open category and is rebuilt from that category's
    // dis on every selection.
    private val projectList = ArrayList<MaintainSchemeProject>()

    private var categoryAdapter: MaintainCategoryAdapter? = null
    private var projectAdapter: MaintainProjectAdapter? = null

    // The category whose openList flag is true, set both on load and on each category tap.
    var mCategoryBean: MaintainSchemeCateBean? = null
    // Receives the tapped project just before the fragment pops, so the caller must set it before
    // the user picks.
    var onProjectPicker: ((MaintainSchemeProject) -> Unit)? = null

    override fun createPresenter(): NewMaintainSchemeDetailContract.Presenter {
        return NewMaintainSchemeDetailPresenter()
    }

    override fun initRootView(): Any = R.layout.qd_frag_maintain_scheme_project_choose

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Stays visible until getMaintainSchemeDetailSuccess, Empty or Error swaps it.
        layoutSmart.showLoadingView()

        toolBar?.setTitle("项目选择")

        toolBar?.setNavigationOnClickListener {
            pop()
        }

        // Throws if the fragment is no longer attached, because the decoration colour needs a
        // context.
        rvCategory.addItemDecoration(BaseDecoration.create(ContextCompat.getColor(activity
                ?: throw NullPointerException(), R.color.qd_page_bg), 0))
        rvCategory.layoutManager = LinearLayoutManager(this.activity)
        categoryAdapter = MaintainCategoryAdapter(categoryList)
        rvCategory.adapter = categoryAdapter


        rvProjects.addItemDecoration(BaseDecoration.create(ContextCompat.getColor(activity
                ?: throw NullPointerException(), R.color.qd_page_bg), 0))
        rvProjects.layoutManager = LinearLayoutManager(this.activity)
        projectAdapter = MaintainProjectAdapter(projectList)
        rvProjects.adapter = projectAdapter

        // Must run after both adapters exist, because setListener reaches them through safe calls
        // and would silently skip the footer and listeners.
        setListener()

        // Passes an empty id and false, and the outcome arrives through one of the view callbacks
        // below.
        mPresenter?.getMaintainSchemeDetail("", false)
    }

    private fun setListener() {
        var footerView = LayoutInflater.from(activity).inflate(R.layout.qd_footer_maintian_add_project, null)
        footerView.findViewById<View>(R.id.viewDivider).visibility = View.GONE
        footerView.setOnClickListener(AddProjectClickListener(this))
        projectAdapter?.addFooterView(footerView)

        // Keeps exactly one category open: all flags are reset, then only the tapped one is set,
        // so tapping position 2 of 4 leaves only index 2 open.
        categoryAdapter?.setOnItemClickListener { adapter, view, position ->
            for (bean in categoryList) {
                bean.openList = false
            }
            mCategoryBean = categoryList[position]
            categoryList[position].openList = true
            projectList.clear()
            // A null dis leaves the project list empty after the clear.
            categoryList[position].dis?.run {
                for (project in this) {
                    projectList.add(project)
                }
            }
            categoryAdapter?.notifyDataSetChanged()
            projectAdapter?.notifyDataSetChanged()
        }

        projectAdapter?.setOnItemClickListener { _, _, position ->
            onProjectPicker?.invoke(projectList[position])
            pop()
        }

    }

    override fun getMaintainSchemeDetailSuccess(data: MaintainSchemeBean) {
        layoutSmart.showNormal()
        // Runs on the bean before its items are copied into categoryList.
        data.initMaterialDataCateAndProjectName2()
        // With null items the lists keep their contents, but both adapters are still notified.
        data.items?.run {
            categoryList.clear()
            categoryList.addAll(this)
            // Opens the first category the same way a tap on position 0 would.
            if (categoryList.size > 0) {
                for (bean in categoryList) {
                    bean.openList = false
                }
                mCategoryBean = categoryList[0]
                categoryList[0].openList = true
                projectList.clear()
                categoryList[0].dis?.run {
                    for (project in this) {
                        projectList.add(project)
                    }
                }
            }
        }
        categoryAdapter?.notifyDataSetChanged()
        projectAdapter?.notifyDataSetChanged()

    }

    override fun getMaintainSchemeDetailEmpty() {
        layoutSmart.showEmptyView()
    }

    override fun getMaintainSchemeDetailError() {
        layoutSmart.showErrorView()
    }

    override fun progressView(): ProgressView = this


    // Vehicle-limit results are ignored by this screen.
    override fun getSelfSchemeVehicleLimitSuccess(data: List<SelfSchemeVehicles>) {
    }

    override fun getSelfSchemeVehicleLimitError(message: String?) {
    }

}
