/*
 * Contract for showing progress, title and message optional, and hiding it.
 */
package com.jallalor.arch.framework.view

interface ProgressView {
    fun showProgress(title: CharSequence? = null, message: CharSequence? = null)

    fun hideProgress()
}
