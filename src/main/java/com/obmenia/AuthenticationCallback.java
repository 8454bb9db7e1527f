/*
 * Receives a real-name check's result code, verified flag and age.
 */
package com.obmenia;

public interface AuthenticationCallback {
    //code：SDKCallBack.SUCCESS 或 SDKCallBack.FAIL
    void onAuthenticationResult(int code, boolean isRealName, int age);
}
