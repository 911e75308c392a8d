/*
 * Initializes app-wide services when the process starts and keeps them in static fields that the
 * rest of the app reads: an SPUtils instance, the WeChat API, the QQ Tencent instance and the
 * weather config. A lifecycle callback records the most recently resumed activity, so code that
 * has no activity of its own can get one through getmForegroundActivity. initWebSocket is a
 * separate call. It opens a per-user WebSocket under the key "app", but only when a logged-in uid
 * is stored.
 */
package liulan.com.zdl.tml;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zhangke.websocket.SimpleListener;
import com.zhangke.websocket.WebSocketHandler;
import com.zhangke.websocket.WebSocketManager;
import com.zhangke.websocket.WebSocketSetting;

import interfaces.heweather.com.interfacesmodule.view.HeConfig;

import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

public class App extends Application {

    /**
     * Log tag used by the WebSocket listener in initWebSocket.
     */
    private static final String TAG = "JPush";
    //微信 AppID
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    //QQ AppID
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    //和风天气
    private static final String HEWEATHER_PUBLIC_ID = "YOUR_HEWEATHER_PUBLIC_ID";
    private static final String HEWEATHER_KEY = "YOUR_HEWEATHER_KEY";

    /**
     * mWxApi, mTencent and spUtils are assigned in onCreate, so they are null until the
     * Application has been created.
     */
    public static IWXAPI mWxApi;
    public static Tencent mTencent;
    public static int mFriendNum;
    public static SPUtils spUtils;

    private static App mInstance;
    private static Activity mForegroundActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the other initializers run, so getInstance returns this object for the
        // rest of onCreate.
        mInstance = this;
        spUtils = SPUtils.getInstance();
        registerToWX();
        mTencent = Tencent.createInstance(QQ_APP_ID, this);
        HeConfig.init(HEWEATHER_PUBLIC_ID, HEWEATHER_KEY);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only resume sets the field. Pause and stop leave it unchanged, so it can still
                // point to an activity that is no longer visible until that activity is destroyed.
                mForegroundActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The identity check keeps a newer activity that has already resumed from being
                // cleared when an older activity is destroyed.
                if (mForegroundActivity == activity) {
                    mForegroundActivity = null;
                }
            }
        });
    }

    private void registerToWX() {
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        // The WeChat SDK needs the AppID registered with registerApp before requests are sent
        // through mWxApi.
        mWxApi.registerApp(WX_APP_ID);
    }

    public static App getInstance() {
        return mInstance;
    }

    public static Activity getmForegroundActivity() {
        return mForegroundActivity;
    }

    /**
     * 用户自己的长连接（jspCode 为 uid），未登录不连
     */
    public void initWebSocket() {
        // Reads the stored uid, which defaults to "0". The value "0" means no user is logged in,
        // so the method returns without connecting.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        if (uid.equals("0")) {
            return;
        }
        WebSocketSetting setting = new WebSocketSetting();
        // The uid is appended as the jspCode query value without any encoding.
        setting.setConnectUrl("wss://www.app-host.example/Tmall/wy?jspCode=" + uid);
        // The connect timeout is 15 * 1000 = 15000 ms.
        setting.setConnectTimeout(15 * 1000);
        setting.setConnectionLostTimeout(60);
        setting.setReconnectFrequency(60);
        setting.setReconnectWithNetworkChanged(true);
        // The connection is stored under the key "app" and fetched back with the same key on the
        // next line.
        WebSocketHandler.initGeneralWebSocket("app", setting);
        WebSocketManager manager = WebSocketHandler.getWebSocket("app");
        // When getWebSocket returns null, no connection is started and no listener is added.
        if (manager != null) {
            manager.start();
            manager.addListener(new SimpleListener() {
                @Override
                public void onConnected() {
                    Log.i(TAG, "onConnected: 连接成功");
                }

                @Override
                public <T> void onMessage(String message, T data) {
                    Log.i(TAG, "onMessage: " + message);
                }
            });
        }
    }
}
