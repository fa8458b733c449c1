/*
 * Runs the first screen of password recovery: the user types or receives a user name, taps
 * confirm, and the presenter looks up the phone and requests a check code. A progress dialog stays
 * up from the tap until one of the two view callbacks dismisses it. On success, startWithRoot
 * moves on to the second step, carrying the phone and user name. The fragment listens on EventBus
 * from lazy init until its view is destroyed, and pops itself when the password update event
 * arrives.
 */
package com.belvevia.formaintenance.v4.personal

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.value
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.ui.widget.CenterToolBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpdatePasswordFirstFragment :BaseFragmentV4<UpdatePasswordFirstContract.Presenter>() ,UpdatePasswordFirstContract.View{

    /**
     * Optional prefill, set through setUserName before lazy init; null or empty leaves the field
     * blank and confirm disabled.
     */
    private var userName: String? = null

    override fun createPresenter(): UpdatePasswordFirstContract.Presenter {
        return UpdatePasswordFirstPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
          return inflater.inflate(R.layout.qd_frag_update_password_first, null)
    }



    /**
     * Confirm starts disabled and is enabled only while the field holds non-blank text.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        EventBus.getDefault().register(this)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.title = "找回密码"
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }

        requireView().findViewById<TextView>(R.id.tvConfirm).isEnabled = false
        // The watcher is attached after this prefill, so setText here does not reach it and the
        // button state must be set by hand.
        if (!userName.isNullOrEmpty()) {
            requireView().findViewById<EditText>(R.id.edtUserName).setText(userName)
            requireView().findViewById<TextView>(R.id.tvConfirm).setBackgroundResource(R.drawable.qd_circle_yellow)
            requireView().findViewById<ImageView>(R.id.imgUserNameClear).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvConfirm).isEnabled = true
        }
        requireView().findViewById<EditText>(R.id.edtUserName).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the field itself rather than the callback argument. Because of the trim,
                // input of three spaces greys out and disables confirm and hides the clear icon.
                val s = requireView().findViewById<EditText>(R.id.edtUserName).text.toString()
                if (!TextUtils.isEmpty(s.trim())) {
                    requireView().findViewById<TextView>(R.id.tvConfirm).setBackgroundResource(R.drawable.qd_circle_yellow)
                    requireView().findViewById<ImageView>(R.id.imgUserNameClear).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvConfirm).isEnabled = true
                } else {
                    requireView().findViewById<TextView>(R.id.tvConfirm).setBackgroundResource(R.drawable.qd_circle_gray)
                    requireView().findViewById<ImageView>(R.id.imgUserNameClear).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvConfirm).isEnabled = false
                }
            }
        })


        // Clearing the text fires the watcher, which then disables confirm.
        requireView().findViewById<ImageView>(R.id.imgUserNameClear).setOnClickListener { requireView().findViewById<EditText>(R.id.edtUserName).setText("") }

        requireView().findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            val userName = requireView().findViewById<EditText>(R.id.edtUserName).value
            if (!TextUtils.isEmpty(userName)) {
                CustomProgress.show(activity, "", false, false, null)
                // The presenter receives the trimmed text, so leading or trailing spaces never
                // reach the lookup.
                mPresenter?.checkCode(requireView().findViewById<EditText>(R.id.edtUserName).text.toString().trim())
            } else {
                showToast("请输入用户名")
            }
        }
    }

    override fun onDestroyView() {
        // Pairs with the registration in onLazyInitView, so events stop arriving once the view is
        // gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
    override fun getCheckCodeSuccess(phone: String, userName: String) {
        CustomProgress.dismissDialog()
        val fragment = UpdatePasswordSecondFragment()
        // The phone and user name here are the values returned by the lookup, not the typed text.
        fragment.setNormalData(phone, userName)
        startWithRoot(fragment)

    }

    override fun getCheckCodeError(message: String) {
        CustomProgress.dismissDialog()
        showToast(message)
    }

    fun setUserName(userName: String) {
        this.userName = userName
    }

    /**
     * Delivered on the main thread, so pop can change the fragment stack directly; any other tag
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPasswordUpdateResult(eventTag: EvenTag) {
        if ("updatePasswordForget" == eventTag.tag) {
            pop()
        }
    }

}
