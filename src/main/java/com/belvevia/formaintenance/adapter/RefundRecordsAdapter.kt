/*
 * Binds each refund record row: an avatar loaded through ImageLoader, the user name, a formatted
 * creation time, a vertical list of labels from the record's field list and a four-column image
 * grid. Both nested adapters are rebuilt on every bind. Image taps become ImageItem lists that are
 * handed to onImagePicker, which the host sets.
 */
package com.belvevia.formaintenance.adapter

import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundRecordBean
import com.belvevia.formaintenance.v4.repair.bidingdetails.RepairImageAdapter
import com.belvevia.formaintenance.widget.CircleImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lzy.imagepickers.bean.ImageItem
import com.lzy.imagepickers.util.Utils
import com.lzy.imagepickers.view.GridSpacingItemDecoration

class RefundRecordsAdapter : BaseQuickAdapter<RefundRecordBean, BaseViewHolder>(R.layout.qd_item_refund_record) {

    /**
     * Receives all of the row's images as ImageItem objects and the tapped index. When it is
     * unset, image taps do nothing.
     */
    var onImagePicker: ((imageList: List<ImageItem>, position: Int) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: RefundRecordBean) {

        val imgHeader = helper.getView<CircleImageView>(R.id.imgHeader)
        val tvNickName = helper.getView<TextView>(R.id.tvNickName)
        val tvTime = helper.getView<TextView>(R.id.tvTime)
        val rvLabels = helper.getView<RecyclerView>(R.id.rvLabels)
        val rvImages = helper.getView<RecyclerView>(R.id.rvImages)

        ImageLoader.build()
                .load(item.headerImage)
                .placeholder(R.drawable.img_ad_banner_def)
                .error(R.drawable.img_ad_banner_def)
                .context(context)
                .into(imgHeader)

        tvNickName.text = item.username
        tvTime.text = TimeUtils.longToTime(item.createTime, 0)

        // Cleared first so that a recycled row whose record has no field list does not show labels
        // from the record it showed before.
        rvLabels.adapter = null
        item.field?.let { field ->
            val dataLabelAdapter = RefundLabelAdapter(field.toMutableList())
            val linearLayoutManager = LinearLayoutManager(context)
            rvLabels.layoutManager = linearLayoutManager
            rvLabels.adapter = dataLabelAdapter
        }

        // Cleared for the same reason as the labels, so a record without images leaves the grid
        // empty.
        rvImages.adapter = null
        item.images?.let { images ->
            val repairImgAdapter = RepairImageAdapter(context)
            val gridLayoutManager = GridLayoutManager(context, 4)
            // The decoration is added only on the first bind of this view. Views are reused, so
            // adding it on each bind would stack the spacing.
            if (rvImages.itemDecorationCount == 0) {
                rvImages.addItemDecoration(GridSpacingItemDecoration(4, Utils.dp2px(context, 2f), false))
            }
            rvImages.layoutManager = gridLayoutManager
            rvImages.adapter = repairImgAdapter

            repairImgAdapter.setOnItemClickListener { _, _, position, _ ->
                val mutableList = (repairImgAdapter.allData.map {
                    ImageItem().apply { this.path = it }
                }).toMutableList()
                onImagePicker?.invoke(mutableList, position)
            }
            repairImgAdapter.addAll(images)
        }
    }
}
