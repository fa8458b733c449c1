package com.belvevia.formaintenance.model

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseImsOldServiceResp

/**
 * 个人信息 (ClientServlet serviceno 5); nothing reads a field beyond BaseImsOldServiceResp.
 */
class HuserDataResp :
    BaseImsOldServiceResp()
