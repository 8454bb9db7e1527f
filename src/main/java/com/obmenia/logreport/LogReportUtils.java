/*
 * Lazily created singleton that posts analytics events to the server's "event" endpoint with the
 * current user ID and ignores the replies. Callers give either a JSONObject or a PayParams, and
 * both are turned into a string first.
 */
package com.obmenia.logreport;

import com.obmenia.PayParams;
import com.obmenia.sdk.ControlCenter;
import com.obmenia.sdk.utils.HttpUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class LogReportUtils {
    private static LogReportUtils mInstance;

    public static LogReportUtils getDefault() {
        if (mInstance == null) {
            mInstance = new LogReportUtils();
        }
        return mInstance;
    }

    public void onReportRightNow(String event, JSONObject extra) {
        // A null extra is sent as the text "null" by String.valueOf.
        report(event, String.valueOf(extra));
    }

    public void getOrderReport(PayParams payParams) {
        // Sends the PayParams fields as JSON with no extra keys.
        report("order", payParams.toJson(new HashMap<String, Object>()));
    }

    private void report(String event, String extra) {
        HttpUtils.getInstance().postBASE_URL().addDo("event")
                .addParams("event", event)
                .addParams("extra", extra)
                .addParams("uri", ControlCenter.getInstance().getUserID())
                .build().execute(null);
    }
}
