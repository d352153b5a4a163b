/*
 * Generic reply wrapper with a status code, a success flag, a message and a typed payload; only
 * getters exist, so it is read-only once deserialised.
 */
package com.quanotor.modulebase.api;

import java.io.Serializable;

/**
 * The server's envelope around every payload. Code 522 means the login has expired.
 */
public class ApiResponse<T> implements Serializable {
    private int code;
    private boolean success;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
