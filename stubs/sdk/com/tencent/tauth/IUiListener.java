package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK result listener (sign-in, share, user info).
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
