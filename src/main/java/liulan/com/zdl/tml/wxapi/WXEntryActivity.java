/*
 * Receives callbacks from the WeChat open SDK: onCreate passes the launching intent to the shared
 * App.mWxApi, which calls back onResp. A successful login exchanges the returned auth code for an
 * access token and openid at the WeChat OAuth endpoint, then fetches the user profile and posts
 * the raw JSON body as a MessageEvent on the default EventBus before finishing. A successful share
 * shows a coin-reward toast chosen from two strings stored in SPUtils. Responses of type 5 are
 * left to WXPayEntryActivity, and denial or cancellation shows a failure toast and finishes.
 */
package liulan.com.zdl.tml.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.RawResponseHandler;
import com.tsy.sdk.myokhttp.util.LogUtils;

import face.com.zdl.cctools.ToastUtils;

import liulan.com.zdl.tml.App;
import liulan.com.zdl.tml.bean.MessageEvent;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享
    private Context instance;
    private int islogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // handleIntent dispatches the SDK result to onReq or onResp of this activity.
        App.mWxApi.handleIntent(getIntent(), this);
        Intent intent = getIntent();
        if (intent != null) {
            islogin = intent.getIntExtra("islogin", -1);
        }

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.e("错误码 : " + baseResp.errCode);
        // 支付结果由 WXPayEntryActivity 处理
        if (baseResp.getType() == 5) {
            return;
        }
        // Error codes other than denied, cancelled and OK match no case, so nothing is shown for
        // them here.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
                ToastUtils.showShortToast(WXEntryActivity.this, "用户拒绝");
                WXEntryActivity.this.finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                // A cancelled share reports a share failure; a cancel of any other type is
                // reported as a login failure.
                if (RETURN_MSG_TYPE_SHARE == baseResp.getType()) {
                    ToastUtils.showShortToast(WXEntryActivity.this, "分享失败");
                    WXEntryActivity.this.finish();
                } else {
                    ToastUtils.showShortToast(WXEntryActivity.this, "登录失败");
                    WXEntryActivity.this.finish();
                }
                break;
            case BaseResp.ErrCode.ERR_OK://成功
                switch (baseResp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN:
                        //拿到了微信返回的code,立马再去请求access_token
                        String code = ((SendAuth.Resp) baseResp).code;
                        // The cast to SendAuth.Resp relies on type 1 responses coming from an auth
                        // request.
                        LogUtils.e("code = " + code);
                        // The token request is asynchronous; this activity stays open until the
                        // profile request succeeds and finishes it, or token parsing fails.
                        getToken(code);
                        Log.i("JPush", "onResp: 微信登录");
                        break;
                    case RETURN_MSG_TYPE_SHARE://分享(微信服务器回调)
                        // Both values are read as strings with an empty default, so a missing type
                        // matches neither branch and only finish() runs.
                        String type = (String) SPUtils.getInstance().get(Contents.TYPE, "");
                        String add = (String) SPUtils.getInstance().get(Contents.ADD, "");
                        if (type.equals("article")) {
                            // The reward toast is chosen only when add is exactly "true"; any
                            // other value shows the daily-limit message.
                            if (add.equals("true")) {
                                ToastUtils.showShortToast(WXEntryActivity.this, "微信分享成功，恭喜您获得20金币！");
                            } else {
                                ToastUtils.showShortToast(WXEntryActivity.this, "今日您已达到600金币赠予上限，暂无金币赠予哟~~~");
                            }
                        } else if (type.equals("app")) {
                            if (add.equals("true")) {
                                ToastUtils.showShortToast(WXEntryActivity.this, "微信分享成功，恭喜您获得50金币！");
                            } else {
                                ToastUtils.showShortToast(WXEntryActivity.this, "今日您已达到1500金币赠予上限，暂无金币赠予哟~~~");
                            }
                        }
                        WXEntryActivity.this.finish();
                        break;
                }
                break;
        }

    }

    /**
     * 获取openid accessToken值用于后期操作
     *
     * @param code 请求码
     */
    private void getToken(final String code) {
        // Exchanges the one-time code from the auth response for an access token and openid with a
        // GET using grant_type authorization_code.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token";
        new MyOkHttp().get()
                .url(url)
                .addParam("appid", "YOUR_WX_APP_ID")
                .addParam("secret", "YOUR_WX_APP_SECRET")
                .addParam("code", code)
                .addParam("grant_type", "authorization_code")//固定值
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        String body = response;
                        try {
                            // The body must hold both access_token and openid; if either is
                            // absent, getString throws and the catch shows the login failure and
                            // finishes.
                            JSONObject jsonObject = new JSONObject(body);
                            String access_token = jsonObject.getString("access_token");
                            String openid = jsonObject.getString("openid");
                            // Chains to the profile request with the values just parsed.
                            getUserInfo(access_token, openid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShortToast(WXEntryActivity.this, "登录失败");
                            WXEntryActivity.this.finish();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }
                });
    }

    public void isBindphone(String openID) {
    }

    /**
     * 获取用户个人信息
     *
     * @param accessToken 获取openid临时值
     * @param openid      openid缓存值
     */
    private void getUserInfo(String accessToken, String openid) {
        // Requests the user profile with the token and openid from the previous step.
        String uri = "https://api.weixin.qq.com/sns/userinfo";
        new MyOkHttp().get().url(uri)
                .addParam("access_token", accessToken)
                .addParam("openid", openid)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        String body = response;
                        Log.e("tag", body);
                        // The body is posted unparsed, so subscribers receive the profile JSON as
                        // a string.
                        MessageEvent messageEvent = new MessageEvent(body);
                        EventBus.getDefault().post(messageEvent);
                        // Finishing after posting returns control to the screen that started the
                        // login.
                        WXEntryActivity.this.finish();
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }
                });
    }
}
