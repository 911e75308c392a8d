/*
 * Pops up when a schedule falls due, showing its date and content and looping its ring until the
 * user closes it. The schedule arrives through the static mSchedule set by startActivity rather
 * than through the Intent, so that method is the way to launch this screen.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.Schedule;

/**
 * 日程到时的提醒弹框
 */
public class ScheduleRemindActivity extends AppCompatActivity {

    private static Schedule mSchedule;
    private TextView mTvTime;
    private TextView mTvContent;
    private TextView mTvShut;
    private MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_remind);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvShut = (TextView) findViewById(R.id.tv_shut);
        mTvTime.setText(mSchedule.getDate());
        mTvContent.setText(mSchedule.getContent());
        // The ring keeps playing until onDestroy releases it; a null player is skipped there.
        mMediaPlayer = RingActivity.play(this, mSchedule.getRing());
        mTvShut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public static void startActivity(Context context, Schedule schedule) {
        mSchedule = schedule;
        Intent intent = new Intent(context, ScheduleRemindActivity.class);
        // NEW_TASK lets a non-Activity context, such as a service or receiver, start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
