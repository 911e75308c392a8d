/*
 * Full-screen reminder shown for a Remind passed through the static start method, which stores the
 * reminder and a record id in static fields and launches this activity in a new task. onCreate
 * finishes at once if the reminder has no alarms. Otherwise initEvent plays the first alarm's
 * voice from the server, unless RemindBiz.mIsPet is true, and fills the title, time, icon, name
 * and content from that alarm. Tapping the close text reports the alarm through
 * RemindBiz.upHealthData, releases the players and finishes. The server's reply about coins is
 * shown as a toast, with a sound when coins are granted.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;

import liulan.com.zdl.tml.R;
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
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Host prefix joined with the reminder's icon path to load the icon.
     */
    private String mHttp = "http://203.0.113.10";
    private MediaPlayer mMediaPlayer1 = new MediaPlayer();
    /**
     * Static so that start(), which has no instance, can hand over the reminder; each later
     * start() replaces it for whichever screen reads it next.
     */
    private static Remind mRemind = new Remind();
    private static Long mRecordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_remind);
        // Every field below reads alarm 0, so with no alarms there is nothing to show; the return
        // keeps initView and initEvent from running.
        if (mRemind.getAlarms() == null || mRemind.getAlarms().isEmpty()) {
            finish();
            return;
        }
        initView();
        initEvent();

    }

    @Override
    protected void onDestroy() {
        // Releases the voice player if the close button has not already done so; setting it to
        // null prevents a second release.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    private void initEvent() {
        // This screen's reminder, kept before a second start() can overwrite the static fields.
        final Remind remind = mRemind;
        final Long recordId = mRecordId;
        // The voice is skipped when RemindBiz.mIsPet is true; the text fields are filled either
        // way.
        if (!RemindBiz.mIsPet){
            // The voice URL is the host joined with the first alarm's voice path.
            String ring = "http://203.0.113.10" + mRemind.getAlarms().get(0).getVoice();
            try {
                mMediaPlayer.setDataSource(HealthRemindActivity.this,Uri.parse(ring));
                // prepareAsync() buffers the stream off the main thread, and start() runs once it
                // is prepared.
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
        mTvHead.setText(mRemind.getName());
        // The alarm time is shown as 24-hour hours, minutes and seconds, for example 08:30:00.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        String dateString = formatter.format(mRemind.getAlarms().get(0).getAlarmtime());
        mTvTime.setText(dateString);
        Picasso.with(this).load(mHttp + mRemind.getIcon()).into(mIvPicLeft);
        mTvName.setText(mRemind.getName());
        mTvContent.setText(mRemind.getAlarms().get(0).getContent());
        mTvShut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 根据接口将金币数据上传服务器,获取返回值
                new RemindBiz().upHealthData(remind.getUid(), remind.getAlarms().get(0).getId(), remind.getAlarms().get(0).getContent(), recordId, new CommonCallback1<String>() {
                    @Override
                    public void onError(Exception e) {
                        Log.i("JPush", "健康提醒关闭数据请求失败：" + e);
                        Toast.makeText(HealthRemindActivity.this, "网络等原因，获取金币失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i("JPush", "健康提醒关闭数据返回：" + response);
                        // A reply of "true" means coins were granted and plays the coin sound,
                        // which releases itself when it completes; "false" means the daily cap was
                        // reached; any other reply shows nothing.
                        if (response.equals("true")) {
                            Toast.makeText(HealthRemindActivity.this, "恭喜您，获得20金币！", Toast.LENGTH_SHORT).show();
                            mMediaPlayer1 = MediaPlayer.create(HealthRemindActivity.this, R.raw.money);
                            mMediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.release();
                                }
                            });
                            mMediaPlayer1.start();
                        } else if (response.equals("false")) {
                            Toast.makeText(HealthRemindActivity.this, "今日您已达到100金币赠予上限，暂无金币赠予哟~~~", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Stops the reminder voice before the screen finishes.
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
        mTvHead = (TextView) findViewById(R.id.tv_headName);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mIvPicLeft = (ImageView) findViewById(R.id.iv_imgLeft);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvShut = (TextView) findViewById(R.id.tv_shut);
    }

    /**
     * Sets the static reminder and record id before launching, because onCreate reads them. The
     * component is named explicitly, and FLAG_ACTIVITY_NEW_TASK lets the start succeed from a
     * context that is not an Activity.
     */
    public static void start(Context context, Remind remind , Long recordId) {
        mRemind = remind;
        mRecordId = recordId;
        ComponentName componentName = new ComponentName("liulan.com.zdl.tml", "liulan.com.zdl.tml.activity.HealthRemindActivity");
        Intent intent1 = new Intent();
        intent1.setComponent(componentName);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }
}
