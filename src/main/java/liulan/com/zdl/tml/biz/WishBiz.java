/*
 * Shows a share sheet for a wish and wraps the app's wish backend calls. Sharing goes through the
 * shared App.mWxApi and App.mTencent clients and ends in an SDK request, a toast or a new
 * activity. Every other method builds one form-encoded POST with OkHttpUtils, tags it with this
 * instance and runs it asynchronously, handing the reply to the caller's CommonCallback1. Bean
 * arguments are turned into JSON with GsonUtil and sent as one form field. The class keeps no
 * fields of its own, so calls can come in any order.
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

import liulan.com.zdl.tml.App;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.PhoneNumberActivity;
import liulan.com.zdl.tml.bean.Item;
import liulan.com.zdl.tml.bean.WishAd;
import liulan.com.zdl.tml.bean.WishAddress;
import liulan.com.zdl.tml.bean.WishFollow;
import liulan.com.zdl.tml.bean.WishHelp;
import liulan.com.zdl.tml.bean.WishHelpComment;
import liulan.com.zdl.tml.bean.WishHelpPerson;
import liulan.com.zdl.tml.bean.WishMy;
import liulan.com.zdl.tml.bean.WishRequite;
import liulan.com.zdl.tml.bean.WishShowComReply;
import liulan.com.zdl.tml.bean.WishShowComment;
import liulan.com.zdl.tml.bean.WishShowRoom;
import liulan.com.zdl.tml.bean.WishVerification;
import liulan.com.zdl.tml.listener.OnItemClickListener;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.FileUtil;
import liulan.com.zdl.tml.util.GsonUtil;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.BottomDialog;

public class WishBiz {
    /*心愿分享*/
    public void shareWish(Context context, final String title, final String describe, final String url, final Bitmap bitmap, final IUiListener iUiListener) {
        // The QQ bundle is built once, before any choice, and carries only the title and target
        // url; describe and bitmap reach only the WeChat message, so a QQ share never includes
        // them.
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", url);
        // Nothing is sent when the dialog appears; all work happens in the click listener, once
        // the user picks an entry from R.menu.menu_share2.
        final BottomDialog bottomDialog = new BottomDialog(context);
        bottomDialog.title("分享到:")
                .orientation(0)
                .inflateMenu(R.menu.menu_share2, new OnItemClickListener() {
                    @Override
                    public void click(Item item) {
                        // The dialog closes first, so it is gone whichever branch runs below,
                        // including the toast branches where nothing is shared.
                        bottomDialog.cancelDialog();
                        // The WeChat request is built before the switch so both WeChat branches
                        // can share it and only differ in scene; the QQ and SMS branches leave it
                        // untouched.
                        WXWebpageObject webpageObject = new WXWebpageObject();
                        webpageObject.webpageUrl = url;
                        WXMediaMessage msg = new WXMediaMessage(webpageObject);
                        msg.title = title;
                        // A null describe leaves the message description unset.
                        if (describe != null)
                            msg.description = describe;
                        // A thumbnail is attached only when a bitmap was passed; it is derived
                        // from the bitmap by FileUtil rather than using the full image.
                        if (bitmap != null) {
                            Bitmap thumb = FileUtil.createBitmapThumbnail(bitmap, false);
                            msg.setThumbImage(thumb);
                        }
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The transaction is the type followed by the current time in
                        // milliseconds; at millis 1000 this gives "webpage1000", which lets the
                        // WeChat response be matched to this request.
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        // The branch is chosen by the clicked menu item id; an id that matches no
                        // case only closes the dialog.
                        switch (item.getId()) {
                            case R.id.wechat:
                                // Installation is checked on every click, so a user who installs
                                // WeChat while the app is running can share without restarting.
                                boolean wxAppInstalled = App.mWxApi.isWXAppInstalled();
                                if (wxAppInstalled) {
                                    // WXSceneSession sends the page to a WeChat chat chosen in
                                    // WeChat itself.
                                    req.scene = SendMessageToWX.Req.WXSceneSession;
                                    App.mWxApi.sendReq(req);
                                    Log.i("JPush", "click: 选择了微信分享心愿：" + wxAppInstalled);
                                } else {
                                    T.showToast("您手机没有安装微信，不能进行微信分享");
                                }

                                break;
                            case R.id.moments:
                                boolean wxAppInstalled2 = App.mWxApi.isWXAppInstalled();
                                if (wxAppInstalled2) {
                                    // WXSceneTimeline posts the same request to WeChat Moments
                                    // instead of a chat.
                                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                    App.mWxApi.sendReq(req);
                                } else {
                                    T.showToast("您手机没有安装微信，不能进行朋友圈分享");
                                }
                                break;
                            case R.id.qq:
                                // The QQ call below casts context to Activity, so shareWish must
                                // be given an Activity when the QQ item can be picked; any other
                                // Context throws ClassCastException here.
                                boolean qqInstalled = App.mTencent.isQQInstalled(context);
                                if (qqInstalled) {
                                    // The outcome of the QQ share comes back through iUiListener,
                                    // not through a return value.
                                    App.mTencent.shareToQQ((Activity) context, params, iUiListener);
                                    Log.i("JPush", "click: 选择了QQ分享心愿，QQ安装结果：" + qqInstalled);
                                } else {
                                    T.showToast("您手机没有安装QQ，不能进行QQ分享");
                                }
                                break;
                            case R.id.message:
                                // The SMS choice only opens PhoneNumberActivity; no title, url or
                                // description is handed to it from here.
                                PhoneNumberActivity.startActivity(context);
                                Log.i("JPush", "click: 选择了发送短信分享心愿");
                                break;
                        }
                    }
                }).show();
    }

    /*心愿首页广告*/
    public void adPic(CommonCallback1<ArrayList<WishAd>> commonCallback) {
        // Takes no parameters; the slideshow list is parsed by the callback as WishAd items.
        OkHttpUtils.post().url("https://www.app-backend.example/Tmall/wish/slideshow").tag(this).build().execute(commonCallback);
    }

    /*按类型分页获取心愿数据*/
    public void wishData(String uid, String wishType, int start, CommonCallback1<ArrayList<WishHelp>> commonCallback) {
        // The page size is fixed at 20, and start is passed through unchanged; the server decides
        // how start selects a page.
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/Tmall/wish/getWishDataByType")
                .addParams("uid", uid)
                .addParams("wishType", wishType)
                .addParams("start", String.valueOf(start))
                .addParams("limit",String.valueOf(20))
                .tag(this)
                .build()
                .execute(commonCallback);
    }

    /*心愿数据的变化*/
    public void wishDataRefresh(String uid, WishHelp wishHelp, CommonCallback1<String> commonCallback) {
        // The whole WishHelp object is sent as one JSON string in the wishHelp field, so fields
        // added to the bean are sent as well.
        String wishjson = GsonUtil.getGson().toJson(wishHelp);
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/Tmall/wish/updateWishHelpData")
                .addParams("uid", uid)
                .addParams("wishHelp", wishjson)
                .tag(this)
                .build()
                .execute(commonCallback);

    }



    /*通过心愿ID查找信息*/
    public void wishById(String uid,long wishId, CommonCallback1<WishHelp> commonCallback) {
        // The id is converted to text because form parameters are strings; the reply is parsed as
        // a single WishHelp.
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/Tmall/wish/getWishHelpInfoById")
                .addParams("uid", uid)
                .addParams("wishId", String.valueOf(wishId))
                .tag(this)
                .build()
                .execute(commonCallback);
    }



    /*心愿评论点赞*/
    public void commentLike(Long wishId,Long commentId, String uid, int like, CommonCallback1<String> commonCallback) {
        // The boxed ids go through String.valueOf, so a null id is sent as the text "null" instead
        // of throwing on the client side.
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/Tmall/wish/updateWishHelpCommentLikeData")
                .addParams("wishId", String.valueOf(wishId))
                .addParams("commentId", String.valueOf(commentId))
                .addParams("uid", uid)
                .addParams("like", String.valueOf(like))
                .tag(this)
                .build()
                .execute(commonCallback);
    }

    /*索取帮助的人*/
    public void helpPerson(Long wishId, CommonCallback1<ArrayList<WishHelpPerson>> commonCallback) {
        // Only the wish id is sent; the list of people asking for help comes back as
        // WishHelpPerson items.
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/Tmall/wish/getHelpPersonInfoById")
                .addParams("wishId", String.valueOf(wishId))
                .tag(this)
                .build()
                .execute(commonCallback);
    }

    /*发布评论*/
    public void commentWish(String uid, WishHelpComment wishComment, CommonCallback1<String> commonCallback) {
        // The comment bean is serialized to JSON and sent beside the uid, so the comment author is
        // given twice if the bean also holds a uid.
        String comment = GsonUtil.getGson().toJson(wishComment);
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/Tmall/wish/addWishHelpComment")
                .addParams("uid", uid)
                .addParams("wishComment", comment)
                .tag(this)
                .build()
                .execute(commonCallback);
    }


    /*心愿点赞*/
    public void wishLike(Long wishId, String uid, int like, CommonCallback1<String> commonCallback) {
        // The like value is sent as its decimal text; which numbers mean like or unlike is up to
        // the server.
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/Tmall/wish/updateWishHelpLikeData")
                .addParams("wishId", String.valueOf(wishId))
                .addParams("uid", uid)
                .addParams("like", String.valueOf(like))
                .tag(this)
                .build()
                .execute(commonCallback);
    }
    /*心愿点踩*/
    public void wishDislike(Long wishId, String uid, int dislike, CommonCallback1<String> commonCallback) {
        // Mirrors wishLike with a separate endpoint and the parameter name dislike.
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/Tmall/wish/updateWishHelpDislikeData")
                .addParams("wishId", String.valueOf(wishId))
                .addParams("uid", uid)
                .addParams("dislike", String.valueOf(dislike))
                .tag(this)
                .build()
                .execute(commonCallback);
    }
    /*我的心愿首页*/
    public void wishMy(String uid, CommonCallback1<WishMy> commonCallback) {
        // One WishMy object is expected back, unlike the list endpoints in this class.
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/Tmall/wish/getWishMyData")
                .addParams("uid", uid)
                .tag(this)
                .build()
                .execute(commonCallback);
    }


    /*陈列室首页*/
    public void wishShowRoom(String wishId,String uid,CommonCallback1<ArrayList<WishShowRoom>> commonCallback) {
        // Here wishId is a String and is sent as given, with no conversion.
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/Tmall/wish/getWishShowRoomData")
                .addParams("wishId",wishId)
                .addParams("uid", uid)
                .tag(this)
                .build()
                .execute(commonCallback);
    }


    /*我的心愿*/
    public void getMyWish(String uid, CommonCallback1<ArrayList<WishHelp>> commonCallback) {
        // Returns the wishes owned by uid as a WishHelp list.
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/Tmall/wish/getMyWishHelpByUid")
                .addParams("uid", uid)
                .tag(this)
                .build()
                .execute(commonCallback);
    }
    /*我的心愿删除*/
    public void deleteMyWish(String uid, ArrayList<WishHelp> wishHelps, CommonCallback1<String> commonCallback) {
        // The whole list becomes one JSON array, so several wishes are deleted in one request; an
        // empty list is sent as "[]".
        String myWish = GsonUtil.getGson().toJson(wishHelps);
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/Tmall/wish/deleteMyWishHelp")
                .addParams("uid", uid)
                .addParams("wishHelps", myWish)
                .tag(this)
                .build()
                .execute(commonCallback);
    }


    /*我帮助的心愿*/
   public void helpWish(String uid,CommonCallback1<ArrayList<WishHelp>> commonCallback){
       // Same request shape as getMyWish but against the assist endpoint, returning wishes the
       // user helped with.
       OkHttpUtils
               .post()
               .url("https://www.app-backend.example/Tmall/wish/getMyAssistWishHelp")
               .addParams("uid", uid)
               .tag(this)
               .build()
               .execute(commonCallback);
   }



    /*我关注的人*/
    public void wishMyFollow(String uid,CommonCallback1<ArrayList<WishFollow>> commonCallback){
        // Lists the people uid follows.
        OkHttpUtils.post().url("https://www.app-backend.example/Tmall/wish/getWishMyFollow").addParams("uid",uid).tag(this).build().execute(commonCallback);
    }
    /*关注我的人*/
    public void wishFollowMe(String uid,CommonCallback1<ArrayList<WishFollow>> commonCallback){
        // Lists the people who follow uid; same parameters as wishMyFollow, different endpoint.
        OkHttpUtils.post().url("https://www.app-backend.example/Tmall/wish/getWishFollowMe").addParams("uid",uid).tag(this).build().execute(commonCallback);
    }
    /*改变关注状态*/
    public void wishChangeFollow(String uid,String friendUid,int follow,CommonCallback1<String> commonCallback){
        // The follow flag is sent as decimal text; the server reads it to set or clear the follow
        // between uid and friendUid.
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/Tmall/wish/setWishChangeFollow")
                .addParams("uid", uid)
                .addParams("friendUid", friendUid)
                .addParams("follow", String.valueOf(follow))
                .tag(this)
                .build()
                .execute(commonCallback);
    }

    /*是否关注过*/

    public void isFollowFriend(String uid,String friendUid,CommonCallback1<String> commonCallback){
        // The answer is handed to the callback as a raw string; parsing it is left to the caller.
        OkHttpUtils.post().url("https://www.app-backend.example/Tmall/wish/isFollowFriend").addParams("uid",uid).addParams("friendUid",friendUid).tag(this).build().execute(commonCallback);
    }

    /*结束心愿*/
    public void endWish(Long wishId, CommonCallback1<String> commonCallback){
        // Only the wish id is sent; no uid accompanies this request.
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/Tmall/wish/endWish")
                .addParams("wishId", String.valueOf(wishId))
                .tag(this)
                .build()
                .execute(commonCallback);
    }

    /*根据用户ID查询地址*/
    public void wishAddress(String uid,CommonCallback1<ArrayList<WishAddress>> commonCallback){
        // Addresses for uid come back as a WishAddress list.
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/Tmall/wish/getWishAddress")
                .addParams("uid", uid)
                .tag(this)
                .build()
                .execute(commonCallback);
    }

    /*新地址的增与修改*/
    public void addModifyAddress(String uid,int isAdd,int isDefault,WishAddress wishAddress,CommonCallback1<String> commonCallback){
        // isAdd and isDefault travel as separate numeric flags next to the serialized address, so
        // one endpoint serves both adding and editing.
        String address = GsonUtil.getGson().toJson(wishAddress);
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/Tmall/wish/setWishAddress")
                .addParams("uid", uid)
                .addParams("isAdd",String.valueOf(isAdd))
                .addParams("isDefault",String.valueOf(isDefault))
                .addParams("wishAddress",address)
                .tag(this)
                .build()
                .execute(commonCallback);
    }

    /*删除地址*/
    public void deleteAddress(String uid,WishAddress wishAddress,CommonCallback1<String> commonCallback){
        // The full address object is serialized and sent, not just an id, so the server can
        // identify it from any of its fields.
        String address = GsonUtil.getGson().toJson(wishAddress);
        OkHttpUtils.post().url("https://www.app-backend.example/Tmall/wish/deleteWishAddress").addParams("uid",uid).addParams("wishAddress",address).tag(this).build().execute(commonCallback);

     }

    /*查询待确定帮助过的人*/
    public void verificationPerson(long wishId,CommonCallback1<ArrayList<WishVerification>> commonCallback){
        // The wish id is converted to text; the reply lists WishVerification entries for that
        // wish.
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/Tmall/wish/getWishConfirmapp")
                .addParams("wishId", String.valueOf(wishId))
                .tag(this)
                .build()
                .execute(commonCallback);
    }

    /*根据陈列室信息获取单独的陈列室*/
    public void oneRoomContent(String roomContentId,String uid,CommonCallback1<WishShowRoom> commonCallback){
        // roomContentId is a String passed as given, and the reply is a single WishShowRoom rather
        // than a list.
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/Tmall/wish/getOneRoomData")
                .addParams("roomContentId",roomContentId)
                .addParams("uid", uid)
                .tag(this)
                .build()
                .execute(commonCallback);
    }


    /*陈列室点赞*/
    public void showRoomLike(Long wishId,Long showRoomId,String uid,int like,CommonCallback1<String> commonCallback){
        // Same pattern as commentLike: both ids go through String.valueOf, so a null id arrives as
        // "null".
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/Tmall/wish/updateWishShowLikeData")
                .addParams("wishId", String.valueOf(wishId))
                .addParams("showRoomId", String.valueOf(showRoomId))
                .addParams("uid", uid)
                .addParams("like", String.valueOf(like))
                .tag(this)
                .build()
                .execute(commonCallback);
    }

    /*陈列室点踩*/
    public void showRoomDislike(Long wishId,Long showRoomId,String uid,int dislike,CommonCallback1<String> commonCallback){
        // Mirrors showRoomLike with the dislike endpoint and parameter name.
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/Tmall/wish/updateWishShowDislikeData")
                .addParams("wishId", String.valueOf(wishId))
                .addParams("showRoomId", String.valueOf(showRoomId))
                .addParams("uid", uid)
                .addParams("dislike", String.valueOf(dislike))
                .tag(this)
                .build()
                .execute(commonCallback);
    }

    /*陈列室评论*/
    public void showRoomComment(String uid,WishShowComment wishShowComment,CommonCallback1<String> commonCallback){
        // The show room comment bean is serialized whole into the wishShowComment field.
        String showComment = GsonUtil.getGson().toJson(wishShowComment);
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/Tmall/wish/updateShowRoomComment")
                .addParams("uid", uid)
                .addParams("wishShowComment", showComment)
                .tag(this)
                .build()
                .execute(commonCallback);
    }


    /*陈列室回复*/
    public void showRoomComReply(String uid,WishShowComReply comReply,CommonCallback1<String> commonCallback){
        // The reply bean is serialized whole into the comReply field, alongside uid.
        String comReplyComment = GsonUtil.getGson().toJson(comReply);
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/Tmall/wish/updateWishShowComReply ")
                .addParams("uid", uid)
                .addParams("comReply", comReplyComment)
                .tag(this)
                .build()
                .execute(commonCallback);
    }


/*悬赏*/
  public void wishRequite(String uid, long wishId, WishRequite wishRequite,CommonCallback1<String> commonCallback){
      // The wish id is sent both as its own field and possibly inside the serialized WishRequite,
      // depending on the bean's fields.
      String requite = GsonUtil.getGson().toJson(wishRequite);
      OkHttpUtils
              .post()
              .url("https://www.app-backend.example/Tmall/wish/addWishRequite")
              .addParams("uid", uid)
              .addParams("wishId", String.valueOf(wishId))
              .addParams("wishRequite", requite)
              .tag(this)
              .build()
              .execute(commonCallback);

  }

  /*我的悬赏*/
    public void myRequite(String uid,CommonCallback1<ArrayList<WishRequite>> commonCallback){
        // Returns the reward entries tied to uid as a WishRequite list.
        OkHttpUtils.post().url("https://www.app-backend.example/Tmall/wish/getMyRequite").addParams("uid",uid).tag(this).build().execute(commonCallback);
    }
    /*获取验证码*/
    public void obtainCode(String uid,String phoneNum,CommonCallback1<String> commonCallback){
        // Sends uid and the phone number; the result of the code request reaches the callback as a
        // plain string.
        OkHttpUtils.post().url("https://www.app-backend.example/Tmall/wish/getMessageCode").addParams("uid",uid).addParams("phoneNum",phoneNum).tag(this).build().execute(commonCallback);
    }

    /*向我索取帮助的人*/
    public void aidMe(String uid,CommonCallback1<ArrayList<WishHelpPerson>> commonCallback){
        // Returns the people who asked uid for help, parsed as WishHelpPerson items.
        OkHttpUtils.post().url("https://www.app-backend.example/Tmall/wish/getAidMe").addParams("uid",uid).tag(this).build().execute(commonCallback);
    }


    /**
     * A null type yields only the millisecond count, and two calls in the same millisecond with
     * the same type return equal strings.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
