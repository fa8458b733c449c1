/*
 * Shows the role list screen: the toolbar back button pops this fragment, and the refresh layout,
 * with load-more turned off, asks the presenter for roles on each pull-to-refresh. Lazy init ends
 * with autoRefresh, so the first request goes through the same listener. The presenter answers
 * with getRoleListSuccess or getRoleListError, and both of them only end the refresh animation.
 */
package com.belvevia.formaintenance.v4.personal.employee

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.employee.RoleBean
import com.belvevia.formaintenance.widget.JbtRefreshLayout
import com.jallalor.arch.ui.widget.CenterToolBar

class EmployeeRoleSelectFragment : BaseFragmentV4<EmployeeRoleSelectContract.Presenter>(), EmployeeRoleSelectContract.View {
    private val roleBeanList: MutableList<RoleBean> = ArrayList()


    override fun createPresenter(): EmployeeRoleSelectContract.Presenter {
        return EmployeeRoleSelectPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.qd_frag_role_list, null, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("用户角色")

        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }

        view!!.findViewById<JbtRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)

        // Each refresh, whether pulled by hand or started by autoRefresh, issues a new getRoleList
        // call. The safe call on mPresenter means nothing is sent while it is null.
        view!!.findViewById<JbtRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            mPresenter?.getRoleList()
        }


        // This runs after the listener is registered, so the automatic first refresh starts the
        // initial load.
        view!!.findViewById<JbtRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }


    override fun getRoleListSuccess(roleList: List<RoleBean>) {
        view!!.findViewById<JbtRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    override fun getRoleListError(message: String) {
        view!!.findViewById<JbtRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }
}
