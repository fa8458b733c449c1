/*
 * Builds the personal tab. It inflates the tab's layout, removes the toolbar's navigation icon,
 * and on lazy init wires four rows to their destinations. Two rows start activities by explicit
 * intent. One pushes the store fragment with startWithRoot, and one opens the assets web page in a
 * container activity. No presenter is used.
 */
package com.belvevia.formaintenance.v4.personal

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.personal.SettingActivity
import com.belvevia.formaintenance.activity.personal.TechnicianActivity
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.personal.stroe.GoldStoreFragmentV4
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.ui.widget.CenterToolBar

class MineFragment : BaseFragmentV4<IPresenter>() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.v4_main_fragment_mine, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The navigation icon is removed as soon as the view exists; onLazyInitView sets it again
        // along with the title.
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar).apply {
            setNavigationIcon(null)
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)


        requireView().findViewById<CenterToolBar>(R.id.toolBar).apply {
            setTitle(R.string.title_mine)
            setNavigationIcon(null)
        }


        // Every row gets its click handler through the same listener extension; the technician and
        // settings rows build their intents from this fragment's context.
        requireView().findViewById<RelativeLayout>(R.id.rlTech).apply {
            setThrottleOnClickListener {
                val intent = Intent(this@MineFragment.context, TechnicianActivity::class.java)
                startActivity(intent)
            }
        }


        requireView().findViewById<RelativeLayout>(R.id.rlShop).apply {
            setThrottleOnClickListener {
                // A new store fragment is created on each click instead of being reused.
                startWithRoot(GoldStoreFragmentV4())
            }
        }


        requireView().findViewById<RelativeLayout>(R.id.rlSetting).apply {
            setThrottleOnClickListener {
                val intent = Intent(this@MineFragment.context, SettingActivity::class.java)
                startActivity(intent)
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.rlWallet).apply {
            setThrottleOnClickListener {
                // The assets page runs inside a separate container activity, not on this fragment
                // stack.
                WhiteContainerActivity.start(AssetsFragment(), this@MineFragment.context!!)
            }
        }
    }

    /**
     * Returning null means this screen has no presenter, since all of its actions are plain
     * navigation.
     */
    override fun createPresenter(): IPresenter? {
        return null
    }

}
