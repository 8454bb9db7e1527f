/*
 * Payquery reply model; BeWorker counts an order as paid only when success equals "1".
 */
package com.obmenia.sdk.model;

public class WebPayPayquery extends BaseResult<WebPayPayquery.InfoBean> {
    public static class InfoBean {
        private String success;

        public String getSuccess() {
            return success;
        }
    }
}
