package com.belvevia.formaintenance.v4.base.repository.service.common.bean

/**
 * 修改门店基本信息返回（ims.bid.business.updateBusinessInfo）
 */
class ShopInfoUpdateResp : BaseV4Resp()
