/*
 * Shows a medication alarm: it lists the alarm's drugs and time, streams the alarm ring unless
 * RemindBiz.mIsPet is set, and reports whether the dose was taken. start() stores the alarm and
 * record id in static fields and then launches this screen, and onCreate finishes at once if no
 * alarm was stored. Either button uploads the answer through RemindBiz, releases the ring player
 * and closes the screen; a confirmed dose may also show a reward toast and play a coin sound.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.RemindAdapter;
import liulan.com.zdl.tml.bean.Drug;
import liulan.com.zdl.tml.bean.Drugalarm;
import liulan.com.zdl.tml.biz.RemindBiz;
import liulan.com.zdl.tml.net.CommonCallback1;

public class DrugRemindActivity extends AppCompatActivity {

    /**
     * Set by start() before the launch, since the alarm object is not placed in the intent.
     */
    private static Drugalarm mDrugalarm;
    private static Long mRecordId;

    private TextView mTvTime;
    private TextView mTvUsed;
    private TextView mTvNotUsed;
    private ListView mListView;
    /**
     * Streams the alarm ring; it is set to null after release so that onDestroy does not release
     * it a second time.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Replaced by the coin sound when the server answers "true".
     */
    private MediaPlayer mRewardPlayer = new MediaPlayer();
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        if (mDrugalarm == null) {
            finish();
            return;
        }
        initView();
        initEvent();
    }

    private void initEvent() {
        // This screen's alarm, kept before a second start() can overwrite the static fields.
        final Drugalarm drugalarm = mDrugalarm;
        final Long recordId = mRecordId;
        List<Drug> drugList = mDrugalarm.getDrugs();
        RemindAdapter adapter = new RemindAdapter(this, drugList);
        mListView.setAdapter(adapter);

        // 播放提醒铃声
        if (!RemindBiz.mIsPet) {
            // 获取铃声URI，并设置给MediaPlayer对象
            String ring = "https://www.remind-app.example" + mDrugalarm.getRing();
            try {
                // prepareAsync() buffers the stream off the main thread, and start() runs once it
                // is prepared. An IOException is only logged, so the screen still appears without
                // sound.
                mMediaPlayer.setDataSource(this, Uri.parse(ring));
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // 开始播放
                        mp.start();
                    }
                });
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 确认服用
        mTvUsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上传数据，提交确认结果
                new RemindBiz().upData(drugalarm.getId(), true, recordId, new CommonCallback1<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i("JPush", "已服药数据返回：" + response);
                        // "true" means coins were granted and "false" that the daily limit was
                        // reached; any other reply shows nothing.
                        if (response.equals("true")) {
                            Toast.makeText(DrugRemindActivity.this, "恭喜您，获得20金币！", Toast.LENGTH_SHORT).show();
                            mRewardPlayer = MediaPlayer.create(DrugRemindActivity.this, R.raw.money);
                            mRewardPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // Frees the coin sound once it has played to the end.
                                    mp.release();
                                }
                            });
                            mRewardPlayer.start();
                        } else if (response.equals("false")) {
                            Toast.makeText(DrugRemindActivity.this, "今日您已达到100金币赠予上限，暂无金币赠予哟~~~", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.i("JPush", "已服药数据请求失败：" + e);
                        Toast.makeText(DrugRemindActivity.this, "网络等原因，获取金币失败！", Toast.LENGTH_SHORT).show();
                    }
                });

                // The ring is stopped as soon as the user answers, without waiting for the upload
                // result.
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }

                try {
                    // Pauses the main thread for 500 ms before the reward player is released and
                    // the screen closes.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mRewardPlayer != null) {
                    mRewardPlayer.release();
                    mRewardPlayer = null;
                }
                finish();
            }
        });

        // 不服药
        mTvNotUsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both upload callbacks for a skipped dose are empty, so the result is ignored.
                Toast.makeText(DrugRemindActivity.this, "赶快服用吧~~~", Toast.LENGTH_SHORT).show();
                // 上传数据，提交确认结果
                new RemindBiz().upData(drugalarm.getId(), false, recordId, new CommonCallback1<String>() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });

                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                finish();
            }
        });

        // 提醒时间
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        String dateString = formatter.format(mDrugalarm.getAlarmtime());
        mTvTime.setText(dateString);
    }

    @Override
    protected void onDestroy() {
        // Releases the ring when the screen closes without either button being pressed, e.g.
        // through Back.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    private void initView() {
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvUsed = (TextView) findViewById(R.id.tv_used);
        mTvNotUsed = (TextView) findViewById(R.id.tv_not_used);
        mListView = (ListView) findViewById(R.id.listView);
    }

    public static void start(Context context, Drugalarm drugalarm, Long recordId) {
        mDrugalarm = drugalarm;
        mRecordId = recordId;
        // Targets this activity by explicit component; FLAG_ACTIVITY_NEW_TASK lets the call work
        // from a context that is not an activity.
        ComponentName componentName = new ComponentName("liulan.com.zdl.tml",
                "liulan.com.zdl.tml.activity.DrugRemindActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
