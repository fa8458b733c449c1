/*
 * Holds String helpers: gson-based parsing, regex checks, null-tolerant numeric conversions, BCD
 * encoding, display masking and launching the dialer. The safe* conversions, the Type-based
 * fromJson, call and the masking helpers catch exceptions and return a fallback, while the
 * Class-based fromJson and toBCD8421LE let them propagate.
 */
package com.jallalor.arch.common.extension

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.widget.Toast
import com.jallalor.arch.common.Common
import com.jallalor.arch.common.util.ExchangeUtils
import java.io.File
import java.lang.reflect.Type
import java.math.BigDecimal
import java.util.regex.Matcher
import java.util.regex.Pattern

fun <R> String.fromJson(type: Type): R? =
    try {
        // Parse failures give null, so read treats bad stored data as absent.
        gson.fromJson(this, type)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

/**
 * Unlike the Type overload, parse errors reach the caller.
 */
fun <R> String.fromJson(clazz: Class<R>): R =
    gson.fromJson(this, clazz)

/**
 * 判断字符是否是手机号码
 */
fun String.isMoblie(): Boolean {
    // matches() needs the whole string to fit, so only exactly eleven digits pass.
    val regex = Regex("\\d{11}")
    return this.matches(regex)
}

/**
 * 判断是否是身份证号/在线录入：15位旧身份证号、18位新身份证号、17位+X（x）和脱敏标准
 */
fun String.isIdCard(): Boolean {
    val regex =
        Regex("(^\\d{15})|(^\\d{18})|(^\\d{17}(\\d|X|x))|(^[1-9]\\d{3}[*]{4}\\d{3}[0-9|X|x])")
    return this.matches(regex)
}

/**
 * 转换成 8421 BCD 码（小端序），位数不足时左侧补0，超出时截取末尾部分
 */
fun String.toBCD8421LE(byteLen: Int = this.length / 2): ByteArray {
    var str = this
    // Two hex digits fill each byte, so input is left-padded with zeros or cut to its last len
    // characters; "123" with byteLen 3 becomes "000123", and with the default byteLen "12345"
    // keeps "2345".
    val len = byteLen * 2
    if (str.length < len) {
        val buffer = StringBuffer()
        for (i in 0 until len - str.length) {
            buffer.append("0")
        }
        str = buffer.append(str).toString()
    } else if (str.length > len) {
        str = str.substring(str.length - len)
    }
    val bs = ByteArray(byteLen)
    for (i in 0 until byteLen) {
        // Each pair is read as base 16, so "12" becomes 0x12; a non-hex character throws.
        bs[i] = str.substring(i * 2, i * 2 + 2).toInt(16).toByte()
    }
    // This puts the bytes in little-endian order: "000123" gives 0x00,0x01,0x23 and ends as
    // 0x23,0x01,0x00.
    bs.reverse()
    return bs
}

/**
 * 字符串转换成 BigDecimal，无法转换时返回 0.00
 */
fun String?.safeBigDecimal(): BigDecimal =
    this?.toBigDecimalOrNull() ?: BigDecimal("0.00")

/**
 * 检测是否是驾驶证/在线录入：15位旧身份证号、18位新身份证号、17位+X（x）和脱敏标准
 */
fun String.isDriverLicense(): Boolean {
    val regex =
        Regex("(^\\d{15})|(^\\d{18})|(^\\d{17}(\\d|X|x))|(^[1-9]\\d{3}[*]{4}\\d{3}[0-9|X|x])")
    return this.matches(regex)
}

/**
 * 判断是否为车牌
 */
fun String.isPlate(): Boolean =
    Pattern.matches(
        "([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼]{1}(([A-HJ-Z]{1}[A-HJ-NP-Z0-9]{5})|([A-HJ-Z]{1}(([DF]{1}[A-HJ-NP-Z0-9]{1}[0-9]{4})|([0-9]{5}[DF]{1})))|([A-HJ-Z]{1}[A-D0-9]{1}[0-9]{3}警)))|([0-9]{6}使)|((([沪粤川云桂鄂陕蒙藏黑辽渝]{1}A)|鲁B|闽D|蒙E|蒙H)[0-9]{4}领)|(WJ[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼·•]{1}[0-9]{4}[TDSHBXJ0-9]{1})|([VKHBSLJNGCE]{1}[A-DJ-PR-TVY]{1}[0-9]{5})",
        this
    )

/**
 * 字符串转换成Int,避免使用 toInt 可能会抛异常
 */
fun String?.safeInt(): Int {
    // Null, empty, non-numeric or out-of-range text such as "12a" yields 0.
    var number = 0
    if (!this.isNullOrEmpty()) {
        try {
            number = this.toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }
    return number
}

/**
 * 字符串转换成Long
 */
fun String?.safeLong(): Long {
    var number = 0L
    if (!this.isNullOrEmpty()) {
        try {
            number = this.toLong()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }
    return number
}

/**
 * 字符串转换成 Double
 */
fun String?.safeDouble(): Double {
    // The same fallback applies here, with 0.0.
    var number = 0.0;
    if (!this.isNullOrEmpty()) {
        try {
            number = this.toDouble()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }
    return number
}
/**
 * 字符串转换成 String
 */
fun String?.safeDoubleStr(): String {
    // A parsed value keeps Double's own text form, so "5" gives "5.0".
    return if (!this.isNullOrEmpty()) {
        try {
            this.toDouble().toString()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            "0.00"
        }
    } else {
        "0.00"
    }

}

/**
 * 判断本地路径是否存在
 */
fun String.isLocalFile(): Boolean = (length > 0) && File(this).exists()




/**
 * 中文转换成数字
 */
fun String.chineseToInt(): Int = ExchangeUtils.chineseToNumber(this)


/**
 * 拨打电话（跳转拨号界面）
 * @param context 上下文
 */
fun String.call(context: Context = Common.appContext) {
    try {
        // Large and xlarge screen layouts count as tablets, which get a toast and no dialer.
        val isPad = (context.resources.configuration.screenLayout
                and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        if (isPad) {
            Toast.makeText(context, "平板设备不支持直接拨打电话", Toast.LENGTH_SHORT).show()
            return
        }
        val data = Uri.parse("tel:$this")
        val intent = Intent()
        // NEW_TASK is needed because the default context is the application context, not an
        // Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        intent.action = Intent.ACTION_DIAL
        intent.data = data
        context.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


fun String.isPrice(): Boolean {
    //保留两位，非负数
    val reg= "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$"
    val p: Pattern = Pattern.compile(reg)
    val m: Matcher = p.matcher(this)
    return m.matches()
}

fun String.safePrice():String{
    // HALF_UP works on the exact decimal value, so "1.005" gives "1.01"; unparsable text gives
    // "0.00".
    val price = this.safeBigDecimal().setScale(2, BigDecimal.ROUND_HALF_UP)
    return price.toString()
}
/**
 * 脱敏处理车牌号
 */
fun String?.secretPlateNum(): String? {
    return try {
        var plateNum = when{
            // Null, empty and the literal "null" return the placeholder at once and skip masking.
            this.isNullOrEmpty() || this == "null" || this == "" -> return "无车牌信息"
            else -> this
        }
        // For example, "京A12345" becomes "京A***45"; shorter values come back unmasked.
        if(plateNum.length >= 5){
            val frontNum = plateNum.substring(0, 2)//提取前2位
            val afterNum = plateNum.substring(plateNum.length - 2, plateNum.length)//提取后2位
            plateNum = "$frontNum***$afterNum"
        }
        plateNum
    }catch (e:Exception){
        e.printStackTrace()
        this
    }
}

/**
 * 脱敏处理手机号
 */
fun String?.secretPhoneNum(): String? {
    return try {
        var phoneNum = when{
            // The placeholder has five characters, so it passes through unmasked.
            this.isNullOrEmpty() || this == "null" || this == "" -> "-- --"
            else -> this
        }
        // For example, "13812345678" becomes "138****5678".
        if(phoneNum.length >= 11){
            val frontNum = phoneNum.substring(0, 3)//提取前3位
            val afterNum = phoneNum.substring(phoneNum.length - 4, phoneNum.length)//提取后4位
            phoneNum = "$frontNum****$afterNum"
        }
        phoneNum
    }catch (e:Exception){
        e.printStackTrace()
        this
    }
}

/**
 * 脱敏处理联络人姓名
 */
fun String?.secretLinkMan(): String? {
    return try {
        var linkMan = when{
            this.isNullOrEmpty() || this == "null" || this == "" -> "-- --"
            this!!.length >= 11 ->{
                val frontNum = this.substring(0, 3)//提取前3位
                val afterNum = this.substring(this.length - 4, this.length)//提取后4位
                return "$frontNum****$afterNum"
            }
            // Keeps the first character and adds one asterisk per character, so "张三" becomes
            // "张**"; a single character is returned unchanged.
            this!!.length >= 2 ->{
                var hx = ""
                for(i in 1..this.length){
                    hx += "*"
                }
                val sub = this.substring(0, 1)//提取第一个字符
                return  "$sub$hx"
            }
            else -> this
        }
        linkMan
    }catch (e:Exception){
        e.printStackTrace()
        this
    }
}
/**
 * 初始null值，避免用 String?类型
 */
fun String?.safeValue():String{
    // Only null changes; the text "null" is kept as it is.
    return this ?: ""
}
