/*
 * Holds the upload and download URLs, path, bucket and key pair for an object-storage transfer;
 * toString prints "***" in place of a non-null keySecret.
 */
package com.jallalor.mds.im.bean

open class ImOssPathBean{
  var uploadUrl: String? = null
  var path: String? = null
  var keyId: String? = null
  var keySecret: String? = null
  var bucket: String? = null
  var downloadUrl: String? = null
  override fun toString(): String {
    return "ImOssPathBean(uploadUrl=$uploadUrl, path=$path, keyId=$keyId, keySecret=${if (keySecret == null) null else "***"}, bucket=$bucket, downloadUrl=$downloadUrl)"
  }
}
