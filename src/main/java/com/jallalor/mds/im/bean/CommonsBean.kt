package com.jallalor.mds.im.bean

/**
 * 常用语：id 为服务端记录 id，isBaseCommonWord 表示系统常用语（不可删除）
 */
class CommonsBean {
    var id: Int = 0
    var content: String? = null
    var isBaseCommonWord: Boolean = false
}
