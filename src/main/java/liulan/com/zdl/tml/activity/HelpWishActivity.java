/*
 * Shows the list of wishes that a given user has supported, with that user's uid read from the
 * "uid" intent extra. onCreate sets the layout and status bar, initView binds the views and adds a
 * spacer footer, and initEvent starts the load through getData, then changes the titles when the
 * viewed uid differs from the stored login uid. WishBiz.helpWish hands its result to a callback
 * that refills the shared mWishData list and calls showData. showData creates the adapter on first
 * use and afterwards only notifies it. Tapping a row opens WishDetailsActivity for that wish's id.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.WishHelpAdapter3;
import liulan.com.zdl.tml.bean.WishHelp;
import liulan.com.zdl.tml.biz.WishBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.DeviceUtil;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.StatusBarUtil;

/**
 * 我助力的心愿列表
 */

public class HelpWishActivity extends AppCompatActivity {
    private String TAG = "JPush";
    /**
     * Uid whose supported wishes are shown; it stays null when the intent has no "uid" extra, and
     * then no request is made at all.
     */
    private String mLookedUid = null;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private LinearLayout mBlankLayout;
    private TextView mTvBlankTip;
    private ListView mListView;
    private WishHelpAdapter3 mAdapter = null;
    /**
     * The adapter holds this one list instance, so it is refilled in place rather than replaced.
     */
    private ArrayList<WishHelp> mWishData;
    private WishBiz mWishBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_wish);
        StatusBarUtil.fullScreen(this);
        StatusBarUtil.addStatusViewWithColor(this, R.color.wish_red);
        // initView must run first, because initEvent and the network callbacks use the views, the
        // WishBiz and the list created there.
        initView();
        initEvent();
    }

    private void initEvent() {
        // Logged-in uid kept by SPUtils, with "0" as the fallback when none is stored.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // getData sets mLookedUid synchronously before the request goes out, so the comparison
        // below already sees the extra.
        getData();

        // Viewing someone else (extra present and not equal to the stored uid) switches the title
        // and empty-state text to third-person wording; a missing extra or one's own uid keeps the
        // layout's texts.
        if (mLookedUid != null && !mLookedUid.equals(uid)) {
            mTvBlankTip.setText("TA还没有支持其他人哦~");
            mTvTitle.setText("TA的资助");
        }

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mListView = (ListView) findViewById(R.id.listView);
        mBlankLayout = (LinearLayout) findViewById(R.id.blank_layout);
        mTvBlankTip = (TextView) findViewById(R.id.tv_blankTip);
        mWishBiz = new WishBiz();
        mWishData = new ArrayList<>();

        // A white blank view, 15 passed through DeviceUtil.Dp2Px, is appended as a list footer to
        // leave spacing below the last row.
        View footView = new View(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceUtil.Dp2Px(this, 15));
        footView.setLayoutParams(params);
        footView.setBackgroundColor(getResources().getColor(R.color.white));
        mListView.addFooterView(footView);
    }

    private void getData() {
        if (getIntent() != null) {
            mLookedUid = getIntent().getStringExtra("uid");
        }

        if (mLookedUid != null) {
            mWishBiz.helpWish(mLookedUid, new CommonCallback1<ArrayList<WishHelp>>() {
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 获取我资助的心愿失败：" + e.toString());
                    // The empty state is shown only when nothing was loaded before, so rows
                    // already on screen stay visible after a failed refresh.
                    if (mWishData.size() == 0) {
                        mBlankLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSuccess(ArrayList<WishHelp> response) {
                    // A null response leaves earlier data untouched, while an empty list clears it
                    // and leads to the blank layout below.
                    if (response != null) {
                        mWishData.clear();
                        mWishData.addAll(response);
                    }

                    if (mWishData.size() == 0) {
                        mBlankLayout.setVisibility(View.VISIBLE);
                    } else {
                        mBlankLayout.setVisibility(View.GONE);
                    }
                    showData();
                }
            });
        }
    }

    private void showData() {
        if (mWishData != null) {
            // The adapter is built once around mWishData; later loads only call
            // notifyDataSetChanged, which works because the list is changed in place.
            if (mAdapter == null) {
                mAdapter = new WishHelpAdapter3(this, mWishData) {
                    @Override
                    public void itemClick(int place) {
                        // place indexes mWishData, the same list the adapter shows, so it maps
                        // straight to the tapped wish.
                        Long id = mWishData.get(place).getId();
                        Intent intent = new Intent(HelpWishActivity.this, WishDetailsActivity.class);
                        intent.putExtra("wishId", id.longValue());
                        startActivity(intent);
                    }

                    @Override
                    public void itemLongClick(int place) {

                    }

                    @Override
                    public void noDelete(int place, LinearLayout shadowLayout) {
                        //不需要做处理
                    }
                };
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
