/*
 * Wraps the disease-related server calls and a share menu. Each network method builds an
 * OkHttpUtils form POST to BASE_URL plus an endpoint path, adds the uid and one request value,
 * tags the request with this instance, and hands the response to the caller's CommonCallback1.
 * Objects are first serialized to JSON with the shared Gson. shareDisease shows a BottomDialog
 * whose item handler sends a webpage share to WeChat or QQ, or opens the phone-number screen. A
 * launched share is recorded in shareFlag, which callers read and reset through the getter and
 * setter.
 */
package liulan.com.zdl.tml.biz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import liulan.com.zdl.tml.App;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.PhoneNumberActivity;
import liulan.com.zdl.tml.bean.DiseaseComReply;
import liulan.com.zdl.tml.bean.DiseaseComment;
import liulan.com.zdl.tml.bean.DiseaseDetail;
import liulan.com.zdl.tml.bean.Item;
import liulan.com.zdl.tml.listener.OnItemClickListener;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.FileUtil;
import liulan.com.zdl.tml.util.GsonUtil;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.BottomDialog;

public class DiseaseBiz {

    /**
     * Every endpoint is this prefix plus a path such as Disease/getDiseaseDetail, so changing the
     * server root needs only this constant.
     */
    private static final String BASE_URL = "https://www.app-server.example/Tmall/";

    /**
     * Stays 0 until a share is launched from the menu, then becomes 1. It is set by a WeChat,
     * moments or QQ send, or by the message item. Nothing in this class sets it back to 0, so the
     * caller resets it with setShareFlag between shares.
     */
    private int shareFlag = 0;

    /**
     * Posts the type and receives a list of strings through the callback. The tag(this) used on
     * every request here lets all pending calls of one DiseaseBiz be matched by that tag in
     * OkHttpUtils.
     */
    public void typeDisease(String uid, String type, CommonCallback1<List<String>> commonCallback1) {
        OkHttpUtils
                .post()
                .url(BASE_URL + "Disease/getDiseaseByType")
                .addParams("uid", uid)
                .addParams("type", type)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    /**
     * Sends the disease name as the lookup key, and the result arrives as a DiseaseDetail through
     * the callback.
     */
    public void diseaseDetail(String uid, String diseaseName, CommonCallback1<DiseaseDetail> commonCallback1){
        OkHttpUtils
                .post()
                .url(BASE_URL + "Disease/getDiseaseDetail")
                .addParams("uid", uid)
                .addParams("diseaseName", diseaseName)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    public void diseaseComment(String uid, Long diseaseId, CommonCallback1<List<DiseaseComment>> commonCallback1){
        // diseaseId is a boxed Long, so String.valueOf picks the Object overload. A null id is
        // therefore sent as the text "null" instead of throwing.
        OkHttpUtils
                .post()
                .url(BASE_URL + "Disease/getDiseaseComment")
                .addParams("uid", uid)
                .addParams("diseaseId", String.valueOf(diseaseId))
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    public void diseaseCommentUpdate(String uid, DiseaseComment diseaseComment, CommonCallback1<String> commonCallback1){
        // The comment is not split into form fields. Its Gson JSON travels as one value under the
        // field named wishShowComment.
        String diseaseCommentStr = GsonUtil.getGson().toJson(diseaseComment);
        OkHttpUtils
                .post()
                .url(BASE_URL + "Disease/insertDiseaseComment")
                .addParams("uid", uid)
                .addParams("wishShowComment", diseaseCommentStr)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    public void diseaseComReply(String uid, DiseaseComReply comReply, CommonCallback1<String> commonCallback1){
        // Same pattern as comment posting: the reply is sent as a single Gson JSON value under
        // comReply.
        String comReplyString = GsonUtil.getGson().toJson(comReply);
        OkHttpUtils
                .post()
                .url(BASE_URL + "Disease/insertDiseaseComReply")
                .addParams("uid", uid)
                .addParams("comReply", comReplyString)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    /**
     * Sends the typed name as the search term and receives matching names as a list of strings. An
     * empty name is posted as is, since there is no local check.
     */
    public void diseaseSearch(String uid, String diseaseName, CommonCallback1<List<String>> commonCallback1){
        OkHttpUtils
                .post()
                .url(BASE_URL + "Disease/searchDisease")
                .addParams("uid", uid)
                .addParams("diseaseName", diseaseName)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //赞与取消赞
    public void refreshData(String uid, DiseaseDetail diseaseDetail, CommonCallback1<String> commonCallback1) {
        // The whole DiseaseDetail is serialized, so the caller must update the object before
        // calling; its current field values are exactly what is sent.
        String diseaseGson = GsonUtil.getGson().toJson(diseaseDetail);
        OkHttpUtils
                .post()
                .url(BASE_URL + "Disease/insertDiseaseLike")
                .addParams("uid", uid)
                .addParams("diseaseDetail", diseaseGson)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    /**
     * Nothing is sent until the user picks a menu item. QQ uses only the title and target URL
     * placed in params, while describe and bitmap feed only the WeChat message. For the QQ item,
     * context must be an Activity because it is cast before shareToQQ, and iUiListener is used
     * only there.
     */
    public void shareDisease(final Context context, final String title, final String describe, final String url, final Bitmap bitmap, final IUiListener iUiListener) {
        final Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        final BottomDialog bottomDialog = new BottomDialog(context);
        // The switch below matches item ids from R.menu.menu_share. A new menu entry needs its own
        // case, otherwise the default branch ignores it.
        bottomDialog.title("分享到:")
                .orientation(0)
                .inflateMenu(R.menu.menu_share, new OnItemClickListener() {
                    @Override
                    public void click(Item item){
                        // The dialog is closed first, so it is gone whichever branch follows,
                        // including those that only show a toast.
                        bottomDialog.cancelDialog();

                        final WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = url;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = title;

                        //微信分享中描述text
                        if (describe != null) {
                            msg.description = describe;
                        }

                        // Without a bitmap the WeChat message has no thumbnail. Otherwise the
                        // bitmap is passed through FileUtil.createBitmapThumbnail before being
                        // attached.
                        if (bitmap != null) {
                            Bitmap newBitMap = FileUtil.createBitmapThumbnail(bitmap, false);
                            msg.setThumbImage(newBitMap);

                        }

                        // One request serves both WeChat items; only scene differs, chat session
                        // versus timeline.
                        final SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        boolean isQQInstalled;
                        boolean isWeChatInstalled;
                        switch (item.getId()) {
                            case R.id.wechat:{//微信好友
                                isWeChatInstalled = App.mWxApi.isWXAppInstalled();
                                // When WeChat is missing, only a toast is shown and shareFlag
                                // keeps its value, so the caller can tell that no share was
                                // launched.
                                if (!isWeChatInstalled) {
                                    T.showToast("您手机没有安装微信，不能进行微信分享");
                                } else {
                                    req.scene = SendMessageToWX.Req.WXSceneSession;
                                    App.mWxApi.sendReq(req);
                                    shareFlag = 1;
                                    Log.i("JPush", "click: 选择了微信分享视频：" + isWeChatInstalled);
                                }
                                break;
                            }
                            case R.id.moments:{//朋友圈
                                isWeChatInstalled = App.mWxApi.isWXAppInstalled();
                                if (!isWeChatInstalled) {
                                    T.showToast("您手机没有安装微信，不能进行朋友圈分享");
                                } else {
                                    req.scene = SendMessageToWX.Req.WXSceneTimeline;//分享到微信朋友圈
                                    App.mWxApi.sendReq(req);
                                    shareFlag = 1;
                                }
                                break;
                            }
                            case R.id.qq:{
                                isQQInstalled = App.mTencent.isQQInstalled(context);
                                if (!isQQInstalled) {
                                    T.showToast("您手机没有安装QQ，不能进行QQ分享");
                                } else {
                                    App.mTencent.shareToQQ((Activity) context, params, iUiListener);
                                    shareFlag = 1;
                                    Log.i("JPush", "click: 选择了QQ分享视频，QQ安装结果：" + isQQInstalled);
                                }
                                break;
                            }
                            // Opens PhoneNumberActivity and sets shareFlag at once, with no
                            // installed-app check and without using title or url.
                            case R.id.message:{
                                PhoneNumberActivity.startActivity(context);
                                shareFlag = 1;
                                Log.i("JPush", "click: 选择了发送短信分享视频");
                                break;
                            }
                            default:
                                break;
                        }
                    }

                })
                .show();
    }

    /**
     * Appends System.currentTimeMillis() to the type. For example, type "webpage" at 1234 ms gives
     * "webpage1234", and a null type yields only the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public int getShareFlag() {
        return shareFlag;
    }

    /**
     * Callers reset this to 0 after reading a share result, because the menu only ever sets it to
     * 1.
     */
    public void setShareFlag(int shareFlag) {
        this.shareFlag = shareFlag;
    }
}
