/*
 * Shows the collected log track points in a bottom-sheet list that opens when the device is
 * shaken. Construction builds everything at once: it inflates the console layout, binds a
 * LogAdapter to the data list and registers a shake callback with ShakeManager. Both show and
 * addData edit that same list in place and then notify the RecyclerView's adapter to redraw.
 */
package com.belvevia.formaintenance.util.logtrack

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.webkit.ConsoleMessage

import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.ShakeManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog

class ConsoleSheetDialog(context: Context) {

    private var context: Context? = context
    var data: MutableList<String>
    private var adapter: ConsoleAdapter? = null

    private var recycleView: RecyclerView? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    init {
        data = mutableListOf()
        initDialog()
    }

    private fun initDialog() {
        bottomSheetDialog = BottomSheetDialog(context!!)
        val view: View = LayoutInflater.from(context).inflate(R.layout.qd_dialog_webconsole, null)
        recycleView = view.findViewById<RecyclerView>(R.id.recycleView)

        GuiHelper.builder().initRecycleView(context,recycleView,LogAdapter(data))
        bottomSheetDialog?.setContentView(view)
        // Registers this dialog as ShakeManager's out-shake callback, so each shake calls show,
        // which reloads the list before displaying it.
        ShakeManager.getInstance(context!!).setOutShakeCallBack(object : ShakeManager.ShakeCallBack{
            override fun shake() {
                show()
            }
        })
    }

    fun show(){
        // Clearing first means show replaces anything added through addData with the current track
        // points instead of appending to it.
        data.clear()
        var messages = LogTrackUtils.getTrackPoints()
        data.addAll(messages)
        recycleView?.adapter?.notifyDataSetChanged()
        // The sheet is shown only when the context resolves to an activity that is not finishing;
        // otherwise the list is refreshed but nothing appears.
        if(GuiHelper.getActivity(context)!=null && !GuiHelper.getActivity(context).isFinishing){
            bottomSheetDialog?.show()

        }
    }

    fun addData(console: String) {
        // Appends one line and refreshes the list; this call does not open the sheet.
        data.add(console)
        adapter?.notifyDataSetChanged()
        recycleView?.adapter?.notifyDataSetChanged()
    }

    /**
     * Binds a WebView ConsoleMessage to four labelled text fields: level name, line number,
     * message and source id.
     */
    private class ConsoleAdapter(data: MutableList<ConsoleMessage>) : BaseQuickAdapter<ConsoleMessage, BaseViewHolder>(R.layout.qd_item_webconsole,data){


        override fun convert(helper: BaseViewHolder, item: ConsoleMessage) {
            helper.setText(R.id.mLevel,"mLevel:${item.messageLevel().name}")
                    .setText(R.id.mLineNumber,"mLineNumber:${item.lineNumber()}")
                    .setText(R.id.mMessage,"mMessage:${item.message()}")
                    .setText(R.id.mSourceId,"mSourceId:${item.sourceId()}")
        }

    }

    /**
     * Binds each log string into the single mMessage field with a fixed label prefix.
     */
    private class LogAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.qd_item_log_console,data){
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.mMessage,"mMessage:${item}")
        }

    }
}
