/*
 * Shows the vehicle data for one InsuranceServiceBean. The bean arrives as an intent extra,
 * onGetBunlde reads it, and initData requests the data by the bean's orderNumber.
 * getLicenseInfoSuccess then shows either a frame-number panel when type is 20, or the front and
 * back license images with plate, owner and registration time. In the second case it keeps both
 * images in licenseImage for the preview click handlers. Any InsuranceQuotedEvent closes the
 * screen.
 */
package com.belvevia.formaintenance.module.insurance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.wash.WashBaseActivity
import com.belvevia.formaintenance.base.BasePresenter
import com.belvevia.formaintenance.module.common.repository.bean.LicenseBean
import com.belvevia.formaintenance.module.common.repository.bean.LicenseMessageBean
import com.belvevia.formaintenance.module.common.transferdata.InsuranceQuotedEvent
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceServiceBean
import com.lzy.imagepickers.bean.ImageItem
import com.lzy.imagepickers.manager.IPicker
import com.lzy.imagepickers.manager.ImagePickerManager

import kotlinx.android.synthetic.main.act_licensemessage.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.app.Dialog
import io.reactivex.subjects.BehaviorSubject
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Lifecycle

class LicenseMessageActivity : WashBaseActivity<BasePresenter<Any>>(), IILicenseMessagePresenter.ILicenseMessagePresenter, IPicker {

    /**
     * Events of this screen's androidx lifecycle, so requests bound through bindToLifecycle() stop
     * at ON_DESTROY.
     */
    private val lifecycleEvents: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    init {
        // Same pattern as the list screen: the observer is added at construction so the subject
        // sees every event from ON_CREATE onward.
        lifecycle.addObserver(LifecycleEventObserver { _, event -> lifecycleEvents.onNext(event) })
    }

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> = lifecycleEvents

    /**
     * The activity base and IBaseMvpView both offer this; the base's dialog is used.
     */
    override fun showProgressDialog(title: CharSequence?, msg: CharSequence?): Dialog? {
        return super<WashBaseActivity>.showProgressDialog(title, msg)
    }



    /**
     * Set in onGetBunlde from the launch extra; initData dereferences it with !!.
     */
    private var bean: InsuranceServiceBean? = null

    //保存行驶证信息
    private var licenseImage = ArrayList<ImageItem>()

    companion object {

        // Key shared by launch when writing the extra and by onGetBunlde when reading it.
        private var INSURANCE_BEAN = "insuranceBean"

        fun launch(activity: Activity, bean: InsuranceServiceBean) {

            val intent = Intent(activity, LicenseMessageActivity::class.java)

            intent.putExtra(INSURANCE_BEAN, bean)

            activity.startActivity(intent)

        }


    }

    override fun onCreatePresenter(): BasePresenter<Any>? {
        return null
    }


    override fun onGetBunlde(savedInstanceState: Bundle?) {
        super.onGetBunlde(savedInstanceState)
        // The nullable cast accepts a missing extra and leaves bean null instead of throwing here.
        bean = intent.getSerializableExtra(INSURANCE_BEAN) as InsuranceServiceBean?
    }

    override fun setListener() {

    }

    override fun initView(savedInstanceState: Bundle?) {

        setContentView(R.layout.act_licensemessage)

        tv_title.text = "行驶证信息"

        tv_right.visibility = View.GONE

    }

    override fun initData() {

        // Throws NullPointerException when bean or its orderNumber is null.
        getLicenseInfo(bean?.orderNumber!!)

    }

    override fun getLicenseInfoSuccess(licenseBean: LicenseBean?) {

        layoutEmpty.visibility = View.GONE

        // licenseBean must be non-null. Type 20 swaps in the frame-number panel and its title, and
        // any other type shows the license panel.
        if (licenseBean!!.type == 20) {

            tv_title.text = "车架号信息"

            layoutLicense.visibility = View.GONE

            layoutCarFrameNumber.visibility = View.VISIBLE

            tvCarFrameNumber.text = licenseBean.vin

        } else {

            layoutLicense.visibility = View.VISIBLE

            layoutCarFrameNumber.visibility = View.GONE

            // Added in front-then-back order so the indices used by imgLicenseClick and
            // imgLicenseBackClick match.
            val image = ImageItem()
            image.path = licenseBean.frontImg
            val imageback = ImageItem()
            imageback.path = licenseBean.reverseImg
            licenseImage.add(image)
            licenseImage.add(imageback)

            // The same drawable serves as placeholder while loading and as the image when loading
            // fails.
            ImageLoader.build()
                    .load(licenseBean.frontImg)
                    .placeholder(R.drawable.img_ad_banner_def)
                    .error(R.drawable.img_ad_banner_def)
                    .context(mBaseActivity as Context?)
                    .into(imgLicense)

            ImageLoader.build()
                    .load(licenseBean.reverseImg)
                    .placeholder(R.drawable.img_ad_banner_def)
                    .error(R.drawable.img_ad_banner_def)
                    .context(mBaseActivity as Context?)
                    .into(imgLicenseBack)

            tvCarNum.text = licenseBean.plateNum

            tvName.text = licenseBean.ownerName

            // The second argument to TimeUtils.longToTime selects its output format.
            tvTime.text = TimeUtils.longToTime(licenseBean.registerTime, 5);

        }

    }

    override fun getLicenseInfoError(error: String?) {

        // A failure only reveals layoutEmpty; no retry is started here.
        layoutEmpty.visibility = View.VISIBLE

    }

    /**
     * Returns this screen itself as the Activity.
     */
    override fun getActivity(): Activity {
        return this
    }

    /**
     * EventBus消息管理
     */
    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evenTag: InsuranceQuotedEvent?) {

        // Sticky delivery means a quote event posted before this screen registered still closes
        // it.
        finish()

    }

    fun reBack(view: View) {

        finish()

    }

    fun imgLicenseClick(view: View){

        // The list stays empty until a license response with images arrives, so taps before then,
        // or in the type-20 case, do nothing.
        if (licenseImage.size > 0) {

            // Opens the preview at index 0, the front image.
            ImagePickerManager.showPreview(this, licenseImage, 0, false)

        }

    }

    fun imgLicenseBackClick(view: View){

        if (licenseImage.size > 0) {

            // Opens the preview at index 1, the back image.
            ImagePickerManager.showPreview(this, licenseImage, 1, false)

        }

    }

    fun tvOfferConfirmClick(view: View) {

    }


    override fun getPaperworkInfoSuccess(licenseMessage: LicenseMessageBean?) {

    }

    override fun getPaperworkInfoError(error: String?) {

    }

}
