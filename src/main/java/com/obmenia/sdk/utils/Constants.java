/*
 * Global static flags, all false at start; nothing in this class changes them.
 */
package com.obmenia.sdk.utils;

public class Constants {
    public static boolean ISPAYCALLBACK = false;
    public static boolean TWPAYDIALOGSHOWING = false;
    //已打开网页支付，返回时需查询订单
    public static boolean ISWEBPAY = false;
}
