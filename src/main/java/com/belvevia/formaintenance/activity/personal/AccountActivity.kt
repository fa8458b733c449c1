/*
 * Shows the account-security screen, with the account name, a masked phone number and entries for
 * renaming, changing the phone, setting or changing the password, and logging out. onCreateView
 * only inflates the layout and caches the views. onLazyInitView then registers with EventBus,
 * styles the header, wires the clicks and fills the data. initData reads the name from a
 * repository observer and the phone from AppProperty.userInfo. It runs again whenever one of the
 * two EventBus subscribers gets a phone-change event. The EventBus registration is undone in
 * onDestroyView.
 */
package com.belvevia.formaintenance.activity.personal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.module.common.kt.setVisibility
import com.belvevia.formaintenance.module.common.repository.bean.userNameComplete
import com.belvevia.formaintenance.module.common.repository.bean.userPwdComplete
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.personal.UpdatePhoneFirstFragment
import com.jallalor.arch.common.extension.secretPhoneNum
import com.jallalor.arch.common.extension.setThrottleOnClickListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountActivity : ReplaceFragmentV4() {

    /**
     * Each view reference stays null until onCreateView assigns it, so code before that point
     * reaches nothing.
     */
    private var divider_line: View? = null
    private var tvMainTitle: TextView? = null
    private var linearBack: LinearLayout? = null

    private var tvCancle: ImageView? = null

    private var account_Relative1: RelativeLayout? = null
    private var ivAccountArrow: ImageView? = null
    private var text1: TextView? = null

    private var relat2: RelativeLayout? = null
    private var relat3: RelativeLayout? = null
    private var text2: TextView? = null
    private var tvLogoutAccount: RelativeLayout? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.activity_account, null, false)
        divider_line = view.findViewById(R.id.divider_line)
        tvMainTitle = view.findViewById(R.id.tvMainTitle)
        linearBack = view.findViewById(R.id.linearBack)
        tvCancle = view.findViewById(R.id.tvCancle)
        account_Relative1 = view.findViewById(R.id.account_Relative1)
        ivAccountArrow = view.findViewById(R.id.ivAccountArrow)
        text1 = view.findViewById(R.id.account_text1)
        relat2 = view.findViewById(R.id.account_Relative2)
        relat3 = view.findViewById(R.id.account_Relative3)
        text2 = view.findViewById(R.id.account_text2)
        tvLogoutAccount = view.findViewById(R.id.tvLogoutAccount)
        return view
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        // Must pair with the unregister in onDestroyView; the two subscriber methods below receive
        // events only between these calls.
        EventBus.getDefault().register(this)
        divider_line?.setVisibility(View.GONE)
        tvMainTitle?.text = getString(R.string.set_Account_security)
        tvCancle?.visibility = View.VISIBLE
        //获取该资源文件的drawable表示，然后通过setBounds设置其宽高
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.return_new)
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        }
        tvCancle?.setImageDrawable(drawable)
        setListener()
        initData()

    }


    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    fun initData() {
        // Removes this fragment's earlier observers on the name source before observing again,
        // because initData also runs from both event handlers.
        getRepository().userName().removeObservers(this)
        getRepository().userName().observe(this, Observer {
            text1!!.text = it
            // Passes true only when user data exists and userNameComplete() is false; missing data
            // gives false, so the arrow matches when the rename click below does anything.
            ivAccountArrow?.setVisibility(AppProperty.userInfo?.data?.let { userInfo ->
                !userInfo.userNameComplete()
            } ?: false)
        })
        var phoneNum: String? = null
        // The phone is read once per initData call, not observed, so it changes on screen only
        // when an event below reruns initData.
        phoneNum = AppProperty.userInfo?.telno
        text2!!.text = phoneNum.secretPhoneNum()
    }


    fun setListener() {
        //返回
        linearBack?.setOnClickListener { pop() }
        // Nothing happens when the name is already complete or when AppProperty.userInfo?.data is
        // null.
        account_Relative1?.setThrottleOnClickListener {
            AppProperty.userInfo?.data?.let { userInfo ->
                if (!userInfo.userNameComplete()) {
                    startWithRoot(AccountUpdateFragment())
                }
            }
        }
        relat2?.setOnClickListener {
            val updatePhoneFirstFragment = UpdatePhoneFirstFragment()
            startWithRoot(updatePhoneFirstFragment)
        }

        // Opens the update page only when user data exists and userPwdComplete() is true; null
        // data or an incomplete password falls through to the set-password page.
        relat3?.setOnClickListener {

            AppProperty.userInfo?.data?.let { userInfo ->
                if (userInfo.userPwdComplete()) {
                    startWithRoot(UpdatePasswordOnlineFragment())
                    // Leaves the click lambda so the set-password page is not started as well.
                    return@setOnClickListener
                }
            }

            startWithRoot(SetPasswordOnLineFragment())
        }

        tvLogoutAccount?.setThrottleOnClickListener {
            startWithRoot(LogoutAccountFragment())
        }
    }

    /**
     * 监听绑定/修改手机号成功后通知更新显示手机号
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: Event) {
        // Only TELNO_GOTO_ACCOUNT reloads the data; every other Event value is ignored.
        when (event) {
            Event.TELNO_GOTO_ACCOUNT -> {
                initData()
            }
            else -> {}
        }
    }

    /**
     * Delivered on the main thread because initData writes to views; only the tag "UpdatePhone"
     * triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPasswordUpdateResult(eventTag: EvenTag) {
        when {
            "UpdatePhone" == eventTag.tag -> {
                //修改手机号成功后，刷新界面数据
                initData()
            }
        }
    }

}
