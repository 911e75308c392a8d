/*
 * Shows the intro page with one start button, which opens MainActivity and finishes this activity
 * so Back from the main page does not return here.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import liulan.com.zdl.tml.MainActivity;
import liulan.com.zdl.tml.R;

/**
 * 介绍：第一次打开时的引导页，点击进入主页
 */
public class GuideActivity extends AppCompatActivity {
    private TextView mTvStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mTvStart = (TextView) findViewById(R.id.tv_start);
        mTvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
