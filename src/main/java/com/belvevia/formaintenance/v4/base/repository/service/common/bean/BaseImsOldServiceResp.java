/*
 * Response bean that resolves its result code from resultcode or result and classifies it. Unlike
 * BaseBidServiceResp, an empty resultcode counts as absent, not only a null one. Empty-data codes
 * are not treated as success. getResultCodeMessage maps codes to string resources with a fallback
 * to the server message, and resultMessage supplies the context from JBT.getApplicationContext.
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
public class BaseImsOldServiceResp implements IResp {

  /**
   * 0000 查询成功
   * 0001 查询参数为空
   * 0002 GUID不存在或者已经失效，请重新认证
   * 0003 检索不到信息
   * 0004 Email为空
   * 0005 邮件发送失败
   * 0006 用户已存在
   * 0007 VCI未绑定
   * 0008 客户不存在
   * 0009 用户不存在
   * 0010 密码错误
   * 0011 账号被禁用
   * 0012 业务超时
   * 0023 上传的Client类型错误
   * 0025 手机号为空
   * 0039 日常维护查询交车信息超过限制的输入
   * 0040短信发发送失败
   * 0041验证码不匹配
   * 0042关联手机号码错误
   * 0043验证码无效
   */

  public static final String RESULT_SUCCESS = "0000";

  /**
   * Code to string resource id; 0000 reuses the bid success text and 24018 the bid password text.
   */
  private static Map<String, Integer> RESULT_MESSAGE;

  static {
    RESULT_MESSAGE = new HashMap<>();

    RESULT_MESSAGE.put("0000", R.string.rsp_bid_success);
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
    RESULT_MESSAGE.put("24018", R.string.rsp_bid_error_pwd);
  }

  private String result;
  private String resultcode;
  private String message;

  public String getResultcode() {
    // TextUtils.isEmpty treats null and "" alike, so resultcode "" with result "0010" yields
    // "0010"; getResultCode repeats this rule.
    return !TextUtils.isEmpty(resultcode) ? resultcode : result;
  }

  public void setResultcode(String resultcode) {
    this.resultcode = resultcode;
  }

  @Override
  public String getResultCode() {
    return !TextUtils.isEmpty(resultcode) ? resultcode : result;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }


  @Override
  public void setResultCode(String resultcode) {
    // Writes only resultcode; because it takes precedence in lookups, a non-empty value here
    // overrides result.
    this.resultcode = resultcode;
  }

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  @Override
  public String getResultCodeMessage(Context context) {
    String msg = null;


    // With both fields absent the code is null, finds no entry, and falls through to getMessage.
    Integer c = RESULT_MESSAGE.get(getResultCode());
    if (c != null) {
      try {
        msg = context.getResources().getString(c);
      } catch (Resources.NotFoundException e) {
        e.printStackTrace();
      }
    }

    // The server message is used when the code is unmapped or its resource is missing.
    return TextUtils.isEmpty(msg) ? getMessage() : msg;
  }

  @Override
  public boolean isSuccess() {
    // Only 0000 and 10000 succeed; unlike BaseBidServiceResp there is no empty-data case.
    return RESULT_SUCCESS.equals(getResultcode())|| "10000".equals(getResultcode());
  }

  @Override
  public boolean isBusinessInvalid() {
    return "24003".equals(getResultCode());
  }

  @Override
  public boolean isGuidInvalid() {
    // 0002 here means the GUID does not exist or has expired; together with 24002 it also drives
    // isTokenError.
    return "24002".equals(getResultCode()) || "0002".equals(getResultCode());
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
