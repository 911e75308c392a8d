/*
 * Builds share requests with the WX open SDK and hands them to the API object held in App.mWxApi.
 * A share is either a webpage link or a mini-program card with a scaled thumbnail, and both go to
 * the chat-session scene. The class also fetches invitation data from the backend with a tagged
 * OkHttpUtils POST.
 */
package liulan.com.zdl.tml.biz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zhy.http.okhttp.OkHttpUtils;

import liulan.com.zdl.tml.App;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.PicUtil;

public class InviteFriendBiz {

    private Context mContext;

    public InviteFriendBiz(Context context) {
        mContext = context;
    }

    /**
     * The transaction id is "webpage" plus the current milliseconds, so each share request gets
     * its own id.
     */
    public void shareWX(String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "示例应用";
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        App.mWxApi.sendReq(req);
    }

    public void invitedData(String uid, CommonCallback1<String> callback) {
        // The callback receives the raw String body; tag(this) lets requests from this instance be
        // cancelled together.
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/invitedData").addParams("uid", uid).tag(this).build().execute(callback);

    }

    /**
     * 分享小程序
     **/
    public void shareMiniProgram(Context mContext) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com";// 兼容低版本的网页链接
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";// 小程序原始id
        miniProgramObj.path = "pages/index/index";// 小程序页面路径
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 小程序版本，正式版、开发版等
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "经络养生分享";
        msg.description = "";
//直接加载jpg或者png图片
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.minipic);
        int new_w = 300;//宽自定义
        int new_h = 240;//高自定义
        // The thumbnail is always 300 by 240 pixels, whatever the drawable's size or aspect ratio.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, new_w, new_h, true);//设置缩略图大小
        // Frees the full-size decoded bitmap once the thumbnail exists. This must come after
        // createScaledBitmap, which reads from it.
        bmp.recycle();
        // The thumbnail is encoded into the byte array that the message carries.
        msg.thumbData = PicUtil.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction ="";
        req.scene = SendMessageToWX.Req.WXSceneSession;// 分享的场景：会话、朋友圈、收藏
        req.message = msg;
        App.mWxApi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type yields only the milliseconds; "webpage" at 12345 ms yields "webpage12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
