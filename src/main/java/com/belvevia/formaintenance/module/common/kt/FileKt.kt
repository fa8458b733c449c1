/*
 * Turns files into bytes, Base64 text and data URIs. getBytes reads the whole file into memory and
 * toBase64Rfc3548 encodes it. The multipart variants add the MIME type from getMimeType to form
 * "data:<type>;base64,<text>". They throw IOException when the file can't be read.
 */
package com.belvevia.formaintenance.module.common.kt

import Decoder.BASE64Encoder
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

fun File.toBase64Rfc3548(): String? {
    // Returns null when the file is missing, unreadable or fails to read.
    val bytes = this.getBytes() ?: return null
    return Base64.encodeToString(bytes, 11)
}

/**
 * Description: 根据文件获取字节码
 */
fun File.getBytes(): ByteArray? {
    var ba: ByteArray?
    try {
        // Copies the file in 1024-byte chunks; use closes the input stream even on error.
        if (this.exists() && this.canRead()) {
            val fis = FileInputStream(this)
            val bos = ByteArrayOutputStream()
            val buf = ByteArray(1024)
            fis.use {
                var len = fis.read(buf)
                while (len != -1) {
                    bos.write(buf, 0, len)
                    len = fis.read(buf)
                }
            }
            bos.close()
            ba = bos.toByteArray()
        } else return null
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
        ba = null
    } catch (e: IOException) {
        e.printStackTrace()
        ba = null
    }

    return ba
}

fun File.getMimeType(): String {
    // Matches on the lowercased extension, so "scan.PDF" gives application/pdf. Unlisted ones,
    // such as "jpeg" or none, fall back to image/png.
    return when (this.extension.toLowerCase()) {
        "doc" -> "application/msword"
        "pdf" -> "application/pdf"
        "png" -> "image/png"
        "jpg" -> "image/jpeg"
        "bmp" -> "image/bmp"
        else -> {
            "image/png"
        }
    }
}

fun File.toBase64MultipartFileRfc3548(): String {
    val encoded = this.toBase64Rfc3548() ?: throw IOException("Unable to read ${this.path}")
    return "data:${this.getMimeType()};base64,$encoded"
}


fun File.toBase64MultipartFile(): String {
    var data: ByteArray? = null
    try {
        val ins = FileInputStream(this)
        try {
            data = ByteArray(ins.available())
            ins.read(data)
        } finally {
            ins.close()
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    val base64: BASE64Encoder = BASE64Encoder()
    // data is still null only if opening the file or sizing the buffer failed; that becomes an
    // IOException naming the path.
    val base64Data = base64.encode(data ?: throw IOException("Unable to read ${this.path}"))
    return "data:${this.getMimeType()};base64,$base64Data"
}
