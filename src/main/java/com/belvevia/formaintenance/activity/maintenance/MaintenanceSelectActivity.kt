/*
 * Lets the user build a maintenance scheme by marking items from a server-loaded template list
 * plus items they type in, then saves the marked items and opens the detail editor. Loading runs
 * as a chain: initData asks the presenter for the template items, and onSuccess appends them with
 * a title bean after them, then requests the items last saved for the scheme and copies their
 * values onto matching template items by name. Custom items are kept in customItems and
 * templeteItems at once, as the same bean objects, while the adapter is built on templeteItems.
 * setSchemenumberData must be called before the view loads, since the second load and the save
 * both read schemeNumber. The fragment registers on EventBus when lazily initialised and pops
 * itself when an EditSchemeDoneEvent arrives.
 */
package com.belvevia.formaintenance.activity.maintenance

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.MaintenanceDetailsAdapter
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.dialog.EditTextDlg
import com.belvevia.formaintenance.module.common.repository.bean.AddSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadCachItemsResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadItemResp
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.belvevia.formaintenance.module.common.transferdata.EditSchemeDoneEvent
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.framework.fragment.style
import com.jallalor.utils.toast.ToastUtils

import io.reactivex.subjects.BehaviorSubject

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//自定义加项
class MaintenanceSelectActivity : ReplaceFragmentV4(), IMaintainSelectV4Contract.IView {

    /**
     * Returns the parent's subject unchanged.
     */
    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> {
        return super.getLifecycleSubject()
    }

    /**
     * Holds beans the user adds or that come back cached with userDefinedItem == 1; each of them
     * is also placed in templeteItems.
     */
    private var customItems: MutableList<MaintainItemBean>? = null//自定义项目
    /**
     * Filled in load order: template items, then one title bean, then custom items as they are
     * added.
     */
    private var templeteItems: MutableList<MaintainItemBean>? = null//维修助手项目
    /**
     * Rebuilt on each save press from the beans that have a category; after saving it receives the
     * server ids and is handed to the editor.
     */
    private var finishList: MutableList<MaintainItemBean>? = null//返回选择的项目
    private var schemeNumber: String? = null//方案编号
    private var tvCancle: ImageView? = null
    private var linearBack: LinearLayout? = null
    private var listAdd: ListView? = null//自定义项目listview
    private var listDefault: ListView? = null//维修助手项目listview
    private var tvMainTitle: TextView? = null
    private var btn_select: Button? = null
    private var imageAdd: ImageView? = null
    private var imageDel: ImageView? = null
    private var mDetailsAdapter: MaintenanceDetailsAdapter? = null
    private var mEditTextDlg: EditTextDlg? = null

    /**
     * Must run before onLazyInitView, because the cached-item request uses schemeNumber with !!.
     */
    fun setSchemenumberData(schemeNumber: String) {
        this.schemeNumber = schemeNumber
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so the layout params of the XML root are not applied from a
        // container.
        val contentView =
            inflater.inflate(R.layout.activity_maintenance_select, null, false)!!
        tvCancle = contentView.findViewById(R.id.tvCancle)
        linearBack = contentView.findViewById(R.id.linearBack)
        listAdd = contentView.findViewById(R.id.listAdd)
        listDefault = contentView.findViewById(R.id.listDefault)
        tvMainTitle = contentView.findViewById(R.id.tvMainTitle)
        btn_select = contentView.findViewById(R.id.btn_select)
        imageDel = contentView.findViewById(R.id.imageDel)
        imageAdd = contentView.findViewById(R.id.imageAdd)

        return contentView
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        tvMainTitle?.setText("新增保养方案")
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.return_new)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tvCancle?.setImageDrawable(drawable)
        tvCancle?.visibility = View.VISIBLE
        // Matched by the unregister in onDestroyView; onEditSchemeDoneEvent only receives events
        // while registered.
        EventBus.getDefault().register(this)
        // initData must run before setListener, which uses mDetailsAdapter with !! and that
        // adapter is created in initData.
        initData()
        setListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    fun initData() {
        customItems = ArrayList()
        templeteItems = ArrayList()
        finishList = ArrayList()
        // The dialog stays up until onSuccess or onError calls hideLoading; the first successful
        // load shows it again for the second request.
        showLoading()
        presenter.LoadItems(AppProperty.guid)
        // The adapter is given templeteItems, which later steps fill before calling
        // notifyDataSetChanged.
        mDetailsAdapter = MaintenanceDetailsAdapter(context, templeteItems)
        listDefault!!.adapter = mDetailsAdapter
    }

    fun setListener() {
        linearBack?.setOnClickListener(mOnClickListener)
        tvMainTitle!!.isFocusable = true
        tvMainTitle!!.isFocusableInTouchMode = true
        tvMainTitle!!.requestFocus()
        imageAdd!!.setOnClickListener(mOnClickListener)
        imageDel!!.setOnClickListener(mOnClickListener)
        btn_select!!.setOnClickListener(mOnClickListener)
        mDetailsAdapter!!.setOnItemAddClickListener(mOnItemAddClickListener)

    }

    private val mOnItemAddClickListener = object : MaintenanceDetailsAdapter.OnItemAddClickListener {
        override fun onAddClick() {
            showAddItemView()
        }

    }

    /**
     * The builder is kept in editText so the yes handler can read the typed text, and the built
     * dialog in mEditTextDlg so the no button and addCustomItem can dismiss it.
     */
    private fun showAddItemView() {
        val editText = EditTextDlg.Builder(context)
        editText
            .setTitle("新增项目")
            .setYesButton(
                "确认",
                DialogInterface.OnClickListener { dialog, which ->
                    addCustomItem(editText.getEditText().toString().trim())
                }
            ).setNoButton(
                "取消",
                DialogInterface.OnClickListener { dialog, which -> mEditTextDlg!!.dismiss() }
            )
        mEditTextDlg = editText.create()
        // Neither back nor an outside touch closes it; only the cancel button or a successful add
        // does.
        mEditTextDlg!!.setCancelable(false)
        mEditTextDlg!!.setCanceledOnTouchOutside(false)
        mEditTextDlg!!.show()
    }

    /**
     * @param itemName 添加自定义项名称
     */
    private fun addCustomItem(itemName: String) {
        // A name clashes if it equals any non-title bean in templeteItems, which holds both
        // template and custom items, so typing "Oil" twice is refused the second time; the
        // comparison is exact on the trimmed text.
        var ishave = false
        templeteItems!!.let {
            for (i in it.indices) {
                var itemBean: MaintainItemBean = it[i]
                if (itemBean.isTitle) {
                } else {
                    if (it[i].name == itemName) {
                        ishave = true
                    }
                }
            }
        }
        // On either refusal the dialog is left open so the name can be changed.
        if (itemName == "" || ishave) {
            if (itemName == "") {
                ToastUtils.showToast("名称不能为空")
            } else {
                ToastUtils.showToast("名称不能为默认项")
            }
        } else {
            var itemBean = MaintainItemBean()
            itemBean.name = itemName
            // userDefinedItem = 1 marks it custom just like cached custom items, and isNewItem
            // keeps the cached-item merge from overwriting it.
            itemBean.userDefinedItem = 1;
            itemBean.isNewItem = true
            // The same bean object goes into both lists.
            customItems!!.add(itemBean)
            templeteItems!!.add(itemBean)
            mDetailsAdapter!!.notifyDataSetChanged()
            mEditTextDlg!!.dismiss()
        }
    }

    private val mOnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val viewID = v.getId()
            if (viewID == R.id.imageAdd) {
                showAddItemView()
            } else if (viewID == R.id.imageDel) {
                //遍历数组并将各项的保养类别都设为0
                for (i in templeteItems!!.indices) {
                    templeteItems!![i].maintainFirst = 0
                    templeteItems!![i].maintainSmall = 0
                    templeteItems!![i].maintainBig = 0
                    templeteItems!![i].userDefinedCategory = 0
                }

                // customItems holds the same bean objects as templeteItems, so every custom bean
                // ends with all four category fields at 0.
                for (i in customItems!!.indices) {
                    customItems!![i].maintainFirst = 0
                    customItems!![i].maintainSmall = 0
                    customItems!![i].maintainBig = 0
                    customItems!![i].userDefinedCategory = 0
                }
                mDetailsAdapter!!.notifyDataSetChanged()
            } else if (viewID == R.id.btn_select) {
                // Only the list is copied; the beans are shared, so clearing id below also clears
                // it on the beans in templeteItems.
                val templeteSelectedItems: MutableList<MaintainItemBean> = ArrayList()
                // Emptied first so repeated presses do not keep picks from an earlier press.
                finishList?.clear()
                if (templeteItems != null) {
                    templeteSelectedItems.addAll(templeteItems!!)
                }
                for (itemBean in templeteSelectedItems) {
                    // Title beans are skipped, and hasCategory alone decides which of the rest are
                    // saved.
                    if (!itemBean.isTitle) {
                        if (itemBean.hasCategory()) {
                            // The id is cleared before sending; onSuccess writes back the ids the
                            // server returns.
                            itemBean.id = null
                            finishList?.add(itemBean)
                        }
                    }
                }

                // finishList is set in initData before any listener exists, so in practice this
                // branch is reached only when schemeNumber is null.
                if (schemeNumber == null || finishList == null) {
                    showToast("schemeNumber或finishList不能为空")
                } else if (finishList!!.isEmpty()) {
                    ToastUtils.showToast("请选择保养项目")
                } else {
                    CustomProgress.show(context, "正在保存...", false, false, null)
                    presenter.AddSchemeItem(schemeNumber!!, finishList!!)
                }
            } else if (viewID == R.id.linearBack) {
                // pop() leaves this fragment.
                pop()
            }
        }
    }

    /**
     * Created with this view, so the presenter's replies come back through onSuccess and onError.
     */
    val presenter =
        MaintainceSelectV4Presenter(
            this
        )


    /**
     * The progress dialog is closed and the error text and code are shown.
     */
    override fun onError(errorMsg: String, code: Int) {
        hideLoading()
        ToastUtils.showToast(errorMsg.ifEmpty { "网络请求失败($code)" })
    }

    /**
     * Chooses the branch by reply type: save reply, template load or cached load; hideLoading runs
     * first for each.
     */
    override fun onSuccess(obj: Any) {
        hideLoading()
        if (obj is AddSchemeItemResp) {
            val response = obj
            if (response.isSuccess) {
                val schemeItemEntities: List<MaintainItemBean> =
                    response.data
                //添加id
                for (i in schemeItemEntities.indices) {
                    // Ids are matched by name, so a returned entity named "Brake" gives its id to
                    // every finishList bean named "Brake".
                    for (j in finishList!!.indices) {
                        if (schemeItemEntities[i].name == finishList!![j].name) {
                            finishList!![j].id = schemeItemEntities[i].id
                        }
                    }
                }
                // An empty selection is also reported here, after the save reply has arrived.
                if (finishList!!.size <= 0) {
                    ToastUtils.showToast("请选择保养项目")
                } else {
                    if (schemeNumber == null || finishList == null) {
                        showToast("schemeNumber或finishList不能为空")
                    } else {

                        var projectDetailsActivity =
                            ProjectDetailsEditorActivity()
                        // The theme is set on the editor before it is started.
                        projectDetailsActivity.style {
                            style = R.style.AppThemeV4_Light
                        }
                        projectDetailsActivity.setSchemeNumberAndMaintainItemList(
                            schemeNumber!!, finishList!!
                        )
                        startWithRoot(projectDetailsActivity)
                    }
                }
            }
        } else if (obj is LoadItemResp) {
            val response = obj
            //在这里将数据添加进item内，在item的title和非title中都会添加，注意引用问题
            val teitems = response.data
            if (response.isSuccess) {
                // The title bean goes after all template items, so custom items added later sit
                // after it.
                templeteItems!!.addAll(teitems)
                var itemBean = MaintainItemBean()
                itemBean.isTitle = true
                templeteItems!!.add(itemBean)
                mDetailsAdapter!!.notifyDataSetChanged()
                // The cached items are requested only once the template items are in place, so the
                // merge has beans to match; schemeNumber!! throws if setSchemenumberData was not
                // called.
                presenter.LoadLastStepItems(AppProperty.guid, schemeNumber!!)
                // Shown again because hideLoading already ran at the top of onSuccess.
                showLoading()
            }
        } else if (obj is LoadCachItemsResp) {
            val response = obj
            if (response.isSuccess) {
                val lastItems = response.data//上次保存的数据
                // Items flagged userDefinedItem == 1 go into customItems and templeteItems, so
                // they are listed by the adapter and picked up on save.
                for (j in lastItems.indices) {
                    var temp = lastItems[j]
                    if (temp.userDefinedItem == 1) {
                        customItems!!.add(lastItems[j])
                        templeteItems!!.add(lastItems[j])
                        mDetailsAdapter!!.notifyDataSetChanged()
                    } else {
                        // Every non-title, non-new template bean with the cached item's name gets
                        // its prices, category flags, material fields, mileage and intervals; e.g.
                        // a cached "Oil" with maintainSmall 1 sets maintainSmall 1 on template
                        // "Oil".
                        for (k in templeteItems!!.indices) {
                            var temp2 = templeteItems!![k]
                            if (temp2.isTitle || temp2.isNewItem) {
                            } else {
                                if (temp2.name == temp.name) {
                                    temp2.hourOriginalPrice = temp.hourOriginalPrice
                                    temp2.hourPrice = temp.hourPrice
                                    temp2.maintainBig = temp.maintainBig
                                    temp2.maintainFirst = temp.maintainFirst
                                    temp2.maintainSmall = temp.maintainSmall
                                    temp2.userDefinedCategory = temp.userDefinedCategory
                                    temp2.materialNum = temp.materialNum
                                    temp2.materialName = temp.materialName
                                    temp2.materialOriginalPrice = temp.materialOriginalPrice
                                    temp2.materialPrice = temp.materialPrice
                                    temp2.totalOriginalPrice = temp.totalOriginalPrice
                                    temp2.totalPrice = temp.totalPrice
                                    temp2.mileage = temp.mileage
                                    temp2.intervals = temp.intervals
                                }
                            }
                        }
                        mDetailsAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun showLoading() {
        CustomProgress.show(context, "正在加载...", true, false, null)
    }

    override fun hideLoading() {
        CustomProgress.dismissDialog()
    }

    /**
     * Runs on the main thread and closes this fragment when the editor posts that it is done.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditSchemeDoneEvent(event: EditSchemeDoneEvent) {
        pop()
    }
}
