/*
 * Pops up when a plan falls due: it shows the plan's name and time, plays its ring in a loop, and
 * lets the user close it or open the plan's details for today. The plan arrives through the static
 * mSimplePlan set in startActivity, not through the Intent, so startActivity is the way to launch
 * this screen.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.SimplePlan;

/**
 * 计划到时的提醒弹框，可打开计划详情
 */
public class PlanRemindActivity extends AppCompatActivity {

    private static SimplePlan mSimplePlan;
    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvOpen;
    private TextView mTvShut;
    private MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_remind);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvOpen = (TextView) findViewById(R.id.tv_open);
        mTvShut = (TextView) findViewById(R.id.tv_shut);
        // Opened without a plan, the screen closes at once, before any sound starts.
        if (mSimplePlan == null) {
            finish();
            return;
        }
        mTvName.setText(mSimplePlan.getName());
        mTvTime.setText(mSimplePlan.getTime());
        // play may return null, which onDestroy tolerates; otherwise the ring loops until this
        // screen is destroyed.
        mMediaPlayer = RingActivity.play(this, mSimplePlan.getRing());
        mTvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                PlanShowActivity.startActivity2(PlanRemindActivity.this, mSimplePlan, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
                finish();
            }
        });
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

    public static void startActivity(Context context, SimplePlan simplePlan) {
        mSimplePlan = simplePlan;
        Intent intent = new Intent(context, PlanRemindActivity.class);
        // NEW_TASK lets a non-Activity context, such as a service or receiver, start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
