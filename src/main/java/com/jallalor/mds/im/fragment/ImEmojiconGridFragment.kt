/*
 * Shows a grid of emojicons through ImEmojiAdapter and reports each tapped item to the hosting
 * Activity. The emojicons and useSystemDefault fields must be set before onCreateView runs, since
 * the adapter is built from them once.
 */
package com.jallalor.mds.im.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView

import androidx.fragment.app.Fragment

import com.jallalor.mds.im.R
import com.jallalor.mds.im.adapter.ImEmojiAdapter

import io.github.rockerhieu.emojicon.emoji.Emojicon

/**
 * 表情网格：点击表情交给宿主 Activity（OnEmojiconClickedListener）
 */
class ImEmojiconGridFragment : Fragment() {

    interface OnEmojiconClickedListener {
        fun onEmojiconClicked(emojicon: Emojicon?)
    }

    var emojicons: Array<Emojicon> = arrayOf()
    var useSystemDefault = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.im_fragment_emojicon_grid, container, false)
        val grid = view.findViewById<GridView>(R.id.emojicon_grid)
        grid.adapter = ImEmojiAdapter(requireContext(), emojicons, useSystemDefault)
        // Clicks are dropped when the Activity does not implement the listener; the item comes
        // from the adapter at the tapped position.
        grid.setOnItemClickListener { parent, _, position, _ ->
            (activity as? OnEmojiconClickedListener)?.onEmojiconClicked(parent.getItemAtPosition(position) as Emojicon)
        }
        return view
    }
}
