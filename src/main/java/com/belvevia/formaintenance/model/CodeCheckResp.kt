/*
 * Response type adding nothing to BaseImsOldServiceResp; only inherited fields apply.
 */
package com.belvevia.formaintenance.model

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseImsOldServiceResp

class CodeCheckResp :
    BaseImsOldServiceResp()
