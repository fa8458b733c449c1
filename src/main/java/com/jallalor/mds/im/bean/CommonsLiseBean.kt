/*
 * ImResult subclass holding a nullable CommonsBean list with a private setter.
 */
package com.jallalor.mds.im.bean

class CommonsLiseBean : ImResult() {
    var data: List<CommonsBean>? = null
        private set
}
