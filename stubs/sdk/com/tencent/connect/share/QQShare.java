package com.tencent.connect.share;

/**
 * Stand-in for the QQ open SDK share constants: the Bundle keys given to Tencent.shareToQQ.
 */
public class QQShare {
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
}
