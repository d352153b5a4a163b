/*
 * Carries a numeric code and a user-facing message for a failed request. The constants cover only
 * some cases, because ResultSubscriber uses throwable.hashCode() as the code for others.
 */
package com.quanotor.modulebase.api;

import android.text.TextUtils;

/**
 * 异常处理
 */
public class ApiException extends Exception {
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NULL_ERROR = 1002;
    public static final int SOCKET_TIME_OUT = 1003;


    // 错误码
    private final int code;

    // 异常信息
    private String displayMessage;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * A null or empty message is replaced by fixed fallback text, so callers never receive null.
     */
    public String getDisplayMessage() {
        return TextUtils.isEmpty(displayMessage) ? "displayMessage is null" : displayMessage;
    }

    public void setDisplayMessage(String msg) {
        this.displayMessage = msg;
    }

}
