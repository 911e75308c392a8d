/*
 * Splash screen that shows an advertising image with a three-second skip countdown, then opens the
 * guide, the main screen, or an article inside the main screen. onCreate reads the launch counter
 * from preferences and posts the first countdown message. MyHandler re-posts itself each second
 * and, at zero, picks the destination and stores count 1 so later launches skip the guide. A VIEW
 * intent with a url query parameter becomes mArticleUrl, which both the countdown end and the skip
 * tap pass to MainActivity.start. Pausing cancels the countdown and finishes the screen.
 */
package liulan.com.zdl.tml.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;

import liulan.com.zdl.tml.MainActivity;
import liulan.com.zdl.tml.R;

/**
 * 介绍：欢迎页面 弹出广告
 */

public class WelcometoActivity extends AppCompatActivity {
    private TextView mTextView;
    private MyHandler mHandler;
    private ImageView mIvPic;
    /**
     * Launch counter from preferences: 0 until one countdown has run to its end, then 1.
     */
    private int mCount;
    private SharedPreferences mPreferences;
    private String mArticleUrl = null;
    /**
     * The countdown starts at TOTAL_TIME and drops by INTERVAL_TIME per message: 3000, 2000, 1000,
     * 0. The label reads 3, 2, 1, 0, and navigation happens at the fourth message, about three
     * seconds in.
     */
    public static final int TOTAL_TIME = 3000;
    public static final int INTERVAL_TIME = 1000;
    public static final int CODE = 1001;
    /**
     * Static and holding a weak reference, so pending delayed messages do not keep the activity
     * alive; once it is gone, messages are dropped.
     */
    public static class MyHandler extends Handler {
        public final WeakReference<WelcometoActivity> mWeakReference;
        public MyHandler(WelcometoActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WelcometoActivity activity = mWeakReference.get();
            if (msg.what != CODE || activity == null) {
                return;
            }
            int time = msg.arg1;
            activity.mTextView.setText("跳过" + ( time / 1000) + "秒");
            Message message = Message.obtain();
            message.what = CODE;
            message.arg1 = (time - INTERVAL_TIME);
            // Only a positive time schedules another tick; the message carrying 0 is the one that
            // navigates.
            if (time > 0) {
                sendMessageDelayed(message, INTERVAL_TIME);
            } else {
                // On the first launch the guide is opened and any article link is not used.
                if (activity.mCount == 0) {
                    Intent guideIntent = new Intent(activity, GuideActivity.class);
                    activity.startActivity(guideIntent);
                } else {
                    if (activity.mArticleUrl == null) {
                        Intent mainIntent = new Intent(activity, MainActivity.class);
                        activity.startActivity(mainIntent);
                    } else {
                        MainActivity.start(activity, activity.mArticleUrl);
                    }
                }
                activity.finish();
                // Marks the first run as done, so the guide only appears until one countdown
                // completes.
                SharedPreferences.Editor editor = activity.mPreferences.edit();
                editor.putInt("count", 1);
                editor.apply();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();
        initEvent();
    }

    private void initView() {
        mTextView = (TextView) findViewById(R.id.time_text_view);
        mIvPic = (ImageView) findViewById(R.id.iv_adPic);
        mPreferences = getSharedPreferences("count", MODE_PRIVATE);
        mCount = mPreferences.getInt("count", 0);
        mHandler = new MyHandler(this);

        // The placeholder image is shown while the advertising picture downloads.
        Picasso.with(this).load("https://www.app-server.example/Tmall/img/advertising/health.jpg").placeholder(R.mipmap.healthad).into(mIvPic);
    }

    private void initEvent() {
        Intent i_getvalue = getIntent();
        String action = i_getvalue.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = i_getvalue.getData();
            Log.i("JPush", "initEvent: URL："+uri);
            if (uri != null) {
                // Only a non-empty url parameter is used, and it is appended to the server host,
                // so a value such as /news/1 becomes the host followed by /news/1.
                String url = uri.getQueryParameter("url");
                if (url != null && !url.equals("")) {
                    mArticleUrl = "https://www.app-server.example" + url;
                }
            }
        }
        // Shown only on the first launch on versions before Android 6.0, where permissions are
        // granted at install rather than at runtime.
        if (mCount == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            mBuilder.setTitle("请授予GSP权限，否则会导致界面卡顿");
            mBuilder.create().show();
        }
        Message message = Message.obtain();
        message.what = CODE;
        message.arg1 = TOTAL_TIME;
        mHandler.sendMessage(message);
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels the pending tick so the countdown cannot start a second activity. This
                // path goes straight to the main screen even on the first launch and does not
                // write the launch counter.
                mHandler.removeMessages(CODE);
                if (mArticleUrl == null) {
                    Intent intent = new Intent(WelcometoActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    MainActivity.start(WelcometoActivity.this,mArticleUrl);
                }
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen for any reason ends the splash, so coming back does not restart the
        // countdown.
        mHandler.removeMessages(CODE);
        finish();
    }
}
