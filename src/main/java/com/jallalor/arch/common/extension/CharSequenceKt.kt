package com.jallalor.arch.common.extension

import android.graphics.Bitmap
import android.graphics.MaskFilter
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.BackgroundColorSpan
import android.text.style.BulletSpan
import android.text.style.DrawableMarginSpan
import android.text.style.ForegroundColorSpan
import android.text.style.IconMarginSpan
import android.text.style.ImageSpan
import android.text.style.LeadingMarginSpan
import android.text.style.MaskFilterSpan
import android.text.style.QuoteSpan
import android.text.style.RelativeSizeSpan
import android.text.style.ScaleXSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TabStopSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan

import androidx.annotation.ColorInt
import androidx.annotation.Px

/**
 * 对CharSequence的字符串进行颜色区间的设置
 *
 * @receiver CharSequence
 * @param color Int
 * @return CharSequence
 */
fun CharSequence.foregroundColorSpan(@ColorInt color: Int): CharSequence {
    // Works on a copy, so the receiver is never changed; spans already on a Spanned receiver carry
    // over, so chained calls stack styles.
    val ssb = SpannableStringBuilder(this) // 用于构建字符串
    ssb.setSpan(
        ForegroundColorSpan(color), // 设置前景色
        0, this.length, // 设置作用的start到end
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE // 包含start，不包含end
    )
    return ssb
}

/**
 * 对文字区间添加下划线
 *
 * @receiver CharSequence
 * @return CharSequence
 */
fun CharSequence.underlineSpan(): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.setSpan(
        UnderlineSpan(),
        0, this.length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return ssb
}

/**
 * 对文字区间设置超链接
 *
 * @receiver CharSequence
 * @param url String
 * @return CharSequence
 */
fun CharSequence.urlSpan(url: String): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.setSpan(
        URLSpan(url),
        0, this.length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return ssb
}

/**
 * 对文字区间添加删除线
 *
 * @receiver CharSequence
 * @return CharSequence
 */
fun CharSequence.strikethroughSpan(): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.setSpan(
        StrikethroughSpan(),
        0, this.length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return ssb
}

/**
 * 对文字区间设置标准的制表位
 *
 * @receiver CharSequence
 * @param where Int
 * @return CharSequence
 */
fun CharSequence.tabStopSpanStandard(where: Int): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.setSpan(
        TabStopSpan.Standard(where),
        0, this.length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return ssb
}

/**
 * 对TextView的文字进行缩放
 *
 * @receiver CharSequence
 * @param proportion Float
 * @return CharSequence
 */
fun CharSequence.scaleXSpan(proportion: Float): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.setSpan(
        ScaleXSpan(proportion),
        0, this.length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return ssb
}

/**
 * 对TextView的文字进行不同的风格显示，如粗体，斜体，正常大小
 *
 * @receiver CharSequence
 * @param style Int
 * @return CharSequence
 */
fun CharSequence.styleSpan(style: Int): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.setSpan(
        StyleSpan(style),
        0, this.length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return ssb
}

/**
 * 对TextView的文字进行相对大小尺寸的缩放
 *
 * @receiver CharSequence
 * @param proportion Float
 * @return CharSequence
 */
fun CharSequence.relativeSizeSpan(proportion: Float): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.setSpan(
        RelativeSizeSpan(proportion),
        0, this.length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return ssb
}

/**
 * 在文字内容的前面加上引用标记
 *
 * @receiver CharSequence
 * @param color Int
 * @return CharSequence
 */
fun CharSequence.quoteSpan(@ColorInt color: Int): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.setSpan(
        QuoteSpan(color),
        0, this.length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return ssb
}

/**
 * TextPaint的遮罩效果的spannable，也可通过该效果实现高斯模糊效果
 *
 * @receiver CharSequence
 * @param filter MaskFilter
 * @return CharSequence
 */
fun CharSequence.maskFilterSpan(filter: MaskFilter): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.setSpan(
        MaskFilterSpan(filter),
        0, this.length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return ssb
}

/**
 * 对文字添加标准的leadMargin
 *
 * @receiver CharSequence
 * @param first Int
 * @param rest Int
 * @return CharSequence
 */
fun CharSequence.leadingMarginSpanStandard(first: Int, rest: Int): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.setSpan(
        LeadingMarginSpan.Standard(first, rest),
        0, this.length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return ssb
}

/**
 * 对文字添加 图片，使用ImageSpan，start为替换items的索引
 *
 * @receiver CharSequence
 * @param imageSpan ImageSpan
 * @param start Int
 * @return CharSequence
 */
fun CharSequence.imageSpan(imageSpan: ImageSpan, start: Int = 0): CharSequence {
    // Covers exactly one character, which the image replaces, e.g. start 0 on "#abc" draws the
    // image instead of "#". start must be below length, so an empty receiver throws with the
    // default start.
    val ssb = SpannableStringBuilder(this)
    ssb.setSpan(
        imageSpan,
        start, start + 1,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return ssb
}

/**
 * 文字前添加图片
 *
 * @receiver CharSequence
 * @param b Bitmap
 * @param pad Int
 * @param start Int
 * @return CharSequence
 */
fun CharSequence.iconMarginSpan(b: Bitmap, pad: Int, start: Int = 0): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.setSpan(
        IconMarginSpan(b, pad),
        start, start + 1,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return ssb
}

/**
 * 在CharSequence的start索引处添加一个drawable
 *
 * @receiver CharSequence
 * @param drawable Drawable
 * @param pad Int
 * @param start Int
 * @return CharSequence
 */
fun CharSequence.drawableMarginSpan(drawable: Drawable, pad: Int, start: Int = 0): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.setSpan(
        DrawableMarginSpan(drawable, pad),
        start, start + 1,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return ssb
}

/**
 * 对文字前添加bullet
 *
 * @receiver CharSequence
 * @param gapWidth Int
 * @param color Int
 * @return CharSequence
 */
fun CharSequence.bulletSpan(gapWidth: Int, color: Int): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.setSpan(
        BulletSpan(gapWidth, color),
        0, this.length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return ssb
}

/**
 * 对文字添加背景色区间
 *
 * @receiver CharSequence
 * @param color Int
 * @return CharSequence
 */
fun CharSequence.backgroundColorSpan(@ColorInt color: Int): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.setSpan(
        BackgroundColorSpan(color),
        0, this.length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return ssb
}

/**
 * 对文字区间添加标准的对齐方式的spannable
 *
 * @receiver CharSequence
 * @param align Alignment
 * @return CharSequence
 */
fun CharSequence.alignmentSpanStandard(align: Layout.Alignment): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.setSpan(
        AlignmentSpan.Standard(align),
        0, this.length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return ssb
}

/**
 * android:textSize=""效果的spannable
 *
 * @receiver CharSequence
 * @param px Int 设置文字大小，单位px
 * @return CharSequence
 */
fun CharSequence.absoluteSizeSpan(@Px px: Int): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.setSpan(
        AbsoluteSizeSpan(px, false),
        0, this.length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return ssb
}

/**
 * CharSequence运算符的重载
 *
 * @receiver CharSequence
 * @param other CharSequence?
 * @return CharSequence
 */
operator fun CharSequence.plus(other: CharSequence?): CharSequence {
    // A fresh builder keeps spans from both sides and leaves both operands unchanged.
    val ssb = SpannableStringBuilder()
    ssb.append(this)
    ssb.append(other ?: "")
    return ssb
}
