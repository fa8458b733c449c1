/*
 * Shows a read-only evaluation for one order: the reviewer and business rating in a header, review
 * photos in a four-column grid, and one row per technician rating in a footer. The order number
 * must be set with setOrderNumData before the lazy init runs; that init shows the loading layout
 * and asks the presenter for the comment detail. The presenter answers through
 * commentDetailSuccess, which fills the views and the image list, or through commentDetailError,
 * which swaps loading for the error layout. The images list backs both the grid adapter and the
 * full-screen preview opened on a tap.
 */
package com.belvevia.formaintenance.v4.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.EvaluateImageAdapter
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.EvaluationBean
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.TechnicianInfo
import com.belvevia.formaintenance.v4.common.presenter.EvaluatePresenter
import com.belvevia.formaintenance.v4.common.presenter.IEvaluateView
import com.belvevia.formaintenance.widget.CircleImageView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jallalor.arch.common.extension.getDimensionPixelSize
import com.lzy.imagepickers.bean.ImageItem
import com.lzy.imagepickers.manager.IPicker
import com.lzy.imagepickers.manager.ImagePickerManager
import com.lzy.imagepickers.view.GridSpacingItemDecoration
import kotlinx.android.synthetic.main.qd_frag_evaluation.*

class EvaluateFragment : BaseFragmentV4<IEvaluateView.Presenter>(), IEvaluateView.View, IPicker {

    // Set by setOrderNumData; initData dereferences it with !!, so it must be non-null by the time
    // the view is lazily initialised.
    private var orderNum: String? = null

    private var adapter: EvaluateImageAdapter? = null
    // Paths of the review photos, replaced on each successful load; the click listener builds its
    // preview list from here, so it must match what the adapter shows.
    private val images = arrayListOf<String>()

    override fun createPresenter(): IEvaluateView.Presenter {
        return EvaluatePresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qd_frag_evaluation, null, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        toolBar?.setTitle("查看评价")
        toolBar?.setNavigationOnClickListener {
            pop()
        }

        // Four columns here must match the span count passed to the spacing decoration below.
        rvImg.layoutManager = GridLayoutManager(activity, 4)
        adapter = EvaluateImageAdapter(images)
        rvImg.adapter = adapter

        val decoration = GridSpacingItemDecoration(4, getDimensionPixelSize(R.dimen.x8), false)
        rvImg.addItemDecoration(decoration)

        layoutLoading.visibility = View.VISIBLE

        // The listener is attached after the adapter exists, since setListener does nothing while
        // adapter is null.
        setListener()
        initData()
    }

    fun setOrderNumData(orderNum: String) {
        this.orderNum = orderNum
    }

    fun setListener() {
        adapter?.setOnItemClickListener(mOnItemClickListener)
    }

    fun initData() {
        mPresenter?.commentDetail(orderNum!!)
    }

    override fun commentDetailSuccess(data: EvaluationBean) {
        layoutLoading.visibility = View.GONE

        buildHeaderView(data)
        buildFooterView(data.technicianInfo)
        // When businessInfo.images is null the previous images and grid stay as they were;
        // otherwise the adapter gets its own mutable copy while images keeps the paths for the
        // preview.
        data.businessInfo.images?.let { list ->
            images.clear()
            images.addAll(list)
            adapter?.setNewInstance(data.businessInfo.images?.toMutableList())
        }
    }

    override fun commentDetailError(message: String) {
        layoutLoading.visibility = View.GONE
        layoutError.visibility = View.VISIBLE
    }

    private fun buildHeaderView(data: EvaluationBean) {
        // An anonymity value of 1 hides the name behind a fixed label and does not load userHead.
        if (data.userInfo.anonymity == 1) {
            tvUserName.text = "匿名"
            ImageLoader.build()
                    .load("")
                    .context(activity)
                    .placeholder(R.drawable.def_icon_small)
                    .error(R.drawable.def_icon_small)
                    .into(imgHeader)
        } else {
            ImageLoader.build()
                    .load("" + data.userInfo.userHead)
                    .context(activity)
                    .placeholder(R.drawable.def_icon_small)
                    .error(R.drawable.def_icon_small)
                    .into(imgHeader)
            // Names of 11 or more characters keep characters 0-2 and 7-10 with four asterisks
            // between, e.g. "ABCDEFGHIJK" becomes "ABC****HIJK"; anything past the eleventh
            // character is dropped.
            if (data.userInfo.userName.length >= 11) {
                tvUserName.text = data.userInfo.userName.subSequence(0, 3).toString() + "****" + data.userInfo.userName.subSequence(7, 11)
            } else {
                tvUserName.text = data.userInfo.userName
            }
        }
        // A missing createTime is replaced with 0 in the bean itself, so longToTime always
        // receives a value.
        if (data.userInfo.createTime == null) {
            data.userInfo.createTime = 0L
        }
        tvCreateTime.text = TimeUtils.longToTime(data.userInfo.createTime!!, -1)
        tvBusinessName.text = data.businessInfo.businessName
        tvCompanyStarLevel.text = data.businessInfo.starLevel
        // starLevel must be non-null and parse as a number, or this line throws.
        rbCompanyStarLevel.setRating(data.businessInfo.starLevel!!.toFloat())
        tvCompanyContent.text = data.businessInfo.content
    }

    private fun buildFooterView(technicianInfo: List<TechnicianInfo>?) {
        // With no technicians the whole footer is hidden and layoutList is left as is.
        if (technicianInfo == null || technicianInfo.isEmpty()) {
            layoutFooter.visibility = View.GONE
            return
        }

        // Clearing first keeps a repeated success callback from appending duplicate rows.
        layoutList.removeAllViews()
        for (info in technicianInfo) {
            // Each row is inflated without a parent and only attached to layoutList at the end of
            // the iteration.
            val view = View.inflate(activity, R.layout.qd_item_evaluate_tech, null)
            val imgTechnicianHead = view.findViewById<View>(R.id.imgTechnicianHead) as CircleImageView
            val tvTechnicianName = view.findViewById<View>(R.id.tvTechnicianName) as TextView
            val rbStarLevel = view.findViewById<View>(R.id.rbStarLevel) as RatingBar
            val tvStarLevel = view.findViewById<View>(R.id.tvStarLevel) as TextView
            val tvContent = view.findViewById<View>(R.id.tvContent) as TextView

            ImageLoader.build()
                    .load("" + info.technicianHead)
                    .context(activity)
                    .placeholder(R.drawable.qd_img_avatar)
                    .error(R.drawable.qd_img_avatar)
                    .into(imgTechnicianHead)
            tvTechnicianName.text = info.technicianName
            // Same rule as the business rating: each technician's starLevel must be a non-null
            // numeric string.
            rbStarLevel.setRating(info.starLevel!!.toFloat())
            tvStarLevel.text = info.starLevel
            tvContent.text = info.content

            layoutList.addView(view)
        }
    }

    // Wraps every stored path in an ImageItem and opens the preview at the tapped position, so
    // position must index images directly.
    private val mOnItemClickListener = OnItemClickListener { _, _, position ->
        val imageItems = ArrayList<ImageItem>(images.size)
        for (s in images) {
            val item = ImageItem()
            item.path = s
            imageItems.add(item)
        }
        ImagePickerManager.showPreview(this@EvaluateFragment, ArrayList<ImageItem>(imageItems), position, false)
    }

}
