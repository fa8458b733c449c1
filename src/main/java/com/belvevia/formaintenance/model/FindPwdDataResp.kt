/*
 * Declares no members of its own; all fields come from BaseImsOldServiceResp.
 */
package com.belvevia.formaintenance.model

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseImsOldServiceResp

class FindPwdDataResp :
    BaseImsOldServiceResp()
