/*
 * After login it prints the ids, registers an OAID printer, opens and closes the pay dialog, logs
 * out and confirms exit; only GameTestBase's waits assert anything.
 */
package com.obmenia.demo;

import android.app.AlertDialog;

import com.obmenia.sdk.BeApi;

import org.junit.Test;

//示例：像游戏的按钮那样依次调用BeApi，DemoActivity打印每个回调。运行：mvn -q test -Dtest=DemoRun
public class DemoRun extends GameTestBase {
    @Test
    public void run() throws Exception {
        launchAndLogin();
        System.out.println("[demo] appId=" + BeApi.getAppId() + " channel=" + BeApi.getChannel() + " uid=" + BeApi.getInstance().getUid());
        BeApi.registerOAIDObserver(game, oaid -> System.out.println("[demo] oaid " + oaid));
        pay();
        payView("buer_iv_close_dia").performClick();
        BeApi.getInstance().logout(game);
        BeApi.getInstance().exit(game);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
    }
}
