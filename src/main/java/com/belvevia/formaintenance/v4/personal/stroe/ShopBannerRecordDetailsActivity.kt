/*
 * Shows one advertisement application record and lets the user act on it according to its review
 * state. The caller hands the record over through setData before the view is lazily initialised.
 * initData then fills the texts and image from it and calls getStateDesc, which picks the status
 * icon and the action button's caption. A tap on that button branches on the caption. Withdrawing
 * goes through the presenter, whose success or error callback closes the progress dialog. Viewing
 * the reason opens a dialog that can start ShopBannerFragment with the record.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.repository.bean.AdvertisementGetCheckListResponse
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.ui.widget.CenterToolBar

import org.greenrobot.eventbus.EventBus

/**
 * @descri 广告记录详情
 */
class ShopBannerRecordDetailsActivity : BaseFragmentV4<ShopBannerRecordDetailContract.Presenter>(), ShopBannerRecordDetailContract.View {
    /**
     * Record being shown. It is null until setData runs, and every later read uses !!, so setData
     * must be called before onLazyInitView.
     */
    private var dataBean: AdvertisementGetCheckListResponse.DataBean? = null

    fun setData(dataBean: AdvertisementGetCheckListResponse.DataBean) {
        this.dataBean = dataBean
    }

    override fun createPresenter(): ShopBannerRecordDetailContract.Presenter {
        return ShopBanneDetailPresenter()
    }

    override fun initRootView(): Any {
        return R.layout.ac_shop_banner_record_detail
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initData()
        setListener()
    }

    fun initData() {
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("详情")
        requireView().findViewById<TextView>(R.id.tvNotice).setText(dataBean!!.describe)
        requireView().findViewById<TextView>(R.id.tvName).setText(dataBean!!.title)
        requireView().findViewById<TextView>(R.id.tvMediaVal).setText(dataBean!!.putMediaDescribe)
        requireView().findViewById<TextView>(R.id.tvAdLocationVal).setText(dataBean!!.placeDescribe)
        // A failing or missing image falls back to the default banner drawable; a null imageUrl
        // becomes the text "null" through the string template.
        ImageLoader
                .build()
                .load("${dataBean!!.imageUrl}")
                .context(activity)
                .error(R.drawable.img_ad_banner_def)
                .placeholder(R.drawable.img_ad_banner_def)
                .into(requireView().findViewById(R.id.imgAd))

        //设置状态
        getStateDesc(dataBean!!.state)
    }

    fun setListener() {
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                pop()
            }

        })
        requireView().findViewById<ImageView>(R.id.imgDelete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                imgDeleteClick()
            }
        })
        requireView().findViewById<TextView>(R.id.tvConfirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvConfirmClick()
            }
        })
    }

    /**
     * Maps the state to a label and sets up the icon and button. 0 hides both, 1 shows the review
     * icon with caption "撤销申请", 2 shows the failed icon with caption "查看原因", and 3 shows the
     * success icon and hides the button. Any other value changes nothing and returns an empty
     * string.
     */
    private fun getStateDesc(state: Int): String {
        var desc = ""
        when (state) {
            0 -> {
                desc = "已撤销"
                requireView().findViewById<ImageView>(R.id.imgState)?.setVisibility(View.INVISIBLE)
                requireView().findViewById<TextView>(R.id.tvConfirm)?.setVisibility(View.GONE)
            }
            1 -> {
                desc = "正在审核"
                requireView().findViewById<ImageView>(R.id.imgState)?.setImageDrawable(ContextCompat.getDrawable(activity!!, R.drawable.icon_red_ad_very))
                requireView().findViewById<TextView>(R.id.tvConfirm)?.setText("撤销申请")
            }
            2 -> {
                desc = "未通过"
                requireView().findViewById<ImageView>(R.id.imgState)?.setImageDrawable(ContextCompat.getDrawable(activity!!, R.drawable.icon_red_ad_failed))
                requireView().findViewById<TextView>(R.id.tvConfirm)?.setText("查看原因")
            }
            3 -> {
                desc = "已通过"
                requireView().findViewById<ImageView>(R.id.imgState)?.setImageDrawable(ContextCompat.getDrawable(activity!!, R.drawable.icon_red_ad_success))
                requireView().findViewById<TextView>(R.id.tvConfirm)?.setVisibility(View.GONE)
            }
        }
        return desc
    }

    /**
     * Presenter callback after a successful withdrawal: it closes the progress opened in
     * updateAdvertisementCheckState, posts REFRESH_BANNER_CANCLE on EventBus for subscribers, then
     * leaves this screen.
     */
    override fun updateAdvertisementCheckStateSuccess() {
        CustomProgress.dismissDialog()
        showToast("已撤销")
        //刷新广告list
        EventBus.getDefault().post(Event.REFRESH_BANNER_CANCLE)
        pop()
    }

    /**
     * On failure only the progress is closed and the message shown; the screen stays open.
     */
    override fun updateAdvertisementCheckStateError(msg: String) {
        CustomProgress.dismissDialog()
        showToast(msg)
    }


    /**
     * 关闭提示栏
     */
    private fun imgDeleteClick() {
        requireView().findViewById<View>(R.id.viewLine)?.setVisibility(View.VISIBLE)
        requireView().findViewById<RelativeLayout>(R.id.layoutNotice)?.setVisibility(View.GONE)
    }

    /**
     * 按钮点击
     */
    private fun tvConfirmClick() {
        // The action follows the caption getStateDesc gave the button, compared after trimming.
        // States 0 and 3 hide the button, so only these two captions can arrive here.
        if ("撤销申请" == requireView().findViewById<TextView>(R.id.tvConfirm)?.getText().toString().trim { it <= ' ' }) {
            val dialogHelper = CommonDialogHelper.builder();
            dialogHelper.withTitleWords("提示")
                    .withContentWords("撤销后申请该广告图将从系统删除，是否确定撤销申请。")
                    .withContext(activity).withRightWordsColor(R.color.companyOrange).withContentWordsInCenter(true)
                    .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                        override fun onRightClick() {
                            updateAdvertisementCheckState()
                        }
                    }).build().showAuthDialog();
        } else if ("查看原因" == requireView().findViewById<TextView>(R.id.tvConfirm)?.getText().toString().trim { it <= ' ' }) {
            val dialogHelper = CommonDialogHelper.builder();
            dialogHelper.withTitleWords("提示")
                    .withContentWords(dataBean!!.describe + "")
                    .withContext(activity).withRightWordsColor(R.color.companyOrange).withContentWordsInCenter(true)
                    .withRightClickListener(
                            object : CommonDialogHelper.OnRightClickListener {
                                override fun onRightClick() {
                                    // The finish event is posted and this screen popped before
                                    // ShopBannerFragment is started via startWithRoot with
                                    // commitInfo 1 and this record.
                                    EventBus.getDefault().post(Event.FINISH_BANNER_LIST_DETAIL)
                                    pop()
                                    var fragment = ShopBannerFragment()
                                    fragment.commitInfo = 1
                                    fragment.dataBeanReview = dataBean
                                    startWithRoot(fragment)
                                }
                            }).build().showAuthDialog();
        }
    }

    /**
     * 撤销审核
     */
    private fun updateAdvertisementCheckState() {
        // The id is sent as text. The progress shown next is closed by whichever presenter
        // callback runs, success or error.
        mPresenter?.updateAdvertisementCheckState(dataBean!!.id.toString() + "")
        CustomProgress.show(activity, "", true, false, null)
    }

}
