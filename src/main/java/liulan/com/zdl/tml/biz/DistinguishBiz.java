/*
 * Sends two form POST requests to a remote service and shows a share menu for a web link. Each
 * POST delivers its parsed result asynchronously to the caller's callback. shareWX opens a bottom
 * dialog, and a menu click builds a WeChat webpage message, then sends it to a WeChat chat or the
 * timeline, opens the phone number screen, or shares to QQ with a Bundle built beforehand. Sharing
 * relies on the shared WeChat and QQ API objects in App.
 */
package liulan.com.zdl.tml.biz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.App;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.PhoneNumberActivity;
import liulan.com.zdl.tml.bean.DistinguishDetail;
import liulan.com.zdl.tml.bean.Item;
import liulan.com.zdl.tml.bean.PicName;
import liulan.com.zdl.tml.listener.OnItemClickListener;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.FileUtil;
import liulan.com.zdl.tml.util.GsonUtil;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.BottomDialog;

public class DistinguishBiz {

    /**
     * addParams takes only strings, so the name list is sent as one form field holding a JSON
     * array, for example ["a","b"].
     */
    public void searchImage(String uid, ArrayList<String>nameList, CommonCallback1<List<PicName>> callback) {
        String listJson = GsonUtil.getGson().toJson(nameList);
        OkHttpUtils
                .post()
                .url("https://service.example/Tmall/foodtherapy/searchImage")
                .addParams("uid", uid)
                .addParams("nameList", listJson)
                .tag(this)
                .build()
                .execute(callback);

    }

    /**
     * The same POST pattern, sending a single name; the callback receives one DistinguishDetail.
     */
    public void distinguishDetail(String uid, String name, CommonCallback1<DistinguishDetail> callback) {
        OkHttpUtils
                .post()
                .url("https://service.example/Tmall/foodtherapy/getForwordData")
                .addParams("uid", uid)
                .addParams("name", name)
                .tag(this)
                .build()
                .execute(callback);

    }

    public void shareWX(final Context context, final String title, final String describe, final String url, final Bitmap bitmap, IUiListener iUiListener) {
        // This Bundle is used only for the QQ share, and it carries just the title and target URL,
        // not the description or the bitmap.
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", url);
        BottomDialog dialog = new BottomDialog(context);
        dialog.title("分享到:")
                .orientation(0)
                .inflateMenu(R.menu.menu_share2, new OnItemClickListener() {
                    @Override
                    public void click(Item item) {
                        // The dialog closes before any branch runs, so it also closes when the
                        // chosen app is not installed.
                        dialog.cancelDialog();
                        //分享到微信
                        WXWebpageObject webpageObject = new WXWebpageObject();
                        webpageObject.webpageUrl=url;
                        WXMediaMessage msg = new WXMediaMessage(webpageObject);
                        msg.title=title;
                        // The description and the thumbnail are both optional; the thumbnail is
                        // made from the given bitmap by FileUtil.
                        if(describe!=null){
                            msg.description=describe;
                        }
                        if(bitmap!=null){
                            Bitmap thumbBmp = FileUtil.createBitmapThumbnail(bitmap, false);
                            msg.setThumbImage(thumbBmp);
                        }
                        // One request serves both WeChat options; only its scene is set per
                        // branch.
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The transaction becomes "webpage" plus the current milliseconds, for
                        // example "webpage123456", which gives each request its own id.
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;

                        // An item id matching no case only closes the dialog.
                        switch (item.getId()) {
                            //微信好友
                            case R.id.wechat:
                                // If WeChat is missing, a toast is shown and nothing is sent.
                                boolean wxAppInstalled = App.mWxApi.isWXAppInstalled();
                                if(!wxAppInstalled){
                                    T.showToast("您手机没有安装微信，不能进行微信分享");
                                }else{
                                    // WXSceneSession sends the link to a chat; the moments branch
                                    // uses WXSceneTimeline instead.
                                    req.scene = SendMessageToWX.Req.WXSceneSession;
                                    App.mWxApi.sendReq(req);
                                    Log.i("JPush", "click: 选择了微信分享心愿："+wxAppInstalled);
                                }
                                break;
                            //朋友圈
                            case R.id.moments:
                                boolean wxAppInstalled2 = App.mWxApi.isWXAppInstalled();
                                if(!wxAppInstalled2){
                                    T.showToast("您手机没有安装微信，不能进行朋友圈分享");
                                }else{
                                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                    App.mWxApi.sendReq(req);
                                }

                                break;
                            //短信分享
                            case R.id.message:
                                // The SMS option ignores the title and URL and only opens
                                // PhoneNumberActivity.
                                PhoneNumberActivity.startActivity(context);
                                Log.i("JPush", "click: 选择了发送短信分享心愿");
                                break;
                            //QQ好友
                            case R.id.qq:
                                //调用qq分享
                                boolean qqInstalled = App.mTencent.isQQInstalled(context);
                                if(!qqInstalled){
                                    T.showToast("您手机没有安装QQ，不能进行QQ分享");
                                }else{
                                    // The cast requires the context to be an Activity, or a
                                    // ClassCastException is thrown; iUiListener receives the QQ
                                    // result.
                                    App.mTencent.shareToQQ((Activity) context, params, iUiListener);
                                    Log.i("JPush", "click: 选择了QQ分享心愿，QQ安装结果："+qqInstalled);
                                }
                                break;
                        }
                    }
                })
                .show();
    }

    private String buildTransaction(String type) {
        // A null type gives just the milliseconds as a string; otherwise the type is used as a
        // prefix.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type+System.currentTimeMillis();
    }
}
