/*
 * Common reply shape whose info field Gson fills with the payload type of each request.
 */
package com.obmenia.sdk.model;

public class BaseResult<T> {
    private T info;

    public T getInfo() {
        return info;
    }
}
