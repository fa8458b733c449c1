/*
 * Response bean whose result-code message ignores the given Context and returns the server message
 * from getMessage.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import android.content.Context;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

public class CheckOrderResponse extends BaseV1Resp {


    private String orderNum;

    @Override
    public String getResultCodeMessage(Context context) {
        return getMessage();
    }
}
