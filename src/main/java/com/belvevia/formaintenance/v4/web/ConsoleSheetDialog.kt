/*
 * Shows the page's collected WebView ConsoleMessage entries in a bottom sheet. The constructor
 * builds the sheet at once through initDialog. The sheet's adapter is given the same `data` list,
 * so addData only has to append and then notify. The sheet opens from the shake callback or from a
 * direct show() call, and only while an activity can be found that is not finishing.
 */
package com.belvevia.formaintenance.v4.web

import android.content.Context
import android.view.LayoutInflater
import android.webkit.ConsoleMessage
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.ShakeManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog

class ConsoleSheetDialog(private var context: Context) {
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var adapter: ConsoleAdapter? = null
    /**
     * This list is handed to ConsoleAdapter when the dialog is built, so the adapter reads this
     * exact list; assigning a new list here would not reach the adapter.
     */
    var data = mutableListOf<ConsoleMessage>()
    private var recycleView: RecyclerView? = null

    init {
        initDialog()
    }

    private fun initDialog() {
        bottomSheetDialog = BottomSheetDialog(context)
        val view = LayoutInflater.from(context).inflate(R.layout.qd_dialog_webconsole, null)
        recycleView = view.findViewById(R.id.recycleView)
        // `also` keeps a reference to the adapter so addData can notify it later.
        GuiHelper.builder().initRecycleView(context, recycleView, ConsoleAdapter(data).also { adapter = it })
        bottomSheetDialog?.setContentView(view)
        // The callback calls show(), so the shake path obeys the same activity check.
        ShakeManager.getInstance(context).setOutShakeCallBack(object : ShakeManager.ShakeCallBack {
            override fun shake() {
                show()
            }

        })
    }


    fun show() {
        if (GuiHelper.getActivity(context) != null) {
            val activity = GuiHelper.getActivity(context)
            activity?.let {
                // Does not show the sheet while the activity is finishing.
                if (!it.isFinishing) {
                    bottomSheetDialog?.show()
                }
            }
        }
    }

    fun addData(console: ConsoleMessage) {
        data.add(console)
        // Each added message rebinds every row.
        adapter?.notifyDataSetChanged()
    }

    /**
     * log记录的数据
     */
    private class ConsoleAdapter(data: MutableList<ConsoleMessage>) :
            BaseQuickAdapter<ConsoleMessage, BaseViewHolder>(R.layout.qd_item_webconsole,
                    data) {
        /**
         * Fills the four text views of each row, putting a fixed label before each value.
         */
        override fun convert(helper: BaseViewHolder, item: ConsoleMessage) {
            helper.setText(R.id.mLevel, "mLevel:" + item.messageLevel().name)
                    .setText(R.id.mLineNumber, "mLineNumber:" + item.lineNumber())
                    .setText(R.id.mMessage, "mMessage:" + item.message())
                    .setText(R.id.mSourceId, "mSourceId:" + item.sourceId())
        }

    }
}
