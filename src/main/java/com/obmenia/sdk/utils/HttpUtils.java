/*
 * Sends form-encoded POST requests to the server root from the SDK params' BUER_SERVER_URL and
 * hands the reply text back on the main thread. A caller takes a Request from a post method, fills
 * it with addDo and addParams, may show a loading dialog, then calls execute; build returns the
 * same object. Each execute posts from a new thread, then runs dialog dismissal and the callback
 * through the main handler. Any failure reaches the callback as a null body.
 */
package com.obmenia.sdk.utils;

import android.content.Context;

import com.obmenia.BeSdk;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.widget.LoadingDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

public class HttpUtils {
    private static HttpUtils mInstance;

    public static HttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new HttpUtils();
        }
        return mInstance;
    }

    //SDK服务端根地址，来自meta-data BUER_SERVER_URL
    public static String getServerUrl() {
        return BeSdk.getInstance().getSDKParams().getString("BUER_SERVER_URL");
    }

    public Request postBASE_URL() {
        return new Request("/sdk");
    }

    public Request postPayChange_URL() {
        return new Request("/pay_change");
    }

    public Request postPay_URL() {
        return new Request("/pay");
    }

    public class Request {
        private final String mUrl;
        /**
         * Insertion order is kept, so fields are sent in the order added; adding a key again
         * replaces its value in place.
         */
        private final Map<String, String> mParams = new LinkedHashMap<>();
        private boolean mShowDialog;

        Request(String path) {
            mUrl = getServerUrl() + path;
        }

        public Request addDo(String action) {
            return addParams("do", action);
        }

        public Request addParams(String key, Object value) {
            // String.valueOf turns every value into text, so 6 becomes "6" and null becomes
            // "null".
            mParams.put(key, String.valueOf(value));
            return this;
        }

        public Request isShowprogressDia(Context context, boolean show) {
            return isShowprogressDia(context, show, "加载中...");
        }

        /**
         * The dialog appears at once, before execute; only execute's main-thread step dismisses
         * it.
         */
        public Request isShowprogressDia(Context context, boolean show, String msg) {
            mShowDialog = show;
            if (show) {
                LoadingDialog.showDialogForLoading(context, msg, false);
            }
            return this;
        }

        public Request build() {
            return this;
        }

        //工作线程POST，结果回到主线程；callBack可为null（只上报）
        public void execute(final CallBackAdapter<?> callBack) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String body = post();
                    BeSdk.getInstance().getMainThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Dismissed before the callback, because LoadingDialog keeps one
                            // static dialog and would otherwise close one that the callback opens.
                            if (mShowDialog) {
                                LoadingDialog.cancelDialogForLoading();
                            }
                            if (callBack != null) {
                                callBack.onResponse(body);
                            }
                        }
                    });
                }
            }).start();
        }

        private String post() {
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    // Keys go out as they are and values are URL-encoded, so do=login and x="a b"
                    // build "&do=login&x=a+b".
                    form.append('&').append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // substring(1) drops the leading '&'; with no params the form is empty, so this
                // throws and the call yields null.
                conn.getOutputStream().write(form.substring(1).getBytes("UTF-8"));
                // The \A delimiter makes next() return the whole body; an empty body throws here,
                // so it also yields null.
                return new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            } catch (Exception e) {
                // HttpURLConnection throws on 4xx and 5xx codes, so those, timeouts and bad URLs
                // all end here as a null body.
                Log.e("request failed: " + mUrl + " " + e);
                return null;
            }
        }
    }
}
