/*
 * Reply model for the auth request; ControlCenter treats verified == 1 as real-name and passes age
 * on.
 */
package com.obmenia.sdk.model;

public class AuthResult extends BaseResult<AuthResult.InfoBean> {
    public static class InfoBean {
        private int verified;
        private int age;

        public int getVerified() {
            return verified;
        }

        public int getAge() {
            return age;
        }
    }
}
