/*
 * Receives a device identifier string supplied by ConnectSDK.registerOAIDObserver.
 */
package com.obmenia;

public interface OAIDObserver {
    void onOAID(String oaid);
}
