/*
 * Stand-in for the Alipay app pay call: it answers unpaid (4000) unless a test's own call sets it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String sResultStatus = "4000";

    public PayTask(Activity activity) {
    }

    //仅供测试设置：9000 成功，6001 取消
    public static void setResultStatus(String resultStatus) {
        sResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sResultStatus);
        result.put("memo", "9000".equals(sResultStatus) ? "支付成功" : "支付未完成");
        return result;
    }
}
