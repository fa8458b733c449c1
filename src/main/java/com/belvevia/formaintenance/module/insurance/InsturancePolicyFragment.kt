/*
 * Shows and edits the four insurance documents of one order (commercial policy, commercial
 * invoice, traffic policy, traffic invoice); each can be a typed link or a PDF picked from the
 * device. setActionCode needs to run before the view is created, because initData reads isEdit and
 * orderNum to set the title and fetch the saved record. Each document has a link EditText whose
 * TextWatcher keeps a path field, a preview icon and two look views in step. The pick icons open a
 * PDF picker, and onActivityResult fills the same EditText and path field using request codes 1 to
 * 4. On submit, uploadPolicy uploads any local files first, swaps their server URLs into the four
 * values and then sends all four with the order number, while the menu item switches between the
 * edit and read layouts through showItem.
 */
package com.belvevia.formaintenance.module.insurance

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isLocalFile
import com.belvevia.formaintenance.module.common.kt.setTextSelectionEnd
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.persenter.BaseViewV4
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsurancePolicy
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsturancePolicyResp
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.widget.SmartLayout
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.filepicker.MaterialFilePicker
import io.reactivex.Observable
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref

/**
 * Has no presenter, since createPresenter returns null. Its state lives in the fields below and in
 * the view's EditTexts, which uploadPolicy reads directly when submit is tapped.
 */
class InsturancePolicyFragment : BaseFragmentV4<BaseViewV4.Presenter>() {


    /**
     * Source for the commercial policy preview: the trimmed link text or the picked file path, or
     * null once the field is emptied. Preview taps check it before insurancePolicy.
     */
    var pdfViewCommercialPolicyFilePath: String? = null
    /**
     * Same role as pdfViewCommercialPolicyFilePath, for the commercial invoice slot.
     */
    var pdfViewCommercialInvoiceFilePath: String? = null
    /**
     * Same role as pdfViewCommercialPolicyFilePath, for the traffic policy slot.
     */
    var pdfViewTrafficPolicyFilePath: String? = null
    /**
     * Same role as pdfViewCommercialPolicyFilePath, for the traffic invoice slot.
     */
    var pdfViewTrafficInvoice: String? = null
    /**
     * Saved record. Previews fall back to it, and loadPolicy copies its four URLs into the link
     * fields. It stays null until assigned.
     */
    var insurancePolicy: InsurancePolicy? = null;
    /**
     * True selects the edit layout (submit button and cv2) and the edit toolbar title. showItem
     * and onOptionsItemSelected rewrite it when the menu toggles.
     */
    var isEdit: Boolean = false
    /**
     * Toggle menu item. It is null until onCreateOptionsMenu runs, and while it is null showItem
     * changes nothing.
     */
    var item: MenuItem? = null;
    /**
     * setActionCode sets this to the same value as isEdit.
     */
    var reloadFile: Boolean = false
    /**
     * Order whose policy is fetched and submitted. When it is null, initData starts no request and
     * uploadPolicy returns without doing anything.
     */
    var orderNum: String? = null


    /**
     * Call this before the view is created. initData, run from onViewCreated, reads isEdit for the
     * title and orderNum for the fetch, and onCreateOptionsMenu reads isEdit to choose the layout.
     */
    fun setActionCode(isEdit: Boolean, orderNum: String?) {
        this.isEdit = isEdit
        this.reloadFile = isEdit
        this.orderNum = orderNum
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated with no parent and attachToRoot false, so layout parameters from
        // the container are not applied to the root view.
        return inflater.inflate(R.layout.insturance_fragment_policy, null, false)
    }


    /**
     * Wires every listener on the new view. Each handler looks up its views through requireView()
     * at call time rather than keeping references.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe call skips the navigation listener if the layout has no toolbar with this id.
        this.requireView().findViewById<CenterToolBar>(R.id.toolBar)?.let {
            it.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    pop()
                }

            })
        }
        // Title, loading state and the policy fetch are set up here, before any listener is
        // attached.
        initData()
        // 商业险保单
        requireView().findViewById<ImageView>(R.id.ivCommercialPolicyPick)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Request codes 1 to 4 name the document slot. onActivityResult uses the same
                    // numbers to pick which field gets the path, so both places must stay in step.
                    pickFile(1)
                }
            })
        // 商业险发票
        requireView().findViewById<ImageView>(R.id.ivCommercialInvoicePick)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    pickFile(2)
                }
            })
        // 交强险保单
        requireView().findViewById<ImageView>(R.id.ivTrafficPolicyPick)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    pickFile(3)
                }
            })
        // 交强险发票
        requireView().findViewById<ImageView>(R.id.ivTrafficInvoicePick)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    pickFile(4)
                }
            })

        // A preview tap picks its source in a fixed order: the path field first, then the matching
        // URL of insurancePolicy, otherwise a toast. The same check repeats for the tv...Look and
        // label...Look views of each document, so a change here must be made in all three places.
        requireView().findViewById<ImageView>(R.id.ivCommercialPolicy)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Example: once the user types a link, the watcher has set
                    // pdfViewCommercialPolicyFilePath, so the typed link opens even when
                    // insurancePolicy holds a different URL.
                    if (!TextUtils.isEmpty(pdfViewCommercialPolicyFilePath)) {
                        gotoPolicyDetail(pdfViewCommercialPolicyFilePath)
                    } else if (insurancePolicy != null && !TextUtils.isEmpty(insurancePolicy?.commercialMonadUrl)) {
                        gotoPolicyDetail(insurancePolicy?.commercialMonadUrl)
                    } else {
                        showToast("暂无商业险保单，请上传")
                    }
                }
            })

        requireView().findViewById<ImageView>(R.id.ivCommercialInvoice)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!TextUtils.isEmpty(pdfViewCommercialInvoiceFilePath)) {
                        gotoPolicyDetail(pdfViewCommercialInvoiceFilePath)
                    } else if (insurancePolicy != null && !TextUtils.isEmpty(insurancePolicy?.commercialInvoiceUrl)) {
                        gotoPolicyDetail(insurancePolicy?.commercialInvoiceUrl)
                    } else {
                        showToast("暂无商业险发票，请上传")
                    }
                }
            })

        requireView().findViewById<ImageView>(R.id.ivTrafficPolicy)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!TextUtils.isEmpty(pdfViewTrafficPolicyFilePath)) {
                        gotoPolicyDetail(pdfViewTrafficPolicyFilePath)
                    } else if (insurancePolicy != null && !TextUtils.isEmpty(insurancePolicy?.trafficMonadUrl)) {
                        gotoPolicyDetail(insurancePolicy?.trafficMonadUrl)
                    } else {
                        showToast("暂无交强险保单，请上传")
                    }
                }
            })

        requireView().findViewById<ImageView>(R.id.ivTrafficInvoice)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!TextUtils.isEmpty(pdfViewTrafficInvoice)) {
                        gotoPolicyDetail(pdfViewTrafficInvoice)
                    } else if (insurancePolicy != null && !TextUtils.isEmpty(insurancePolicy?.trafficInvoiceUrl)) {
                        gotoPolicyDetail(insurancePolicy?.trafficInvoiceUrl)
                    } else {
                        showToast("暂无交强险发票，请上传")
                    }
                }
            })

        // Submit reads the four link fields, not the path fields, at the moment of the tap.
        requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                uploadPolicy()
            }
        })

        // Only onTextChanged does any work. It runs on every keystroke and also whenever code
        // changes the field's text.
        requireView().findViewById<EditText>(R.id.etCommercialPolicyLink).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The value label mirrors the trimmed text, so it shows an empty string once the
                // field is cleared.
                requireView().findViewById<TextView>(R.id.tvCommercialPoliyVal).setText(requireView().findViewById<EditText>(R.id.etCommercialPolicyLink).text
                    .toString().trim())
                // Empty trimmed text, whitespace only included, resets the slot. Both look views
                // are hidden but keep their space (INVISIBLE), the default icon returns, and the
                // path becomes null so previews fall back to insurancePolicy.
                if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etCommercialPolicyLink).text
                    .toString().trim())) {
                    requireView().findViewById<TextView>(R.id.labelCommercialPolicyLook).visibility =
                        View.INVISIBLE
                    requireView().findViewById<TextView>(R.id.tvCommercialPoliyLook).visibility =
                        View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.ivCommercialPolicy).setImageResource(R.drawable.icon_insturance)
                    pdfViewCommercialPolicyFilePath = null
                } else {
                    requireView().findViewById<TextView>(R.id.labelCommercialPolicyLook).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvCommercialPoliyLook).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivCommercialPolicy).setImageResource(R.drawable.icon_pdf)
                    // Any non-empty text becomes the preview source, whether it is a web link or a
                    // local path written by onActivityResult.
                    pdfViewCommercialPolicyFilePath =
                        this@InsturancePolicyFragment.requireView().findViewById<EditText>(R.id.etCommercialPolicyLink).text
                            .toString().trim()
                }
            }
        })
        // Keeps the commercial invoice field and its views in step, like the watcher above.
        requireView().findViewById<EditText>(R.id.etCommercialInvoiceLink).addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextView>(R.id.tvCommercialInvoiceval).setText(requireView().findViewById<EditText>(R.id.etCommercialInvoiceLink).text
                    .toString().trim())
                if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etCommercialInvoiceLink).text
                    .toString())) {
                    requireView().findViewById<TextView>(R.id.labelCommercialInvoiceLook).visibility =
                        View.INVISIBLE
                    requireView().findViewById<TextView>(R.id.tvCommercialInvoiceLook).visibility =
                        View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.ivCommercialInvoice).setImageResource(R.drawable.icon_insturance)
                    pdfViewCommercialInvoiceFilePath = null
                } else {
                    requireView().findViewById<TextView>(R.id.labelCommercialInvoiceLook).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvCommercialInvoiceLook).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivCommercialInvoice).setImageResource(R.drawable.icon_pdf)
                    pdfViewCommercialInvoiceFilePath =
                        this@InsturancePolicyFragment.requireView().findViewById<EditText>(R.id.etCommercialInvoiceLink).text
                            .toString().trim()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

        })
        // Keeps the traffic policy field in step in the same way. Its value label has the id
        // ivTrafficPolicyval.
        requireView().findViewById<EditText>(R.id.etTrafficPolicyLink).addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextView>(R.id.ivTrafficPolicyval).setText(requireView().findViewById<EditText>(R.id.etTrafficPolicyLink).text
                    .toString().trim())
                if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etTrafficPolicyLink).text
                    .toString().trim())) {
                    requireView().findViewById<TextView>(R.id.labelTrafficPolicyLook).visibility =
                        View.INVISIBLE
                    requireView().findViewById<TextView>(R.id.tvTrafficPolicyLook).visibility =
                        View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.ivTrafficPolicy).setImageResource(R.drawable.icon_insturance)
                    pdfViewTrafficPolicyFilePath = null
                } else {
                    requireView().findViewById<TextView>(R.id.labelTrafficPolicyLook).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvTrafficPolicyLook).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivTrafficPolicy).setImageResource(R.drawable.icon_pdf)
                    pdfViewTrafficPolicyFilePath =
                        this@InsturancePolicyFragment.requireView().findViewById<EditText>(R.id.etTrafficPolicyLink).text
                            .toString().trim()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

        })
        // Keeps the traffic invoice field in step in the same way, writing pdfViewTrafficInvoice.
        requireView().findViewById<EditText>(R.id.etTrafficInvoiceLink).addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextView>(R.id.tvTrafficInvoiceval).setText(requireView().findViewById<EditText>(R.id.etTrafficInvoiceLink).text
                    .toString().trim())
                if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etTrafficInvoiceLink).text
                    .toString().trim())) {
                    requireView().findViewById<TextView>(R.id.labelTrafficInvoiceLook).visibility =
                        View.INVISIBLE
                    requireView().findViewById<TextView>(R.id.tvTrafficInvoiceLook).visibility =
                        View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.ivTrafficInvoice).setImageResource(R.drawable.icon_insturance)
                    pdfViewTrafficInvoice = null
                } else {
                    requireView().findViewById<TextView>(R.id.labelTrafficInvoiceLook).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvTrafficInvoiceLook).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivTrafficInvoice).setImageResource(R.drawable.icon_pdf)
                    pdfViewTrafficInvoice =
                        this@InsturancePolicyFragment.requireView().findViewById<EditText>(R.id.etTrafficInvoiceLink).text
                            .toString().trim()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

        })

        // The text look views repeat the icon's preview rule. When their field is emptied, the
        // watchers hide these views and null the path field at the same time.
        requireView().findViewById<TextView>(R.id.tvCommercialPoliyLook).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!TextUtils.isEmpty(pdfViewCommercialPolicyFilePath)) {
                    gotoPolicyDetail(pdfViewCommercialPolicyFilePath)
                } else if (insurancePolicy != null && !TextUtils.isEmpty(insurancePolicy?.commercialMonadUrl)) {
                    gotoPolicyDetail(insurancePolicy?.commercialMonadUrl)
                } else {
                    showToast("暂无商业险保单，请上传")
                }
            }
        })
        requireView().findViewById<TextView>(R.id.tvCommercialInvoiceLook).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!TextUtils.isEmpty(pdfViewCommercialInvoiceFilePath)) {
                    gotoPolicyDetail(pdfViewCommercialInvoiceFilePath)
                } else if (insurancePolicy != null && !TextUtils.isEmpty(insurancePolicy?.commercialInvoiceUrl)) {
                    gotoPolicyDetail(insurancePolicy?.commercialInvoiceUrl)
                } else {
                    showToast("暂无商业险发票，请上传")
                }
            }
        })
        requireView().findViewById<TextView>(R.id.tvTrafficPolicyLook).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!TextUtils.isEmpty(pdfViewTrafficPolicyFilePath)) {
                    gotoPolicyDetail(pdfViewTrafficPolicyFilePath)
                } else if (insurancePolicy != null && !TextUtils.isEmpty(insurancePolicy?.trafficMonadUrl)) {
                    gotoPolicyDetail(insurancePolicy?.trafficMonadUrl)
                } else {
                    showToast("暂无交强险保单，请上传")
                }
            }
        })
        requireView().findViewById<TextView>(R.id.tvTrafficInvoiceLook).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!TextUtils.isEmpty(pdfViewTrafficInvoice)) {
                    gotoPolicyDetail(pdfViewTrafficInvoice)
                } else if (insurancePolicy != null && !TextUtils.isEmpty(insurancePolicy?.trafficInvoiceUrl)) {
                    gotoPolicyDetail(insurancePolicy?.trafficInvoiceUrl)
                } else {
                    showToast("暂无交强险发票，请上传")
                }
            }
        })



        // The label views carry the same rule again. The watchers show and hide them together with
        // the tv...Look views.
        requireView().findViewById<TextView>(R.id.labelCommercialPolicyLook).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!TextUtils.isEmpty(pdfViewCommercialPolicyFilePath)) {
                    gotoPolicyDetail(pdfViewCommercialPolicyFilePath)
                } else if (insurancePolicy != null && !TextUtils.isEmpty(insurancePolicy?.commercialMonadUrl)) {
                    gotoPolicyDetail(insurancePolicy?.commercialMonadUrl)
                } else {
                    showToast("暂无商业险保单，请上传")
                }
            }
        })
        requireView().findViewById<TextView>(R.id.labelCommercialInvoiceLook).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!TextUtils.isEmpty(pdfViewCommercialInvoiceFilePath)) {
                    gotoPolicyDetail(pdfViewCommercialInvoiceFilePath)
                } else if (insurancePolicy != null && !TextUtils.isEmpty(insurancePolicy?.commercialInvoiceUrl)) {
                    gotoPolicyDetail(insurancePolicy?.commercialInvoiceUrl)
                } else {
                    showToast("暂无商业险发票，请上传")
                }
            }
        })
        requireView().findViewById<TextView>(R.id.labelTrafficPolicyLook).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!TextUtils.isEmpty(pdfViewTrafficPolicyFilePath)) {
                    gotoPolicyDetail(pdfViewTrafficPolicyFilePath)
                } else if (insurancePolicy != null && !TextUtils.isEmpty(insurancePolicy?.trafficMonadUrl)) {
                    gotoPolicyDetail(insurancePolicy?.trafficMonadUrl)
                } else {
                    showToast("暂无交强险保单，请上传")
                }
            }
        })
        requireView().findViewById<TextView>(R.id.labelTrafficInvoiceLook).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!TextUtils.isEmpty(pdfViewTrafficInvoice)) {
                    gotoPolicyDetail(pdfViewTrafficInvoice)
                } else if (insurancePolicy != null && !TextUtils.isEmpty(insurancePolicy?.trafficInvoiceUrl)) {
                    gotoPolicyDetail(insurancePolicy?.trafficInvoiceUrl)
                } else {
                    showToast("暂无交强险发票，请上传")
                }
            }
        })

    }

    /**
     * A null path opens nothing. Otherwise a new PDFReadActivity object gets a Bundle through
     * onGetBunlde, with a fixed display name under NAME and the path or URL under URL, and is then
     * passed to startWithRoot.
     */
    private fun gotoPolicyDetail(path: String?) {
        path?.let {
            PDFReadActivity().let {
                Bundle().let { it1 ->
                    it1.putString(PDFReadActivity.NAME, "保单")
                    it1.putString(PDFReadActivity.URL, path)
                    // The bundle is handed over before startWithRoot, so the target already holds
                    // the URL when it is started.
                    it.onGetBunlde(it1)
                    startWithRoot(it)
                }
            }

        }
    }


    /**
     * Sends the four document values for orderNum. Fields holding local files (isLocalFile true)
     * are uploaded first and their values replaced by the returned url. All other values,
     * including empty strings for blank fields, are sent as typed.
     */
    private fun uploadPolicy() {
        // Without an order number the tap does nothing, not even a toast.
        if (orderNum != null) {
            // Holds one upload Observable per local file. Its size, from 0 to 4, decides between
            // the direct submit and the zipped submit below.
            val list: ArrayList<Observable<*>> = ArrayList()
            // Each value sits in a mutable holder, so the upload lambdas can overwrite it. The
            // later uploadPolicy call and PolicyUploadObserver then see the replaced URL.
            val urlCommercialPolicy = Ref.ObjectRef<String>().apply { element =
                this@InsturancePolicyFragment.requireView().findViewById<EditText>(R.id.etCommercialPolicyLink).text.toString().trim() }
            val urlCommercialInvoice = Ref.ObjectRef<String>().apply { element =
                this@InsturancePolicyFragment.requireView().findViewById<EditText>(R.id.etCommercialInvoiceLink).text.toString().trim() }
            val urlTrafficPolicy = Ref.ObjectRef<String>().apply { element =
                this@InsturancePolicyFragment.requireView().findViewById<EditText>(R.id.etTrafficPolicyLink).text.toString().trim() }
            val urlTrafficInvoice = Ref.ObjectRef<String>().apply { element =
                this@InsturancePolicyFragment.requireView().findViewById<EditText>(R.id.etTrafficInvoiceLink).text.toString().trim() }
            // A toast and early return happen only when all four trimmed fields are empty. One
            // filled field is enough to submit.
            if (TextUtils.isEmpty(urlCommercialPolicy.element) && TextUtils.isEmpty(urlCommercialInvoice.element) && TextUtils.isEmpty(
                    urlTrafficPolicy.element
                ) && TextUtils.isEmpty(urlTrafficInvoice.element)
            ) {
                showToast("请选择保单文件或填写保单网络链接")
                return
            } else {
                // The progress dialog is shown only after validation has passed, so an empty form
                // never shows it.
                CustomProgress.show(activity, "", false, false, null)
                if (urlCommercialPolicy.element.isLocalFile()) {
                   // uploadImage is cold: building this chain starts nothing, and the upload runs
                   // when zip below subscribes to it.
                   uploadImage(urlCommercialPolicy.element).flatMap {


                        // Runs once the upload emits. A null url throws here, RxJava turns that
                        // into an error on the stream, and uploadPolicy is not called.
                        urlCommercialPolicy.element = it.url!!
                        Observable.just(it)

                    }.apply {
                        // Example: if only the commercial policy holds a local path and the other
                        // three are links, list holds one Observable and the zipped branch runs.
                        list.add(this)
                    }
                }

                if (urlCommercialInvoice.element.isLocalFile()) {
                    uploadImage(urlCommercialInvoice.element).flatMap {

                        urlCommercialInvoice.element = it.url!!
                        Observable.just(it)

                    }.apply {
                        list.add(this)
                    }
                }

                if (urlTrafficPolicy.element.isLocalFile()) {
                    uploadImage(urlTrafficPolicy.element).flatMap {

                        urlTrafficPolicy.element = it.url!!
                        Observable.just(it)

                    }.apply {
                        list.add(this)
                    }
                }

                if (urlTrafficInvoice.element.isLocalFile()) {
                    uploadImage(urlTrafficInvoice.element).flatMap {

                        urlTrafficInvoice.element = it.url!!
                        Observable.just(it)

                    }.apply {
                        list.add(this)
                    }
                }
                // With no local files, the holders still carry the typed text and can be read at
                // once.
                if (list.isEmpty()) {
                    //仅仅更新网络链接
                    repository.uploadPolicy(
                        orderNumber = orderNum!!,
                        commercialMonadUrl = urlCommercialPolicy.element,
                        commercialInvoiceUrl = urlCommercialInvoice.element,
                        trafficMonadUrl = urlTrafficPolicy.element,
                        trafficInvoiceUrl = urlTrafficInvoice.element
                    ).subscribeLifecycle(bindLifecycle(), PolicyUploadObserver(this, urlCommercialPolicy, urlCommercialInvoice, urlTrafficPolicy, urlTrafficInvoice))
                } else {
                    // zip waits for every upload to emit once. The combined array is ignored and
                    // only signals that all replacements have been written.
                    Observable.zip(list) {
                        it
                    }.flatMap {
                        // The holders are read inside this lambda, after the uploads have written
                        // into them. Reading them outside flatMap would send the local paths
                        // instead of the server URLs.
                        repository.uploadPolicy(
                            orderNumber = orderNum!!,
                            commercialMonadUrl = urlCommercialPolicy.element,
                            commercialInvoiceUrl = urlCommercialInvoice.element,
                            trafficMonadUrl = urlTrafficPolicy.element,
                            trafficInvoiceUrl = urlTrafficInvoice.element
                        )
                    }.subscribeLifecycle(bindLifecycle(), PolicyUploadObserver(this, urlCommercialPolicy, urlCommercialInvoice, urlTrafficPolicy, urlTrafficInvoice))
                }

            }
        }



    }

    /**
     * Observable.create needs an ObservableOnSubscribe<UploadImageResp>, so PolicyImageUploader
     * built for this fragment and path fills that role. It runs again for each subscription.
     */
    fun uploadImage(filePath: String):Observable<UploadImageResp> = Observable.create<UploadImageResp>(PolicyImageUploader(this, filePath))


    /**
     * Reads requireView(), so it works only once the view exists. The toolbar title depends on
     * isEdit alone, and the fetch is skipped when orderNum is null.
     */
    fun initData() {
        if (isEdit) {
            this@InsturancePolicyFragment.requireView().findViewById<CenterToolBar>(R.id.toolBar)
                ?.let {
                    it.setTitle("上传保单")
                }
        }else{
            this@InsturancePolicyFragment.requireView().findViewById<CenterToolBar>(R.id.toolBar)
                ?.let {
                    it.setTitle("查看保单")
                }
        }
        this@InsturancePolicyFragment.requireView().findViewById<View>(R.id.viewTopDivider).visibility= View.VISIBLE
        this@InsturancePolicyFragment.requireView().findViewById<FrameLayout>(R.id.layoutWrongMessage).visibility= View.GONE
        this@InsturancePolicyFragment.requireView().findViewById<SmartLayout>(R.id.layoutSmart).showLoadingView()

        if (orderNum != null) {
            // The response goes to InsturancePolicyInfoObserver, which is given this fragment.
            repository.getPolicy(orderNum = orderNum!!).subscribeLifecycle(bindLifecycle(), InsturancePolicyInfoObserver(this))

        }
    }

    /**
     * The filter regex is case-sensitive and anchored at the end, so it accepts only names ending
     * in lower-case .pdf.
     */
    private fun pickFile(requestCode: Int) {
        MaterialFilePicker()
            .withSupportFragment(this)
            .withRequestCode(requestCode)
            .withFilter(Pattern.compile(".*\\.pdf$"))
            .start()
    }

    /**
     * Acts only on RESULT_OK, so a cancelled pick leaves every slot unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // A null intent or a missing result_file_path extra gives null and skips the when.
            val filePath = data?.getStringExtra("result_file_path")
            filePath?.let {
                // Request codes other than 1 to 4 match no branch and have no effect.
                when (requestCode) {
                    // Each branch writes the path into the link field, sets the path field,
                    // switches the icon to the PDF drawable, copies the path into the value label
                    // and makes its look views visible.
                    1 -> {
                        this@InsturancePolicyFragment.requireView()
                            .findViewById<EditText>(R.id.etCommercialPolicyLink)
                            .setTextSelectionEnd(it)
                        // Assigned directly after the field is set, so the preview opens this
                        // exact path even if the watcher also ran.
                        pdfViewCommercialPolicyFilePath = it
                        this@InsturancePolicyFragment.requireView()
                            .findViewById<ImageView>(R.id.ivCommercialPolicy)
                            .setImageDrawable(activity?.resources?.getDrawable(R.drawable.icon_pdf))
                        this@InsturancePolicyFragment.requireView()
                            .findViewById<TextView>(R.id.tvCommercialPoliyVal).setText(it)
                        this@InsturancePolicyFragment.requireView()
                            .findViewById<TextView>(R.id.tvCommercialPoliyLook).visibility =
                            View.VISIBLE
                        this@InsturancePolicyFragment.requireView()
                            .findViewById<TextView>(R.id.labelCommercialPolicyLook).visibility =
                            View.VISIBLE
                    }
                    2 -> {
                        this@InsturancePolicyFragment.requireView()
                            .findViewById<EditText>(R.id.etCommercialInvoiceLink)
                            .setTextSelectionEnd(it)
                        pdfViewCommercialInvoiceFilePath = it
                        this@InsturancePolicyFragment.requireView()
                            .findViewById<ImageView>(R.id.ivCommercialInvoice)
                            .setImageDrawable(activity?.resources?.getDrawable(R.drawable.icon_pdf))
                        this@InsturancePolicyFragment.requireView()
                            .findViewById<TextView>(R.id.tvCommercialInvoiceval).setText(it)
                        this@InsturancePolicyFragment.requireView()
                            .findViewById<TextView>(R.id.tvCommercialInvoiceLook).visibility =
                            View.VISIBLE
                        this@InsturancePolicyFragment.requireView()
                            .findViewById<TextView>(R.id.labelCommercialInvoiceLook).visibility =
                            View.VISIBLE
                    }
                    3 -> {
                        this@InsturancePolicyFragment.requireView()
                            .findViewById<EditText>(R.id.etTrafficPolicyLink).setTextSelectionEnd(it)
                        pdfViewTrafficPolicyFilePath = it
                        this@InsturancePolicyFragment.requireView()
                            .findViewById<ImageView>(R.id.ivTrafficPolicy)
                            .setImageDrawable(activity?.resources?.getDrawable(R.drawable.icon_pdf))
                        this@InsturancePolicyFragment.requireView()
                            .findViewById<TextView>(R.id.ivTrafficPolicyval).setText(it)
                        this@InsturancePolicyFragment.requireView()
                            .findViewById<TextView>(R.id.tvTrafficPolicyLook).visibility =
                            View.VISIBLE
                    }
                    4 -> {
                        this@InsturancePolicyFragment.requireView()
                            .findViewById<EditText>(R.id.etTrafficInvoiceLink)
                            .setTextSelectionEnd(it)
                        pdfViewTrafficInvoice = it
                        this@InsturancePolicyFragment.requireView()
                            .findViewById<ImageView>(R.id.ivTrafficInvoice)
                            .setImageDrawable(activity?.resources?.getDrawable(R.drawable.icon_pdf))
                        this@InsturancePolicyFragment.requireView()
                            .findViewById<TextView>(R.id.tvTrafficInvoiceval).setText(it)
                        this@InsturancePolicyFragment.requireView()
                            .findViewById<TextView>(R.id.tvTrafficInvoiceLook).visibility =
                            View.VISIBLE
                        this@InsturancePolicyFragment.requireView()
                            .findViewById<TextView>(R.id.labelTrafficInvoiceLook).visibility =
                            View.VISIBLE
                    }
                }
            }
        }
    }


    /**
     * 请求到数据后加载数据
     */
    fun loadPolicy() {

        // Values are passed as they are, so a null insurancePolicy passes null for every field.
        this@InsturancePolicyFragment.requireView().findViewById<EditText>(R.id.etCommercialPolicyLink).setTextSelectionEnd(insurancePolicy?.commercialMonadUrl);
        this@InsturancePolicyFragment.requireView().findViewById<EditText>(R.id.etCommercialInvoiceLink).setTextSelectionEnd( insurancePolicy?.commercialInvoiceUrl);
        this@InsturancePolicyFragment.requireView().findViewById<EditText>(R.id.etTrafficPolicyLink).setTextSelectionEnd(insurancePolicy?.trafficMonadUrl);
        this@InsturancePolicyFragment.requireView().findViewById<EditText>(R.id.etTrafficInvoiceLink).setTextSelectionEnd(insurancePolicy?.trafficInvoiceUrl);

    }

    /**
     * No presenter is created, and the fragment calls repository directly.
     */
    override fun createPresenter(): BaseViewV4.Presenter? {
        return null
    }

    /**
     * Stores the toggle item and applies the current isEdit layout. This is the first point where
     * showItem can take effect, because item was null until now.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first keeps items from any earlier inflation out of this menu.
        menu.clear()
        // This lookup runs after menu_policy_upload is inflated into the cleared menu.
        inflater.inflate(R.menu.menu_policy_upload, menu)
        // Stays null if the inflated menu has no item with this id, and then showItem never
        // changes the layout.
        this.item = menu.findItem(R.id.menu_item_policy_upload)
        showItem(isEdit)
    }

    /**
     * The toggle flips isEdit and redraws the layout. The result of super is still returned, so
     * this handler does not itself mark the event as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        if (item.itemId == R.id.menu_item_policy_upload) {
            isEdit = !isEdit
            showItem(isEdit)
        }
        return super.onOptionsItemSelected(item)
    }




    /**
     * Switches between the edit layout (submit button and cv2 shown, cv1 gone) and the read layout
     * (the reverse). When item is null, nothing changes, isEdit included.
     */
    fun showItem(isEdit: Boolean) {

        item?.let {
            if (isEdit) {
                this@InsturancePolicyFragment.requireView().findViewById<Button>(R.id.btSubmit)
                    .visibility = View.VISIBLE
                    this@InsturancePolicyFragment.requireView().findViewById<LinearLayout>(R.id.cv2)
                        .visibility =
                        View.VISIBLE
                    this@InsturancePolicyFragment.requireView().findViewById<LinearLayout>(R.id.cv1).visibility =
                        View.GONE
                    // The menu item gets the same string initData uses as the non-edit toolbar
                    // title, so it names the mode a tap switches to. The read branch does the
                    // mirror image.
                    it.title = "查看保单"
                // After this branch isEdit holds the mode just shown.
                this.isEdit = true
            } else {
                this@InsturancePolicyFragment.requireView().findViewById<Button>(R.id.btSubmit)
                    .visibility =
                    View.GONE
                this@InsturancePolicyFragment.requireView().findViewById<LinearLayout>(R.id.cv2)
                    .visibility =
                    View.GONE
                this@InsturancePolicyFragment.requireView().findViewById<LinearLayout>(R.id.cv1)
                    .visibility =
                    View.VISIBLE
                it.title= "上传保单"
                // After this branch isEdit holds the mode just shown.
                this.isEdit = false
            }
        }
    }

}
