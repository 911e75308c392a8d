/*
 * Hosts WishMyFragment in R.id.container for the user named by the "uid" String extra, passing
 * that uid on as the fragment's "uid" argument. The activity itself only supplies the full-screen
 * wish_red frame and a back icon.
 */
package liulan.com.zdl.tml.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.fragment.WishMyFragment;
import liulan.com.zdl.tml.util.StatusBarUtil;

/**
 * 某个用户的心愿主页，extra "uid"（String）
 */
public class WishMyActivity extends AppCompatActivity {
    private ImageView mIvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_my);
        StatusBarUtil.fullScreen(this);
        StatusBarUtil.addStatusViewWithColor(this, R.color.wish_red);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On recreation the FragmentManager restores the existing fragment with its arguments, so
        // adding one only on first creation avoids stacking two copies.
        if (savedInstanceState == null) {
            WishMyFragment fragment = new WishMyFragment();
            Bundle bundle = new Bundle();
            bundle.putString("uid", getIntent().getStringExtra("uid"));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
