/*
 * Parses a server reply and routes it. When ret is 1, the whole body is deserialized into the
 * given class and passed to onNext; any other value shows msg as a toast and calls
 * onErrorAfterToast.
 */
package com.obmenia.sdk.net.http;

import com.google.gson.Gson;
import com.obmenia.BeSdk;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.utils.ToastUtils;

import org.json.JSONObject;

public abstract class CallBackAdapter<T> {
    private final Class<T> mClass;

    public CallBackAdapter(Class<T> clazz) {
        mClass = clazz;
    }

    protected abstract void onNext(T t);

    protected void onErrorAfterToast(int ret, String msg, String requestId) {
    }

    //主线程调用；body为null表示请求失败
    public void onResponse(String body) {
        int ret = -1;
        String msg = "网络异常，请稍后再试";
        String requestId = "";
        // A null body, a body that is not JSON, or a missing ret throws here and leaves ret at -1,
        // so the reply takes the error path with the default network message.
        try {
            JSONObject json = new JSONObject(body);
            ret = json.getInt("ret");
            msg = json.optString("msg");
            requestId = json.optString("requestId");
        } catch (Exception e) {
            Log.e("bad response: " + body);
        }
        if (ret == 1) {
            onNext(new Gson().fromJson(body, mClass));
            return;
        }
        ToastUtils.toastShow(BeSdk.getInstance().getApplication(), msg);
        onErrorAfterToast(ret, msg, requestId);
    }
}
