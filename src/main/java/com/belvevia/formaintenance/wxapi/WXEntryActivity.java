/*
 * Receives callbacks from the WeChat SDK. Each intent that reaches this activity is handed to the
 * IWXAPI, which calls back onReq or onResp, and both end by finishing the activity. A successful
 * auth response has its code posted on the default EventBus as a WxAuthLoginCode, and any other
 * result shows a toast.
 */
package com.belvevia.formaintenance.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jallalor.utils.toast.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one and not the launch
        // intent; api was already created in onCreate of this same instance.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        req.getType();
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every branch falls through to finish below, so the activity closes whatever the outcome.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                ToastUtils.showToast("不支持错误");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.showToast("发送被拒绝");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showToast("操作已取消");
                break;
            case BaseResp.ErrCode.ERR_OK:
                // type 1: response to a SendAuth request
                if (resp.getType() == 1) {
                    // The cast holds only because type 1 was checked; a plain EventBus post
                    // reaches subscribers registered at that moment, so a listener registered
                    // later never gets this code.
                    String code = ((SendAuth.Resp) resp).code;
                    EventBus.getDefault().post(new WxAuthLoginCode(code));
                }
                break;
            default:
                ToastUtils.showToast("未知错误");
                break;
        }
        finish();
    }
}
