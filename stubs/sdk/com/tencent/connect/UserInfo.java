/**
 * Stand-in for the QQ open SDK user info call: a GET of https://graph.qq.com/user/get_user_info
 * with the session's access token, app id and open id; the JSON reply goes to onComplete when its
 * "ret" is 0, otherwise to onError (also for a missing session or a failed request), on the main
 * thread.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UserInfo {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final QQToken mToken;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(final IUiListener listener) {
        if (mToken == null || !mToken.isSessionValid() || mToken.getOpenId() == null) {
            listener.onError(new UiError(-1, "未登录", null));
            return;
        }
        HttpUrl url = HttpUrl.get("https://graph.qq.com/user/get_user_info").newBuilder()
                .addQueryParameter("access_token", mToken.getAccessToken())
                .addQueryParameter("oauth_consumer_key", mToken.getAppId())
                .addQueryParameter("openid", mToken.getOpenId())
                .addQueryParameter("format", "json")
                .build();
        CLIENT.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(new UiError(-2, e.getMessage(), null));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body() == null ? "" : response.body().string();
                response.close();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json;
                        try {
                            json = new JSONObject(body);
                        } catch (JSONException e) {
                            listener.onError(new UiError(-4, "服务器返回数据格式有误", body));
                            return;
                        }
                        int ret = json.optInt("ret", -1);
                        if (ret == 0) {
                            listener.onComplete(json);
                        } else {
                            listener.onError(new UiError(ret, json.optString("msg"), body));
                        }
                    }
                });
            }
        });
    }
}
