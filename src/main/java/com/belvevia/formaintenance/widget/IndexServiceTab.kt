package com.belvevia.formaintenance.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.OtherWise
import com.belvevia.formaintenance.module.common.kt.WithData
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.module.common.kt.otherwise
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCateEntrance
import com.jallalor.arch.common.extension.setUnReadNum

/**
 * @Description: 首页服务
 */

class IndexServiceTab : FrameLayout {

    private var ivTab: ImageView? = null

    private var tvTabName: TextView? = null

    private var tvTabNameDesc: TextView? = null

    private var tvUnRead: TextView? = null

    private var tabType:Int = TYPE_INDEX_ORDER

    private var serviceTabName: String? = null

    private var serviceIcon: Int? = null

    constructor(context: Context) : super(context)

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet?, defAttr: Int = 0) : super(context, attr, defAttr) {
        context.obtainStyledAttributes(attr, R.styleable.IndexServiceTab).run {
            serviceTabName = getString(R.styleable.IndexServiceTab_serviceTabName)
            serviceIcon = getResourceId(R.styleable.IndexServiceTab_serviceIcon, R.drawable.qd_icon_service_tab_wait_bid)
            tabType = getInt(R.styleable.IndexServiceTab_tabType, TYPE_INDEX_ORDER)
            recycle()
        }
        initUI()
        initData()
    }

    private fun initUI() {
        when(tabType){
            TYPE_MINE_ORDER -> LayoutInflater.from(context).inflate(R.layout.qd_view_order_tab, this)
            TYPE_INDEX_ORDER -> LayoutInflater.from(context).inflate(R.layout.qd_view_service_tab, this)
            TYPE_CASE_ORDER -> LayoutInflater.from(context).inflate(R.layout.qd_view_business_tab, this)
            else -> LayoutInflater.from(context).inflate(R.layout.qd_view_service_tab, this)
        }
        ivTab = findViewById(R.id.ivTab)
        tvTabName = findViewById(R.id.tvTabName)
        tvTabNameDesc = findViewById(R.id.tvTabNameDesc)
        tvUnRead = findViewById(R.id.tvUnRead)
    }

    private fun initData() {
        serviceIcon?.let {
            ivTab?.apply {
                setImageResource(it)
            }
        }
        serviceTabName?.let {
            tvTabName?.apply {
                text = it
            }
        }

        setUnReadNum(0)

    }

    fun setUnReadNum(num: Int?){
        tvUnRead?.setUnReadNum(num)

        num?.let {
            if (it >= 100) {
                if (isPlat()) {
                    tvUnRead?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22f)
                } else {
                    tvUnRead?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                }
            } else {
                if (isPlat()) {
                    tvUnRead?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f)
                } else {
                    tvUnRead?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                }
            }
        }

    }

    fun setTabNameDesc(serviceModuleName: String, num: Int?){
        num?.let {
            tvTabNameDesc?.apply {
                text = "$serviceModuleName+$num"
            }
            tvTabNameDesc?.setBackgroundResource(if (it > 0) R.drawable.qd_bg_mine_assets_light_yellow else R.drawable.qd_bg_mine_assets_light_gray)
            tvTabNameDesc?.setTextColor(ContextCompat.getColor(context, if (it > 0) R.color.qd_companyOrange else R.color.qd_text_99))
        }
    }

    fun setTabNameDesc(desc: String?){
        desc?.let {
            tvTabNameDesc?.apply {
                text = it
            }
            tvTabNameDesc?.apply {
                setTextColor(ContextCompat.getColor(context, R.color.qd_text_99))
            }
        }
    }

    fun setBusinessData(ben: DiscountServiceCateEntrance) {
        tvTabName?.text = ben.name
        ImageLoader.build()
            .load(ben.image.toString())
            .context(context)
            .placeholder(R.drawable.qd_img_def_business)
            .error(R.drawable.qd_img_def_business)
            .into(ivTab)
        val ext = if (ben.count > 0) {
            tvTabNameDesc?.text = "已创建${ben.count}个方案"
            WithData(Unit)
        } else {
            OtherWise
        }
        ext.otherwise {
            tvTabNameDesc?.text = "未创建方案"
        }
    }

    fun getTabType() = tabType

    fun setTabType(tabType: Int) {
        this.tabType = tabType
    }

    fun getServiceIcon() = serviceIcon

    fun setServiceIcon(serviceIcon: Int?) {
        this.serviceIcon = serviceIcon
    }

    fun setIndexDiscountBusinessData(ben: DiscountServiceCateEntrance){
        tvTabName?.text = ben.name
        ImageLoader.build()
            .load(ben.image.toString())
            .context(context)
            .placeholder(R.drawable.qd_img_def_business)
            .error(R.drawable.qd_img_def_business)
            .into(ivTab)
        setUnReadNum(ben.indexMessageCount)
        setTabNameDesc("今日订单", ben.indexTodayOrderCount)
    }

    fun setIndexBidDiscountBusinessData(ben: DiscountServiceCateEntrance){
        tvTabName?.text = ben.name

        val imageId = context
            .resources
            .getIdentifier(ben.image, "drawable", CommonUtils.getTopPacakge(context))

        if (imageId != 0){
            ivTab?.setImageResource(imageId)
        }

        setUnReadNum(ben.indexMessageCount)
        setTabNameDesc("今日抢单", ben.indexTodayOrderCount)
    }

    companion object{
        const val TYPE_MINE_ORDER = 2

        const val TYPE_INDEX_ORDER = 1

        const val TYPE_CASE_ORDER = 3
    }
}
