package com.belvevia.formaintenance.v4.base.repository.service.goods

data class MaterialGoods(
    var id: Int?,
    var mid: String?,
    var number: String?,
    var businessId: Int?,
    var name: String?,//产品名称
    var barCode: String?,
    var itemName: String?, //项目名称
    var state: Int?, //状态 0 删除 1上架 2下架
    var type: Int?, //产品类型
    var category: Int?, //类别 1更换类 2养护类 3清洗类
    var categoryName: String?,
    var materialUnitPrice: String?, //材料单价
    var materialNum: Int?, //材料数量
    var materialOriginalPrice: String?, //材料原价
    var materialDiscountType: String?, //材料折扣
    var materialPrice: String?, //材料金额
    var hourUnitPrice: String?, //工时单价
    var hourNum: String?, //工时数量
    var hourOriginalPrice: String?, //工时原价
    var hourDiscountType: Int?, //工时折扣
    var hourPrice: String?, //工时金额
    var isSelect: Boolean,
    var image: String?,
    var selectActionHasThis: Boolean = false // 是否被操作过
) {
    /**
     * These codes are strings while state and category are Int?, so callers compare them against
     * category?.toString().
     */
    companion object {
        const val STATE_DELETE = "0" //0 删除
        const val STATE_UP = "1" //1上架
        const val STATE_DOWN = "2" //2下架


        const val CATEGORY_STATE_GENGHUAN = "1" //1更换类
        const val CATEGORY_STATE_YANGHU = "2" //2养护类
        const val CATEGORY_STATE_QIINGXI = "3" //3清洗类
    }

}
