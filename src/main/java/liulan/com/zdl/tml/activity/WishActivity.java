/*
 * Hosts a wish section with two bottom tabs, a home fragment and a personal fragment sharing one
 * container, plus a middle button that opens WishPublishActivity. initView adds both fragments
 * once, or adopts the restored ones, with the personal one hidden. The tab listeners then show one
 * and hide the other while swapping each tab's icon and text colour. Because fragments are shown
 * and hidden rather than replaced, each keeps its views and state across tab switches.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.fragment.WishHomeFragment;
import liulan.com.zdl.tml.fragment.WishMyFragment;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.StatusBarUtil;

public class WishActivity extends AppCompatActivity {
    private LinearLayout mShouLayout;
    private LinearLayout mWishLayout;
    private LinearLayout mMyLayout;
    /**
     * Created eagerly, but replaced in initView by the manager's copies when both were restored.
     * The click listeners read these fields at click time, so they always act on the current
     * instances.
     */
    private WishHomeFragment mHomeFragment = new WishHomeFragment();
    //我的
    private WishMyFragment mMyFragment = new WishMyFragment();
    private ImageView mIvShou;
    private TextView mTvShou;
    private ImageView mIvMy;
    private TextView mTvMy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish);
        StatusBarUtil.fullScreen(this);
        initView();
        initEvent();

    }

    private void initEvent() {
        String s = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mShouLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //切换到homefragment
                mIvShou.setBackground(getResources().getDrawable(R.drawable.wishshou));
                mTvShou.setTextColor(getResources().getColor(R.color.wish_red));
                mIvMy.setBackground(getResources().getDrawable(R.drawable.wishmy2));
                // Grey marks the inactive tab; the two tab handlers mirror each other's icon and
                // colour choices.
                mTvMy.setTextColor(Color.parseColor("#bfbfbf"));
                // Showing one fragment and hiding the other in a single transaction keeps exactly
                // one visible. Both must already be in the container, which initView ensures.
                getSupportFragmentManager().beginTransaction().show(mHomeFragment).hide(mMyFragment).commit();
            }
        });
        mMyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //切换至我的fragment
                mIvShou.setBackground(getResources().getDrawable(R.drawable.wishshou2));
                mTvShou.setTextColor(Color.parseColor("#bfbfbf"));
                mIvMy.setBackground(getResources().getDrawable(R.drawable.wishmy));
                mTvMy.setTextColor(getResources().getColor(R.color.wish_red));
                getSupportFragmentManager().beginTransaction().show(mMyFragment).hide(mHomeFragment).commit();

            }
        });
        mWishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishing is a separate screen, so this button never changes which fragment is
                // visible.
                Intent intent = new Intent(WishActivity.this, WishPublishActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        mShouLayout = (LinearLayout) findViewById(R.id.shou_layout);
        mWishLayout = (LinearLayout) findViewById(R.id.wish_layout);
        mMyLayout = (LinearLayout) findViewById(R.id.my_layout);
        mIvShou = (ImageView) findViewById(R.id.iv_shou);
        mTvShou = (TextView) findViewById(R.id.tv_shou);
        mIvMy = (ImageView) findViewById(R.id.iv_my);
        mTvMy = (TextView) findViewById(R.id.tv_my);
        // Both fragments are added once here with "my" hidden, or taken from the manager when it
        // restored them. The tab clicks rely on both already being in the container, and adding
        // them again would stack duplicates.
        WishHomeFragment restoredHome = (WishHomeFragment) getSupportFragmentManager().findFragmentByTag("wish_home");
        WishMyFragment restoredMy = (WishMyFragment) getSupportFragmentManager().findFragmentByTag("wish_my");
        // Restored fragments are adopted only when both tags are found; otherwise the fresh
        // instances are added under the same tags.
        if (restoredHome != null && restoredMy != null) {
            mHomeFragment = restoredHome;
            mMyFragment = restoredMy;
        } else {
            // Hiding the personal fragment in the same transaction as the adds makes home the
            // first tab shown.
            getSupportFragmentManager().beginTransaction().add(R.id.container, mHomeFragment, "wish_home").add(R.id.container, mMyFragment, "wish_my").hide(mMyFragment).commit();
        }
    }
}
