/*
 * Models the status of an old-style IMS response, whose code lives in a single resultcode field. A
 * shared static table maps codes to string resources. getResultCodeMessage returns only that
 * resource text, with no fallback to any server message. isSuccess accepts only "0000", and the
 * other predicates test fixed codes.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import android.content.Context;
import android.content.res.Resources;
import androidx.annotation.NonNull;

import com.belvevia.formaintenance.R;

import java.util.HashMap;
import java.util.Map;

/**
 * IMS老版接口响应基类
 */

public class BaseImsOldServiceResp implements IResp {
    public static final String RESULT_SUCCESS = "0000";
    /**
     * Filled once in the static block and shared read-only by all instances.
     */
    private static Map<String, Integer> RESULT_MESSAGE = new HashMap<>();
    private String resultcode;

    /**
     * Reads the same field as getResultCode; both exist alongside each other.
     */
    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    @Override
    public String getResultCode() {
        return resultcode;
    }

    @Override
    public void setResultCode(@NonNull String resultcode) {
        this.resultcode = resultcode;
    }

    static {
        RESULT_MESSAGE.put(RESULT_SUCCESS, R.string.rsp_bid_success);
        RESULT_MESSAGE.put("0001", R.string.rsp_ims_old_param_null);
        RESULT_MESSAGE.put("0002", R.string.rsp_ims_old_retry_more);
        RESULT_MESSAGE.put("0003", R.string.rsp_ims_old_retry_than);
        RESULT_MESSAGE.put("0004", R.string.rsp_ims_old_email_null);
        RESULT_MESSAGE.put("0005", R.string.rsp_ims_old_email_send_fail);
        RESULT_MESSAGE.put("0006", R.string.rsp_ims_old_user_exist);
        RESULT_MESSAGE.put("0007", R.string.rsp_ims_old_vci_unbind);
        RESULT_MESSAGE.put("0008", R.string.rsp_ims_old_client_unexist);
        RESULT_MESSAGE.put("0009", R.string.rsp_ims_old_user_unexist);
        RESULT_MESSAGE.put("0010", R.string.rsp_ims_old_pwd_error);
        RESULT_MESSAGE.put("0011", R.string.rsp_ims_old_user_ban);
        RESULT_MESSAGE.put("0012", R.string.rsp_ims_old_time_out);
        RESULT_MESSAGE.put("0023", R.string.rsp_ims_old_client_type_error);
        RESULT_MESSAGE.put("0025", R.string.rsp_ims_old_input_phone);
        RESULT_MESSAGE.put("0039", R.string.rsp_ims_old_than_limit);
        RESULT_MESSAGE.put("0040", R.string.rsp_ims_old_sms_send_fail);
        RESULT_MESSAGE.put("0041", R.string.rsp_ims_old_match_code_error);
        RESULT_MESSAGE.put("0042", R.string.rsp_ims_old_checkcode_error);
        RESULT_MESSAGE.put("0043", R.string.rsp_ims_old_checkcode_invaild);
        RESULT_MESSAGE.put("9999", R.string.rsp_ims_old_server_error);
    }


    @Override
    public String getResultCodeMessage(Context context) {
        String codeMsg = null;
        // A null or unlisted code finds no id and leads straight to returning null.
        Integer integer = RESULT_MESSAGE.get(getResultCode());
        if (integer != null) {
            try {
                // A missing resource is caught and printed, and null is returned.
                codeMsg = context.getResources().getString(integer);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return codeMsg;
    }

    @Override
    public boolean isSuccess() {
        // Exact match only: "0000" is success, while null or any other code, including "10000", is
        // not.
        return RESULT_SUCCESS.equals(getResultcode());
    }

    @Override
    public boolean isBusinessInvalid() {
        return "24003".equals(getResultCode());
    }

    @Override
    public boolean isGuidInvalid() {
        // "0002" counts as an invalid GUID here even though it also has its own entry in the
        // message table.
        return "24002".equals(getResultCode()) || "0002".equals(getResultCode());
    }
}
