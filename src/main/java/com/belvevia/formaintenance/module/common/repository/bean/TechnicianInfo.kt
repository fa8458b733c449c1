/*
 * Holds one technician's profile with coded values stored as strings, and converts the codes for
 * sex, grade and certification state into Chinese display labels and back. Instance getters map
 * code to label and the companion functions map label to code, so each pair round-trips:
 * getGradeIndex(getGradeString()) returns the original code for "0" to "4". Any unmatched input on
 * either side yields an empty string.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.StyleImage

/**
 * All fields are mutable, and the generated equals, hashCode and copy cover every constructor
 * field, including the styleList contents.
 */
data class TechnicianInfo(
        var id : Int,
        var headerImage : String,
        var userName : String,
        var fansAge : String,
        var evaluateLevel : String,
        var fraction : String,
        var diagnosisCount : String,//服务量
        var count : String,
        var integral : String,//活跃积分
        var nickname : String,
        var sex : String,
        var age : String,
        var contact : String,
        var email : String,
        var serviceArea : String,
        var personalStyle : Any,
        var autograph : String,//自我评语
        var grade : String,//专业
        var brand : String,
        var maintenanceType : String,
        var repairAge : String,//专业年龄
        var specialty : String,
        var certifiedState : String,//认证状态
        var province : String,
        var city : String,
        var region : String,
        var styleList : List<StyleImage>,//技师风采
        var qrcode : String
    ){

    fun getSexString():String {
        // Only "1" and "2" are recognized; "0", "" or any other value gives an empty label.
        return when(sex){
            "1" -> "男"
            "2" -> "女"
            else -> ""
        }
    }

    /**
     *
     * "0" to "初级汽车维修工",
     * "1" to "中级汽车维修工",
     * "2" to "高级汽车维修工",
     * "3" to "汽车维修技师",
     * "4" to "高级汽车维修技师"
     */
    fun getGradeString() : String{
        // For example, grade "3" gives 汽车维修技师, while "5" falls through to "".
        return when(grade){
            "0" -> "初级汽车维修工"
            "1" -> "中级汽车维修工"
            "2" -> "高级汽车维修工"
            "3" -> "汽车维修技师"
            "4" -> "高级汽车维修技师"
            else -> ""
        }
    }

    /**
     * "0" to "未认证",
     * "1" to "认证中",
     * "2" to "认证失败",
     * "3" to "认证成功"
     */
    fun getCertifiedStateString() : String{
        return when(certifiedState){
            "0" -> "未认证"
            "1" -> "认证中"
            "2" -> "认证失败"
            "3" -> "认证成功"
            else -> ""
        }
    }

    companion object {
        /**
         * Matching is exact, so "女" gives "2", but a label with surrounding spaces gives "".
         */
        fun getSexIndex(sex : String) : String {
            return when(sex){
                "男" -> "1"
                "女" -> "2"
                else -> ""
            }
        }

        /**
         * "高级汽车维修技师" gives "4", and the shorter "高级汽车维修工" gives "2"; only whole-string matches
         * count.
         */
        fun getGradeIndex(grade : String) : String{
            return when(grade){
                "初级汽车维修工" -> "0"
                "中级汽车维修工" -> "1"
                "高级汽车维修工" -> "2"
                "汽车维修技师" ->  "3"
                "高级汽车维修技师" -> "4"
                else -> ""
            }
        }

        /**
         * This is the inverse of getCertifiedStateString; "认证成功" gives "3".
         */
        fun getCertifiedStateIndex(certifiedState: String): String {
            return when(certifiedState){
                "未认证" -> "0"
               "认证中"  -> "1"
               "认证失败" -> "2"
               "认证成功" -> "3"
                else -> ""
            }
        }
    }
}
