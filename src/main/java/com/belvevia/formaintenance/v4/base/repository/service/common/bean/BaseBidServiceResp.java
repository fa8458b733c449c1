/*
 * Response bean that reduces three possible code fields to one result code and classifies it.
 * getResult_code picks result_code first, then result, then resultcode, and every check and lookup
 * goes through it. getResultCodeMessage maps known codes to string resources and falls back to the
 * server's message. resultMessage uses the context from JBT.getApplicationContext. Empty-data
 * codes count as success here.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.belvevia.formaintenance.R;
import com.jallalor.arch.common.configurator.JBT;

import java.util.HashMap;
import java.util.Map;

@Keep
public class BaseBidServiceResp implements IResp {
  /**
   * “0000”:响应成功。
   * “0001”:datacode 为空
   * “0002”：guid失效 重新鉴权
   * “0004”:返回数据为空
   * “0005”:业务项未下发；
   * “0006”:用户已存在
   * “0007”:车源无报价信息，无法查询
   * “0008”：APP类型错误
   * “0010”：系统找不到指定的记录
   * “0011”：接口错误
   * “0012”：参数有误
   * “0013”：图片为空，无法进行入的所操作
   * “0014”：交车出错，订单找不到
   * “0015”：该订单已支付
   * “0016”：该订单未支付
   * “0017”：输入验证码有误
   * “0018”：订单已生成，系统异常待处理
   * “0019”：维保记录不存在
   * “0020”：该车辆明天同期已预约，如需修改请先删除后在预约
   */

  public static final String RESULT_SUCCESS = "0000";
  /**
   * Second success code, also accepted by isSuccess.
   */
  public static final String RESULT_SUCCESS2 = "10000";

  /**
   * Maps result codes to string resource ids; a code not listed has no local text and falls back
   * to message.
   */
  private static Map<String, Integer> RESULT_MESSAGE;

  static {
    RESULT_MESSAGE = new HashMap<>();
    RESULT_MESSAGE.put("0000", R.string.rsp_bid_success);
    RESULT_MESSAGE.put("0001", R.string.rsp_bid_parameter_empty);
    RESULT_MESSAGE.put("0002", R.string.rsp_bid_guid_expired);
    RESULT_MESSAGE.put("0004", R.string.rsp_bid_no_data);
    RESULT_MESSAGE.put("0005", R.string.rsp_bid_business_not_add);
    RESULT_MESSAGE.put("0006", R.string.rsp_bid_user_exists);
    RESULT_MESSAGE.put("0007", R.string.rsp_bid_no_quotation);
    RESULT_MESSAGE.put("0008", R.string.rsp_bid_app_type_error);

    RESULT_MESSAGE.put("0010", R.string.rsp_ims_new_no_record);
    RESULT_MESSAGE.put("0011", R.string.rsp_ims_new_error_interface);
    RESULT_MESSAGE.put("0012", R.string.rsp_ims_new_parameter_error);
    RESULT_MESSAGE.put("0013", R.string.rsp_bid_picture_empty);
    RESULT_MESSAGE.put("0014", R.string.rsp_bid_order_no_exists_or_exception);
    RESULT_MESSAGE.put("0015", R.string.rsp_bid_order_paid);
    RESULT_MESSAGE.put("0016", R.string.rsp_bid_order_unpaid);
    RESULT_MESSAGE.put("0017", R.string.rsp_bid_code_incorrect);
    RESULT_MESSAGE.put("0018", R.string.rsp_bid_order_exception);
    RESULT_MESSAGE.put("0019", R.string.rsp_bid_maintenance_record_no_exists);
    RESULT_MESSAGE.put("0020", R.string.rsp_bid_maintenance_date_duplication);
    RESULT_MESSAGE.put("0021", R.string.rsp_bid_price_error);

    // 2040 shares the no-data text with 0004, and isEmpty treats both as empty.
    RESULT_MESSAGE.put("2040", R.string.rsp_bid_no_data);
    RESULT_MESSAGE.put("9999", R.string.rsp_bid_error_unknown);
    RESULT_MESSAGE.put("24018", R.string.rsp_bid_error_pwd);
  }

  private String result;
  private String result_code;
  private String resultcode;
  private String message;

  public String getResult_code() {
    // Only null is skipped, so an empty string in result_code still wins. Example: result_code
    // null, result "0004" gives "0004".
    return result_code != null ? result_code : result != null ? result : resultcode;
  }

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

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  @Override
  public String getResultCodeMessage(Context context) {
    String msg = null;
    // A null code finds no entry, because HashMap returns null for a missing null key.
    Integer c = RESULT_MESSAGE.get(getResultCode());
    if (c != null) {
      try {
        // A missing resource is logged and leaves msg null, so the server message is returned
        // instead.
        msg = context.getResources().getString(c);
      } catch (Resources.NotFoundException e) {
        e.printStackTrace();
      }
    }
    return TextUtils.isEmpty(msg) ? message : msg;
  }

  @Override
  public boolean isSuccess() {
    // Empty results (0004, 2040, 24001) count as success, so callers see "no data" as a normal
    // outcome rather than an error.
    return RESULT_SUCCESS.equals(getResultCode()) ||
            RESULT_SUCCESS2.equals(getResultCode()) ||
            isEmpty();
  }

  @Override
  public boolean isGuidInvalid() {
    // Both 24002 and 0002 mean an invalid guid; isTokenError reports the same result.
    return "24002".equals(getResultCode()) || "0002".equals(getResultCode());
  }

  public boolean isEmpty() {
    // 24001 has no entry in RESULT_MESSAGE, so its text always comes from message.
    return "0004".equals(getResultCode()) || "2040".equals(getResultCode()) || "24001".equals(getResultCode());
  }

  /**
   * 0021 报价金额错误
   */
  public boolean isPriceError() {
    return "0021".equals(getResultCode());
  }

  @Override
  public boolean isBusinessInvalid() {
    return "24003".equals(getResultCode());
  }

  @Override
  public boolean isTokenError() {
    return isGuidInvalid();
  }

  @Override
  public String resultCode() {
    return getResultCode();
  }

  @Override
  public String resultMessage() {
    return getResultCodeMessage(JBT.getApplicationContext());
  }
}
