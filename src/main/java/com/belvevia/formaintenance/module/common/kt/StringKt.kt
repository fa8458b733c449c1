/*
 * Builds styled text and normalizes nullable strings for display and input checks. Each span
 * helper copies the receiver, with any spans it already has, into a new SpannableStringBuilder,
 * attaches one span and returns that copy. Calls can therefore be chained to stack styles while
 * the receiver itself stays unchanged. The plus operator joins such results. The String helpers
 * map null, the literal text "null" or unparsable numbers to fixed fallbacks, and the validators
 * check only a length range or an 11-digit pattern.
 */
package com.belvevia.formaintenance.module.common.kt

import android.graphics.Bitmap
import android.graphics.MaskFilter
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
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

import com.belvevia.formaintenance.R
import com.jallalor.arch.common.configurator.JBT

import java.io.File
import java.util.regex.Pattern

/**
 * 加粗
 */
fun CharSequence.fontBold(): SpannableStringBuilder {
    val ssb = SpannableStringBuilder(this)
    // Uses the single-argument Resources.getColor from the application's resources, which resolves
    // the color without any theme.
    val color = JBT.getApplicationContext().resources.getColor(R.color.qd_text_33)
    ssb.apply {
        // Color uses INCLUSIVE_EXCLUSIVE while bold uses EXCLUSIVE_EXCLUSIVE. Text later inserted
        // at index 0 of the returned builder takes the color but not the bold, and text appended
        // at the end gets neither.
        setSpan(
            ForegroundColorSpan(color),
            0,
            this@fontBold.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        setSpan(
            StyleSpan(Typeface.BOLD), 0, this@fontBold.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return ssb
}

/**
 * 前景色ForegroundColorSpan
 */
fun CharSequence.foregroundColorSpan(color: Int): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.apply {
        // Covers the whole text with INCLUSIVE_EXCLUSIVE, as every whole-text helper below does.
        // Text later inserted at index 0 of the result joins the span, but text appended at the
        // end stays outside it.
        setSpan(ForegroundColorSpan(color), 0, this@foregroundColorSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    return ssb
}

/**
 * 下划线UnderlineSpan
 */
fun CharSequence.underlineSpan(): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.apply {
        setSpan(
            UnderlineSpan(), 0, this@underlineSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    return ssb
}

/**
 * URLSpan
 */
fun CharSequence.urlSpan(url: String): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.apply {
        setSpan(
            URLSpan(url), 0, this@urlSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    return ssb
}

/**
 * 删除线StrikethroughSpan
 */
fun CharSequence.strikethroughSpan(): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.apply {
        setSpan(
            StrikethroughSpan(), 0, this@strikethroughSpan.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    return ssb
}

/**
 * TabStopSpan
 */
fun CharSequence.tabStopSpanStandard(where: Int): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.apply {
        setSpan(
            TabStopSpan.Standard(where), 0, this@tabStopSpanStandard.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    return ssb
}

/**
 * ScaleXSpan
 */
fun CharSequence.scaleXSpan(proportion: Float): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.apply {
        setSpan(
            ScaleXSpan(proportion), 0, this@scaleXSpan.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    return ssb
}

/**
 * StyleSpan
 */
fun CharSequence.styleSpan(style: Int): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.apply {
        setSpan(
            StyleSpan(style), 0, this@styleSpan.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    return ssb
}

/**
 * RelativeSizeSpan
 */
fun CharSequence.relativeSizeSpan(proportion: Float): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.apply {
        setSpan(
            RelativeSizeSpan(proportion), 0, this@relativeSizeSpan.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    return ssb
}

/**
 * QuoteSpan
 */
fun CharSequence.quoteSpan(color: Int): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.apply {
        setSpan(
            QuoteSpan(color), 0, this@quoteSpan.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    return ssb
}

/**
 * MaskFilterSpan
 */
fun CharSequence.maskFilterSpan(filter: MaskFilter): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.apply {
        setSpan(
            MaskFilterSpan(filter), 0, this@maskFilterSpan.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    return ssb
}

/**
 * LeadingMarginSpan
 */
fun CharSequence.leadingMarginSpanStandard(first: Int, rest: Int): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.apply {
        setSpan(
            LeadingMarginSpan.Standard(first, rest), 0, this@leadingMarginSpanStandard.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    return ssb
}

/**
 * ImageSpan
 * @param start 0 默认为开始位置插入
 */
fun CharSequence.imageSpan(imageSpan: ImageSpan, start: Int = 0): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.apply {
        // The image covers exactly the one character at start, so start must be below length. With
        // the default 0, an empty receiver has no such character and setSpan throws
        // IndexOutOfBoundsException. Example: "#km" with start 0 draws the image in place of '#',
        // and EXCLUSIVE_EXCLUSIVE keeps text inserted beside it outside the span.
        setSpan(
            imageSpan, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return ssb
}

/**
 * IconMarginSpan
 * @param start 0 默认为开始位置插入
 */
fun CharSequence.iconMarginSpan(b: Bitmap, pad: Int, start: Int = 0): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.apply {
        // Anchored to one character like imageSpan, with the same start-below-length precondition.
        // Unlike imageSpan, the character still shows, and the bitmap is drawn in the leading
        // margin of the paragraph holding it, with pad pixels before the text.
        setSpan(
            IconMarginSpan(b, pad), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return ssb
}

/**
 * DrawableMarginSpan
 * @param start 0 默认为开始位置插入
 */
fun CharSequence.drawableMarginSpan(drawable: Drawable, pad: Int, start: Int = 0): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.apply {
        // Same one-character anchoring and precondition as iconMarginSpan, but drawing a Drawable
        // instead of a Bitmap.
        setSpan(
            DrawableMarginSpan(drawable, pad), start, start + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return ssb
}

/**
 * BulletSpan
 */
fun CharSequence.bulletSpan(gapWidth: Int, color: Int): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.apply {
        setSpan(
            BulletSpan(gapWidth, color), 0, this@bulletSpan.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    return ssb
}

/**
 * BackgroundColorSpan
 */
fun CharSequence.backgroundColorSpan(color: Int): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.apply {
        setSpan(
            BackgroundColorSpan(color), 0, this@backgroundColorSpan.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    return ssb
}

/**
 * AlignmentSpanStandard
 */
fun CharSequence.alignmentSpanStandard(align: Layout.Alignment): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.apply {
        setSpan(
            AlignmentSpan.Standard(align), 0, this@alignmentSpanStandard.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    return ssb
}

/**
 * AbsoluteSizeSpan
 */
fun CharSequence.absoluteSizeSpan(px: Int): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.apply {
        // The false argument means px is read as pixels, not dip, so the size does not scale with
        // screen density.
        setSpan(
            AbsoluteSizeSpan(px, false), 0, this@absoluteSizeSpan.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    return ssb
}

/** 
 * 拼接两个CharSequence
 */
infix operator fun CharSequence.plus(other: CharSequence?):CharSequence{
    // A String receiver never reaches this, because the member String.plus wins over an extension;
    // only other static types, such as the CharSequence results above, use it. Appending a Spanned
    // copies its spans, so "a".foregroundColorSpan(c) + "b" keeps the color on "a" only. A null
    // other yields a plain copy of the receiver.
    val ssb = SpannableStringBuilder()
    ssb.apply {
        append(this@plus)
        append(other ?: "")
    }
    return ssb
}


fun String?.safeValue(): String {
    // Only the exact, case-sensitive text "null" is treated like null, so "NULL" or " null" are
    // returned unchanged.
    return if (this == null || "null" == this) {
        ""
    } else this
}

fun String?.safeValueDef(): String {
    // Also maps the empty string to the placeholder "-- --"; a blank string such as " " still
    // passes through.
    return if (this == null || "null" == this || this == "") {
        "-- --"
    } else this
}

/**
 * Maximum accepted length: a value of exactly 17 characters passes, while 18 or more is replaced.
 */
private const val VIN_VALUE = 17

/**
 * Vin默认值
 */
fun String?.safeVinValue(): String {
    // The length test runs first and only on non-null values. Shorter values are not rejected, so
    // "ABC" is returned as is, while null, "null" and "" give "-- --".
    return if (this != null && this.length > VIN_VALUE) {
        "-- --"
    } else if (this == null || "null" == this || this == "") {
        "-- --"
    } else this
}

/**
 * 判断本地文件是否存在
 */
fun String.isLocalFile(): Boolean {
    // An empty path returns false without touching the file system. Otherwise File.exists is true
    // for directories as well as files, and a relative path resolves against the process working
    // directory.
    return if (this.isNotEmpty()) {
        File(this).exists()
    } else {
        false
    }
}

/**
 * Same as String.isLocalFile(), for callers that pass the path.
 */
@JvmName("isLocalFilePath")
fun isLocalFile(path: String): Boolean = path.isLocalFile()


/**
 * String to Double
 */
fun String?.safeDouble(): Double {
    // Null and unparsable text both yield 0.0, so callers cannot tell "abc" from "0". The parser
    // trims surrounding whitespace and accepts forms like "1e3", giving 1000.0.
    return this?.let {
        try {
            it.toDouble()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0.0
        }
    } ?: 0.0
}

/**
 * String to float
 */
fun String?.safeFloat(): Float {
    // Same rules as safeDouble, returning 0.0f on null or parse failure.
    return this?.let {
        try {
            it.toFloat()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0.0f
        }
    } ?: 0.0f
}

/**
 * 密码验证
 */
fun String?.passwordValidate(): Boolean {
    return if (this != null) {
        // Only the length is checked, inclusive at both ends: "12345" fails, "123456" and any
        // 20-character value pass, and 21 characters fail. The characters themselves are not
        // examined.
        if (this.length in 6..20) {
            true
        } else
            false
    } else {
        false
    }
}

/**
 * 手机号验证
 */
fun String?.phoneValidate(): Boolean {
    this?.let {
        // Without UNICODE_CHARACTER_CLASS, \d matches only ASCII 0-9, and matches() needs the
        // whole string. So exactly 11 digits pass, while "+12345678901" or a 10-digit value fail.
        // The pattern is recompiled on every call.
        val p = Pattern.compile("^\\d{11}$")
        val m = p.matcher(it)
        return m.matches()
    }
    // Reached only when the receiver is null, since the let block returns for any non-null value.
    return false
}
