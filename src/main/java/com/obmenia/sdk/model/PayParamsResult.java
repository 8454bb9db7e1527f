/*
 * Reply model holding mll, now and sU, which Gson fills from JSON keys of the same names; getsU
 * keeps the field's lowercase-s spelling.
 */
package com.obmenia.sdk.model;

public class PayParamsResult extends BaseResult<PayParamsResult.InfoBean> {
    public static class InfoBean {
        private String mll;
        private long now;
        private String sU;

        public String getMll() {
            return mll;
        }

        public long getNow() {
            return now;
        }

        public String getsU() {
            return sU;
        }
    }
}
