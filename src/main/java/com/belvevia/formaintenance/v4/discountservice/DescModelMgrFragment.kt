/*
 * Shows the description templates in a refreshable list and lets the user edit, delete or create
 * them. The adapter is built on the presenter's getModels() list, and the presenter reports back
 * through the four on* callbacks. Each callback ends the refresh and load-more spinners and swaps
 * the adapter's empty view between the loading, empty and error layouts. Edit and create open
 * DescModelAddFragment, whose onEditSuccess triggers autoRefresh. Every edit, create or delete
 * also calls onUpdate with an empty string so the host can react.
 */
package com.belvevia.formaintenance.v4.discountservice

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.DiscountModelMgrAdapter
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.discountservice.presenter.DescModelMgrPresenter
import com.belvevia.formaintenance.view.divider.BaseDecoration
import com.belvevia.formaintenance.widget.JbtRefreshLayout
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.arch.ui.widget.CenterToolBar

class DescModelMgrFragment : BaseFragmentV4<DescModelMgrContract.Presenter>(), DescModelMgrContract.View {

    /**
     * Called with an empty string after each edit, creation and delete; the string carries no
     * data.
     */
    var onUpdate: ((String) -> Unit)? = null

    private var adapter: DiscountModelMgrAdapter? = null
    override fun createPresenter(): DescModelMgrContract.Presenter = DescModelMgrPresenter()

    override fun initRootView() = R.layout.qd_frag_discount_service_model_mgr

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)


        requireView().findViewById<CenterToolBar>(R.id.toolBar)
            ?.setTitle("管理描述模版")

        requireView().findViewById<CenterToolBar>(R.id.toolBar)
            ?.setNavigationOnClickListener { pop() }

        // Created before any load has run; if mPresenter is null here, the adapter gets null
        // instead of the model list.
        adapter = DiscountModelMgrAdapter(mPresenter?.getModels())

        // Throws if the fragment is not attached to an activity when lazy init runs.
        val activity = activity!!
        val spaceHeight = activity.resources.getDimensionPixelSize(R.dimen.dp_12)
        requireView().findViewById<RecyclerView>(R.id.rvModels).run {

            addItemDecoration(
                BaseDecoration.create(
                    ContextCompat.getColor(activity, R.color.qd_page3),
                    spaceHeight
                )
            )
            layoutManager = LinearLayoutManager(getActivity())
            adapter = this@DescModelMgrFragment.adapter
        }

        val footerView =
            LayoutInflater.from(getActivity()).inflate(R.layout.qd_footer_discount_mode, null)
        adapter?.addFooterView(footerView)

        val loadingView =
            LayoutInflater.from(getActivity()).inflate(R.layout.qd_layout_loading, null)
        // The loading layout stays in place until one of the on* callbacks replaces it or fills
        // the list.
        adapter?.setEmptyView(loadingView)
        setListener()


        // Uses this fragment as the lifecycle owner and reloads the list on every business info
        // emission.
        getRepository().businessInfo().observe(this, Observer<BusinessInfo> {
            mPresenter?.refreshData()
        })
    }


    private fun setListener() {
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh)
            .setOnRefreshListener { mPresenter?.refreshData() }

        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh)
            .setOnLoadMoreListener { mPresenter?.loadMoreData() }

        // Opens the add screen in edit mode with the tapped item; on success it reloads the list
        // through autoRefresh rather than patching it locally.
        adapter?.onEdt = {
            val fragment = DescModelAddFragment()
            fragment.descModel = it
            fragment.actionCode = DescModelAddFragment.ACTION_CODE_EDT
            fragment.onEditSuccess = {
                requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).autoRefresh()
                onUpdate?.invoke("")
            }
            startWithRoot(fragment)
        }

        // Only the right-hand "删除" button deletes, passing the item's id; the result arrives in
        // onDeleteSuccess.
        adapter?.onDelete = {
            CommonDialogHelper.builder()
                .withContext(getActivity())
                .withContentWords("是否确认删除该描述模版？")
                .withLeftWords("取消")
                .withRightWords("删除")
                .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                    override fun onRightClick() {
                        mPresenter?.deleteModel(it.id)
                    }
                })
                .build()
                .showAuthDialog()
        }

        val btnCreateNewMode = requireView().findViewById<View>(R.id.btnCreateNewMode)

        // Opens the add screen in create mode, because actionCode is left unset, with the same
        // success handling as an edit.
        btnCreateNewMode.setThrottleOnClickListener {
            val fragment = DescModelAddFragment()
            fragment.onEditSuccess = {
                requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).autoRefresh()
                onUpdate?.invoke("")
            }
            startWithRoot(fragment)
        }
    }

    override fun progressView(): ProgressView = this


    /**
     * Closes both spinners, since nothing here records whether a refresh or a load-more started
     * the request.
     */
    override fun onGetDescModelListSuccess() {
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishRefresh()
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishLoadMore()
        adapter?.notifyDataSetChanged()
        val layoutCreateNewMode = requireView().findViewById<RelativeLayout>(R.id.layoutCreateNewMode)
        layoutCreateNewMode.visibility = View.VISIBLE
    }

    /**
     * Builds a fresh empty view each time, with its own create entry. It hides the bottom create
     * button so only one entry is visible.
     */
    override fun onGetDescMoelListEmpty() {
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishRefresh()
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishLoadMore()
        val emptyView =
            LayoutInflater.from(getActivity()).inflate(R.layout.qd_layout_empty_create_discount_mode, null)
        val layoutAddMode = emptyView.findViewById<View>(R.id.layoutAddMode)
        layoutAddMode.setThrottleOnClickListener {
            val fragment = DescModelAddFragment()
            fragment.onEditSuccess = {
                requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).autoRefresh()
                onUpdate?.invoke("")
            }
            startWithRoot(fragment)
        }
        adapter?.setEmptyView(emptyView)
        val layoutCreateNewMode = requireView().findViewById<RelativeLayout>(R.id.layoutCreateNewMode)
        layoutCreateNewMode.visibility = View.GONE
    }

    /**
     * On error the list shows the error layout and the bottom create button is hidden.
     */
    override fun onGetDescModelError() {
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishRefresh()
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishLoadMore()
        val errorView = LayoutInflater.from(getActivity()).inflate(R.layout.qd_layout_error, null)
        adapter?.setEmptyView(errorView)
        val layoutCreateNewMode = requireView().findViewById<RelativeLayout>(R.id.layoutCreateNewMode)
        layoutCreateNewMode.visibility = View.GONE
    }

    override fun onDeleteSuccess(index: Int) {
        val successDialog =
            CommonDialogHelper.builder().withContext(getActivity()).withContentWords("删除成功")
                .build()
                .showSuccessDialog()

        // Waits 2000 ms so the success dialog stays on screen before the row is removed. Handler()
        // binds to the calling thread's looper.
        Handler().postDelayed({
            successDialog.dismiss()
            adapter?.remove(index)
            onUpdate?.invoke("")
            // The view != null check guards requireView(), which would throw if the view was
            // destroyed during the delay. Unlike onGetDescMoelListEmpty, emptying the list by
            // deletion uses the plain empty layout and keeps the bottom create button visible.
            if (adapter?.data?.size == 0 && view != null) {
                val emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.qd_layout_empty, null)
                adapter?.setEmptyView(emptyView)
                val layoutCreateNewMode = requireView().findViewById<RelativeLayout>(R.id.layoutCreateNewMode)
                layoutCreateNewMode.visibility = View.VISIBLE
            }
        }, 2000)
    }
}
