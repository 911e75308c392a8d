/*
 * Shows a static fundraising help page in full-screen mode with a red colour strip added for the
 * status bar, and closes when the back icon is tapped. The page has no other state or behaviour.
 */
package liulan.com.zdl.tml.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.util.StatusBarUtil;

/**
 * 筹款帮助说明
 */
public class MoneyHelpActivity extends AppCompatActivity {
    private ImageView mIvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_help);
        StatusBarUtil.fullScreen(this);
        StatusBarUtil.addStatusViewWithColor(this, R.color.wish_red);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
