/*
 * Binds each TractRecordBean of an order's progress timeline. A record for which isAddRecord() is
 * false is shown as the vehicle-entry step, with the vehicle text and the project list. The other
 * records are merchant messages with an optional 3-column image grid. vehicle and serviceMode are
 * set on the adapter and shared by all rows. imagePicker and onDeleteRecordClick carry taps back
 * to the caller.
 */
package com.belvevia.formaintenance.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.TractRecordBean
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.getRecordTittle
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.isAddRecord
import com.belvevia.formaintenance.v4.repair.bidingdetails.RepairImageAdapter
import com.belvevia.formaintenance.widget.NoPaddingTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.lzy.imagepickers.bean.ImageItem
import com.lzy.imagepickers.util.Utils
import com.lzy.imagepickers.view.GridSpacingItemDecoration

/**
 * 订单进度
 *
 */

class OrderTractHomeAdapter : BaseQuickAdapter<TractRecordBean, BaseViewHolder>(R.layout.qd_item_order_tract_home) {

    /**
     * This is the content text of the vehicle-entry row; null leaves that row's content empty.
     */
    var vehicle: String? = null
    /**
     * This is passed through toString() to ServiceModule.moduleName for the project heading, so a
     * null value arrives there as the string "null".
     */
    var serviceMode: String? = null
    /**
     * Receives the tapped record's whole image list as ImageItem paths, plus the index of the
     * tapped image.
     */
    var imagePicker: ((imgs: List<ImageItem>, index: Int) -> Unit)? = null
    /**
     * Called with the record and its adapter position when the delete icon is tapped.
     */
    var onDeleteRecordClick: ((TractRecordBean, Int) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: TractRecordBean) {
        val tvDate = helper.getView<TextView>(R.id.tvDate)
        val imgDelete = helper.getView<ImageView>(R.id.imgDelete)
        val tvNickname = helper.getView<NoPaddingTextView>(R.id.tvNickName)
        val tvContent = helper.getView<TextView>(R.id.tvContent)
        //商家图片
        val rvImages = helper.getView<RecyclerView>(R.id.rvImages)
        //项目
        val layoutProjects = helper.getView<LinearLayout>(R.id.layoutProjects)

        //项目标题
        val tvServiceMode = helper.getView<NoPaddingTextView>(R.id.tvServiceMode)
        //项目内容
        val layoutProjectItems = helper.getView<LinearLayout>(R.id.layoutprojectItems)

        // Assumes the text formatted with argument 20 contains a space. The part before it goes on
        // the first line and the part after it on the second; with no space, date[1] throws.
        val date = TimeUtils.longToTime(item.createTime, 20).split(" ")
        tvDate.text = "${date[0]}\n${date[1]}"
        // INVISIBLE rather than GONE keeps the icon's space in the layout; only added records show
        // the delete icon.
        imgDelete.visibility = if (item.isAddRecord()) View.VISIBLE else View.INVISIBLE
        tvNickname.text = item.getRecordTittle()
        tvContent.text = item.content

        //删除进度记录
        imgDelete.setOnClickListener {
            // adapterPosition is read at tap time, not at bind time, so it reflects later moves;
            // it can be -1 (NO_POSITION) while the row is being removed.
            onDeleteRecordClick?.invoke(item, helper.adapterPosition)
        }

        //车辆进厂
        if (!item.isAddRecord()) {
            tvNickname.text = "车辆进厂"
            tvContent.text = vehicle
            layoutProjects.visibility = View.VISIBLE
            rvImages.visibility = View.GONE

            layoutProjectItems.removeAllViews()
            item.serviceItem?.size?.let { size ->
                for (index in IntRange(0, size - 1)) {
                    val view = LayoutInflater.from(context).inflate(R.layout.qd_item_single_text, null)
                    val tvItem = view.findViewById<TextView>(R.id.tvProjectName)
                    if ((item.serviceItem?.size ?: 0) > 1) {
                        // With more than one item, each text gets its zero-based index as a
                        // prefix, so [A, B] gives 0、A and 1、B; a single item gets no prefix.
                        tvItem.text = "${index}、${item.serviceItem?.get(index)}"
                    } else {
                        tvItem.text = "${item.serviceItem?.get(index)}"
                    }
                    layoutProjectItems.addView(view)
                }
            }

        } else {
            //商家留言
            tvNickname.text = "商家留言："
            layoutProjects.visibility = View.GONE
            // Only null hides the grid; an empty list still shows it, with no images in it.
            rvImages.visibility = if (item.images != null) View.VISIBLE else View.GONE

            item.images?.let {
                // A new image adapter is created on every bind, so a recycled row never keeps the
                // previous record's images.
                val repairImageAdapter = RepairImageAdapter(context)
                rvImages.layoutManager = GridLayoutManager(context, 3)
                // Holders are recycled and item decorations add up, so the spacing decoration is
                // added only to a grid that has none yet.
                if (rvImages.itemDecorationCount == 0) {
                    rvImages.addItemDecoration(GridSpacingItemDecoration(3, Utils.dp2px(context, 2f), false))
                }
                rvImages.adapter = repairImageAdapter
                repairImageAdapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
                    override fun onItemClick(view: RecyclerView, holder: RecyclerView.ViewHolder, position: Int, id: Long) {
                        // The paths are read from the image adapter at tap time and wrapped in
                        // ImageItem objects for imagePicker.
                        val imgs = repairImageAdapter.allData
                        val imgList = imgs.map {
                            ImageItem().apply {
                                path = it
                            }
                        }
                        imagePicker?.invoke(imgList, position)
                    }
                })
                val list = it
                repairImageAdapter.addAll(list)
            }
        }

        //服务类型
        tvServiceMode.text = "${ServiceModule.moduleName(serviceMode.toString())}项目："

        // The project list is cleared and refilled after the branch for every record, with one
        // unnumbered row per serviceItem entry, so a recycled row never keeps another record's
        // items.
        layoutProjectItems.removeAllViews()
        item.serviceItem?.forEach {
            val view = LayoutInflater.from(context).inflate(R.layout.qd_item_single_text, null)
            val tvItem = view.findViewById<TextView>(R.id.tvProjectName)
            tvItem.text = it
            layoutProjectItems.addView(view)
        }
    }
}
