/*
 * Reply model carrying the pay_do and pay_do_code strings, which Gson fills from JSON keys of the
 * same names.
 */
package com.obmenia.sdk.model;

public class PayDoPlatform extends BaseResult<PayDoPlatform.InfoBean> {
    public static class InfoBean {
        private String pay_do;
        private String pay_do_code;

        public String getPay_do() {
            return pay_do;
        }

        public String getPay_do_code() {
            return pay_do_code;
        }
    }
}
