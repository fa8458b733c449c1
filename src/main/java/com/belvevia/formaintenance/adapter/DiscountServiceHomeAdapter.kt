/*
 * Binds discount-service schemes into BaseQuickAdapter rows. convert fills the name, prices,
 * picture and state text, and shows only the action buttons the scheme's state allows. It wires
 * each button to a callback the host screen registers through the set methods. A scheme with a
 * duplication also gets a second block showing the duplication's state; that block opens or
 * deletes the duplication, not the scheme. State values are matched against DiscountServiceStatus
 * to get their display names.
 */
package com.belvevia.formaintenance.adapter

import android.view.View
import android.widget.ImageView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.constant.DiscountServiceStatus
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.setThrottleOnClickListener

/**
 * 优惠服务方案列表: 每行一个方案 (名称、价格、状态) 与按状态给出的操作; 有副本时下方显示副本的状态与操作
 */
class DiscountServiceHomeAdapter(data: MutableList<DiscountServiceBean>) :
    BaseQuickAdapter<DiscountServiceBean, BaseViewHolder>(R.layout.qd_item_discount_service_home, data) {

    /**
     * Each callback is null until its setter is called, and a click on a button without one does
     * nothing.
     */
    private var detailScheme: ((DiscountServiceBean) -> Unit)? = null
    private var detailDuplication: ((DiscountServiceBean) -> Unit)? = null
    private var editScheme: ((DiscountServiceBean) -> Unit)? = null
    private var revokeScheme: ((DiscountServiceBean) -> Unit)? = null
    private var lowerShelf: ((DiscountServiceBean) -> Unit)? = null
    private var upperShelf: ((DiscountServiceBean) -> Unit)? = null
    private var deleteScheme: ((DiscountServiceBean) -> Unit)? = null
    private var deleteDuplication: ((DiscountServiceBean) -> Unit)? = null

    /** 列表为空时显示的 view (空数据或加载失败) */
    var emptyView: View? = null
        /**
         * The generated setter is renamed so it does not clash on the JVM with the base adapter's
         * setEmptyView(View), which it calls. Assigning null stores null but leaves the view
         * already given to the base adapter in place.
         */
        @JvmName("replaceEmptyView")
        set(value) {
            field = value
            value?.let { setEmptyView(it) }
        }

    fun setDetailScheme(action: (DiscountServiceBean) -> Unit) { detailScheme = action }
    fun setDetailDuplication(action: (DiscountServiceBean) -> Unit) { detailDuplication = action }
    fun setEditScheme(action: (DiscountServiceBean) -> Unit) { editScheme = action }
    fun setRevokeScheme(action: (DiscountServiceBean) -> Unit) { revokeScheme = action }
    fun setLowerShelf(action: (DiscountServiceBean) -> Unit) { lowerShelf = action }
    fun setUpperShelf(action: (DiscountServiceBean) -> Unit) { upperShelf = action }
    fun setDeleteScheme(action: (DiscountServiceBean) -> Unit) { deleteScheme = action }
    fun setDeleteDuplication(action: (DiscountServiceBean) -> Unit) { deleteDuplication = action }

    override fun convert(helper: BaseViewHolder, item: DiscountServiceBean) {
        helper.setText(R.id.tvName, item.name)
            .setText(R.id.tvPrice, "¥${item.price ?: "0.00"}")
            .setText(R.id.tvOriginalPrice, "原价 ¥${item.originalPrice ?: "0.00"}")
            .setText(R.id.tvState, stateName(item.state))
        ImageLoader.build().load("${item.image}").context(context)
            .placeholder(R.drawable.def_icon_small).error(R.drawable.def_icon_small)
            .into(helper.getView<ImageView>(R.id.ivImage))

        // 按状态给出操作: 已上架可下架, 已下架可上架、删除, 待审核可撤销, 其余可删除; 待审核外都可编辑
        val state = item.state
        // setGone(id, true) hides the view, so each condition below states when its button is
        // hidden. For example, an ON_LINE scheme shows only lower shelf and edit.
        helper.setGone(R.id.tvLowerShelf, state != DiscountServiceStatus.ON_LINE.value)
            .setGone(R.id.tvUpperShelf, state != DiscountServiceStatus.OFF_LINE.value)
            .setGone(R.id.tvRevoke, state != DiscountServiceStatus.VERY.value)
            .setGone(R.id.tvEdit, state == DiscountServiceStatus.VERY.value)
            .setGone(R.id.tvDelete, state == DiscountServiceStatus.ON_LINE.value || state == DiscountServiceStatus.VERY.value)

        // Listeners are set again on every bind, so a recycled row acts on the item it now shows.
        helper.getView<View>(R.id.layoutMainItem).setThrottleOnClickListener { detailScheme?.invoke(item) }
        helper.getView<View>(R.id.tvEdit).setThrottleOnClickListener { editScheme?.invoke(item) }
        helper.getView<View>(R.id.tvRevoke).setThrottleOnClickListener { revokeScheme?.invoke(item) }
        helper.getView<View>(R.id.tvLowerShelf).setThrottleOnClickListener { lowerShelf?.invoke(item) }
        helper.getView<View>(R.id.tvUpperShelf).setThrottleOnClickListener { upperShelf?.invoke(item) }
        helper.getView<View>(R.id.tvDelete).setThrottleOnClickListener { deleteScheme?.invoke(item) }

        val duplication = item.duplication
        // The block is hidden when there is no duplication. Its earlier listeners stay set, but
        // the hidden views take no clicks.
        helper.setGone(R.id.layoutDuplication, duplication == null)
        if (duplication != null) {
            helper.setText(R.id.tvDuplicationState, "副本：${stateName(duplication.state)}")
            helper.getView<View>(R.id.layoutDuplication).setThrottleOnClickListener { detailDuplication?.invoke(duplication) }
            helper.getView<View>(R.id.tvDeleteDuplication).setThrottleOnClickListener { deleteDuplication?.invoke(duplication) }
        }
    }

    /**
     * Searches all DiscountServiceStatus values in order; a null or unknown state gives an empty
     * text.
     */
    private fun stateName(state: String?) = DiscountServiceStatus.values().firstOrNull { it.value == state }?.stateName ?: ""
}
