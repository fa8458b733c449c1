/*
 * Shows an agreement or policy page in a WebView, chosen by an int action code passed through
 * launch. initView reads the code and sets the title; for the "other" code it also reads the url
 * and title extras. initData then picks the page to load, so it depends on initView having set
 * actionCode and url first. A code that matches none of the four constants gets the clause_name
 * title and the bundled FOM.html asset.
 */
package com.belvevia.formaintenance.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.base.BaseActivity;

public class ClauseActivity extends BaseActivity {
    public static final int ACTION_CODE_USER_AGREEMENT = 1001;//用户协议
    public static final int ACTION_CODE_GOLD_AGREEMENT = 1002;//认证协议
    public static final int ACTION_CODE_OTHER_AGREEMENT = 1003;//其他协议
    public static final int ACTION_CODE_PRIVACY_POLICY = 1004;//隐私政策

    private WebView mWebView;
    /**
     * Also the fallback in initView when the Intent has no "actionCode" extra.
     */
    private int actionCode = ACTION_CODE_GOLD_AGREEMENT;
    private String url;

    /**
     * This overload sends no url, so using it with ACTION_CODE_OTHER_AGREEMENT leaves url null
     * when initData loads it.
     */
    public static void launch(Activity activity, int actionCode){
        Intent intent = new Intent(activity, ClauseActivity.class);
        intent.putExtra("actionCode", actionCode);
        activity.startActivity(intent);
    }

    /**
     * The title and url extras are read only when actionCode is ACTION_CODE_OTHER_AGREEMENT.
     */
    public static void launch(Activity activity, int actionCode, String tittleName, String url){
        Intent intent = new Intent(activity, ClauseActivity.class);
        intent.putExtra("actionCode", actionCode);
        intent.putExtra("tittleName", tittleName);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_clause);
        mWebView = (WebView) findViewById(R.id.webview_agreement);

        actionCode = getIntent().getIntExtra("actionCode", ACTION_CODE_GOLD_AGREEMENT);

        if(actionCode == ACTION_CODE_USER_AGREEMENT){
            setTitle("用户协议");
        }else if(actionCode == ACTION_CODE_PRIVACY_POLICY){
            setTitle("隐私协议");
        }else if(actionCode == ACTION_CODE_OTHER_AGREEMENT){
            url = getIntent().getStringExtra("url");
            String tittle = getIntent().getStringExtra("tittleName");
            // A null or empty title leaves the existing title in place.
            if(!TextUtils.isEmpty(tittle)){
                setTitle(tittle);
            }
        }else{
            // Reached for the gold code and for any unrecognised code.
            setTitle(getString(R.string.clause_name));
        }
        setTitleListener();
        setLeftButtonVisibility();
        setBackButtonground(R.drawable.return_new);

    }

    @Override
    public void initData() {
        // Only the last package segment is used, e.g. "com.belvevia.formaintenance" gives
        // "formaintenance".
        String[] packageParts = getApplicationInfo().packageName.split("\\.");


        if(actionCode==ACTION_CODE_PRIVACY_POLICY ||  actionCode==ACTION_CODE_USER_AGREEMENT){
            if(actionCode==ACTION_CODE_USER_AGREEMENT){
                mWebView.loadUrl("http://upp.example/policy/user_agreement.html");
            }
            if(actionCode==ACTION_CODE_PRIVACY_POLICY){
                mWebView.loadUrl("http://upp.example/policy/privacy_policy.html");
            }
        }else if(actionCode==ACTION_CODE_OTHER_AGREEMENT){
            mWebView.loadUrl(url);
        }else if(actionCode==ACTION_CODE_GOLD_AGREEMENT){
            // The split takes an escaped dot, because a bare "." in the regex would match every
            // character.
            if(packageParts.length>0){
                String packageName = packageParts[packageParts.length - 1];
                if(actionCode!=ACTION_CODE_USER_AGREEMENT){
                    // For example, package "com.belvevia.formaintenance" gives
                    // "FOM_formaintenance", so the page loaded ends in
                    // /grab/FOM_formaintenance.html.
                    packageName = "FOM_" + packageName;
                }

                mWebView.loadUrl("http://ims.example/download/static/grab/"+packageName+".html");
            }else{
                mWebView.loadUrl("file:///android_asset/FOM.html");
            }

        }else {
            // Unrecognised codes load the page bundled in the app's assets instead of a remote
            // one.
            mWebView.loadUrl("file:///android_asset/FOM.html");
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Only the title bar's back area is handled here; other clicks go only to the superclass.
        if (view.getId() == R.id.linearBack) {
            finish();
        }
    }

    @Override
    public void setListener() {

    }
}
