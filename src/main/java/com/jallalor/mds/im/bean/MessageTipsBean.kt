/*
 * Tip message result adding content, type and title, which only this class can set.
 */
package com.jallalor.mds.im.bean

class MessageTipsBean : ImResult() {
    var content: String? = null
        private set
    var dataType: String? = null
        private set
    var tipsTitle: String? = null
        private set
}
