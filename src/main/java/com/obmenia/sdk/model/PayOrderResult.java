/*
 * Reply model for the order request, from which ConnectSDK.sdkPay passes platform and discount to
 * PayDialog. The discount details are Serializable, so they can travel in a Bundle or Intent.
 */
package com.obmenia.sdk.model;

import java.io.Serializable;

public class PayOrderResult extends BaseResult<PayOrderResult.InfoBean> {
    public static class InfoBean {
        private String platform;
        private DiscountBean discount;

        public String getPlatform() {
            return platform;
        }

        public DiscountBean getDiscount() {
            return discount;
        }
    }

    /**
     * Field names match the JSON keys Gson reads, which is why they keep their underscores.
     */
    public static class DiscountBean implements Serializable {
        private int has_discount;
        private String discount_label;
        private String after_discount_money;

        public int getHas_discount() {
            return has_discount;
        }

        public String getDiscount_label() {
            return discount_label;
        }

        public String getAfter_discount_money() {
            return after_discount_money;
        }
    }
}
