/*
 * SmartRefreshLayout subclass. Each of its three constructors installs a ClassicsHeader built from
 * the view's context and sets the header height to 60, so instances created from code or from XML
 * get the same header.
 */
package com.belvevia.formaintenance.widget

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader

class JbtRefreshLayout : SmartRefreshLayout {


    constructor(context: Context)
            : super(context) {
        setRefreshHeader(ClassicsHeader(getContext()))
        setHeaderHeight(60f)
    }

    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs) {
        setRefreshHeader(ClassicsHeader(getContext()))
        setHeaderHeight(60f)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        setRefreshHeader(ClassicsHeader(getContext()))
        setHeaderHeight(60f)
    }
}
