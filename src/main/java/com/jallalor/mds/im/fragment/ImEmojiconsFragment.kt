/*
 * Emoji panel that hosts an ImEmojiconGridFragment as a child and forwards backspace taps to the
 * Activity, while the companion's input and backspace apply a picked emoji or a backspace tap to
 * an EditText. Create it through newInstance, because onCreateView reads its arguments with
 * requireArguments and throws without them.
 */
package com.jallalor.mds.im.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.fragment.app.Fragment

import com.jallalor.mds.im.R

import io.github.rockerhieu.emojicon.emoji.Emojicon

/**
 * 表情面板：表情网格 + 删除键。点击表情、删除键交给宿主 Activity
 * （ImEmojiconGridFragment.OnEmojiconClickedListener、OnEmojiconBackspaceClickedListener）。
 */
class ImEmojiconsFragment : Fragment() {

    interface OnEmojiconBackspaceClickedListener {
        fun onEmojiconBackspaceClicked(v: View?)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.im_fragment_emojicons, container, false)
        view.findViewById<View>(R.id.emojicon_backspace).setOnClickListener {
            (activity as? OnEmojiconBackspaceClickedListener)?.onEmojiconBackspaceClicked(it)
        }
        // The grid child is added only on a first creation; after recreation the child fragment
        // manager restores it, and adding it again would stack a second grid.
        if (savedInstanceState == null) {
            val grid = ImEmojiconGridFragment()
            grid.emojicons = EMOJICONS
            grid.useSystemDefault = requireArguments().getBoolean(USE_SYSTEM_DEFAULT)
            childFragmentManager.beginTransaction().replace(R.id.emojicon_grid_container, grid).commit()
        }
        return view
    }

    companion object {
        private const val USE_SYSTEM_DEFAULT = "useSystemDefault"

        /** 表情：Unicode 笑脸与手势 U+1F600..U+1F64F */
        private val EMOJICONS: Array<Emojicon> = Array(0x50) { Emojicon.fromCodePoint(0x1F600 + it) }

        fun newInstance(useSystemDefault: Boolean): ImEmojiconsFragment {
            val fragment = ImEmojiconsFragment()
            fragment.arguments = Bundle().apply { putBoolean(USE_SYSTEM_DEFAULT, useSystemDefault) }
            return fragment
        }

        /** 在光标处插入表情（有选中文字时替换选中部分） */
        fun input(editText: EditText, emojicon: Emojicon?) {
            if (emojicon == null) {
                return
            }
            val start = editText.selectionStart
            val end = editText.selectionEnd
            // selectionStart is -1 when the EditText has no cursor, so the emoji is appended at
            // the end.
            if (start < 0) {
                editText.append(emojicon.emoji)
            } else {
                // The selection may run backwards, e.g. start 5 and end 2, so min and max give the
                // range 2..5 that is replaced.
                editText.text.replace(minOf(start, end), maxOf(start, end), emojicon.emoji)
            }
        }

        /** 删除光标前的一个字符（表情按一个字符删除） */
        fun backspace(editText: EditText) {
            // Sends a DEL key-down event so the EditText deletes as it would for a typed delete
            // key.
            editText.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL))
        }
    }
}
