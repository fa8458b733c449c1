package com.jallalor.mds.im.bean.qd

/**保养信息*/
data class MaintainInfo @JvmOverloads constructor(
        var mileage: String?, //当前里程
        var buyCarTime: String?, //购车日期
        var lastMileage: String?, //上次保养里程
        var lastTime: String?, //上次保养时间
        var images: List<String>?,
        var description: String? //服务描述
)
