/*
 * Map-centre pin image that lifts by 20 dp while the map moves and drops back when it stops, each
 * as a 150 ms translation.
 */
package com.jallalor.mds.im.activity.common.map

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * 地图中心的大头针：拖动地图时抬起（startPinAnimation），停下后落回（stopPinAnimation）
 */
class PinView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    /**
     * 20 dp in pixels, so density 3 gives 60 px.
     */
    private val lift = 20 * resources.displayMetrics.density

    fun setEndPinImg(resId: Int) {
        setImageResource(resId)
    }

    fun startPinAnimation() {
        // Cancelling first lets a new move start from wherever the pin is.
        animate().cancel()
        animate().translationY(-lift).setDuration(150).start()
    }

    fun stopPinAnimation() {
        animate().cancel()
        animate().translationY(0f).setDuration(150).start()
    }
}
