/*
 * Demo game screen for the tests: its SDK callback prints each result and records the name plus
 * code in heard, and its lifecycle methods forward to BeApi after super. Tests read heard from
 * their own thread, so it is a copy-on-write list.
 */
package com.obmenia.demo;

import android.app.Activity;
import android.os.Bundle;

import com.obmenia.PayParams;
import com.obmenia.SDKCallBack;
import com.obmenia.sdk.BeApi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

//示例游戏界面：onCreate里初始化SDK，生命周期转给BeApi，打印每个回调
public class DemoActivity extends Activity {
    public final List<String> heard = new CopyOnWriteArrayList<>();

    private void hear(String what, int code, String msg) {
        System.out.println("[demo] " + what + " " + code + " " + msg);
        // Only the name and code are kept, so tests can match "pay 11" whatever the message or
        // order id says.
        heard.add(what + " " + code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BeApi.getInstance().initSDK(this, savedInstanceState, new SDKCallBack() {
            public void onInitResult(int code, String msg) {
                hear("init", code, msg);
            }

            public void onLoginResult(int code, String msg) {
                hear("login", code, msg + " uid=" + BeApi.getInstance().getUid());
            }

            public void onLogoutResult(int code, String msg) {
                hear("logout", code, msg);
            }

            public void onExitResult(int code, String msg) {
                hear("exit", code, msg);
                // Finishing on the exit callback closes the game once the player confirms exit.
                finish();
            }

            public void onPayResult(int code, String msg, PayParams params) {
                hear("pay", code, msg + " order=" + params.getOrderID());
            }
        });
    }

    protected void onResume() {
        super.onResume();
        // BeApi's resume and pause hooks are what show and hide the float view in the tests.
        BeApi.getInstance().onResume(this);
    }

    protected void onPause() {
        super.onPause();
        BeApi.getInstance().onPause(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        BeApi.getInstance().onDestroy(this);
    }
}
