/*
 * Shared Robolectric setup: before each test it starts or reuses the local SdkServer at
 * BUER_SERVER_URL and sets ANDROID_ID to DEVICE. A test then calls launch or launchAndLogin and
 * drives the SDK, and closeGame tears the activity down afterwards. Helpers find the pay dialog
 * and its views by name and wait for asynchronous callbacks while running the main looper.
 */
package com.obmenia.demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.obmenia.BeSdk;
import com.obmenia.PayParams;
import com.obmenia.sdk.BeApi;
import com.obmenia.sdk.dialog.PayDialog;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected static final String DEVICE = "demo-device";
    private static int runs;
    protected SdkServer server;
    protected ActivityController<DemoActivity> controller;
    protected DemoActivity game;

    @Before
    public void startServer() throws Exception {
        //Robolectric每个测试重置时钟，IsFastClickUtils却记着上次点击
        ShadowSystemClock.advanceBy(Duration.ofHours(++runs));
        server = SdkServer.start(BeSdk.getInstance().getSDKParams().getString("BUER_SERVER_URL"));
        // Tests look users up by DEVICE, because the server keys users by this device id.
        Settings.Secure.putString(BeSdk.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    @After
    public void closeGame() {
        if (controller != null) {
            // Runs pause, stop and destroy in order, so BeApi gets its onPause and onDestroy.
            controller.pause().stop().destroy();
        }
    }

    protected void launch() {
        controller = Robolectric.buildActivity(DemoActivity.class).setup();
        game = controller.get();
        // Accepts an alert dialog that is still showing after setup, so startup can go on.
        if (ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
            clickDialog(AlertDialog.BUTTON_POSITIVE);
        }
    }

    protected void launchAndLogin() throws InterruptedException {
        // With both permissions granted beforehand, none is missing and init goes on without a
        // prompt.
        shadowOf(BeSdk.getInstance().getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        launch();
        BeApi.getInstance().login(game);
        await("login 10");
    }

    protected PayParams pay() throws InterruptedException {
        PayParams params = new PayParams();
        // A random order id keeps the shared server's paid set from matching another test's order.
        params.setOrderID(UUID.randomUUID().toString());
        params.setPrice(6);
        BeApi.getInstance().pay(game, params);
        await(() -> payDialog() != null);
        return params;
    }

    protected PayDialog payDialog() {
        return (PayDialog) game.getFragmentManager().findFragmentByTag("payDialog");
    }

    protected View payView(String id) {
        return payDialog().getView().findViewById(RUtils.getResId("id", id));
    }

    protected void clickDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    //等待异步回调，期间推进主线程时钟
    protected void await(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 10 ms real sleep, for worker threads, and 100 ms of main-looper
        // time, for posted tasks: about 3 s real time and 30 s simulated.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    protected void await(String callback) throws InterruptedException {
        await(() -> game.heard.contains(callback));
    }
}
