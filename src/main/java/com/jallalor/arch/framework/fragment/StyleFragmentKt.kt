package com.jallalor.arch.framework.fragment

/**
 * Replaces fragmentStyle with a new one. Call it before getContext or inflation, or the style is
 * ignored. Returns the fragment, so calls chain.
 */
inline fun <T : StyleFragment> T.style(init: FragmentStyle.() -> Unit): T {
    val fragmentStyle = FragmentStyle()
    fragmentStyle.init()
    this.fragmentStyle = fragmentStyle
    return this
}

/**
 * style(fragment) { ... }: the same as fragment.style { ... }
 */
@JvmName("styleOf")
inline fun <T : StyleFragment> style(fragment: T, init: FragmentStyle.() -> Unit): T = fragment.style(init)
