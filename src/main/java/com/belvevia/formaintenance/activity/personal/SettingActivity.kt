/*
 * Builds the settings screen. A switch mirrors SharedFileUtils' isFaultContent and writes every
 * later change back. One row opens AccountActivity and another opens AboutActivity. A button asks
 * for confirmation before signing out of UMManager, logging out of IM and posting
 * Event.SETPWD_GOTO_ACCOUNT. onLazyInitView must fetch SharedFileUtils before setListener attaches
 * the switch listener, which dereferences it with !!.
 */
package com.belvevia.formaintenance.activity.personal

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import cn.qqtheme.framework.utils.JBTSharedPreference

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.SharedFileUtils
import com.belvevia.formaintenance.util.UMManager
import com.belvevia.formaintenance.widget.IosSwitch
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.mds.im.presenter.ImPresenter

import org.greenrobot.eventbus.EventBus
import com.belvevia.formaintenance.constant.Event

/**
 * 设置
 */
class SettingActivity : ReplaceFragmentV4() {

    private var mSharedFileUtils: SharedFileUtils? = null
    /**
     * Inflates with a null parent, so layout parameters declared on the layout's root element are
     * not applied.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_sset,null,false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.apply {
            title = this@SettingActivity.resources.getString(R.string.string_set)
        }
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            pop()
        }
        mSharedFileUtils = SharedFileUtils.getInstance(context)
        // The saved state is applied before setListener attaches mOnCheckedChangeListener, so this
        // initial assignment is not written back to SharedFileUtils.
        requireView().findViewById<IosSwitch>(R.id.swithFaultState)!!.apply {
            isChecked = mSharedFileUtils!!.isFaultContent
        }
        val drawable = ContextCompat.getDrawable(context!!,R.drawable.return_new)
        drawable?.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
        setListener()
        initData()
        // When the stored "fromClient" value is 1002 (the default is 1001), the account row,
        // logout button and about row are hidden. Their click listeners were already attached by
        // setListener above.
        if (JBTSharedPreference.getCustomAppIntProfile("fromClient", 1001) == 1002) {
            requireView().findViewById<RelativeLayout>(R.id.set_Relative1)?.visibility = View.GONE
            requireView().findViewById<Button>(R.id.set_button)?.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.set_Relative2)?.visibility = View.GONE
        }
    }

    /**
     * Persists each switch change immediately through setFaultContent. It relies on
     * mSharedFileUtils having been set in onLazyInitView before the listener is attached.
     */
    private val mOnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        mSharedFileUtils!!.setFaultContent(isChecked)
    }

    fun setListener() {
        requireView().findViewById<RelativeLayout>(R.id.set_Relative1)?.setOnClickListener {
            start(AccountActivity())

        }

        requireView().findViewById<Button>(R.id.set_button)?.setOnClickListener {
            // Only the confirm option runs sign-out, IM logout and the event post, in that order;
            // the cancel option just dismisses the dialog.
            DialogUtils.showTwoOptionsDialog(context, "提示", "确认要退出当前帐号吗?", getString(R.string.qd_confirm), DialogInterface.OnClickListener { _,_ ->
                UMManager.getInstance().signOut()
               ImPresenter(null).IMLogout()
                EventBus.getDefault().post(Event.SETPWD_GOTO_ACCOUNT)
            }, "取消", DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })

        }

        requireView().findViewById<RelativeLayout>(R.id.set_Relative2)?.apply {
             setOnClickListener {
                 start(AboutActivity())

             }
        }

        requireView().findViewById<IosSwitch>(R.id.swithFaultState)!!.setOnCheckedChangeListener(mOnCheckedChangeListener)
    }

    fun initData() {
    }
}
