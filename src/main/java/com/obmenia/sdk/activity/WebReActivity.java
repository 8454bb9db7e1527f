/*
 * Full-screen WebView page used for the game center and web pay URLs, locked to the orientation
 * chosen in ControlCenter. The page URL comes from the "pay_url" extra. An optional "sU" prefix
 * marks the page that closes the activity, and whether it is present also sets Constants.ISWEBPAY.
 */
package com.obmenia.sdk.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obmenia.sdk.ControlCenter;
import com.obmenia.sdk.utils.Constants;
import com.obmenia.sdk.utils.ToastUtils;

public class WebReActivity extends Activity {
    //按 BeApi.SCREEN_ORIENTATION_* 取值
    private static final int[] ORIENTATIONS = {ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ORIENTATIONS[ControlCenter.getInstance().getScreenOrientation()]);
        final String sU = getIntent().getStringExtra("sU");
        Constants.ISWEBPAY = sU != null;
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-http schemes are handed to another app and are never loaded in the WebView;
                // returning true stops the WebView from trying.
                if (!url.startsWith("http")) {
                    //weixin:// alipays:// 等交给钱包应用
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.toastShow(WebReActivity.this, "未安装支付应用");
                    }
                    return true;
                }
                // Any URL that starts with sU ends the activity instead of being loaded.
                if (sU != null && url.startsWith(sU)) {
                    finish();
                    return true;
                }
                // Other http and https URLs load in this WebView.
                return false;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("pay_url"));
    }
}
