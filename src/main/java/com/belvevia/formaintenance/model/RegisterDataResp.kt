/*
 * Has no members beyond those inherited from BaseImsOldServiceResp.
 */
package com.belvevia.formaintenance.model

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseImsOldServiceResp

class RegisterDataResp :
    BaseImsOldServiceResp()
