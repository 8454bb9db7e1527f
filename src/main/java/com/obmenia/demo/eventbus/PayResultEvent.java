/*
 * Immutable pay result posted on EventBus by PayControl, holding an SDKCallBack code and the
 * payment memo text.
 */
package com.obmenia.demo.eventbus;

public class PayResultEvent {
    private final int payCode;
    private final String msg;

    public PayResultEvent(int payCode, String msg) {
        this.payCode = payCode;
        this.msg = msg;
    }

    public int getPayCode() {
        return payCode;
    }

    public String getMsg() {
        return msg;
    }
}
