/*
 * Shows an order's paperwork. Once the view is lazily initialized, the fragment requests paperwork
 * info for the stored order number. A successful response fills and shows the normal layout, while
 * a failure shows the empty layout and a toast. The licence data selects one of two displays: a
 * business licence with one image, or an ID card with front and reverse images. Each displayed
 * image is also added to licenseImage, so tapping an image view opens the picker's preview at the
 * matching index. setOrderNumber must be called before lazy init, because the request reads the
 * field at that moment.
 */
package com.belvevia.formaintenance.module.insurance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.GrabGetPaperworkInfoResponse
import com.belvevia.formaintenance.module.common.repository.bean.LicenseMessageBean
import com.belvevia.formaintenance.persenter.BasePresenterV4
import com.belvevia.formaintenance.persenter.BaseViewV4
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.ui.widget.CenterToolBar
import com.lzy.imagepickers.bean.ImageItem
import com.lzy.imagepickers.manager.IPicker
import com.lzy.imagepickers.manager.ImagePickerManager

class InsuranceDocumentFragment : BaseFragmentV4<BaseViewV4.Presenter>(), IPicker {

    private var orderNumber: String? = null
    /**
     * Preview items in display order: index 0 is the business licence or the card front, and index
     * 1 is the card reverse. Only updateUi fills this list, so it stays empty until a response
     * arrives, and until then the image taps do nothing.
     */
    private var licenseImage = ArrayList<ImageItem>()

    override fun createPresenter(): BaseViewV4.Presenter {
        return BasePresenterV4()
    }

    fun getOrderNumber(): String? {
        return orderNumber
    }

    fun setOrderNumber(orderNumber: String?) {
        this.orderNumber = orderNumber
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflating with a null parent means the root's layout params are not resolved against the
        // container, and the view is not attached here.
        return inflater.inflate(R.layout.frag_insruance_document, null, false)
    }


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Sets the toolbar title to the document-information text, and the navigation button pops
        // this fragment.
        requireView().findViewById<CenterToolBar>(R.id.toolBar).title = "证件信息"
        requireView().findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener { pop() }

        // The size guard stops a tap made before the data loads from opening an empty preview.
        requireView().findViewById<ImageView>(R.id.imgCardOne).setOnClickListener {
            if (licenseImage.size > 0) {
                ImagePickerManager.showPreview(this, licenseImage, 0, false)
            }
        }

        // Index 1 is the card reverse, which is the second item added in the ID-card branch. In
        // the business-licence branch this view is set INVISIBLE.
        requireView().findViewById<ImageView>(R.id.imgCardTwo).setOnClickListener {
            if (licenseImage.size > 0) {
                ImagePickerManager.showPreview(this, licenseImage, 1, false)
            }
        }

        // The request runs on lazy init, so orderNumber must already be set. A null value is
        // passed to the repository as it is.
        getPaperworkInfo()
    }

    private fun getPaperworkInfo() {
        // The subscription is tied to bindLifecycle(). Both outcomes dismiss the progress dialog
        // before touching the views.
        AppProperty.repository
            .getPaperworkInfo(orderNumber = orderNumber)
            .subscribeLifecycle(bindLifecycle(),
                object : BaseObserver<GrabGetPaperworkInfoResponse>() {
                    override fun onNext(t: GrabGetPaperworkInfoResponse) {
                        super.onNext(t)
                        CustomProgress.dismissDialog()
                        // A null paperworkInfo leaves the fields untouched, but the normal layout
                        // is still made visible.
                        updateUi(t.paperworkInfo)
                        requireView().findViewById<LinearLayout>(R.id.layoutNormal).visibility = View.VISIBLE
                        requireView().findViewById<RelativeLayout>(R.id.layoutEmpty).visibility = View.GONE
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        CustomProgress.dismissDialog()
                        // On failure the normal layout is hidden and the empty layout is shown,
                        // followed by a load-failed toast.
                        requireView().findViewById<LinearLayout>(R.id.layoutNormal).visibility = View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.layoutEmpty).visibility = View.VISIBLE
                        showToast("加载失败")

                    }
                }
            )
    }

    private fun updateUi(licenseBean: LicenseMessageBean?) {
        // Returning here adds nothing to licenseImage, so both image taps stay inert.
        if (licenseBean == null) return
        // isBusinessLicense selects the display. True gives one image with company-name and
        // credit-code labels. False gives two ID-card images with name and ID-number labels.
        if (licenseBean.isBusinessLicense) {
            requireView().findViewById<ImageView>(R.id.imgCardOne).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.imgCardTwo).visibility = View.INVISIBLE
            // The string template turns a null URL into the text "null". The default banner
            // drawable serves as both the placeholder and the error image.
            ImageLoader.build().load("${licenseBean.businessLicense}")
                .context(context)
                .placeholder(R.drawable.img_ad_banner_def)
                .error(R.drawable.img_ad_banner_def)
                .into(requireView().findViewById(R.id.imgCardOne))
            requireView().findViewById<TextView>(R.id.tvName).text = "企业名称"
            requireView().findViewById<TextView>(R.id.edtName).text = licenseBean.paperworkName
            requireView().findViewById<TextView>(R.id.tvNum).text = "统一社会信用代码"
            requireView().findViewById<TextView>(R.id.edtNum).text = licenseBean.paperworkNum
            // Adds the licence as the only preview item, at index 0, which matches imgCardOne.
            var image = ImageItem()
            image.path = licenseBean.businessLicense
            licenseImage.add(image)
        } else {
            requireView().findViewById<ImageView>(R.id.imgCardOne).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.imgCardTwo).visibility = View.VISIBLE
            ImageLoader.build().load("${licenseBean.cardFront}")
                .context(context)
                .placeholder(R.drawable.img_ad_banner_def)
                .error(R.drawable.img_ad_banner_def)
                .into(requireView().findViewById(R.id.imgCardOne))
            ImageLoader.build().load("${licenseBean.cardReverse}")
                .context(context)
                .placeholder(R.drawable.img_ad_banner_def)
                .error(R.drawable.img_ad_banner_def)
                .into(requireView().findViewById(R.id.imgCardTwo))
            requireView().findViewById<TextView>(R.id.tvName).text = "姓名"
            requireView().findViewById<TextView>(R.id.edtName).text = licenseBean.paperworkName
            requireView().findViewById<TextView>(R.id.tvNum).text = "身份证号"
            requireView().findViewById<TextView>(R.id.edtNum).text = licenseBean.paperworkNum
            // The front is added before the reverse, so indices 0 and 1 line up with imgCardOne
            // and imgCardTwo.
            var image = ImageItem()
            image.path = licenseBean.cardFront
            var image1 = ImageItem()
            image1.path = licenseBean.cardReverse
            licenseImage.add(image)
            licenseImage.add(image1)
        }


    }


}
