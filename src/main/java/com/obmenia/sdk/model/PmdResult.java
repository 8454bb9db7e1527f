/*
 * Gift reply model; BeWorker.checkGameGift shows title as a toast when it is not null.
 */
package com.obmenia.sdk.model;

public class PmdResult extends BaseResult<PmdResult.InfoBean> {
    public static class InfoBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
