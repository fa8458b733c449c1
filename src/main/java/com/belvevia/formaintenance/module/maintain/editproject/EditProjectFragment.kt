/*
 * Shows a maintenance scheme's items in two lists, template items and user-defined items, and lets
 * the user add custom items, clear every selection and submit. The host calls setItems and setData
 * before the view is built. initView, run from onCreateView, creates both adapters, and
 * onViewCreated then splits items into them by isUserDefinedItem. The Next button collects items
 * from both adapters and passes them to the presenter with data's sn, and the view contract's
 * gotoProjectDetailEdit opens the details step. An EventBus subscription, live from onViewCreated
 * to onDestroyView, pops this screen when an EditSchemeDoneEvent arrives.
 */
package com.belvevia.formaintenance.module.maintain.editproject

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.adapter.MaintainSchemeProjectsAdapter
import com.belvevia.formaintenance.module.common.divider.DefaultDividerDecoration
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.belvevia.formaintenance.module.common.transferdata.EditSchemeDoneEvent
import com.belvevia.formaintenance.module.common.transferdata.MaintainDetailsData
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.module.maintain.editprojectdetails.EditProjectDetailsFragment
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.utils.toast.ToastUtils
import io.reactivex.subjects.BehaviorSubject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 项目编辑
 */
class EditProjectFragment : ReplaceFragmentV4(), IEditProjectContract.IView, View.OnClickListener {

    /**
     * Created in initView and dereferenced with !! everywhere, so no contract method may run
     * before onCreateView.
     */
    private var mCustomAdapter: MaintainSchemeProjectsAdapter? = null
    private var mTemplateAdapter: MaintainSchemeProjectsAdapter? = null

    /**
     * Must be non-null by the time Next is tapped, because saveSchemeItems reads data!!.sn. It is
     * also handed on to the details fragment.
     */
    private var data: MaintainDetailsData? = null
    val iPresenter = EditProjectPresenter(this)

    /**
     * Read only once, in onViewCreated, so setting it after the view exists does not change the
     * lists.
     */
    private var items: List<MaintainItemBean>? = null

    private var mRecycleViewProjectTemplate: EasyRecyclerView? = null
    private var mRecycleViewProjectCustom: EasyRecyclerView? = null
    private var mIvAdd: ImageView? = null
    private var mIvClear: ImageView? = null
    private var mBtnNext: Button? = null

    // The base fragment's subject, which it feeds with this fragment's lifecycle events
    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> = super.getLifecycleSubject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so no parent applies the root element's XML layout params.
        val view =
            inflater.inflate(R.layout.maintain_fragment_editproject, null, false)
        initView(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar).apply {
            this?.title = "项目详情编辑"
        }
        // The navigation arrow leaves this screen through pop().
        requireView().findViewById<CenterToolBar>(R.id.toolBar).apply {
            this?.setNavigationOnClickListener {
                pop()
            }
        }

        // A local copy lets the null check smart-cast the mutable property.
        val list = items

        // When items was never set, both lists stay empty.
        if (null != list) {
            val templateProjects = ArrayList<MaintainItemBean>()
            val customProjects = ArrayList<MaintainItemBean>()
            for (item in list) {
                if (item.isUserDefinedItem) {
                    customProjects.add(item)
                } else {
                    templateProjects.add(item)
                }
            }

            showTemplateItems(templateProjects)
            showCustomItems(customProjects)
        }

        // Registering here and unregistering in onDestroyView ties the subscription to the view's
        // lifetime, so a re-created view registers again without a duplicate.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * clear followed by addAll replaces the contents rather than appending. A null list is passed
     * straight through to addAll.
     */
    override fun showTemplateItems(data: List<MaintainItemBean>?) {
        mTemplateAdapter!!.clear()
        mTemplateAdapter!!.addAll(data)
    }

    override fun showCustomItems(data: List<MaintainItemBean>) {
        mCustomAdapter!!.clear()
        mCustomAdapter!!.addAll(data)
    }

    /**
     * Checks run in order: empty name, then a duplicate in the template list, then a duplicate in
     * the custom list. Only a name that passes all three is added.
     */
    override fun addCustomItem(itemName: String) {
        if (TextUtils.isEmpty(itemName)) {
            ToastUtils.showToast("项目名称不能为空")
            return
        }

        var isContains = false
        val templateProject = mTemplateAdapter!!
        // Matching is exact and case-sensitive, and nothing is trimmed. "Oil" and "oil" can both
        // exist, and a name of spaces passes the isEmpty check.
        for (i in 0 until templateProject.count) {
            if (itemName == templateProject.getItem(i).name) {
                isContains = true
                break
            }
        }

        if (!isContains) {
            val customProject = mCustomAdapter!!
            for (i in 0 until customProject.count) {
                if (itemName == customProject.getItem(i).name) {
                    isContains = true
                    break
                }
            }
        }

        if (isContains) {
            ToastUtils.showToast("该保养项目已存在")
            return
        }

        // The new bean gets only a name and userDefinedItem = 1. It has no id, so saveSchemeItems
        // sends it only if it is later selected.
        val maintainItemBean = MaintainItemBean()
        maintainItemBean.name = itemName
        maintainItemBean.userDefinedItem = 1
        mCustomAdapter!!.add(maintainItemBean)
    }

    /**
     * Clears the four applyTo flags on every item in both lists but keeps the items themselves.
     */
    override fun clear() {
        val templateProject = mTemplateAdapter!!
        for (i in 0 until templateProject.count) {
            val item = templateProject.getItem(i)
            item.applyToFirst = false
            item.applyToSmall = false
            item.applyToBig = false
            item.applyToCustom = false
        }

        val customProject = mCustomAdapter!!
        for (i in 0 until customProject.count) {
            val item = customProject.getItem(i)
            item.applyToFirst = false
            item.applyToSmall = false
            item.applyToBig = false
            item.applyToCustom = false
        }

        // Both adapters are notified so that rows redraw with the reset flags.
        templateProject.notifyDataSetChanged()
        customProject.notifyDataSetChanged()
    }

    private fun initView(v: View) {

        mRecycleViewProjectTemplate = v.findViewById<View>(R.id.recycle_view_project_template) as EasyRecyclerView
        mRecycleViewProjectCustom = v.findViewById<View>(R.id.recycle_view_project_custom) as EasyRecyclerView
        mIvAdd = v.findViewById<View>(R.id.iv_add) as ImageView
        mIvClear = v.findViewById<View>(R.id.ivClear) as ImageView
        mBtnNext = v.findViewById<View>(R.id.btn_next) as Button

        mBtnNext!!.setOnClickListener(this)
        mIvAdd!!.setOnClickListener(this)
        mIvClear!!.setOnClickListener(this)

        mTemplateAdapter = MaintainSchemeProjectsAdapter(context)
        mCustomAdapter = MaintainSchemeProjectsAdapter(context)

        // Each RecyclerView gets its own LayoutManager instance, because one instance cannot be
        // attached to two lists.
        val layoutManager = LinearLayoutManager(context)
        mRecycleViewProjectTemplate!!.setLayoutManager(layoutManager)
        mRecycleViewProjectTemplate!!.addItemDecoration(DefaultDividerDecoration(context))
        mRecycleViewProjectTemplate!!.setItemAnimator(DefaultItemAnimator())
        mRecycleViewProjectTemplate!!.recyclerView.setHasFixedSize(true)
        mRecycleViewProjectTemplate!!.recyclerView.isNestedScrollingEnabled = false
        mRecycleViewProjectTemplate!!.setAdapter(mTemplateAdapter!!)

        mRecycleViewProjectCustom!!.setLayoutManager(LinearLayoutManager(context))
        mRecycleViewProjectCustom!!.addItemDecoration(DefaultDividerDecoration(context))
        mRecycleViewProjectCustom!!.setItemAnimator(DefaultItemAnimator())
        mRecycleViewProjectCustom!!.recyclerView.setHasFixedSize(true)
        mRecycleViewProjectCustom!!.recyclerView.isNestedScrollingEnabled = false
        mRecycleViewProjectCustom!!.setAdapter(mCustomAdapter!!)
    }

    /**
     * Dispatches by view id to save, clear or the add-item dialog. Any other id does nothing.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.btn_next) {
            saveSchemeItems()
            return
        }

        if (id == R.id.ivClear) {
            clear()
            return
        }

        if (id == R.id.iv_add) {
            // The confirm callback dismisses the dialog before adding the typed name. Cancel only
            // dismisses it.
            DialogUtils.showAddCustomMaintainItemDialog(activity,
                { dialog, _, input ->
                    dialog.dismiss()
                    addCustomItem(input)
                },
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        }

    }

    /**
     * Sends every selected item, plus each unselected item that already has an id. For example,
     * with template A selected, template B unselected with id 5 and custom C unselected without an
     * id, it sends [A, B] with a count of 1.
     */
    private fun saveSchemeItems() {

        var selectedProjectCount = 0
        val maintainItemBeans = ArrayList<MaintainItemBean>()

        val templateProject = mTemplateAdapter!!
        for (i in 0 until templateProject.count) {
            val item = templateProject.getItem(i)
            if (item.isApply()) {
                selectedProjectCount++
                maintainItemBeans.add(item)
            } else {
                if (null != item.id) {
                    maintainItemBeans.add(item)
                }
            }
        }

        val customProject = mCustomAdapter!!
        for (i in 0 until customProject.count) {
            val item = customProject.getItem(i)
            if (item.isApply()) {
                selectedProjectCount++
                maintainItemBeans.add(item)
            } else {
                if (null != item.id) {
                    maintainItemBeans.add(item)
                }
            }
        }

        // Only selected items raise the count, so at least one must be applied; already-saved ids
        // alone do not pass.
        if (selectedProjectCount <= 0) {
            ToastUtils.showToast("您至少需要选择一个项目")
            return
        }

        // AppProperty.guid and the scheme's sn go to the presenter along with the collected list.
        iPresenter.addEditSchemeItem(AppProperty.guid, data!!.sn, maintainItemBeans)
    }

    /**
     * Gives the next fragment the chosen items and the same details data, and opens it through
     * startWithRoot with the light V4 theme.
     */
    override fun gotoProjectDetailEdit(data: List<MaintainItemBean>) {
        val fragment = EditProjectDetailsFragment()
        fragment.maintainItems = data
        fragment.data = this.data
        fragment.style {
            R.style.AppThemeV4_Light
        }
        startWithRoot(fragment)
    }

    /**
     * Runs on the main thread while the view is registered, and closes this screen whenever the
     * scheme edit reports done.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditSchemeDoneEvent(editSchemeDoneEvent: EditSchemeDoneEvent) {
        pop()
    }

    fun getData(): MaintainDetailsData? {
        return data
    }

    fun setData(data: MaintainDetailsData?) {
        this.data = data
    }

    fun getItems(): List<MaintainItemBean>? {
        return items
    }

    /**
     * Must be called before the view is created to have any effect, as noted on the items field.
     */
    fun setItems(items: List<MaintainItemBean>?) {
        this.items = items
    }
}
