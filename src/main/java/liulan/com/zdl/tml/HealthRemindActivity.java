/*
 * Shows a health reminder passed in statically by start(): its name, icon and the first alarm's
 * time and content, and it streams the first alarm's voice unless RemindBiz.mIsPet is set. Tapping
 * shut reports the close to the server through RemindBiz.upHealthData, releases the voice player
 * and finishes without waiting for the reply. When the reply arrives, "true" plays a local reward
 * sound with a toast, "false" shows a limit toast, and a failure shows an error toast.
 */
package liulan.com.zdl.tml;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;

import liulan.com.zdl.tml.bean.Remind;
import liulan.com.zdl.tml.biz.RemindBiz;
import liulan.com.zdl.tml.net.CommonCallback1;

public class HealthRemindActivity extends AppCompatActivity {
    private TextView mTvHead;
    private TextView mTvTime;
    private ImageView mIvPicLeft;
    private TextView mTvName;
    private TextView mTvContent;
    private TextView mTvShut;
    /**
     * Static hand-off from start(). Every use reads the first entry of getAlarms(), so that list
     * must not be empty.
     */
    private static Remind mRemind = new Remind();
    /**
     * Streams the reminder's voice from the server.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Plays the local reward sound; the field is replaced by a player from MediaPlayer.create()
     * when the server returns "true".
     */
    private MediaPlayer mMediaPlayer1 = new MediaPlayer();
    /**
     * Server root that the voice and icon paths are appended to.
     */
    private String mHttp = "http://203.0.113.10";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_remind);
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // A reward player that is still playing is left alone; its completion listener releases it
        // and clears the field.
        if (mMediaPlayer1 != null && !mMediaPlayer1.isPlaying()) {
            mMediaPlayer1.release();
            mMediaPlayer1 = null;
        }
        super.onDestroy();
    }

    private void initEvent() {
        // The voice is skipped entirely when RemindBiz.mIsPet is set; the rest of the screen is
        // filled either way.
        if (!RemindBiz.mIsPet) {
            String ring = mHttp + mRemind.getAlarms().get(0).getVoice();
            try {
                mMediaPlayer.setDataSource(this,
                        Uri.parse(ring));
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                // Buffers off the main thread; playback begins in onPrepared once ready, and an
                // IOException only leaves the screen silent.
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mTvHead.setText(mRemind.getName());
        // 24-hour time of day only, e.g. 14:30:00.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        String dateString = formatter.format(mRemind.getAlarms().get(0).getAlarmtime());
        mTvTime.setText(dateString);
        Picasso.with(this)
                .load(mHttp + mRemind.getIcon())
                .into(mIvPicLeft);
        mTvName.setText(mRemind.getName());
        mTvContent.setText(mRemind.getAlarms().get(0).getContent());
        mTvShut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close report is asynchronous; the release and finish below run straight away
                // and do not wait for the reply.
                RemindBiz remindBiz = new RemindBiz();
                remindBiz.upHealthData(mRemind.getUid(), mRemind.getAlarms().get(0).getId(),
                        mRemind.getAlarms().get(0).getContent(), 0,
                        new CommonCallback1<String>() {
                            @Override
                            public void onSuccess(String response) {
                                Log.i("JPush", "健康提醒关闭数据返回：" + response);
                                // Only the exact bodies "true" and "false" lead to a toast; any
                                // other reply is only logged.
                                if (response.equals("true")) {
                                    Toast.makeText(HealthRemindActivity.this,
                                            "恭喜您，获得20金币！", Toast.LENGTH_SHORT).show();
                                    // The new player replaces the field; its completion listener
                                    // frees it, and the identity check keeps it from clearing a
                                    // newer player stored later.
                                    mMediaPlayer1 = MediaPlayer.create(HealthRemindActivity.this,
                                            R.raw.money);
                                    mMediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            mp.release();
                                            if (mMediaPlayer1 == mp) {
                                                mMediaPlayer1 = null;
                                            }
                                        }
                                    });
                                    mMediaPlayer1.start();
                                } else if (response.equals("false")) {
                                    Toast.makeText(HealthRemindActivity.this,
                                            "今日您已达到100金币赠予上限，暂无金币赠予哟~~~", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                Log.i("JPush", "健康提醒关闭数据请求失败：" + e);
                                Toast.makeText(HealthRemindActivity.this,
                                        "网络等原因，获取金币失败！", Toast.LENGTH_SHORT).show();
                            }
                        });
                // The null check makes a repeated tap before the screen closes harmless.
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Frees whatever reward player the field holds at this moment; a player created by
                // a reply that arrives after this point is freed by its own completion listener.
                if (mMediaPlayer1 != null) {
                    mMediaPlayer1.release();
                    mMediaPlayer1 = null;
                }
                finish();
            }
        });
    }

    private void initView() {
        mTvHead = (TextView) findViewById(R.id.tv_headName);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mIvPicLeft = (ImageView) findViewById(R.id.iv_imgLeft);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvShut = (TextView) findViewById(R.id.tv_shut);
    }


    /**
     * Stores the remind statically, then launches by explicit component in a new task so that a
     * non-activity context can call it.
     */
    public static void start(Context mContext, Remind remind) {
        mRemind = remind;
        ComponentName componentName = new ComponentName("liulan.com.zdl.tml", "liulan.com.zdl.tml.HealthRemindActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
