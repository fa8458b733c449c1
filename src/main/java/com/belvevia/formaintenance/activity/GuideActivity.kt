/*
 * The throttled enter button picks the next screen from the repository's guid alone, then
 * finishes, so pressing back does not return to this page.
 */
package com.belvevia.formaintenance.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.base.BaseActivity
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.main.MainActivity
import com.belvevia.t.v4.login.LoginFragment
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.activity.WhiteContainerActivity

/**
 * 引导页: 首次同意协议后显示一次, 点击进入后与启动页相同: 未登录去登录页, 已登录去首页
 */
class GuideActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.qd_act_guide)
    }

    override fun initData() {
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tvGuideEnter).setThrottleOnClickListener {
            // A null or empty guid counts as logged out; LoginFragment then opens inside
            // WhiteContainerActivity instead of as an activity of its own.
            if (getRepository().guid.isNullOrEmpty()) {
                WhiteContainerActivity.start(LoginFragment())
            } else {
                startActivity(Intent(frameWorkContext, MainActivity::class.java))
            }
            finish()
        }
    }
}
