package com.jallalor.arch.framework.fragment

/**
 * Replaces fragmentStyle with a new one. Call it before getContext or inflation, or the style is
 * ignored.
 */
inline fun StyleFragment.style(init: FragmentStyle.() -> Unit) {
    val fragmentStyle = FragmentStyle()
    fragmentStyle.init()
    this.fragmentStyle = fragmentStyle
}
