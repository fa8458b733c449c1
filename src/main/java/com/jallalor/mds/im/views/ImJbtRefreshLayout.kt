/*
 * A refresh layout that, whichever of its three constructors runs, installs a classic pull-down
 * header and sets the header height to 60.
 */
package com.jallalor.mds.im.views

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader

class ImJbtRefreshLayout  : SmartRefreshLayout {
    constructor(context: Context?) : super(context) {
        // These two calls are repeated verbatim in each constructor, so any change to the header
        // or its height must be made in all three.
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
