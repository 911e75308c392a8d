/*
 * Shows a web page in a DSBridge DWebView with MainActivity.jsApi injected for JavaScript calls.
 * start stores the URL, status bar colour and colour flag in static fields before launching, and
 * onCreate and initEvent read them, so the screen must be opened through start. Back presses step
 * through web history until the start page is reached. A broadcast with action com.close.webView
 * finishes the screen; its receiver is registered in initView and unregistered in onDestroy.
 */
package liulan.com.zdl.tml.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import liulan.com.zdl.tml.MainActivity;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.biz.ReadBiz;
import liulan.com.zdl.tml.util.StatusBarUtil;

import wendu.dsbridge.DWebView;

public class DWebViewActivity extends AppCompatActivity {

    private DWebView mDWebView;
    /**
     * Static, so every instance shows the URL set by the latest start call.
     */
    private static String mUrl;
    private static int mColor = -1;
    /**
     * Reset in onDestroy, so a later launch colours the status bar only if its own start call asks
     * for it.
     */
    private static boolean mIsSetColor = false;
    private CloseReceiver mCloseReceiver = new CloseReceiver();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dweb_view);


        // The status bar is made full screen and given mColor only when start asked for it.
        if (mIsSetColor) {
            //状态栏沉浸
            StatusBarUtil.fullScreen(this);

            StatusBarUtil.addStatusViewWithColor(this, mColor);
        }

        initView();

        initEvent();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // 支持缩放，屏幕自适应大小加载
        mDWebView.getSettings().setSupportZoom(true);
        mDWebView.getSettings().setBuiltInZoomControls(false);
        mDWebView.getSettings().setUseWideViewPort(true);
        mDWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mDWebView.getSettings().setLoadWithOverviewMode(true);

        //设置WebView调试模式
        DWebView.setWebContentsDebuggingEnabled(true);
        // 注入JS对象，MainActivity.jsApi为JS调用的java类
        mDWebView.addJavascriptObject(MainActivity.jsApi, null);
        //处理ssl错误
        mDWebView.setWebViewClient(new WebViewClient() {
            // Any SSL certificate error cancels the load instead of proceeding.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时取消加载
                handler.cancel();
            }
        });
        //需要加载的界面url
        mDWebView.loadUrl(mUrl);
        //覆盖android系统自带的返回键
        mDWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the back key's down event is handled here; every other key event goes on
                // unhandled.
                if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }

                String currentUrl = mDWebView.getUrl();//得到当前webView显示网页的网址

                // The start URL and that URL with /index appended count as the home page, where
                // back closes the screen even if history remains. On any other page, back steps
                // back in history and stops ReadBiz's speech synthesizer if one exists.
                if (mDWebView.canGoBack() && !currentUrl.equals(mUrl) && !currentUrl.equals(mUrl + "/index")) {//返回前一个页面
                    //返回前一个页面
                    mDWebView.goBack();

                    if (null != ReadBiz.mTextToSpeech && null != ReadBiz.mTextToSpeech.getSynthesizer())
                        ReadBiz.mTextToSpeech.getSynthesizer().stop();

                    return true;
                } else {//关闭当前界面
                    finish();
                }
                // After finish the event is still returned as not handled.
                return false;
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initView() {
        mDWebView = (DWebView) findViewById(R.id.webView);

        // 注册广播，作用：关闭WebView界面
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.close.webView");
        registerReceiver(mCloseReceiver, intentFilter);
    }

    //覆盖android系统自带的返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This activity-level handler steps back in history with caching turned off for the page
        // being loaded.
        if (keyCode == KeyEvent.KEYCODE_BACK && mDWebView.canGoBack()) {
            //设置WebView不缓存,防止显示前一个页面
            mDWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mDWebView.goBack();//返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //启动WebView入口
    public static void start(Context context, String url, int color, boolean isSetColor) {
        // These must be set before startActivity, because onCreate and initEvent read the static
        // fields.
        mUrl = url;
        mColor = color;
        mIsSetColor = isSetColor;
        Intent intent = new Intent(context, DWebViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsSetColor = false;
        unregisterReceiver(mCloseReceiver);
    }

    /**
     * 关闭WebView
     * com.close.webView
     */
    private class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the com.close.webView action closes the screen; any other action is ignored.
            if (action != null) {
                switch (action) {
                    case "com.close.webView":
                        finish();
                        break;
                }
            }
        }
    }
}
