/*
 * Lets the user share a web page to WeChat friends, WeChat Moments or QQ from a bottom sheet.
 * shareWeb reads title, description and url from the JSON text of the given object and shows the
 * menu. On a choice it closes the sheet, then either calls shareWX with the matching WeChat scene
 * or passes a QQ share bundle to App.mTencent with the caller's IUiListener. When the chosen app
 * is missing, a toast is shown instead of sending.
 */
package liulan.com.zdl.tml.util;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

import liulan.com.zdl.tml.App;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.Item;
import liulan.com.zdl.tml.listener.OnItemClickListener;
import liulan.com.zdl.tml.view.BottomDialog;

public class WxShareUtil {

    /**
     * 网页分享：json 为 {"title","description","url"}，选择微信好友、朋友圈或 QQ
     */
    public static void shareWeb(final Activity activity, Object json, final IUiListener iUiListener) {
        final String title;
        final String description;
        final String url;
        try {
            // Parsing json.toString() accepts both a JSONObject and a JSON string.
            JSONObject jsonObject = new JSONObject(json.toString());
            // Missing title or description become empty strings. A missing url makes getString
            // throw, which shows a toast and returns before any sheet appears.
            title = jsonObject.optString("title");
            description = jsonObject.optString("description");
            url = jsonObject.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            T.showToast("分享数据有误");
            return;
        }
        final BottomDialog bottomDialog = new BottomDialog(activity);
        bottomDialog.title("分享到:")
                .orientation(0)
                .inflateMenu(R.menu.menu_share_web, new OnItemClickListener() {
                    @Override
                    public void click(Item item) {
                        // The sheet is closed before any share starts, whichever item was chosen.
                        bottomDialog.cancelDialog();
                        switch (item.getId()) {
                            case R.id.wechat:
                                shareWX(url, title, description, SendMessageToWX.Req.WXSceneSession);
                                break;
                            case R.id.moments:
                                shareWX(url, title, description, SendMessageToWX.Req.WXSceneTimeline);
                                break;
                            case R.id.qq:
                                if (!App.mTencent.isQQInstalled(activity)) {
                                    T.showToast("您手机没有安装QQ，不能进行QQ分享");
                                } else {
                                    // The QQ bundle carries only the title and target URL; the
                                    // description is not sent to QQ.
                                    Bundle params = new Bundle();
                                    params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
                                    params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
                                    // The outcome of the QQ share is reported to the iUiListener
                                    // supplied by the caller.
                                    App.mTencent.shareToQQ(activity, params, iUiListener);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
        bottomDialog.show();
    }

    private static void shareWX(String url, String title, String description, int scene) {
        if (!App.mWxApi.isWXAppInstalled()) {
            T.showToast("您手机没有安装微信，不能进行微信分享");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A timestamped transaction string identifies this request in the response WeChat sends
        // back.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // The scene selects the destination: WXSceneSession for a chat, WXSceneTimeline for
        // Moments.
        req.scene = scene;
        App.mWxApi.sendReq(req);
    }
}
