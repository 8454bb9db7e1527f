/*
 * Keeps at most one unconfirmed order as JSON in SharedPreferences and asks the server whether it
 * was paid. checkOrderResult schedules a query on the main-thread handler, and queryOrder posts a
 * Payquery request. On a "1" success, queryOrder reports SUCCESS through BeSdk and deletes the
 * stored order. ConnectSDK.initSDK uses this to recover an order left from an earlier run;
 * checkGameGift separately shows a gift title as a toast.
 */
package com.obmenia.connect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.obmenia.BeSdk;
import com.obmenia.PayParams;
import com.obmenia.SDKCallBack;
import com.obmenia.sdk.ControlCenter;
import com.obmenia.sdk.model.PmdResult;
import com.obmenia.sdk.model.WebPayPayquery;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.ToastUtils;

public class BeWorker {
    /**
     * There is a single key, so saving a new order overwrites any earlier one.
     */
    private static final String KEY_ORDER = "local_order";

    //按what延迟复查订单，msg.obj为订单JSON
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            queryOrder((String) msg.obj);
        }
    };

    /**
     * Needs BeSdk's Application, so BeApplication must have run first; the preferences file name
     * is shared with ProtocolGuideline.
     */
    private SharedPreferences getSp() {
        return BeSdk.getInstance().getApplication().getSharedPreferences("buer_sdk", Context.MODE_PRIVATE);
    }

    public void saveOrder(String payParamsJson) {
        getSp().edit().putString(KEY_ORDER, payParamsJson).apply();
    }

    public String getLocalOrder() {
        return getSp().getString(KEY_ORDER, null);
    }

    public void removeLocalOrder() {
        getSp().edit().remove(KEY_ORDER).apply();
    }

    /**
     * Removing pending messages with the same what first means that repeated calls for one order
     * leave only the latest delayed query; callers pass the order ID's hashCode as what.
     */
    public void checkOrderResult(int what, String payParamsJson, long delayMillis) {
        mHandler.removeMessages(what);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(what, payParamsJson), delayMillis);
    }

    private void queryOrder(String payParamsJson) {
        final PayParams payParams = new Gson().fromJson(payParamsJson, PayParams.class);
        HttpUtils.getInstance().postPay_URL()
                .addParams("op", "Payquery")
                .addParams("oi", payParams.getOrderID())
                .addParams("gmi", BaseInfo.gAppId)
                .build().execute(new CallBackAdapter<WebPayPayquery>(WebPayPayquery.class) {
            @Override
            protected void onNext(WebPayPayquery t) {
                // Any other reply leaves the stored order in place, so the next initSDK queries it
                // again.
                if ("1".equals(t.getInfo().getSuccess())) {
                    BeSdk.getInstance().onPayResult(SDKCallBack.SUCCESS, "支付成功", payParams);
                    removeLocalOrder();
                }
            }
        });
    }

    public void checkGameGift() {
        HttpUtils.getInstance().postBASE_URL().addDo("gift")
                .addParams("uri", ControlCenter.getInstance().getUserID())
                .build().execute(new CallBackAdapter<PmdResult>(PmdResult.class) {
            @Override
            protected void onNext(PmdResult t) {
                // A null title means there is no gift, so nothing is shown.
                if (t.getInfo().getTitle() != null) {
                    ToastUtils.toastShow(BeSdk.getInstance().getApplication(), t.getInfo().getTitle());
                }
            }
        });
    }
}
