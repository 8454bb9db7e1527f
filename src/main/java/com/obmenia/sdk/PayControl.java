/*
 * Runs a payment through PayTask.payV2 on a new thread and converts the returned status into an
 * SDKCallBack code, which is posted as a PayResultEvent on EventBus from that thread.
 */
package com.obmenia.sdk;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.obmenia.SDKCallBack;
import com.obmenia.demo.eventbus.PayResultEvent;
import com.obmenia.sdk.log.Log;

import java.util.Map;

import de.greenrobot.event.EventBus;

public class PayControl {
    private final Activity mActivity;

    public PayControl(Activity activity) {
        mActivity = activity;
    }

    //结果经EventBus发出
    public void alipay(final String orderId, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
                String status = result.get("resultStatus");
                Log.i("alipay " + orderId + " : " + status);
                // Status "9000" maps to SUCCESS, "6001" to CANCEL, and anything else, including a
                // missing status, to FAIL.
                int code = "9000".equals(status) ? SDKCallBack.SUCCESS : "6001".equals(status) ? SDKCallBack.CANCEL : SDKCallBack.FAIL;
                EventBus.getDefault().post(new PayResultEvent(code, result.get("memo")));
            }
        }).start();
    }
}
