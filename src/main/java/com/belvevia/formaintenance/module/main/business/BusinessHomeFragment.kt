/*
 * Shows the business home tab as a three-column grid of business entries and sends taps to the
 * matching screen. onCreateView inflates the layout and lets xUtils fill the @ViewInject fields.
 * It then runs initUi, listener and initData in that order, and the order matters: initUi creates
 * the adapter that the other two dereference with !!. Taps do something only when
 * AppProperty.shopInfo is set; otherwise a notice dialog opens. The grid holds three entries, with
 * ids 0, 9 and 6.
 */
package com.belvevia.formaintenance.module.main.business

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.wash.WashHomeActivity
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.dialog.NoticeDialogHelper
import com.belvevia.formaintenance.module.common.adapter.BusinessHomeAdapter
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.base.LightActivity
import com.belvevia.formaintenance.module.common.repository.bean.BusinessBean
import com.belvevia.formaintenance.module.maintain.MaintainActivity
import com.belvevia.formaintenance.module.spraypaint.SprayPaintFragment
import com.belvevia.formaintenance.util.SharedFileUtils
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.framework.mvp.showToast
import com.lidroid.xutils.ViewUtils
import com.lidroid.xutils.view.annotation.ViewInject

/**
 * Description: 业务主页
 */
class BusinessHomeFragment : AppBaseFragment() {
    /**
     * Filled by ViewUtils.inject in onCreateView and null before that, so the !! uses in initUi
     * depend on that call running first.
     */
    @ViewInject(R.id.layoutActionBar)
    private var layoutActionBar: RelativeLayout? = null

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, which is why the InflateParams lint warning is suppressed.
        val view = inflater.inflate(R.layout.act_business_home, null, false)
        ViewUtils.inject(this, view)
        mSharedFileUtils = SharedFileUtils.getInstance(context)
        initUi()
        listener()
        initData()
        return view
    }

    @ViewInject(R.id.rv_business)
    private var rvBusiness: RecyclerView? = null

    private var adapter: BusinessHomeAdapter? = null
    private var mSharedFileUtils: SharedFileUtils? = null

    @ViewInject(R.id.ivMaintainBack)
    private var ivMaintainBack: ImageView? = null

    @ViewInject(R.id.tvTitle)
    private var tvTitle: TextView? = null

    @ViewInject(R.id.tvRight)
    private var tvRight: TextView? = null

    private fun initUi() {
        //背景颜色同步
        layoutActionBar!!.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.companyOrange))
        tvTitle!!.setTextColor(ContextCompat.getColor(activity!!,R.color.white))
        ivMaintainBack!!.visibility = View.INVISIBLE
        tvTitle!!.text = "业务"
        tvRight!!.visibility = View.INVISIBLE
        // When toolBarConfig is null, the safe call does nothing.
        toolBarConfig?.show = false
        setWhiteStateBar(false)



        // Three cells per row, scrolling vertically.
        val gridLayoutManager = GridLayoutManager(activity!!, 3)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        rvBusiness!!.layoutManager = gridLayoutManager
        adapter = BusinessHomeAdapter(activity!!)
        rvBusiness!!.adapter = adapter

    }

    private fun listener() {
        // Needs the adapter that initUi created.
        adapter!!.setOnItemClickListener(mOnItemClickListener)

    }

    // 按业务 id 跳转：0 保养，6 钣金喷漆，9 洗车，其余暂未开放
    private var mOnItemClickListener: RecyclerArrayAdapter.OnItemClickListener =
            RecyclerArrayAdapter.OnItemClickListener { parent, view, position, id ->
                if (AppProperty.shopInfo != null) {
                    // Branches on the bean's id, not its grid position. Position 1 holds id 9, so
                    // tapping the second cell opens WashHomeActivity. A null item, or an id with
                    // no branch, does nothing.
                    when (adapter?.getItem(position)?.id) {
                        0 -> {
                            val intent = Intent(context, MaintainActivity::class.java)
                            startActivity(intent)
                        }
                        1 -> {
                            // Ids 1 to 5, 7 and 8 only show a toast, and initData adds none of
                            // them.
                            showToast(this, "努力建设中!")
                        }
                        2 -> {
                            showToast(this, "努力建设中!")
                        }
                        3 -> {
                            showToast(this, "努力建设中!")
                        }
                        4 -> {
                            showToast(this, "努力建设中!")
                        }
                        5 -> {
                            showToast(this, "努力建设中!")
                        }
                        6 -> {

                            // Spray paint opens as SprayPaintFragment hosted in a LightActivity,
                            // not as its own activity.
                            LightActivity.start(context!!, SprayPaintFragment())

                        }
                        7 -> {
                            showToast(this, "努力建设中!")
                        }
                        8 -> {
                            showToast(this, "努力建设中")
                        }
                        9 -> {
                            val intent1 = Intent(context, WashHomeActivity::class.java)
                            startActivity(intent1)

                        }
                    }
                } else {

                    // Without shop info, every tap opens this dialog instead of navigating.
                    val noticeMsg = context!!.resources.getString(R.string.for_techer_null)
                    NoticeDialogHelper.getInstance().showBusinessDialog(context, noticeMsg)
                }

            }

    private fun initData() {

        // Each id here must match a branch in the click listener, and the order of the adds sets
        // the grid order: maintenance, wash, then paint.
        val businessBeanList = ArrayList<BusinessBean>()
        businessBeanList.add(BusinessBean(0, R.drawable.icon_business_maintain, "保养业务"))
        businessBeanList.add(BusinessBean(9, R.drawable.icon_business_wash, "洗车业务"))
        businessBeanList.add(BusinessBean(6, R.drawable.icon_business_paint, "钣金喷漆"))


        adapter!!.addAll(businessBeanList)
        adapter!!.notifyDataSetChanged()
    }
}
