/*
 * Pops up a dialog for a simple reminder, plays its voice clip and reports to the server when the
 * user shuts it. start() stores the reminder and record id in static fields and launches the
 * screen in a new task. onCreate closes at once if the reminder is missing; otherwise initEvent
 * streams the clip (unless RemindBiz.mIsPet is set), shows the alarm time and text, and wires the
 * shut button. Shutting sends the record id, releases the players and closes, and the server's
 * later "true" or "false" reply shows a coin toast, with a coin sound on "true".
 */
package liulan.com.zdl.tml.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.SimpleReminder;
import liulan.com.zdl.tml.biz.RemindBiz;
import liulan.com.zdl.tml.net.CommonCallback1;

/**
 * 我的提醒中简单提醒自定义的弹框
 */
public class SimpleAlarmActivity extends AppCompatActivity {

    private TextView mTvTime;
    /**
     * start() fills these static fields instead of putting extras in the Intent. Every instance
     * shares them, so each screen reads them once in initEvent, before a second start() can
     * overwrite them.
     */
    private static SimpleReminder mSimpleReminder;
    private TextView mTvContent;
    private TextView mTvShut;
    /**
     * Streams the reminder voice; it is released either in onDestroy or on shut and then set to
     * null, so the second path skips it.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Replaced by a coin-sound player when the server confirms a reward; its completion listener
     * releases it and clears this field.
     */
    private MediaPlayer mMediaPlayer1 = new MediaPlayer();
    /**
     * Record id sent with the shut request, set by start() together with the reminder.
     */
    private static Long mRecordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_alarm);
        // Restored after the process was killed, the reminder is gone and the screen closes.
        if (mSimpleReminder == null) {
            finish();
            return;
        }
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // A player that is still sounding is left alone here; its completion listener releases it
        // when playback ends.
        if (mMediaPlayer1 != null && !mMediaPlayer1.isPlaying()) {
            mMediaPlayer1.release();
            mMediaPlayer1 = null;
        }
        super.onDestroy();
    }

    private void initEvent() {
        // Copied into a local so the click handler sends the id this screen opened with, even if a
        // later start() changes the static field.
        final Long recordId = mRecordId;
        if (!RemindBiz.mIsPet) {
            // The reminder's voice path is appended to the server base address to form the stream
            // URL.
            String ring = "https://www.app-server.example" + mSimpleReminder.getVoice();

            try {
                mMediaPlayer.setDataSource(this, Uri.parse(ring));
                // prepareAsync() buffers the stream off the main thread, and start() runs once it
                // is prepared. An IOException only skips the sound; the dialog still shows.
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Only the time of day is shown, for example an alarm at half past eight prints 08:30:00;
        // Locale.ENGLISH keeps the digits ASCII.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        String dateString = dateFormat.format(mSimpleReminder.getAlarmtime());
        mTvTime.setText(dateString);
        mTvContent.setText(mSimpleReminder.getContent());

        mTvShut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs after the request returns, which may be after this screen has
                // already finished below.
                new RemindBiz().upSimpleAlarmData(
                        true, recordId, new CommonCallback1<String>() {

                    @Override
                    public void onError(Exception e) {
                        Log.i("JPush","健康提醒关闭数据请求失败："+e);
                        Toast.makeText(SimpleAlarmActivity.this,"网络等原因，获取金币失败！",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i("JPush","简单提醒关闭数据返回："+response);
                        // Any reply other than "true" or "false" shows no message.
                        if(response.equals("true")){
                            Toast.makeText(SimpleAlarmActivity.this,"恭喜您，获得20金币！",Toast.LENGTH_SHORT).show();
                            mMediaPlayer1 = MediaPlayer.create(SimpleAlarmActivity.this, R.raw.money);
                            mMediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.release();
                                    // The field is cleared only if it still points at this player,
                                    // so a newer player stored there is not dropped.
                                    if (mMediaPlayer1 == mp) {
                                        mMediaPlayer1 = null;
                                    }
                                }
                            });
                            mMediaPlayer1.start();
                        }else if(response.equals("false")){
                            Toast.makeText(SimpleAlarmActivity.this,"今日您已达到100金币赠予上限，暂无金币赠予哟~~~",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // The voice stops as soon as the user shuts the dialog, without waiting for the
                // server reply.
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (mMediaPlayer1 != null) {
                    mMediaPlayer1.release();
                    mMediaPlayer1 = null;
                }
                finish();
            }
        });
    }

    private void initView() {
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvShut = (TextView) findViewById(R.id.tv_shut);

    }

    /**
     * 自定义的弹窗激活该弹框
     *
     * @param context        将上下文传过来
     * @param simpleReminder 将提醒数据传过来
     */
    public static void start(Context context, SimpleReminder simpleReminder, Long recordId) {
        // Kept in static fields because the intent carries no extras; onCreate and initEvent read
        // them back.
        mSimpleReminder = simpleReminder;
        mRecordId = recordId;

        ComponentName componentName = new ComponentName("liulan.com.zdl.tml",
                "liulan.com.zdl.tml.activity.SimpleAlarmActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        // FLAG_ACTIVITY_NEW_TASK lets the dialog start from a context that is not an activity,
        // such as a service or receiver.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }
}
