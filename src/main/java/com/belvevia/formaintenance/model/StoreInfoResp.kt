package com.belvevia.formaintenance.model

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp

/**
 * 店维护的基础信息 (bid/Service 14); nothing reads a field beyond BaseBidServiceResp.
 */
class StoreInfoResp : BaseBidServiceResp()
