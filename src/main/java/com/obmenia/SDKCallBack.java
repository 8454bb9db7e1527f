/*
 * Game-implemented callback for init, login, logout, exit and pay results, with codes from the
 * constants below.
 */
package com.obmenia;

//游戏实现的回调，code：10 成功，11 失败，33 取消
public interface SDKCallBack {
    int SUCCESS = 10;
    int FAIL = 11;
    int CANCEL = 33;

    void onInitResult(int code, String msg);

    void onLoginResult(int code, String msg);

    void onLogoutResult(int code, String msg);

    //code为SUCCESS时游戏应退出
    void onExitResult(int code, String msg);

    void onPayResult(int code, String msg, PayParams params);
}
