/*
 * Shows today's step count against the daily goal in a ring progress bar and text. Both values are
 * reread in every onResume, so coming back to the screen refreshes them. The ring and goal text
 * are public static so other code can reach them while this screen exists.
 */
package liulan.com.zdl.tml.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.Settings;

/**
 * 计步器模块(1)--今日步数
 */
public class StepActivity extends AppCompatActivity {

    public static ProgressBar circleProgressBar;
    public static TextView tvGoal;
    private TextView mTvSteps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step);
        circleProgressBar = (ProgressBar) findViewById(R.id.circleProgressBar);
        tvGoal = (TextView) findViewById(R.id.tv_goal);
        mTvSteps = (TextView) findViewById(R.id.tv_steps);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int goal = new Settings(this).getGOAL();
        // A missing count defaults to 0; the cast assumes SPUtils stores the count as an Integer.
        int steps = (int) SPUtils.getInstance().get("stepCount", 0);
        // Max is set before progress because ProgressBar clamps progress to the current max;
        // reversing the order could cut a count above the old goal.
        circleProgressBar.setMax(goal);
        circleProgressBar.setProgress(steps);
        tvGoal.setText("目标" + goal + "步");
        mTvSteps.setText(String.valueOf(steps));
    }

    @Override
    protected void onDestroy() {
        // Clears only the static views that belong to this instance, so a newer StepActivity that
        // has already replaced them keeps its references.
        if (circleProgressBar != null && circleProgressBar.getContext() == this) {
            circleProgressBar = null;
        }
        if (tvGoal != null && tvGoal.getContext() == this) {
            tvGoal = null;
        }
        super.onDestroy();
    }
}
