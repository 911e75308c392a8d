/*
 * Gives the page loaded through DSBridge its native calls. Most methods only wrap their argument
 * in a Message with a fixed what code and send it to the Handler passed to the constructor, so
 * each code here has to match what that Handler expects. Methods that must answer the page first
 * store the page's CompletionHandler, either in a static field here or in LocationBiz, where later
 * native code can complete it. QQ login and image picking run directly on the activity's UI
 * thread.
 */
package liulan.com.zdl.tml;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.lzy.imagepicker.ui.ImageGridActivity;

import org.json.JSONException;
import org.json.JSONObject;

import liulan.com.zdl.tml.biz.LocationBiz;
import liulan.com.zdl.tml.listener.BaseUiListener;

import wendu.dsbridge.CompletionHandler;

/**
 * 网页调用的原生方法（DSBridge）：把网页的请求发给 MainActivity 的 Handler 处理
 */
public class JsApi {
    /*支付结果回传网页*/
    public static CompletionHandler<String> mWebHandler;
    /*上传图片的用户id*/
    public static String userId;
    /*上一页地址回传网页*/
    public CompletionHandler<String> handler;
    private MainActivity mActivity;
    private Handler mHandler;
    private BaseUiListener mBaseUiListener;

    public JsApi(MainActivity activity, Handler handler, BaseUiListener baseUiListener) {
        mActivity = activity;
        mHandler = handler;
        mBaseUiListener = baseUiListener;
    }

    /**
     * Message.obtain takes a Message from the pool. The Handler then runs the work on its own
     * Looper thread instead of the bridge thread these methods are called on.
     */
    private void send(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /*打开康康聊天*/
    @JavascriptInterface
    public void openChat(Object msg) {
        send(501, null);
    }

    /*登录后保存用户uid*/
    @JavascriptInterface
    public void saveUid(Object uid) {
        // String.valueOf on an Object argument turns null into the string "null" rather than
        // failing. The same applies to every method here that forwards a string.
        send(502, String.valueOf(uid));
    }

    /*朗读文章 {"txtpath","audioopt"}*/
    @JavascriptInterface
    public void readArticle(Object msg) {
        send(503, String.valueOf(msg));
    }

    /*分享文章或应用 {"add","type","title","description","url"}*/
    @JavascriptInterface
    public void share(Object msg) {
        send(504, String.valueOf(msg));
    }

    /*天气：{"eventkey"} "click" 打开城市选择，其它为定位，天气回传网页*/
    @JavascriptInterface
    public void weather(Object msg, CompletionHandler<String> handler) {
        // The handler is stored before the message is sent, so it is in place when the weather
        // result is ready. A later call replaces it.
        LocationBiz.mHandler = handler;
        send(505, String.valueOf(msg));
    }

    /*开启提醒服务*/
    @JavascriptInterface
    public void openRemind(Object msg) {
        send(506, null);
    }

    /*按角色打开悦享保姆 {"role"}*/
    @JavascriptInterface
    public void openNanny(Object msg) {
        send(507, String.valueOf(msg));
    }

    /*打开心愿*/
    @JavascriptInterface
    public void openWish(Object msg) {
        send(508, null);
    }

    /*关闭网页子页面*/
    @JavascriptInterface
    public void closeWebView(Object msg) {
        send(509, null);
    }

    /*分享心愿 {"wishId","money"}*/
    @JavascriptInterface
    public void shareWish(Object msg) {
        send(510, String.valueOf(msg));
    }

    /*支付宝支付，orderInfo 为支付宝订单串，结果 {"type":1,"result"} 回传网页*/
    @JavascriptInterface
    public void aliPay(Object orderInfo, CompletionHandler<String> handler) {
        // mWebHandler is shared by aliPay and wxPay, so only the most recent payment call's
        // handler receives a result.
        mWebHandler = handler;
        send(520, String.valueOf(orderInfo));
    }

    /*微信支付 {"partnerId","prepayId","nonceStr","timeStamp","packages","sign"}，结果 {"type":0,"result"} 回传网页*/
    @JavascriptInterface
    public void wxPay(Object msg, CompletionHandler<String> handler) {
        try {
            // The JSON is parsed here, so this Message carries a JSONObject rather than a string.
            // On malformed JSON nothing is sent and the page's handler is not stored.
            JSONObject payInfo = new JSONObject(String.valueOf(msg));
            mWebHandler = handler;
            send(1002, payInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*微信登录，用户信息由 tentWxData 回传网页*/
    @JavascriptInterface
    public void wxLogin(Object msg) {
        send(1003, null);
    }

    /*QQ登录，用户信息由 tentData 回传网页*/
    @JavascriptInterface
    public void qqLogin(Object msg) {
        // Bridge methods arrive on a background thread, so login is posted to the UI thread. The
        // login result goes to mBaseUiListener.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                App.mTencent.login(mActivity, "all", mBaseUiListener);
            }
        });
    }

    /*回传上一页地址*/
    @JavascriptInterface
    public void lastUrl(Object msg, CompletionHandler<String> handler) {
        // Unlike the payment handler, this one is kept on the JsApi instance, not in a static
        // field.
        this.handler = handler;
        send(523, null);
    }

    /*选择图片上传，地址由 lookImage 回传网页*/
    @JavascriptInterface
    public void uploadImage(Object uid) {
        // The uid is stored before the picker opens. The picker's result returns to mActivity's
        // onActivityResult with request code IMAGE_PICKER2.
        userId = String.valueOf(uid);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mActivity, ImageGridActivity.class);
                mActivity.startActivityForResult(intent, MainActivity.IMAGE_PICKER2);
            }
        });
    }
}
