/*
 * Message notification settings for a business, all kept as strings. The flag fields use "1" for
 * on and "0" for off, which String.isOn and Boolean.value convert to and from Boolean. audioState
 * is the only nullable field.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class MessageSettings(var id: String,
                           var businessId: String,
                           var receiveState: String, // 接收消息状态(1-接收、0-不接收)
                           var disturbMode: String, // 是否免打扰(1-免打扰、0-不是免打扰)
                           var sectionTime: String, // 免打扰时间
                           var orderMsg: String, // 状态1-打开、0-关闭
                           var dataMsg: String,
                           var businessMsg: String,
                           var evaluateMsg: String,
                           var userMsg: String,
                           var systemMsg: String,
                           var audioState: String?) {


}
