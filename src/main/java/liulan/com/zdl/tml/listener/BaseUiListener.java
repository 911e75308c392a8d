/*
 * Handles the result of a Tencent login authorization. On success it stores the openid and access
 * token on the shared App.mTencent client, then requests the user's profile and passes the openid
 * and profile JSON to the TentListner. Authorization failures and cancels go to onError and
 * onCancel. Profile-request failures and cancels go to loginonError and loginonCancel, so the
 * caller can tell which step stopped.
 */
package liulan.com.zdl.tml.listener;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import face.com.zdl.cctools.ToastUtils;

import liulan.com.zdl.tml.App;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseUiListener implements IUiListener {
  private Context context;
  private TentListner tentListner;

  public BaseUiListener(Context context, TentListner tentListner) {
    this.context = context;
    this.tentListner=tentListner;
  }

  @Override public void onComplete(Object response) {
    Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT).show();
    Log.e("tag", "response received");
    // The cast expects a JSONObject. A missing openid, access_token or expires_in key throws
    // JSONException, which is only logged, so no listener method runs.
    JSONObject obj = (JSONObject) response;

    try {
      final String openID = obj.getString("openid");
      String accessToken = obj.getString("access_token");
      String expires = obj.getString("expires_in");

      // The openid and token must be set before getQQToken, because the UserInfo request is built
      // from that token.
      App.mTencent.setOpenId(openID);
      App.mTencent.setAccessToken(accessToken, expires);

      QQToken qqToken = App.mTencent.getQQToken();
      mUserInfo = new UserInfo(context,qqToken);
      mUserInfo.getUserInfo(new IUiListener() {
        @Override public void onComplete(Object response) {
          Log.e("tag", "登录成功" + response.toString());
          // Stores the raw profile JSON through App.spUtils together with "sname" before notifying
          // the listener.
          App.spUtils.putString(response.toString(),"sname");
          tentListner.loginsuccess( openID,response.toString());
        }

        @Override public void onError(UiError uiError) {
          Log.e("tag", "登录失败" + uiError.toString());
          tentListner.loginonError();
        }

        @Override public void onCancel() {
          Log.e("tag", "登录取消");
          tentListner.loginonCancel();
        }
      });
    } catch (JSONException e1) {
      e1.printStackTrace();
    }
  }

  private UserInfo mUserInfo;

  @Override public void onError(UiError uiError) {
    ToastUtils.showShortToast(context, "授权失败");
    tentListner.onError();
  }

  @Override public void onCancel() {
    ToastUtils.showShortToast(context, "授权取消");
    tentListner.onCancel();

  }
}
