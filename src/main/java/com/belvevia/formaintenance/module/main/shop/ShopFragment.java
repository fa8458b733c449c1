/*
 * Hosts the shop in a WebView and bridges it to native login and WeChat payment. onViewCreated
 * registers for EventBus events, creates the WeChat API handle and loads the shop page, and
 * onDestroyView undoes the EventBus registration. Page script calls two bridge objects: one hands
 * signed payment parameters to WeChat, and the other may replace the stored shop URL and then
 * opens the login screen. A successful login comes back through onActivityResult and reloads the
 * stored URL. The payment outcome arrives as a WxPayEvent, which shows a toast and, on success,
 * loads a result page.
 */
package com.belvevia.formaintenance.module.main.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.module.common.base.AppBaseFragment;
import com.belvevia.formaintenance.module.common.transferdata.WxPayEvent;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.v4.login.LoginActivity;
import com.jallalor.utils.toast.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.net.URISyntaxException;

public class ShopFragment extends AppBaseFragment {

    /**
     * Created in registerWX during onViewCreated, and read by the payment bridge when page script
     * calls wxPay.
     */
    private IWXAPI api;
    private WebView mWebView;

    public ShopFragment() {
    }

    /**
     * Ends in '?' so that showShopPage can append '&'-prefixed parameters; its host also decides
     * which URLs isShopUrl accepts.
     */
    private static final String SHOP_HOME_URL = "http://umall.shop.example/emall-portal/index.html?";

    /**
     * The page loaded by showShopHome and reloaded after login; the Order2 bridge may replace it
     * with a URL that isShopUrl accepts.
     */
    private String shoppingUrl=SHOP_HOME_URL;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Turns off the base fragment's toolbar before the view is inflated.
        getToolBarConfig().setShow(false);

        return initView(inflater, container);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so payment events reach this fragment
        // only while its view exists.
        EventBus.getDefault().register(this);
        registerWX();
        // Runs last because it needs mWebView from initView and, for pages that call wxPay, the
        // api from registerWX.
        showShopHome();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);


    }

    public void showShopHome(){
        showShopPage(shoppingUrl);
    }
    public void showShopPage(String shoppingUrl){
        // With the home URL this yields 'index.html?&customerno=019021&guid=<guid>&UUID=<device
        // id>'. The guid and device id are read on every call, so a reload after login picks up
        // their current values.
        String targetUrl = shoppingUrl+"&customerno=019021&guid="+ AppProperty.Companion.getGuid()+     "&UUID="+AppProperty.Companion.getAndroidId();
        System.out.println("##Url"+shoppingUrl);
        CommonUtils.setWebStyle(mWebView,targetUrl,getActivity());
    }

    public View initView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.v4_main_fragment_shop, container, false);

        mWebView = (WebView) rootView.findViewById(R.id.shop_webview);
        // Page script reaches the payment bridge as Order1 and the login bridge as Order2; these
        // script names differ from the Java class names.
        mWebView.addJavascriptInterface(new JSInterface3(), "Order1");
        mWebView.addJavascriptInterface(new JSInterface2(), "Order2");

        return rootView;
    }

    /**
     * EventBus delivers this on the main thread (ThreadMode.MAIN), so the WebView can be touched
     * directly. Codes other than 0, -1 and -2 fall through the switch with no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayEvent(WxPayEvent event) {
        // WeChat result codes: 0 success, -1 error, -2 cancelled
        switch (event.getCode()) {
            case 0:
                ToastUtils.showToast("支付成功");
                // On success the WebView leaves the shop for a fixed result page on port 8080. The
                // URL carries the same customer number and the current guid, but no device id.
                String targetUrl = "http://umall.shop.example:8080/emall-portal/pay/pay_suc.html?customerno=019021&guid="+ AppProperty.Companion.getGuid();
                CommonUtils.setWebStyle(mWebView,targetUrl,getActivity());
                break;
            case -2:
            case -1:
                ToastUtils.showToast(R.string.weixin_failue);
                break;

        }
    }

    private void registerWX() {
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
    }

    class JSInterface3 {
        /**
         * Called from page script on a WebView bridge thread, not the UI thread. No payment result
         * is returned here; it comes back later as a WxPayEvent.
         */
        @JavascriptInterface
        public void wxPay(String jsonString) {
            // Both checks must pass; otherwise the user is told WeChat is unavailable and the JSON
            // is never parsed.
            boolean isPaySupported = api.isWXAppInstalled()
                    && api.isWXAppSupportAPI();
            if (!isPaySupported) {
                Toast.makeText(getActivity(), getString(R.string.weixin_unexit),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject json = new JSONObject(jsonString);
                // A 'retcode' key marks an error reply. Without it, all seven fields must be
                // present, or getString throws and the catch below shows the server-failure toast.
                if (null != json && !json.has("retcode")) {
                    PayReq req = new PayReq();
                    req.appId = json.getString("appid");
                    req.partnerId = json.getString("partnerid");
                    req.prepayId = json.getString("prepayid");
                    req.packageValue = json.getString("package");
                    req.nonceStr = json.getString("noncestr");
                    req.timeStamp = json.getString("timestamp");
                    req.sign = json.getString("sign");
                    // Hands the request to WeChat; success or failure is reported later through
                    // onWxPayEvent.
                    api.sendReq(req);
                } else {
                    Log.d("--PAY_GET", "服务器返回错误" + json.getString("retmsg"));
                    Toast.makeText(getActivity(),
                            getString(R.string.weixin_serverfailue),
                            Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
            e.printStackTrace();
                Toast.makeText(getActivity(),
                        getString(R.string.weixin_serverfailue),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
    class JSInterface2 {
        @JavascriptInterface
        public void FunctionView(String jsonString) {
            if (isShopUrl(jsonString)) {
                shoppingUrl=jsonString;
            }
            gotoLogin();
        }

    }

    private static boolean isShopUrl(String url) {
        if (url == null) {
            return false;
        }
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && URI.create(SHOP_HOME_URL).getHost().equalsIgnoreCase(uri.getHost());
        } catch (URISyntaxException e) {
            return false;
        }
    }
    private void gotoLogin(){
        Intent intent = new Intent();
        intent.setClass(getContext(),LoginActivity.class);
        Bundle bundle = new Bundle();
        // Request code 100 must match the check in onActivityResult.
        bundle.putInt("LOGIN_FROM",2);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }


    @Override
    public boolean onBackPressed() {

        // Returns true after stepping back in web history; the base class decides only when the
        // WebView has no history.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }else {
            return super.onBackPressed();
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a login that does not return RESULT_OK, leaves the current
        // page in place.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            System.out.println("###ShopLoginOk");
            showShopPage(shoppingUrl);


        }
    }

}
