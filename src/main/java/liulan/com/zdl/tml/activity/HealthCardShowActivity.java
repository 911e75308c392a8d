/*
 * Displays the two health card images whose locations arrive as the intent extras frontUrl and
 * backUrl, loading each one with Picasso. onCreate binds the views, then initEvent wires the back
 * button and picks the URL to load for each side. A missing extra leaves that image view
 * unchanged.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import liulan.com.zdl.tml.R;

public class HealthCardShowActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private RelativeLayout mFrontHealth;
    private RelativeLayout mBackHealth;
    private ImageView mIvHealthFront;
    private ImageView mIvHealthBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_card_show);
        initView();
        initEvent();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        String frontUrl;
        String backUrl;
        if (intent != null){
            frontUrl = intent.getStringExtra("frontUrl");
            backUrl = intent.getStringExtra("backUrl");
            if (frontUrl != null){
                // Only the exact prefixes http and HTTP count as absolute, so https values load as
                // they are, while a value starting with Http, or any relative path, is prefixed
                // with the server host.
                if (!(frontUrl.startsWith("http") || frontUrl.startsWith("HTTP"))){
                    String url = "https://www.app-host.example/" + frontUrl;
                    Picasso.with(this).load(url).into(mIvHealthFront);
                }else {
                    Picasso.with(this).load(frontUrl).into(mIvHealthFront);
                }
            }
            if (backUrl != null){
                if (!(backUrl.startsWith("http") || backUrl.startsWith("HTTP"))){
                    // Relative back paths are resolved under the Tmall/ segment of the same host,
                    // whereas relative front paths above get only the bare host.
                    String url = "https://www.app-host.example/Tmall/" + backUrl;
                    Picasso.with(this).load(url).into(mIvHealthBack);
                }else {
                    Picasso.with(this).load(backUrl).into(mIvHealthBack);
                }
            }
        }
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        // Both layouts are bound, but no listeners are attached to them on this screen.
        mFrontHealth = (RelativeLayout) findViewById(R.id.healthCardFront);
        mBackHealth = (RelativeLayout) findViewById(R.id.healthCardBack);
        mIvHealthFront = (ImageView) findViewById(R.id.iv_frontPic);
        mIvHealthBack = (ImageView) findViewById(R.id.iv_backPic);
    }
}
