package com.jallalor.mds.im.bean.qd

import com.jallalor.mds.im.bean.BiddingOrderBase

/**保养竞价详细信息*/
data class MaintainInfoDto @JvmOverloads constructor(
        var biddingBase: BiddingOrderBase?,
        var maintainInfo: MaintainInfo?,
        var appointmentStr: String?
)
