/*
 * Shows the step-counter help layout only; it keeps no state and handles no events.
 */
package liulan.com.zdl.tml.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import liulan.com.zdl.tml.R;

/**
 * 计步帮助界面
 */
public class StepHelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_help);

    }
}
