package com.jallalor.mds.im.bean

import java.io.Serializable

/**
 * Every field is non-null and mutable. carInsuranceItems may be empty but never null.
 */
data class CarInsuranceInfoDto(
    var  carInsuranceFile: BiddingCarInsuranceOrder,// : "车险订单图纸实体",
    var  carInsuranceBase: BiddingOrderBase,// : "订单基本信息表 ",
    var  carInsuranceItems: List<CarInsuranceItem>,//:"车险类别项目集合"
){
    /**
     * Only this nested type is Serializable. price and drift are strings, so sums need parsing
     * first.
     */
    data class CarInsuranceItem( var id: Int, //	true	int32			主键;
                                 var orderNumber: String, //		true	string			订单编号;
                                 var insuranceItem: String, //		true	string			保险项目;
                                 var insuranceItemId: Int, //	true	int32			保险项目ID;
                                 var property: String, //		true	string			险种属性:;
                                 var type: Int, //	true	int32			是否有不计免赔:(0-无,1-有,2-有,可以取消);
                                 var excluding: Int, //		true	int32			是否属于绝对免赔类险种:(0-否,1-是,默认为0);
                                 var description: String, //		true	string			项目要求;
                                 var price: String, //	true	string			金额;
                                 var drift: String //	true	string			差价;
    ):Serializable
}
