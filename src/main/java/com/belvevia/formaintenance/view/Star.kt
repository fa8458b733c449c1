/*
 * Draws a rating bar of five stars that fill from the left in proportion to a mark between 0 and
 * 5. setMark clamps the value and requests a redraw. For each star, onDraw rebuilds a ten-point
 * outline in the shared Path and paints it with the off paint. It then paints the same path with
 * the on paint, clipped to the filled fraction of that star.
 */
package com.belvevia.formaintenance.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * 评分星级: 五颗星, setMark(4.5f) 画四颗满星和半颗星 (满分 5)
 */
class Star @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var mark = 0f
    private val onPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FE821F") }
    private val offPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#DDDDDD") }
    private val path = Path()

    fun setMark(mark: Float?) {
        // A null mark counts as 0, and the value is clamped to 0..5: 7 becomes 5 and -1 becomes 0.
        this.mark = (mark ?: 0f).coerceIn(0f, STARS.toFloat())
        invalidate()
    }

    fun getMark(): Float = mark

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for a 16dp square per star plus padding; resolveSize lets an exact parent spec
        // override this.
        val size = (resources.displayMetrics.density * 16).toInt()
        setMeasuredDimension(resolveSize(size * STARS + paddingLeft + paddingRight, widthMeasureSpec),
                resolveSize(size + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Star size follows the content height, not the width, and the drawing is skipped when
        // padding leaves no height. Stars step by the full size but are drawn at 90%, which leaves
        // a gap between them.
        val size = (height - paddingTop - paddingBottom).toFloat()
        if (size <= 0) return
        for (i in 0 until STARS) {
            val left = paddingLeft + i * size
            starPath(left, paddingTop.toFloat(), size * 0.9f)
            canvas.drawPath(path, offPaint)
            // Fraction of this star to fill: for mark 3.5, stars 0 to 2 get 1 after clamping, star
            // 3 gets 0.5 and star 4 gets 0.
            val filled = (mark - i).coerceIn(0f, 1f)
            if (filled > 0f) {
                canvas.save()
                // Clips the on-colour pass to the left part of the star's 90% width; save and
                // restore keep the clip from carrying over to the next star.
                canvas.clipRect(left, 0f, left + size * 0.9f * filled, height.toFloat())
                canvas.drawPath(path, onPaint)
                canvas.restore()
            }
        }
    }

    private fun starPath(left: Float, top: Float, size: Float) {
        path.reset()
        val cx = left + size / 2
        val cy = top + size / 2
        val outer = size / 2
        val inner = outer * 0.4f
        // Ten vertices, 36° apart, alternate between the outer and inner radius and start at the
        // top (90°). y is subtracted because canvas y grows downward.
        for (k in 0 until 10) {
            val r = if (k % 2 == 0) outer else inner
            val angle = Math.PI / 2 + k * Math.PI / 5
            val x = cx + (r * Math.cos(angle)).toFloat()
            val y = cy - (r * Math.sin(angle)).toFloat()
            if (k == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
    }

    companion object {
        private const val STARS = 5
    }
}
