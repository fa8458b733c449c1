/*
 * Holds one message record with its order info, text, creation time and read flag, where readState
 * 1 means read.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class Message (var id: String,
                    var businessId: String,
                    var type: Int,
                    var orderInfo: OrderInfo,
                    var message: String,
                    var additional: String,
                    var createTime: Long,
                    var readState: Int, //0未读1已读
                    var image: String?) {
    /**
     * Any readState other than 1, not only 0, counts as unread.
     */
    fun isReaded(): Boolean = readState == 1
}
