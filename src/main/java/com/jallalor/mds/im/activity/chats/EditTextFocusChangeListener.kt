/*
 * Keeps the keyboard and the emoji and common-words panels in step with the input field's focus.
 * Gaining focus hides both panels, opens the keyboard and, 100 ms later, jumps the list to its
 * last message through ScrollToLastItemRunnable. Losing focus hides the keyboard and both panels
 * and resets the sendFace icon.
 */
package com.jallalor.mds.im.activity.chats

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.mds.im.R
import com.jallalor.mds.im.utils.EditUtils

import io.github.rockerhieu.emojicon.EmojiconEditText

internal class EditTextFocusChangeListener(val activity: ChatsActivity) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {

        /*
         * 获取焦点时弹出键盘并跳转到最后一条消息
         */
        if (hasFocus) {
            activity.findViewById<FrameLayout>(R.id.emojicons).visibility = View.GONE
            activity.findViewById<EasyRecyclerView>(R.id.commonWordsRecycler).visibility = View.GONE
            val editText = activity.findViewById<EmojiconEditText>(R.id.edit_sendText)
            EditUtils.showSoftInput(activity, editText)
            // Unlike EditTextClickListener, this path leaves isSmoothToEnd and the panel flags
            // untouched.
            Handler(Looper.getMainLooper()).postDelayed(
                    ScrollToLastItemRunnable(this),
                    100
            )
        } else {
            val et_sendText = activity.findViewById<EmojiconEditText>(R.id.edit_sendText)
            /*
             * 文本输入结束 隐藏键盘
             */
            EditUtils.hideSoftInput(activity, et_sendText)
            //当没有焦点，点击其他任意地方，隐藏掉所有表情和常用语界面
            activity.findViewById<ImageView>(R.id.sendFace).setImageResource(R.mipmap.icon_sendface_btn)
            // Only the views are hidden here; hasClick and isShowCommon keep their current values.
            activity.findViewById<FrameLayout>(R.id.emojicons).visibility = View.GONE
            activity.findViewById<EasyRecyclerView>(R.id.commonWordsRecycler).visibility = View.GONE
        }
    }
}
