// Stand-in for the old WeChat SDK (login, share, pay) on a machine without the WeChat app: the app counts as not
// installed and every request is refused (sendReq gives false). handleIntent hands on a login answer carried by an
// Intent (extras EXTRA_RESP_ERR_CODE and EXTRA_RESP_AUTH_CODE), as WeChat's answer Intent would bring it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    public static final String EXTRA_RESP_ERR_CODE = "stub_wx_resp_err_code";
    public static final String EXTRA_RESP_AUTH_CODE = "stub_wx_resp_auth_code";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("WXAPI", "request of type " + req.getType() + " not sent: WeChat is not installed");
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null || !intent.hasExtra(EXTRA_RESP_ERR_CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_RESP_ERR_CODE, 0);
                resp.code = intent.getStringExtra(EXTRA_RESP_AUTH_CODE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
