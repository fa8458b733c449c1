/*
 * Models the status part of a BID service response. The code can arrive in any of three fields,
 * and getResult_code reads result_code, then result, then resultcode. A shared static table maps
 * codes to string resources for user-facing messages, with the server's message as fallback. The
 * predicates all compare that chosen code. isSuccess also counts the "no data" codes as success.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.belvevia.formaintenance.R;

import java.util.HashMap;
import java.util.Map;

/**
 * BID 服务基础响应
 */

public class BaseBidServiceResp implements IResp {

    /**
     * Either this code or RESULT_SUCCESS2 makes isSuccess true.
     */
    public static final String RESULT_SUCCESS = "0000";
    public static final String RESULT_SUCCESS2 = "10000";
    /**
     * Shared by all instances; it is filled once in the static block and only read afterwards.
     */
    private static Map<String, Integer> RESULT_MESSAGE = new HashMap<>();

    /**
     * The server's own text, used by getResultCodeMessage when no resource string is found.
     */
    private String message;

    static {
        RESULT_MESSAGE.put(RESULT_SUCCESS, R.string.rsp_bid_success);
        RESULT_MESSAGE.put("0001", R.string.rsp_bid_parameter_empty);//参数值为空
        RESULT_MESSAGE.put("0002", R.string.rsp_bid_guid_expired);//无效GUID
        RESULT_MESSAGE.put("0004", R.string.rsp_bid_no_data);//无数据
        RESULT_MESSAGE.put("0005", R.string.rsp_bid_business_not_add);//未添加门店信息
        RESULT_MESSAGE.put("0006", R.string.rsp_bid_user_exists);//用户已存在
        RESULT_MESSAGE.put("0007", R.string.rsp_bid_no_quotation);//没有对应的报价信息
        RESULT_MESSAGE.put("0008", R.string.rsp_bid_app_type_error);//app_type 参数有误
        RESULT_MESSAGE.put("0010", R.string.rsp_ims_new_no_record);//维保系统接口无返回结果
        RESULT_MESSAGE.put("0011", R.string.rsp_ims_new_error_interface);//维保系统接口有误
        RESULT_MESSAGE.put("0012", R.string.rsp_ims_new_parameter_error);//入参有误
        RESULT_MESSAGE.put("0013", R.string.rsp_bid_picture_empty);//图片为空
        RESULT_MESSAGE.put("0014", R.string.rsp_bid_order_no_exists_or_exception);//订单不存在，或订单状态异常
        RESULT_MESSAGE.put("0015", R.string.rsp_bid_order_paid);//当前订单已支付
        RESULT_MESSAGE.put("0016", R.string.rsp_bid_order_unpaid);//当前订单未支付
        RESULT_MESSAGE.put("0017", R.string.rsp_bid_code_incorrect);//提货码错误
        RESULT_MESSAGE.put("0018", R.string.rsp_bid_order_exception);//订单状态异常
        RESULT_MESSAGE.put("0019", R.string.rsp_bid_maintenance_record_no_exists);//维保记录不存在
        RESULT_MESSAGE.put("0020", R.string.rsp_bid_maintenance_date_duplication);//维保日期重复
        RESULT_MESSAGE.put("0021", R.string.rsp_bid_price_error);//价格有误
        // "2040" shares the no-data message with "0004", and isEmpty treats both the same way.
        RESULT_MESSAGE.put("2040", R.string.rsp_bid_no_data);//无数据
        RESULT_MESSAGE.put("9999", R.string.rsp_bid_error_unknown);//未定义错误
    }

    public String getResult_code() {
        // Returns the first non-null field in the order result_code, result, resultcode: with
        // result_code null and result "0000" it returns "0000"; with all three null it returns
        // null.
        return result_code == null ? result == null ? resultcode : result : result_code;

    }

    /**
     * Writes only result_code, which then takes precedence over the other two fields.
     */
    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }


    @Override
    public String getResultCode() {
        return getResult_code();
    }

    @Override
    public void setResultCode(String resultCode) {
        setResult_code(resultCode);
    }

    private String result_code;
    private String result;
    private String resultcode;


    public String getMessage() {
        return message;
    }

    @Override
    public String getResultCodeMessage(Context context) {
        String codeMsg = null;
        // A code missing from the table, or a null code, gives a null id and skips the resource
        // lookup.
        Integer integer = RESULT_MESSAGE.get(getResultCode());
        if (integer != null) {
            try {
                // A missing resource is caught, leaving codeMsg null so the message fallback below
                // applies.
                codeMsg = context.getResources().getString(integer);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        // Example: code "0003" has no table entry, so the server's message is returned, which may
        // itself be null.
        if (TextUtils.isEmpty(codeMsg)) {
            codeMsg = message;
        }
        return codeMsg;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public boolean isSuccess() {

        // Example: code "2040" makes isEmpty true, so isSuccess is true and callers treat an empty
        // result as success.
        return RESULT_SUCCESS.equals(getResultCode()) || RESULT_SUCCESS2.equals(getResultCode()) || isEmpty();
    }

    @Override
    public boolean isGuidInvalid() {
        // "24002" has no entry in the message table, so its text comes from the server message.
        return "24002".equals(getResultCode()) ||
                "0002".equals(getResultCode());
    }

    /**
     * 结果空
     */
    public boolean isEmpty() {
        return "0004".equals(getResultCode()) || "2040".equals(getResultCode()) ||
                "24001".equals(getResultCode());
    }

    /**
     * 价格错误
     */
    public boolean isPriceError() {
        return "0021".equals(getResultCode());
    }

    @Override
    public boolean isBusinessInvalid() {
        return "24003".equals(getResultCode());
    }
}
