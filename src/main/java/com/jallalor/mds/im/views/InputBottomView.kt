/*
 * A bottom panel of input actions shown as a four-column grid. initView inflates the layout, fills
 * the item list through initData and gives that same list object to the adapter. Constructors run
 * initData while clientId is still null, so setClientId must be called afterwards to change the
 * set of items. A tapped cell is resolved to its bean by position and handed to the registered
 * OnItemListener.
 */
package com.jallalor.mds.im.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.mds.im.R
import com.jallalor.mds.im.utils.GlideUtils

class InputBottomView : LinearLayout ,View.OnClickListener {

    private lateinit var mContext: Context
    private var clientId: String? = null

    /**
     * Rebuilds the list in place rather than replacing it, because the adapter holds a reference
     * to this same list. The notify call then redraws the grid.
     */
    fun setClientId(clientId: String?) {
        this.clientId = clientId
        initData()
        findViewById<RecyclerView>(R.id.input_bottom_recycler).adapter?.notifyDataSetChanged()
    }

    /**
     * Property initializers run before the secondary constructor bodies, so this list already
     * exists when initView fills it.
     */
    private val list: MutableList<InputBottomBean> = mutableListOf()

    constructor(context: Context) : super(context) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mContext = context
        initView()
    }

    private fun initView() {
        val viewroot = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        viewroot.inflate(R.layout.include_input_bottom, this)

        val recyclerView: RecyclerView = findViewById(R.id.input_bottom_recycler)
        // With four columns, the five-item case wraps its last entry onto a second row.
        val layoutManager = GridLayoutManager(mContext, 4)
        /*设置布局管理器*/
        recyclerView.layoutManager = layoutManager

        val dataAdapter = InputBottomAdapter(mContext!!)
        recyclerView.adapter = dataAdapter

        initData()

        // Hands over the list reference, not a copy, which lets setClientId and the click handler
        // share it with the adapter.
        dataAdapter.setList(list)
        setListener()

        dataAdapter.onItemClickListener = object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(parent: RecyclerView?, view: RecyclerView.ViewHolder?, position: Int, id: Long) {
                // position indexes the shared list directly. Nothing happens if no listener has
                // been set.
                onItemListener?.onItemListener(list[position])
            }
        }

    }

    private fun initData() {
        list.clear()
        // Client id 019021 gets a fifth 店铺信息 entry of type 4. The ids 019022, null and any other
        // value all get the same four entries, with types 0 to 3.
        if (clientId == "019022") {
            list.add(InputBottomBean("图片", R.drawable.icon_iten_image,0))
            list.add(InputBottomBean("拍摄", R.drawable.icon_item_pictures,1))
            list.add(InputBottomBean("短视频", R.drawable.icon_item_video,2))
            list.add(InputBottomBean("定位", R.drawable.icon_item_location_im,3))
        } else if (clientId == "019021") {
            list.add(InputBottomBean("图片", R.drawable.icon_iten_image,0))
            list.add(InputBottomBean("拍摄", R.drawable.icon_item_pictures,1))
            list.add(InputBottomBean("短视频", R.drawable.icon_item_video,2))
            list.add(InputBottomBean("定位", R.drawable.icon_item_location_im,3))
            list.add(InputBottomBean("店铺信息", R.drawable.icon_item_shop,4))
        } else {
            list.add(InputBottomBean("图片", R.drawable.icon_iten_image,0))
            list.add(InputBottomBean("拍摄", R.drawable.icon_item_pictures,1))
            list.add(InputBottomBean("短视频", R.drawable.icon_item_video,2))
            list.add(InputBottomBean("定位", R.drawable.icon_item_location_im,3))
        }
    }

    inner class InputBottomAdapter(context: Context) : RecyclerArrayAdapter<InputBottomBean>(context) {

        fun setList(list: MutableList<InputBottomBean>?) {
            this.mObjects = list
            notifyDataSetChanged()
        }

        override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layout: View = layoutInflater.inflate(R.layout.item_input_bottom, parent, false)
            return object : BaseViewHolder<Any>(layout) {

            }
        }

        /**
         * Fills each cell's name and passes its drawable id to GlideUtils.loadImageDefult together
         * with the cell's image view. A null bean leaves the recycled cell unchanged.
         */
        override fun OnBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
            val bean = mObjects[position]
            if (bean != null) {
                holder.itemView.findViewById<TextView>(R.id.tvItemName).text = bean.name
                GlideUtils.loadImageDefult(context, bean.imgId, holder.itemView.findViewById<ImageView>(R.id.img_input_bottom))
            }
        }
    }

    /**
     * type holds the 0 to 4 code set in initData, which lets listeners tell items apart without
     * comparing names.
     */
    inner class InputBottomBean(var name:String, var imgId:Int,var type:Int)

    override fun onClick(v: View) {
    }

    fun setListener() {
    }

    interface OnItemListener {
        fun onItemListener(inputBottomBean: InputBottomBean)
    }

    /**
     * Clicks are ignored until setOnItemListener supplies a listener, and passing null detaches it
     * again.
     */
    private var onItemListener: OnItemListener? = null

    fun setOnItemListener(onItemListener: OnItemListener?) {
        this.onItemListener = onItemListener
    }

}
