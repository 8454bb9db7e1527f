/*
 * Process-wide static values shared across the SDK; FloatView reads isShowFloatView, which starts
 * as true.
 */
package com.obmenia.sdk.net.status;

public class BaseInfo {
    public static String gAppId;
    public static String gChannelId;
    //当前选择的支付渠道：WX 或 ZFB
    public static String PayType;
    public static boolean isShowFloatView = true;
}
