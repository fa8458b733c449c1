/*
 * Shows the app's About screen as a fragment. It binds the layout's views, fills the toolbar and
 * version label, and wires rows to a web page, a phone call, the clause screens and an update
 * check. The update check runs through LoginPresenter, which reports back via onSuccess or
 * onError, and both of these dismiss the progress dialog that the click opened. When the server
 * version is newer, a VersionUpdate is kept in the update field so onActivityResult can later
 * install the downloaded package.
 */
package com.belvevia.formaintenance.activity.personal

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.interfaceclass.IMvpView
import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateResp
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.persenter.LoginPresenter
import com.belvevia.formaintenance.update.VersionUpdate
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.SharedFileUtils
import com.belvevia.formaintenance.v4.web.WebViewFragment
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.utils.app.AppUtils

import io.reactivex.subjects.BehaviorSubject

class AboutActivity : ReplaceFragmentV4(), IMvpView {
    private var update: VersionUpdate? = null
    private var divider_line: View? = null
    private var tvMainTitle: TextView? = null
    private var linearBack: LinearLayout? = null
    private var tvCancle: ImageView? = null
    private var about_Relative1: RelativeLayout? = null
    private var about_Relative2: RelativeLayout? = null
    private var clause_relative: RelativeLayout? = null
    private var clause_Relative4: RelativeLayout? = null
    private var mAppVersion: TextView? = null
    private var loginPresenter: LoginPresenter? = null
    private var tvAgreementUser: TextView? = null
    private var tvAgreementPrivacy: TextView? = null

    /**
     * Each call creates a new subject with no initial value.
     */
    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> {
        return BehaviorSubject.create<Lifecycle.Event>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the container's layout parameters are not applied to the
        // root. Each lookup below stores a reference that later methods reach through nullable
        // fields.
        val view = inflater.inflate(R.layout.activity_about, null, false)
        divider_line = view.findViewById(R.id.divider_line)
        tvMainTitle = view.findViewById(R.id.tvMainTitle)
        linearBack = view.findViewById(R.id.linearBack)
        tvCancle = view.findViewById(R.id.tvCancle)
        about_Relative1 = view.findViewById(R.id.about_Relative1)
        about_Relative2 = view.findViewById(R.id.about_Relative2)
        clause_relative = view.findViewById(R.id.clause_Relative3)
        clause_Relative4 = view.findViewById(R.id.clause_Relative4)
        mAppVersion = view.findViewById(R.id.textView6)
        tvAgreementUser = view.findViewById(R.id.tvAgreementUser)
        tvAgreementPrivacy = view.findViewById(R.id.tvAgreementPrivacy)
        return view
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        view!!.let { v ->
            v.findViewById<CenterToolBar>(R.id.toolBar)
                ?.setTitle(this@AboutActivity.getString(R.string.title_about))
            v.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
                pop()
            }
        }
        // The context must be attached at this point, or the !! throws. Bounds come from the
        // drawable's minimum width and height.
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.return_new)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tvCancle?.setImageDrawable(drawable)
        // The presenter is created and attached before setListener runs, because the update-check
        // click dereferences loginPresenter with !! and would throw if it were still null.
        loginPresenter = LoginPresenter()
        loginPresenter?.attachView(this)
        setListener()
        initData()
    }

    @SuppressLint("SetTextI18n")
    fun initData() {
        // Fills the version label with the installed version name as AppUtils reports it.
        mAppVersion?.setText(AppUtils.getAppVersionName(context))

    }

    fun setListener() {
        // 返回
        linearBack?.setOnClickListener { pop() }

        //官网
        about_Relative1?.setOnClickListener {
            val fragment = WebViewFragment()
            fragment.title = "官网"
            fragment.url = "https://www.vendor.example/cn/index.php"
            startWithRoot(fragment)
        }


        //联系我们
        about_Relative2?.setOnClickListener {
            CommonUtils.phoneRelate(activity, "4000000000")
        }

//        条款
        clause_relative!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(context, ClauseActivity::class.java)
                startActivity(intent)
            }
        })
//        检查更新
        clause_Relative4!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // This dialog stays open until the presenter calls onSuccess or onError, since
                // each of them dismisses it.
                CustomProgress.show(activity, "", false, false, null)
                loginPresenter!!.UpdateClient_presenter("0")
            }
        })

        // Both links launch ClauseActivity through its launch helper and differ only in the action
        // code.
        tvAgreementUser?.setThrottleOnClickListener {
            ClauseActivity.launch(activity, ClauseActivity.ACTION_CODE_USER_AGREEMENT)
        }
        tvAgreementPrivacy?.setThrottleOnClickListener {
            ClauseActivity.launch(activity, ClauseActivity.ACTION_CODE_PRIVACY_POLICY)
        }
    }


    override fun onSuccess(`object`: Any) {
        CustomProgress.dismissDialog()
        // Responses that are not a CheckUpdateResp, are not successful, or carry null data only
        // dismiss the dialog.
        if (`object` is CheckUpdateResp) {
            val checkUpdate = `object`
            if (checkUpdate.isSuccess) {
                val mSaveTag = SharedFileUtils.getInstance(context)
                if (checkUpdate.data != null) {
                    // The APK size, an old size reset to 0, and the version are saved whether or
                    // not the server version turns out to be newer.
                    mSaveTag.setApkSize(checkUpdate.data!!.fileSize.toLong())
                    mSaveTag.setOldApkSize(0)
                    mSaveTag.setApkVersion(checkUpdate.data!!.version)
                    val bundle = Bundle()
                    bundle.putSerializable("data", `object`)
                    // For example, "V1.4.0" splits on V into ["", "1.4.0"], and index 1 gives
                    // "1.4.0". A version with no V leaves a single element, so index 1 throws
                    // outside the try below.
                    val serviceVersion =
                        checkUpdate.data!!.version!!.split("V".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()[1]
                    // Drops the first character of the local version name, so "V1.3.2" becomes
                    // "1.3.2" and both strings compare in the same form.
                    val curVersion = AppUtils.getAppVersionName(context).substring(1)
                    val downloadPath = checkUpdate.data!!.path
                    val description = checkUpdate.data!!.description

                    try {
                        // A positive result means the server version is higher and starts the
                        // update flow. Zero or a negative result shows the up-to-date toast, and
                        // exceptions from the comparison are only printed.
                        val versionCode = CommonUtils.compareVersion(serviceVersion, curVersion)
                        if (versionCode > 0) {
                            updateApk(`object`)
                        } else {
                            showToast("当前已是最新版本")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    /**
     * 版本更新提醒
     *
     * @param checkUpdate
     */
    private fun updateApk(checkUpdate: CheckUpdateResp) {
        // Kept in a field rather than a local, so onActivityResult can call installApk on this
        // same instance once a result returns.
        update = VersionUpdate(this, checkUpdate)
        update?.checkUpdateInfo()
    }

    override fun onError(errorMsg: String, code: Int) {
        // The error message and code are ignored, and only the dialog is closed.
        CustomProgress.dismissDialog()
    }

    override fun showLoading() {
        CustomProgress.show(context, "", false, false, null)
    }

    override fun hideLoading() {
        CustomProgress.dismissDialog()
    }

    /**
     * Request code RESULT_RETURN_INSTAL with RESULT_OK installs the downloaded package. This relies
     * on updateApk having set update earlier.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for every request code, so a cancelled result
        // never triggers installation.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                VersionUpdate.RESULT_RETURN_INSTAL -> {
                    // 安装已下载的更新包
                    update!!.installApk(false)
                }
            }
        }
    }


}
