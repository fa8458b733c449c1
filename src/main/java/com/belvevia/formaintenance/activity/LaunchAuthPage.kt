/*
 * First-run consent screen. The user must tick the agreement box before the agree button does
 * anything. The two bracketed titles in the agreement sentence open the user agreement or the
 * privacy policy. Agreeing starts the delayed SDK initialisation and a permission request. Either
 * permission outcome records a use time, clears the guide flag that LaunchActivity checks, and
 * opens GuideActivity. The exit button only posts Event.APP_EXIT on EventBus.
 */
package com.belvevia.formaintenance.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import cn.qqtheme.framework.utils.JBTSharedFileUtils
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.personal.ClauseActivity
import com.belvevia.formaintenance.base.BaseActivity
import com.belvevia.formaintence_shell.App
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.msc.MscManager
import com.jallalor.utils.app.PermissionUtils
import com.jallalor.utils.toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import com.belvevia.formaintenance.constant.Event

class LaunchAuthPage : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.qd_act_launch_auth_new)

        val content1 = "我已阅读并同意《用户协议》与《隐私政策》"
        val selectText = arrayOf("《用户协议》", "《隐私政策》")
        val ss = formatMessage(content1, selectText)
        findViewById<TextView>(R.id.tvAgreementUser).text = ss
        // LinkMovementMethod is what lets the TextView pass taps on to the ClickableSpans; without
        // it the titles would be coloured but not clickable.
        findViewById<TextView>(R.id.tvAgreementUser).movementMethod = LinkMovementMethod.getInstance()
    }

    override fun setListener() {
        // The checkbox drives both the enabled state and the colour of the agree button: orange
        // when checked, grey when unchecked.
        findViewById<CheckBox>(R.id.cbAgreement).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<TextView>(R.id.tvAgree).isEnabled = true
                findViewById<TextView>(R.id.tvAgree).setTextColor(context.resources.getColor(
                        R.color.qd_color_text_little_orage))
            } else {
                findViewById<TextView>(R.id.tvAgree).isEnabled = false
                findViewById<TextView>(R.id.tvAgree).setTextColor(context.resources.getColor(
                        R.color.qd_text_66))
            }
        }

        findViewById<TextView>(R.id.tvAgree).setThrottleOnClickListener {
            // This guard also covers the case where a click reaches the agree button while the box
            // is unticked; it shows a toast and stops.
            if (!findViewById<CheckBox>(R.id.cbAgreement).isChecked) {
                ToastUtils.showToast("请先阅读并同意《用户协议》与《隐私政策")
                return@setThrottleOnClickListener
            }
            // SDK initialisation is started here, after consent and before the permission request.
            App.getApplicationQD().delayInitSdk()
            requestAuth()
        }

        findViewById<TextView>(R.id.tvExist).setThrottleOnClickListener { EventBus.getDefault().post(Event.APP_EXIT) }
    }

    override fun initData() {

    }

    private fun requestAuth(){
        // 权限申请
        val permissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Denied permissions only trigger a toast; both outcomes still go to gotoGuide. TTS starts
        // only on success, and only when MscManager.init is 0.
        JBTPermissionUtils.checkPermission(this, permissions, object : PermissionListener {
            override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {
                if (MscManager.init == 0) {
                    MscManager.Builder.initialTts()
                }
                gotoGuide()
            }
            override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
                showToast("权限没有授权部分功能无法使用")
                gotoGuide()
            }
        })
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    fun gotoGuide() {
        getRepository().lastUseTime = System.currentTimeMillis()
        // Setting the flag to false makes LaunchActivity skip this page on later launches and go
        // to its permission step instead.
        JBTSharedFileUtils.setGuidePage(false)
        startActivity(Intent(frameWorkContext, GuideActivity::class.java))
        finish()
    }

    /**
     * For each title, the span runs from its last occurrence to that index plus its length. In the
     * 20-character sentence, 《用户协议》 gives 7 to 13 and 《隐私政策》 gives 14 to 20. The loop index i is
     * stored as the span's position, so the array order decides which document each title opens.
     * An empty message is returned without spans.
     */
    private fun formatMessage(msg: String, name: Array<String>): SpannableString {
        if (TextUtils.isEmpty(msg)) {
            return SpannableString(msg)
        }
        val ss = SpannableString(msg)
        for (i in 0 until name.size) {
            var end: Int = msg.lastIndexOf(name[i]) + name[i].length
            if (end > msg.length) {
                end = msg.length - 1
            }
            setLinkClickable(ss, msg.lastIndexOf(name[i]), end, name[i], i)
        }
        return ss
    }

    private fun setLinkClickable(
        ss: SpannableString,
        start: Int,
        end: Int,
        selectText: String,
        position: Int
    ) {
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                showUserOrPrivacy(position)
            }

            // Because super is not called, ClickableSpan's default link colour and underline are
            // not applied; the title is drawn only in the orange colour, with any shadow removed.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = context.resources.getColor(R.color.qd_color_text_little_orage)
                ds.clearShadowLayer()
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }


    /**
     * Position 0 opens the user agreement and 1 opens the privacy policy; any other value does
     * nothing.
     */
    fun showUserOrPrivacy(position: Int) {
        if (position == 0) {
            ClauseActivity.launch(this, ClauseActivity.ACTION_CODE_USER_AGREEMENT)
        } else if (position == 1) {
            ClauseActivity.launch(this, ClauseActivity.ACTION_CODE_PRIVACY_POLICY)
        }
    }
}
