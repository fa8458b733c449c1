/*
 * Shares invitation links and builds QR codes through the WeChat Open SDK. The account-based
 * shareLink and the two shareLinkRQCoder methods build a key=value string, encrypt it with
 * EncryptionMode into the code parameter, then add URL-encoded shop names and an entry marker.
 * shareLink sends the resulting URL as a webpage message to a chat, while the QR methods draw it
 * as a square bitmap. authLogin separately starts a WeChat authorization request, and each method
 * creates its own IWXAPI.
 */
package com.belvevia.formaintenance.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo;
import com.belvevia.formaintenance.v4.base.repository.service.employee.EmployeeBean;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 微信接口类
 */

public class WeChatSDK {


    public static void shareLink(Context context, String url) {
        // A new API handle is created for each share; the final true asks the SDK to check the app
        // signature.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "我正在使用\"汽修抢单\"邀请您加入我的金粉店";
        msg.description = "示例车联网云服务平台(以下简称平台)，迎合行业大趋势开创了全新的汽修模式--\"互联网+汽修\"。";
        // The thumbnail is loaded from a bundled drawable and turned into bytes by
        // WeChatUtil.bmpToByteArray, which also receives the true flag.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.qd_icon_share);
        msg.thumbData = WeChatUtil.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // WXSceneSession sends the message to a single chat rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public static void shareLink(Context context, BusinessInfo businessInfo, EmployeeBean employeeBean) throws UnsupportedEncodingException {

        String url;
        // Only businessInfo is checked for null, and employeeBean is read directly, so it must not
        // be null.
        if (businessInfo != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("userAccount=").append(employeeBean.getUserName()).append("&")
                    .append("nickName=").append(employeeBean.getNickName()).append("&")
                    .append("role=").append(employeeBean.getRoleDesc()).append("&")
                    .append("businessid=").append(businessInfo.getBusinessId());

            // The account, nickname, role and business id travel only inside the encrypted code.
            // Abbreviation and company are appended as URL-encoded query values, and entry is 1 here.
            EncryptionMode encryption = new EncryptionMode();
            String temp = encryption.encryptToBase64Data(builder.toString());
            StringBuilder urlSB = new StringBuilder();
            // String.valueOf runs before encoding, so a null abbreviation or company is sent as
            // the text null.
            urlSB.append("http://share.example/fansclub/invite?code=")
                    .append(temp).append("&")
                    .append("son=").append(URLEncoder.encode(String.valueOf(businessInfo.getAbbreviation()), "UTF-8")).append("&")
                    .append("sn=").append(URLEncoder.encode(String.valueOf(businessInfo.getCompany()), "UTF-8")).append("&")
                    .append("entry=1");

            url = urlSB.toString();
        } else {
            Toast.makeText(context, "获取商家信息失败", Toast.LENGTH_LONG).show();
            return;
        }
        // Reached only once a URL has been built, because the null branch has already returned
        // after its toast.
        shareLink(context, url);
    }

    /**
     * Builds the same encrypted payload as the account-based shareLink, but marks it entry=2 and
     * returns a QR bitmap instead of sending a message.
     */
    public static Bitmap shareLinkRQCoder(Context context, BusinessInfo businessInfo, EmployeeBean employeeBean) throws UnsupportedEncodingException {

        String url;
        Bitmap taskpic = null;
        if (businessInfo != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("userAccount=").append(employeeBean.getUserName()).append("&")
                    .append("nickName=").append(employeeBean.getNickName()).append("&")
                    .append("role=").append(employeeBean.getRoleDesc()).append("&")
                    .append("businessid=").append(businessInfo.getBusinessId());

            EncryptionMode encryption = new EncryptionMode();
            String temp = encryption.encryptToBase64Data(builder.toString());

            StringBuilder urlSB = new StringBuilder();
            urlSB.append("http://share.example/fansclub/invite?code=")
                    .append(temp).append("&")
                    .append("son=").append(URLEncoder.encode(String.valueOf(businessInfo.getAbbreviation()), "UTF-8")).append("&")
                    .append("sn=").append(URLEncoder.encode(String.valueOf(businessInfo.getCompany()), "UTF-8")).append("&")
                    .append("entry=2");

            url = urlSB.toString();
            int size = DimenUtils.getScreenPixWidth(context);
            // The QR image is square, with each side set to the width DimenUtils.getScreenPixWidth
            // returns.
            taskpic = ZXingUtils.createQRImage(url, size, size);

        } else {
            Toast.makeText(context, "获取商家信息失败", Toast.LENGTH_LONG).show();
            // Returns null when shop info is missing, so callers must check before showing the
            // bitmap.
            return null;
        }

        return taskpic;
    }

    /**
     * Version with no employee record: the three user fields hold the literal nothing, and the
     * given ID travels as verifyCode inside the encrypted code.
     */
    public static Bitmap shareLinkRQCoder(Context context, BusinessInfo businessInfo, String employeeBeanID) throws UnsupportedEncodingException {

        String url;
        Bitmap taskpic = null;
        if (businessInfo != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("userAccount=").append("nothing").append("&")
                    .append("nickName=").append("nothing").append("&")
                    .append("role=").append("nothing").append("&")
                    .append("businessid=").append(businessInfo.getBusinessId()).append("&")
                    .append("verifyCode=").append(employeeBeanID);

            EncryptionMode encryption = new EncryptionMode();
            String temp = encryption.encryptToBase64Data(builder.toString());

            StringBuilder urlSB = new StringBuilder();
            urlSB.append("http://share.example/fansclub/invite?code=")
                    .append(temp).append("&")
                    .append("son=").append(URLEncoder.encode(String.valueOf(businessInfo.getAbbreviation()), "UTF-8")).append("&")
                    .append("sn=").append(URLEncoder.encode(String.valueOf(businessInfo.getCompany()), "UTF-8")).append("&")
                    .append("entry=2");

            url = urlSB.toString();
            int size = DimenUtils.getScreenPixWidth(context);
            taskpic = ZXingUtils.createQRImage(url, size, size);

        } else {
            Toast.makeText(context, "获取商家信息失败", Toast.LENGTH_LONG).show();
            return null;
        }

        return taskpic;
    }

    public static void authLogin(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        // Stops with a toast before sending anything when isWXAppInstalled reports that the client
        // is not installed.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "没有安装客户端", Toast.LENGTH_LONG).show();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for access to the user's profile, and state is a fixed value that
        // WeChat returns with the response.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

}
