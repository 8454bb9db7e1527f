/*
 * End-to-end tests of BeApi that drive the demo game under Robolectric against the local SdkServer
 * and check callbacks through game.heard, where each entry is a name and a code such as "login
 * 10". They cover init waiting for the permission answer, the channel default, login and logout,
 * the exit dialog, the float view, role and authentication reports, the OAID observer, and web,
 * Alipay-app and QR payment. serverDefaults resets the shared server before each test.
 */
package com.obmenia.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obmenia.AuthenticationCallback;
import com.obmenia.PayParams;
import com.obmenia.UserExtraData;
import com.obmenia.connect.ConnectSDK;
import com.obmenia.sdk.BeApi;
import com.obmenia.sdk.activity.WebReActivity;
import com.obmenia.sdk.net.status.BaseInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class BeApiTest extends GameTestBase {
    private View floatView() {
        ArrayList<View> found = new ArrayList<>();
        // Finds the float view by its visible text; null means it is not on screen.
        game.getWindow().getDecorView().findViewsWithText(found, "游戏中心", View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void initAfterAgreementAndPermissionsAndNotBefore() {
        // Clears the static init flag so that this launch goes through initialization again.
        ConnectSDK.isInit = false;
        launch();
        BeApi.getInstance().login(game);
        // Login before init finishes only shows a toast; no login callback follows.
        assertEquals("请等待初始化完成稍后再试", ShadowToast.getTextOfLatestToast());
        // The permission prompt shows up as an activity started for result, and its intent carries
        // the names asked for.
        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        String[] asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"}, asked);
        assertTrue(game.heard.isEmpty());
        shadowOf(game).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{0, -1}));
        idle();
        assertEquals("[init 10]", game.heard.toString());
        assertEquals("1234", BeApi.getAppId());
    }

    @Test
    public void channelZeroMeansOne() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = pm.getPackageInfo("com.obmenia.sdk", PackageManager.GET_META_DATA);
        // Reinstalling the package with BUER_CHANNELID set to 0 and clearing the cached gChannelId
        // makes getChannel read the meta-data again.
        info.applicationInfo.metaData.putInt("BUER_CHANNELID", 0);
        shadowOf(pm).installPackage(info);
        BaseInfo.gChannelId = null;
        assertEquals("1", BeApi.getChannel());
    }

    @Test
    public void loginGivesUidAndLogoutClearsIt() throws Exception {
        launchAndLogin();
        // The server keys users by device, so the uid is the one created for DEVICE.
        assertEquals(server.users.get(DEVICE).get("userID"), BeApi.getInstance().getUid());
        BeApi.getInstance().logout(game);
        assertEquals("", BeApi.getInstance().getUid());
        assertNull(floatView());
    }

    @Test
    public void exitAsksThenTellsGameToQuit() throws Exception {
        launchAndLogin();
        BeApi.getInstance().exit(game);
        // The negative button keeps the game running, and no exit callback is added.
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("[init 10, login 10]", game.heard.toString());
        BeApi.getInstance().exit(game);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.heard.contains("exit 10"));
    }

    @Test
    public void floatViewFollowsGameAndOpensGameCenterInGameOrientation() throws Exception {
        launchAndLogin();
        BeApi.getInstance().hideFloatView();
        // A hidden float view stays hidden across pause and resume; a shown one is removed on
        // pause and comes back on resume.
        controller.pause().resume();
        assertNull(floatView());
        BeApi.getInstance().showFloatView();
        controller.pause();
        assertNull(floatView());
        controller.resume();
        BeApi.getInstance().setScreenOrientation(BeApi.SCREEN_ORIENTATION_LANDSCAPE);
        floatView().performClick();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertTrue(started.getStringExtra("pay_url").endsWith("/center?uri=" + BeApi.getInstance().getUid()));
        Activity page = Robolectric.buildActivity(WebReActivity.class, started).setup().get();
        // The orientation changes only after the page is built, so the page keeps the landscape
        // orientation it got at creation.
        BeApi.getInstance().setScreenOrientation(BeApi.SCREEN_ORIENTATION_AUTO);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
    }

    @Test
    public void roleReportReachesServer() throws Exception {
        launchAndLogin();
        UserExtraData role = new UserExtraData();
        role.setDataType(3);
        role.setRoleName("勇者");
        BeApi.getInstance().submitExtendData(game, role);
        // The server stores the uid plus the role JSON, which here holds only the two fields that
        // were set.
        await(() -> server.roles.contains(BeApi.getInstance().getUid() + " {\"dataType\":3,\"roleName\":\"勇者\"}"));
    }

    @Test
    public void authenticationGivesLoggedInUsersState() throws Exception {
        launchAndLogin();
        server.verifiedAge.put(BeApi.getInstance().getUid(), 20);
        AuthenticationCallback callback = (code, isRealName, age) -> game.heard.add(code + " " + isRealName + " " + age);
        BeApi.getInstance().authentication(callback);
        // The age of 20 comes from the value the server was given for this uid.
        await("10 true 20");
        BeApi.getInstance().logout(game);
        BeApi.getInstance().authentication(callback);
        // This is asserted without waiting, so after logout the callback answers 11 false 0 at
        // once.
        assertEquals("[init 10, login 10, 10 true 20, logout 10, 11 false 0]", game.heard.toString());
    }

    @Test
    public void oaidObserverGetsDeviceId() {
        List<String> ids = new ArrayList<>();
        BeApi.registerOAIDObserver(RuntimeEnvironment.getApplication(), ids::add);
        // This is asserted at once: the observer gets DEVICE, the ANDROID_ID set in GameTestBase,
        // during registration.
        assertEquals("[" + DEVICE + "]", ids.toString());
    }

    @Before
    public void serverDefaults() {
        server.notice = null;
        server.gift = null;
        server.discountPercent = 100;
        server.switches.put("wx_switch", new String[]{"wftWxApp", "w_htm"});
    }

    private String text(String id) {
        return ((TextView) payView(id)).getText().toString();
    }

    //微信网页支付：收银台走到支付完成地址后关闭，回到游戏
    private void payOnCashier() throws InterruptedException {
        payView("buer_ll_wxpay").performClick();
        await(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        Intent web = shadowOf(game).getNextStartedActivityForResult().intent;
        // No wallet app is installed, so the test expects the second wx_switch op, w_htm, in the
        // cashier URL.
        assertTrue(web.getStringExtra("pay_url").contains("op=w_htm"));
        WebReActivity page = Robolectric.buildActivity(WebReActivity.class, web).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // Loading the sU paid address through the page's WebViewClient is what closes the page.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, web.getStringExtra("sU"));
        assertTrue(page.isFinishing());
        shadowOf(game).receiveResult(web, Activity.RESULT_OK, null);
    }

    @Test
    public void webPayPaidReports10() throws Exception {
        server.notice = "充值双倍";
        server.discountPercent = 90;
        server.gift = "首充礼包";
        launchAndLogin();
        PayParams params = pay();
        await(() -> "充值双倍".equals(text("buer_tv_notify")));
        // Price 6 at 90 percent: the server sends 6*90/100 = 5.4 and the label 90/10.0 = 9.0.
        assertEquals("9.0折 5.4元", text("buer_tv_price_discount") + " " + text("buer_tv_price"));
        // Marking the order paid before the cashier makes the order query succeed.
        server.paid.add(params.getOrderID());
        payOnCashier();
        await("pay 10");
        await(() -> "首充礼包".equals(ShadowToast.getTextOfLatestToast()));
        // A confirmed payment removes the locally stored order.
        assertNull(ConnectSDK.getInstance().getBeWorker().getLocalOrder());
        String events = server.events.toString();
        assertTrue(events, events.contains("12 {\"order_id\"") && events.contains("13 {") && events.contains("order {"));
    }

    @Test
    public void unpaidReports11ThenRecheckFindsPayment() throws Exception {
        launchAndLogin();
        PayParams params = pay();
        payOnCashier();
        // An unpaid result reports 11 and closes the dialog, yet the order is still queried: once
        // the server marks it paid, pay 10 follows with no further calls.
        await("pay 11");
        assertNull(payDialog());
        server.paid.add(params.getOrderID());
        await("pay 10");
    }

    @Test
    public void closeCancelsAndPayNeedsLogin() throws Exception {
        launchAndLogin();
        BeApi.getInstance().logout(game);
        // Paying while logged out only shows a toast; heard is cleared so the check below ignores
        // this step.
        BeApi.getInstance().pay(game, new PayParams());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        game.heard.clear();
        BeApi.getInstance().login(game);
        await("login 10");
        pay();
        // The close icon cancels the payment, which is reported as pay 33.
        payView("buer_iv_close_dia").performClick();
        assertEquals("[login 10, pay 33]", game.heard.toString());
    }

    @Test
    public void alipayAppUnpaidIsRecheckedAtNextInit() throws Exception {
        launchAndLogin();
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // An installed package with the Alipay app's name steers the SDK to app payment, and the
        // PayTask stub always answers unpaid there.
        shadowOf(game.getPackageManager()).installPackage(alipay);
        PayParams params = pay();
        payView("buer_ll_zfbpay").performClick();
        await("pay 11");
        server.paid.add(params.getOrderID());
        // The unpaid order survives a restart and is queried again at the next init, which reports
        // pay 10 and clears it.
        closeGame();
        launch();
        await("pay 10");
        assertNull(ConnectSDK.getInstance().getBeWorker().getLocalOrder());
    }

    @Test
    public void qrOpShowsScanView() throws Exception {
        // Both ops are set to wx_qrcode, so the QR path is taken whether or not a wallet app is
        // installed.
        server.switches.put("wx_switch", new String[]{"wx_qrcode", "wx_qrcode"});
        launchAndLogin();
        pay();
        //点服务器名不发起支付
        payView("buer_tv_service_name").performClick();
        payView("buer_ll_wxpay").performClick();
        await(() -> payView("buer_ll_saoma").getVisibility() == View.VISIBLE);
        assertEquals("请使用微信扫码支付", ShadowToast.getTextOfLatestToast());
        // The QR content is logged with the order's oi parameter percent-encoded.
        await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("%26oi%3D")));
    }
}
