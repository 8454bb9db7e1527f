/*
 * Shows an order-confirmation dialog for an in-game payment and drives the payment from channel
 * choice to the final result. It fills role, server, price and an optional discount from the
 * shared pay parameters, then lets the user pick the WX or ZFB row. A switch request decides which
 * pay op to use, and toPay posts the order with that op. toPay then routes the reply to a web page
 * activity, a QR image, a PayControl call or no action. Results come back through onActivityResult
 * after web pay or through an EventBus PayResultEvent, and a failure leads to a delayed Payquery.
 * The chosen channel lives in the static BaseInfo.PayType, which the switch request, the saved
 * order and the query all read.
 */
package com.obmenia.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmenia.BeSdk;
import com.obmenia.PayParams;
import com.obmenia.SDKCallBack;
import com.obmenia.connect.ConnectSDK;
import com.obmenia.demo.eventbus.PayResultEvent;
import com.obmenia.logreport.LogReportUtils;
import com.obmenia.sdk.PayControl;
import com.obmenia.sdk.activity.WebReActivity;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.model.PayDoPlatform;
import com.obmenia.sdk.model.PayOrderResult;
import com.obmenia.sdk.model.PayParamsResult;
import com.obmenia.sdk.model.PmdResult;
import com.obmenia.sdk.model.WebPayPayquery;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.image.ImageLoader;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.CommonUtils;
import com.obmenia.sdk.utils.Constants;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.IsFastClickUtils;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.sdk.utils.ToastUtils;
import com.obmenia.sdk.widget.LoadingDialog;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog fragment whose layout is looked up by name through getLayoutId. It is its own click
 * listener for the close icon, the service-name text and the two channel rows.
 */
public class PayDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView buer_iv_pay_notify;//跑马灯动画

    private ImageView buer_iv_saoma;
    private LinearLayout buer_ll_saoma;

    private TextView buer_tv_saoma;

    //跑马灯
    private LinearLayout buer_ll_notify;
    private TextView buer_tv_notify_paomadeng;

    private LinearLayout buer_ll_roleinfo;
    private TextView buer_tv_service_name;
    private TextView buer_tv_game_name;
    private TextView buer_tv_price;
    private TextView buer_tv_price_discount;
    private TextView buer_tv_game_hint;

    private LinearLayout buer_ll_pay_select;
    private LinearLayout buer_ll_pay_select_content;
    private LinearLayout buer_ll_price;
    private LinearLayout buer_ll_wxpay;
    private LinearLayout buer_ll_zfbpay;

    private ImageView buer_iv_close_dia;
    private AnimationDrawable mFrameAnim;


    private PayParams mPayParams;


    /**
     * The three QR op codes. For these, toPay turns the returned payload into a QR image URL, and
     * showQrImg picks its toast text by which code it got.
     */
    private static final String PAYTYPE_WX_QR = "wx_qrcode";
    private static final String PAYTYPE_TX_QR = "htm_qrcode";
    private static final String PAYTYPE_ZFB_QR = "ym_qrcode";
    /**
     * Channel values stored in BaseInfo.PayType. WX selects the wx_switch endpoint in getPayType,
     * and any other value selects ali_switch.
     */
    private final String PayChannel_ZFB = "ZFB";//支付宝支付渠道
    private final String PayChannel_WX = "WX";//微信支付渠道

    /**
     * WX app ops get no action in toPay's reply beyond saving the order locally.
     */
    private final String PayType_WX_XZZF = "iPayNowWxApp";//微信APP支付
    private final String PayType_WX_WFT = "wftWxApp";//微信APP支付
    private final String PayType_WX_ZFT = "ZftWxApp";//微信APP支付

    private final String PayType_ZFB_XZZF = "iPayNowAliApp";//支付宝APP支付
    private final String PayType_ZFB_OFFICAL = "AliAppOfficial";//官方支付宝支付

    /**
     * These two web ops are the fallback when the switch request fails, and toPay opens
     * WebReActivity for them directly.
     */
    private final String PayType_WEB_WX = "w_htm";//微信 wap 支付
    private final String PayType_WEB_ZFB = "w_ym";//支付宝 web 支付
    /**
     * w_xcx is excluded from toPay's final catch-all, so it opens nothing but still saves the
     * order.
     */
    private final String PAYTYPE_APP_XCX = "w_xcx";//微信小程序支付

    /**
     * Bundle key for the discount bean, which initView reads back and which may be null.
     */
    private static final String PAYORDERRESULT = "payorderresult";
    private LoadingDialog loadingDialog;

    private PayControl payControl;

    /**
     * Builds a new instance on each call. A new fragment is not added, visible or removing, so the
     * add branch is the one taken. commitAllowingStateLoss lets it show even after the activity
     * has saved its state. thirdPlatform is stored under PLATFORM, but nothing in this class reads
     * it back.
     */
    public static final PayDialog payDiaShow(Activity activity, String  thirdPlatform, PayOrderResult.DiscountBean t) {
        PayDialog payDialog = new PayDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PAYORDERRESULT, t);
        bundle.putString("PLATFORM", thirdPlatform);
        payDialog.setArguments(bundle);
        if (!payDialog.isAdded() && !payDialog.isVisible() && !payDialog.isRemoving()) {
            activity.getFragmentManager().beginTransaction().add(payDialog, "payDialog").commitAllowingStateLoss();
        } else {
            activity.getFragmentManager().beginTransaction().show(payDialog).commitAllowingStateLoss();
        }
        return payDialog;
    }

    @Override
    public String getLayoutId() {
        return "buer_dialog_pay";
    }

    @Override
    public void initView(View view) {
        // Resets the global flag each time the dialog's view is built.
        Constants.ISPAYCALLBACK = false;
        // The Back key reports CANCEL and dismisses the dialog. The Menu key is consumed with no
        // action. Any other key returns false, so the dialog handles it normally.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean ret = true;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.i("onkeydown");
                    BeSdk.getInstance().onPayResult(SDKCallBack.CANCEL, "pay cancel", mPayParams);
                    dismiss();
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                } else {
                    ret = false;
                }
                return ret;
            }
        });

        // Must pair with the unregister call in onDestroyView. While registered, onEventMainThread
        // receives PayResultEvent.
        EventBus.getDefault().register(this);
        getDialog().setCanceledOnTouchOutside(false);

        initData();

        buer_ll_notify = view.findViewById(RUtils.getResId("id", "buer_ll_notify"));
        TextView topTitle = view.findViewById(RUtils.getResId("id", "buer_tv_top_title"));
        topTitle.setText("确认订单");
        buer_tv_notify_paomadeng = view.findViewById(RUtils.getResId("id", "buer_tv_notify"));
        buer_ll_saoma = view.findViewById(RUtils.getResId("id", "buer_ll_saoma"));
        buer_ll_pay_select = view.findViewById(RUtils.getResId("id", "buer_ll_pay_select"));
        buer_ll_pay_select_content = view.findViewById(RUtils.getResId("id", "buer_ll_pay_select_content"));
        buer_tv_saoma = view.findViewById(RUtils.getResId("id", "buer_tv_saoma"));
        buer_iv_pay_notify = view.findViewById(RUtils.getResId("id", "buer_iv_pay_notify"));
        buer_iv_saoma = view.findViewById(RUtils.getResId("id", "buer_iv_saoma"));
        //建立需要加载的Frame Animation资源
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(RUtils.getResId("drawable", "buer_pay_notify_anim"));
        buer_iv_pay_notify.setImageDrawable(mFrameAnim);

        // The marquee request is made only for a user with both a username and a session id.
        // Otherwise the notify row keeps its layout state.
        if (BeSdk.getInstance().getUser() != null && !TextUtils.isEmpty(BeSdk.getInstance().getUser().getUsername()) &&
                !TextUtils.isEmpty(BeSdk.getInstance().getUser().getSessionId())) {
            setNotifyPaomadeng();
        }
        buer_iv_close_dia = view.findViewById(RUtils.getResId("id", "buer_iv_close_dia"));
        buer_iv_close_dia.setOnClickListener(this);

        buer_ll_roleinfo = view.findViewById(RUtils.getResId("id", "buer_ll_roleinfo"));
        buer_ll_price = view.findViewById(RUtils.getResId("id", "buer_ll_price"));
        buer_tv_service_name = view.findViewById(RUtils.getResId("id", "buer_tv_service_name"));

        buer_tv_service_name.setOnClickListener(this);
        buer_tv_game_name = view.findViewById(RUtils.getResId("id", "buer_tv_game_name"));
        buer_tv_price = view.findViewById(RUtils.getResId("id", "buer_tv_price"));
        buer_tv_game_hint = view.findViewById(RUtils.getResId("id", "buer_tv_game_hint"));
        buer_tv_price_discount = view.findViewById(RUtils.getResId("id", "buer_tv_price_discount"));


        buer_ll_wxpay = view.findViewById(RUtils.getResId("id", "buer_ll_wxpay"));
        buer_ll_wxpay.setOnClickListener(this);
        buer_ll_zfbpay = view.findViewById(RUtils.getResId("id", "buer_ll_zfbpay"));
        buer_ll_zfbpay.setOnClickListener(this);

        // Reads the pay params again after initData. The price is shown as given, e.g. 6.0 becomes
        // 金额：6.0元.
        mPayParams = ConnectSDK.getInstance().getPayParams();
        buer_tv_price.setText("金额：" + mPayParams.getPrice() + "元");
        buer_tv_service_name.setText("【" + mPayParams.getServerName() + "】- ");
        buer_tv_game_hint.setText(mPayParams.getProductDesc());
        buer_tv_game_name.setText(mPayParams.getRoleName());

        //上报事件
        LogReportUtils.getDefault().getOrderReport(mPayParams);

        // With has_discount == 1 the label is shown and the price text is replaced by the
        // after-discount string, without the 金额/元 wrapping. A null bean or any other flag hides
        // the label.
        if (buer_tv_price_discount != null) {
            PayOrderResult.DiscountBean discountBean = (PayOrderResult.DiscountBean) getArguments().get(PAYORDERRESULT);
            if (discountBean != null && discountBean.getHas_discount() == 1) {
                buer_tv_price_discount.setVisibility(View.VISIBLE);
                buer_tv_price_discount.setText(discountBean.getDiscount_label());
                buer_tv_price.setText(discountBean.getAfter_discount_money());
            } else {
                buer_tv_price_discount.setVisibility(View.GONE);
            }
        }

        // Reports event 12 with the order id when the dialog is shown; a channel click reports
        // event 13.
        onInflateFinishReport(view, true,additionalParameters(mPayParams.getOrderID()),"12");
        // Created after the views; only the official ZFB op uses it.
        payControl = new PayControl(getActivity());
    }

    private void initData() {
        mPayParams = ConnectSDK.getInstance().getPayParams();
    }

    /**
     * Fetches the marquee title. On error the whole notify row is hidden. On success the animation
     * starts and a non-empty title is shown; otherwise only the text view is hidden.
     */
    private void setNotifyPaomadeng() {
        HttpUtils.getInstance().postBASE_URL().addDo("pmd").build().execute(new CallBackAdapter<PmdResult>(PmdResult.class) {
            @Override
            protected void onErrorAfterToast(int ret, String msg, String requestId) {
                buer_ll_notify.setVisibility(View.INVISIBLE);
            }

            @Override
            protected void onNext(PmdResult t) {
                mFrameAnim.start();
                if (t.getInfo() != null && !TextUtils.isEmpty(t.getInfo().getTitle())) {
                    buer_ll_notify.setVisibility(View.VISIBLE);
                    buer_tv_notify_paomadeng.setText(t.getInfo().getTitle());
                } else {
                    buer_tv_notify_paomadeng.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Set on every click, including close and the service name. dismiss sets it back to false.
        Constants.TWPAYDIALOGSHOWING = true;
        if (v == buer_iv_close_dia) {
            BeSdk.getInstance().onPayResult(SDKCallBack.CANCEL, "pay cancel", mPayParams);
            dismiss();
        } else if (v == buer_ll_wxpay || v == buer_ll_zfbpay) {
            // The channel must be stored before getPayType, because the switch request, toPay and
            // getOrderResult all read it from BaseInfo.
            if (v == buer_ll_wxpay) {
                BaseInfo.PayType = PayChannel_WX;
            }
            if (v == buer_ll_zfbpay) {
                BaseInfo.PayType = PayChannel_ZFB;
            }

            LogReportUtils.getDefault().onReportRightNow("13", additionalParameters(mPayParams.getOrderID()));
            getPayType();
        }
    }

    /**
     * Builds the text {order_id:<oi>} and parses it leniently, so unquoted names and values are
     * accepted. For example, oi A123 yields a string value and oi 123 yields a number. If the text
     * fails to parse, the stack trace is printed and null is returned.
     */
    public JSONObject additionalParameters(String oi) {
        String payExt = "{"+
                "order_id"
                + ":" + oi
                + "}";
        JSONObject additionalObject = null;

        try {
            additionalObject = new JSONObject(payExt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return additionalObject;
    }

    /**
     * 二维码支付
     *
     * @param op         二维码支付类型
     * @param qrcode_url 二维码连接
     */
    private void showQrImg(String op, String qrcode_url) {
        // The toast depends on the op, but the layout switch below happens for any op.
        if (op.equals(PAYTYPE_WX_QR) || op.equals(PAYTYPE_TX_QR)) {
            ToastUtils.toastShow(mContext, "请使用微信扫码支付");
        } else if (op.equals(PAYTYPE_ZFB_QR)) {
            ToastUtils.toastShow(mContext, "请使用支付宝扫码支付");
        }

        //隐藏、显示相关布局
        buer_ll_roleinfo.setVisibility(View.GONE);
        // Hides the role info, marquee and channel rows, shows the scan area and loads the QR
        // image into it.
        buer_ll_notify.setVisibility(View.GONE);
        buer_ll_pay_select.setVisibility(View.GONE);
        buer_ll_pay_select_content.setVisibility(View.GONE);
        buer_ll_saoma.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImage(qrcode_url, buer_iv_saoma, true);
    }


    private void getPayType() {
        // When isFastClick(300) reports a repeated click, no request is sent, so a double tap does
        // not start two payments.
        if(IsFastClickUtils.isFastClick(300)){
            Log.e("多次点击，返回...................");
            return;
        }
        // Asks the endpoint for the chosen channel which op to use, sending the username and
        // showing a progress dialog.
        HttpUtils.getInstance().postPayChange_URL()
                .addDo(PayChannel_WX.equals(BaseInfo.PayType) ? "wx_switch" : "ali_switch")
                .addParams("urN", BeSdk.getInstance().getUser().getUsername())
                .isShowprogressDia(mContext, true, "正在拉起支付")
                .build().execute(new CallBackAdapter<PayDoPlatform>(PayDoPlatform.class) {
            @Override
            protected void onNext(PayDoPlatform t) {
                if (PayChannel_WX.equals(BaseInfo.PayType)) {

                    // If the channel's app package is not installed, pay_do_code is used as the
                    // op; otherwise pay_do is used. The ZFB branch follows the same rule.
                    if (!CommonUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
                        toPay(t.getInfo().getPay_do_code());
                    } else {
                        toPay(t.getInfo().getPay_do());
                    }

                } else {

                    if (!CommonUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
                        toPay(t.getInfo().getPay_do_code());
                    } else {
                        toPay(t.getInfo().getPay_do());
                    }
                }
            }

            @Override
            protected void onErrorAfterToast(int ret, String msg, String requestId) {
                // When the switch request fails, the flow falls back to the web op for the
                // channel: w_htm for WX and w_ym for ZFB.
                toPay(BaseInfo.PayType.equals(PayChannel_WX) ? PayType_WEB_WX : PayType_WEB_ZFB);
            }
        });
    }

    private void toPay(String op) {
        Log.e("BeSdk PAY : " + op);
        // The price is cast to int before sending, so 6.99 is sent as 6. The request also carries
        // the op, user id, order id, server id and username.
        HttpUtils.getInstance().postPay_URL()
                .addParams("op", op)
                .addParams("oiM", ((int) mPayParams.getPrice()) + "")
                .addParams("uri", BeSdk.getInstance().getUser().getUserID())
                .addParams("oi", mPayParams.getOrderID())
                .addParams("server_id", mPayParams.getServerId())
                .addParams("urN", BeSdk.getInstance().getUser().getUsername())
                .isShowprogressDia(mContext, false)
                .build().execute(new CallBackAdapter<PayParamsResult>(PayParamsResult.class) {

            @Override
            protected void onNext(PayParamsResult paramsResult) {
                // A reply that arrives after the fragment has detached is dropped, and the order
                // is not saved.
                if (getActivity() == null) return;
                // op is the captured argument. If it is empty, only a toast is shown and the order
                // is not saved.
                if (TextUtils.isEmpty(op)) {
                    ToastUtils.toastShow(mContext, "获取支付类型失败，请重试");
                } else {
                    if (op.equals(PayType_WEB_WX) || op.equals(PayType_WEB_ZFB)) {
                        Intent intent = new Intent(mContext, WebReActivity.class);
                        intent.putExtra("pay_url", paramsResult.getInfo().getMll());
                        intent.putExtra("now", paramsResult.getInfo().getNow() + "");
                        intent.putExtra("sU", paramsResult.getInfo().getsU());
                        // Request code 123. onActivityResult does not check the code and runs a
                        // query only when ISWEBPAY is set.
                        startActivityForResult(intent, 123);
                    }else if(op.equals(PAYTYPE_TX_QR) || op.equals(PAYTYPE_ZFB_QR) || op.equals(PAYTYPE_WX_QR)){ //wap支付返回二维码时
                        // The returned payload is URL-encoded into the content parameter of a QR
                        // generator address.
                        String qrcode_url = "https://qrcode.pay.example/mvc/web/index.php?r=qr_code/generate&content=" + Uri.encode(paramsResult.getInfo().getMll());
                        showQrImg(op,qrcode_url);
                    }else if(op.equals(PayType_WX_WFT) || op.equals(PayType_WX_XZZF) || op.equals(PayType_WX_ZFT)
                    ){ //微信APP支付在此不做处理
                    }else if(op.equals(PayType_ZFB_OFFICAL)){ //支付宝官方支付
                        String order = paramsResult.getInfo().getMll();
                        Log.e("order : " + order);
                        // Hands the order id and the returned payload to PayControl.
                        payControl.alipay(mPayParams.getOrderID(),order);
                    }else if (!op.equals(PAYTYPE_APP_XCX)){
                        //直接跳转到网页支付
                        Intent intent = new Intent(mContext, WebReActivity.class);
                        // Any op not matched above, other than w_xcx, opens the returned page in
                        // WebReActivity.
                        intent.putExtra("pay_url", paramsResult.getInfo().getMll());
                        intent.putExtra("now", paramsResult.getInfo().getNow() + "");
                        intent.putExtra("sU", paramsResult.getInfo().getsU());
                        startActivityForResult(intent, 123);
                    }

                    // For every non-empty op, including those with no action, the order is saved
                    // locally with the channel as its paymentChannel extra.
                    Map<String, Object> payExt = new HashMap<>();
                    payExt.put("paymentChannel", BaseInfo.PayType);
                    //订单保存本地
                    ConnectSDK.getInstance().getBeWorker().saveOrder(mPayParams.toJson(payExt));
                }
            }

            @Override
            protected void onErrorAfterToast(int ret, String msg, String requestId) {
                // A failed pay request reports FAIL with the server message and closes the dialog.
                payFailDeal(msg);
            }
        });
    }

    /**
     * Reports the result first and then dismisses, so the caller hears the result before the
     * dialog is removed.
     */
    private void payFailDeal(String res) {
        BeSdk.getInstance().onPayResult(SDKCallBack.FAIL, res, mPayParams);
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears any loading dialog that getOrderResult may have left open.
        LoadingDialog.cancelDialogForLoading();
    }

    /**
     * A FAIL code does not end the flow: it starts a query with the loading dialog. Any other code
     * is forwarded to the SDK, and the dialog closes.
     */
    public void onEventMainThread(PayResultEvent event) {
        Log.i("onEventMainThread - PayResultEvent=" + event.getPayCode());


        if (event.getPayCode() == SDKCallBack.FAIL) {
            getOrderResult(true);
            return;
        }

        BeSdk.getInstance().onPayResult(event.getPayCode(), event.getMsg(), mPayParams);

        dismiss();
    }



    /**
     * 查询订单支付结果
     *
     * @param isShowDialog 是否显示查询动画
     */
    private void getOrderResult(boolean isShowDialog) {
        // The loading dialog is created with its cancelable argument set to true.
        if (isShowDialog) {
            LoadingDialog.showDialogForLoading(mContext, "支付查询中", true);
        }
        // The order id and the JSON snapshot with the channel are taken now, before the 200 ms
        // delay, and are reused for the recheck.
        final String orderId = mPayParams.getOrderID();
        Map<String, Object> payExt = new HashMap<>();
        payExt.put("paymentChannel", BaseInfo.PayType);
        final String payParams = mPayParams.toJson(payExt);

        // Runs after 200 ms on the main handler. ISWEBPAY is cleared first so a later
        // onActivityResult does not query again.
        BeSdk.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Constants.ISWEBPAY = false;
                HttpUtils.getInstance().postPay_URL()
                        .addParams("op", "Payquery")
                        .addParams("oi", mPayParams.getOrderID())
                        .addParams("gmi", BaseInfo.gAppId)
                        .build().execute(new CallBackAdapter<WebPayPayquery>(WebPayPayquery.class) {
                    @Override
                    protected void onNext(WebPayPayquery t) {
                        // Success requires info to be present and success equal to "1". It then
                        // reports SUCCESS, removes the local order, checks the game gift and
                        // dismisses.
                        if (t.getInfo() != null && t.getInfo().getSuccess().equals("1")) {
                            ToastUtils.toastShow(mContext, "支付成功");
                            BeSdk.getInstance().onPayResult(SDKCallBack.SUCCESS, "支付成功", mPayParams);
                            ConnectSDK.getInstance().getBeWorker().removeLocalOrder();
                            ConnectSDK.getInstance().getBeWorker().checkGameGift();
                            dismiss();
                        } else {
                            // Any other reply reports FAIL, then asks the worker to recheck, keyed
                            // by orderId.hashCode(), with 5000 as its delay argument.
                            payFailDeal("order pay success stat is 0 and recheck automatically");
                            ConnectSDK.getInstance().getBeWorker().checkOrderResult(orderId.hashCode(), payParams, 5000);
                        }
                    }

                    @Override
                    protected void onErrorAfterToast(int ret, String msg, String requestId) {
                        payFailDeal("order pay success stat is unknown and recheck automatically");
                        ConnectSDK.getInstance().getBeWorker().checkOrderResult(orderId.hashCode(), payParams, 5000);
                    }
                });
            }
        }, 200);
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
        // state, and the showing flag is cleared.
        super.dismissAllowingStateLoss();
        Constants.TWPAYDIALOGSHOWING = false;
    }

    @Override
    public void onDestroyView() {
        // Unregisters from EventBus to match initView, and clears the flag in case the view goes
        // away without dismiss.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        Constants.TWPAYDIALOGSHOWING = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult");
        // A query runs only when ISWEBPAY was set elsewhere; getOrderResult clears it again.
        if (Constants.ISWEBPAY) {
            // 查询支付情况
            getOrderResult(true);
        }
    }
}
