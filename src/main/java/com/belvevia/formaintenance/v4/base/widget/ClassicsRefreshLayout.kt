/*
 * A SmartRefreshLayout that installs a ClassicsHeader as its pull-down header and sets the header
 * height to 60. Every constructor does this, so layouts can use it without configuring a header
 * themselves.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader

class ClassicsRefreshLayout : SmartRefreshLayout {
    constructor(context: Context?) : super(context) {
        // These calls run after super returns, so they override any header or height the
        // superclass set up.
        setRefreshHeader(ClassicsHeader(getContext()))
        setHeaderHeight(60f)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setRefreshHeader(ClassicsHeader(getContext()))
        setHeaderHeight(60f)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setRefreshHeader(ClassicsHeader(getContext()))
        setHeaderHeight(60f)
    }
}
