package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK error handed to IUiListener.onError.
 */
public class UiError {
    /**
     * Unlike the QQ SDK, these fields are private here.
     */
    private final int errorCode;
    private final String errorMessage;
    private final String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "errorCode: " + errorCode + ", errorMsg: " + errorMessage + ", errorDetail: " + errorDetail;
    }
}
