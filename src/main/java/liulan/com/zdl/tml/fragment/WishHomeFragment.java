/*
 * Shows a wish home screen with three parts: a banner carousel of up to five pictures that moves
 * forward every three seconds, seven category tabs, and a list of wish items for the selected tab
 * that loads more when pulled up. onActivityCreated sets things up in order. initView finds the
 * views and creates every list once, then initEvent starts the banner and first "推荐" loads and
 * attaches the listeners. Each tab keeps a displayed list (unfinished items first, finished ones
 * appended) and a finished-only list, and saveTypeData merges new pages through judgeEnd to keep
 * that order. mMenuType decides which tab pullUp, saveTypeData and the onResume reload work on,
 * while mHandler and mIsSwitchPager control the carousel timer.
 */
package liulan.com.zdl.tml.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.DWebViewActivity;
import liulan.com.zdl.tml.activity.WishActivity;
import liulan.com.zdl.tml.activity.WishDetailsActivity;
import liulan.com.zdl.tml.adapter.ViewPagerAdapter;
import liulan.com.zdl.tml.adapter.WishHelpAdapter;
import liulan.com.zdl.tml.bean.WishAd;
import liulan.com.zdl.tml.bean.WishHelp;
import liulan.com.zdl.tml.biz.WishBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.DeviceUtil;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.StepUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.refresh.SwipeRefresh;
import liulan.com.zdl.tml.view.refresh.SwipeRefreshLayout;

import pl.droidsonroids.gif.GifImageView;

/**
 * 心语心愿首页面
 */

public class WishHomeFragment extends Fragment {
    // 返回
    private LinearLayout mBackLayout;
    /**
     * Back icon whose size and margins initView replaces when a status-bar height is found, so it
     * sits below the status bar.
     */
    private ImageView mIvBack;
    // 轮播图
    private LinearLayout mViewPagerLayout;
    /**
     * Banner pager; showViewPager places it at the picture count times 1000, and changeViewPager
     * moves it one page forward every 3000 ms.
     */
    private ViewPager mViewPager;
    private LinearLayout mDotLayout;
    // 轮播图序号
    private TextView mTvDot1, mTvDot2, mTvDot3, mTvDot4, mTvDot5;
    // 主选项
    private TextView mTvJian, mTvNong, mTvXue, mTvYang, mTvLv, mTvYuan, mTvXian;
    /**
     * Underlines below the seven tabs; each tab's click handler makes only its own line visible
     * and leaves the other six laid out but invisible.
     */
    private View mLineJian, mLineNong, mLineXue, mLineYang, mLineLv, mLineYuan, mLineXian;
    // 中间内容
    private GifImageView mGifImageView;
    /**
     * Set to pull-from-end mode in initEvent, so the gesture triggers pullUp at the list end.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;

    private String TAG = "JPush";
    /**
     * Adapter over the list currently shown; showData creates a new one on every call, and it
     * stays null until the first call, which pullUp and onResume check before using it.
     */
    private WishHelpAdapter mAdapter = null;
    /**
     * Main-thread handler shared by the carousel runnable and the delayed list refresh posted in
     * onResume.
     */
    private Handler mHandler = new Handler();
    /**
     * True while changeViewPager has been posted; a touch on a picture or onStop clears it, and
     * each restart path posts only when it is false, then sets it again.
     */
    private boolean mIsSwitchPager = true;                 // 是否切换图片
    private ViewPagerAdapter mPagerAdapter;
    /**
     * Full banner response; PagerOnClick indexes it by the clicked view's id, which equals the
     * picture's position because mPicUrl copies the first entries in the same order.
     */
    private ArrayList<WishAd> mWishAdList;                  // 轮播图对象数组
    /**
     * Image paths of at most the first five banners, one per dot view.
     */
    private ArrayList<String> mPicUrl;                      // 轮播图地址数组
    /**
     * Inflated page views given to ViewPagerAdapter; their count also decides which dots are
     * visible and is the modulus in freshIndex.
     */
    private ArrayList<LinearLayout> mPicList;               // 轮播图对象集合
    /**
     * Each of these seven lists is what the adapter shows for its tab: unfinished wishes, then
     * every entry of the matching finished list at the end. initView creates them once; later code
     * only clears or edits them, so an adapter holding one sees those edits after
     * notifyDataSetChanged.
     */
    private ArrayList<WishHelp> mJianData;                  // 「推荐」未完成数据
    private ArrayList<WishHelp> mNongData;                  // 「助农」未完成数据
    private ArrayList<WishHelp> mXueData;                   // 「助学」未完成数据
    private ArrayList<WishHelp> mYangData;                  // 「助养」未完成数据
    private ArrayList<WishHelp> mLvData;                    // 「旅行」未完成数据
    private ArrayList<WishHelp> mYuanData;                  // 「一点心愿」未完成数据
    private ArrayList<WishHelp> mXianData;                  // 「闲置」未完成数据
    /**
     * Finished items per tab, kept apart so saveTypeData can strip them from the displayed list,
     * add a new page, and append them again after the unfinished items.
     */
    private ArrayList<WishHelp> mJianFinishData;            // 「推荐」完成数据
    private ArrayList<WishHelp> mNongFinishData;            // 「助农」完成数据
    private ArrayList<WishHelp> mXueFinishData;             // 「助学」完成数据
    private ArrayList<WishHelp> mYangFinishData;            // 「助养」完成数据
    private ArrayList<WishHelp> mLvFinishData;              // 「旅行」完成数据
    private ArrayList<WishHelp> mYuanFinishData;            // 「一点心愿」完成数据
    private ArrayList<WishHelp> mXianFinishData;            // 「闲置」完成数据
    /**
     * Receives a copy of the selected tab's list on each tab click.
     */
    private ArrayList<WishHelp> mTempData;
    private WishBiz mWishBiz;

    /**
     * Parses end dates as yyyy-MM-dd, which gives 00:00 local time of that day for judgeEnd's day
     * count.
     */
    private SimpleDateFormat mSdf;
    /**
     * Current tab. It is sent to the server as the category in wishData and is the key of the
     * switch in saveTypeData. It starts as "推荐", the only tab initEvent loads.
     */
    private String mMenuType = "推荐";
    /**
     * Set by pullUp to the offset it requests.
     */
    private int mStartIndex = 0;
    /**
     * Row of the item opened through itemClick, in the list the adapter shows.
     */
    private int mSelectIndex = 0;
    /**
     * Set when a detail screen is opened; the next onResume consumes it and refreshes only that
     * row instead of reloading the tab.
     */
    private boolean mRefreshOne = false;

    /**
     * Only inflates the layout; views are looked up later in initView, once getView() returns this
     * view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wish_home, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView must run before initEvent, because every listener and callback attached there
        // uses the views and lists that initView creates.
        super.onActivityCreated(savedInstanceState);
        initView();
        initEvent();

    }

    /**
     * Reads the user id ("0" when none is stored), starts the banner and first-page loads, and
     * attaches all listeners. The first carousel post happens here while mIsSwitchPager is already
     * true, so the first onResume does not post a second one.
     */
    private void initEvent() {
        // 用户标识
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // 返回事件监听
        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back area closes the hosting activity; the cast requires this fragment to be
                // hosted by WishActivity.
                WishActivity wishActivity = (WishActivity) getActivity();
                if (wishActivity != null) {
                    wishActivity.finish();
                }
            }
        });
        // 首先获取轮播图数据
        mWishBiz.adPic(new CommonCallback1<ArrayList<WishAd>>() {
            // A failed banner load is only logged; the pager then gets no adapter and the dots
            // keep their layout state.
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 获取轮播图数据失败：" + e.toString());
            }

            // Keeps at most the first five image paths: seven banners keep entries 0 to 4, three
            // banners keep all three. Then it rebuilds the pages. A null response changes nothing.
            @Override
            public void onSuccess(ArrayList<WishAd> response) {
                if (response != null) {
                    mWishAdList = response;
                    mPicUrl.clear();
                    if (response.size() > 5) {
                        for (int i = 0; i < 5; i++) {
                            mPicUrl.add(response.get(i).getImage());
                        }
                    } else {
                        for (int i = 0; i < response.size(); i++) {
                            mPicUrl.add(response.get(i).getImage());
                        }
                    }
                    // 显示轮播图
                    showViewPager();
                }
            }
        });
        // 设置轮播图监听
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvDot1.getLayoutParams();
        // Both objects are read once, before any dot changes. The first dot's params become the
        // selected style and the second dot's the unselected style, and freshIndex sets these same
        // two objects on all five dots.
        final LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mTvDot2.getLayoutParams();
        // This listener and touchItemPic work together: a touch on a picture cancels the timer,
        // and the next page selection or idle state posts it again.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Dots are updated first; the timer restarts here when a swipe ends by selecting
            // another page.
            @Override
            public void onPageSelected(int arg0) {
                freshIndex(arg0, params, params2);
                if (!mIsSwitchPager) {
                    mHandler.postDelayed(changeViewPager, 3000);
                    mIsSwitchPager = true;
                }
            }

            // State 1 is dragging and 0 is idle. Nothing happens while mIsSwitchPager is true, so
            // automatic paging never reaches these branches.
            @Override
            public void onPageScrollStateChanged(int arg0) {
                if (!mIsSwitchPager) {
                    if (arg0 == 1) {
                        // Passing null clears every pending callback and message on mHandler, the
                        // delayed refresh from onResume as well as the carousel runnable.
                        mHandler.removeCallbacksAndMessages(null);
                    } else if (arg0 == 0) {
                        mHandler.removeCallbacksAndMessages(null);
                        // Cleared first so that only one carousel post is pending after the drag
                        // ends.
                        mHandler.postDelayed(changeViewPager, 3000);
                        mIsSwitchPager = true;
                    }
                }
            }
        });
        // 启动定时切换图片
        mHandler.postDelayed(changeViewPager, 3000);
        // 推荐事件监听
        mTvJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tab's click runs the same steps on its own label and list. It colors its
                // label wish_red and the other six black, and shows only its underline. Then it
                // sets mMenuType and rebuilds the list from the top.
                mTvJian.setTextColor(getResources().getColor(R.color.wish_red));
                mTvNong.setTextColor(Color.parseColor("#000000"));
                mTvXue.setTextColor(Color.parseColor("#000000"));
                mTvYang.setTextColor(Color.parseColor("#000000"));
                mTvLv.setTextColor(Color.parseColor("#000000"));
                mTvYuan.setTextColor(Color.parseColor("#000000"));
                mTvXian.setTextColor(Color.parseColor("#000000"));
                mLineJian.setVisibility(View.VISIBLE);
                mLineNong.setVisibility(View.INVISIBLE);
                mLineXue.setVisibility(View.INVISIBLE);
                mLineYang.setVisibility(View.INVISIBLE);
                mLineLv.setVisibility(View.INVISIBLE);
                mLineYuan.setVisibility(View.INVISIBLE);
                mLineXian.setVisibility(View.INVISIBLE);
                // Has to be set before pullUp below, which sends mMenuType as the category and
                // whose saveTypeData switches on it.
                mMenuType = "推荐";
                mTempData.clear();
                mTempData.addAll(mJianData);
                // New adapter over mJianData; isFresh true scrolls it to row 0.
                showData(0, mJianData, true);
                // An empty list means this tab has not loaded yet. pullUp then reads the new
                // adapter's size, 0, as its offset and fetches the first page, so this call must
                // follow showData.
                if (mJianData.size() == 0) {
                    pullUp();
                }
            }
        });
        // 助农事件监听
        mTvNong.setOnClickListener(new View.OnClickListener() {
            // 助农 tab: the same steps on mNongData. Its first page is fetched only on its first
            // click, because initEvent preloads only 推荐.
            @Override
            public void onClick(View view) {
                mTvJian.setTextColor(Color.parseColor("#000000"));
                mTvNong.setTextColor(getResources().getColor(R.color.wish_red));
                mTvXue.setTextColor(Color.parseColor("#000000"));
                mTvYang.setTextColor(Color.parseColor("#000000"));
                mTvLv.setTextColor(Color.parseColor("#000000"));
                mTvYuan.setTextColor(Color.parseColor("#000000"));
                mTvXian.setTextColor(Color.parseColor("#000000"));
                mLineJian.setVisibility(View.INVISIBLE);
                mLineNong.setVisibility(View.VISIBLE);
                mLineXue.setVisibility(View.INVISIBLE);
                mLineYang.setVisibility(View.INVISIBLE);
                mLineLv.setVisibility(View.INVISIBLE);
                mLineYuan.setVisibility(View.INVISIBLE);
                mLineXian.setVisibility(View.INVISIBLE);
                mMenuType = "助农";
                mTempData.clear();
                mTempData.addAll(mNongData);
                showData(0, mNongData, true);
                if (mNongData.size() == 0) {
                    pullUp();
                }
            }
        });
        // 助学事件监听
        mTvXue.setOnClickListener(new View.OnClickListener() {
            // 助学 tab: the same steps on mXueData, with pullUp for an empty list.
            @Override
            public void onClick(View view) {
                mTvJian.setTextColor(Color.parseColor("#000000"));
                mTvNong.setTextColor(Color.parseColor("#000000"));
                mTvXue.setTextColor(getResources().getColor(R.color.wish_red));
                mTvYang.setTextColor(Color.parseColor("#000000"));
                mTvLv.setTextColor(Color.parseColor("#000000"));
                mTvYuan.setTextColor(Color.parseColor("#000000"));
                mTvXian.setTextColor(Color.parseColor("#000000"));
                mLineJian.setVisibility(View.INVISIBLE);
                mLineNong.setVisibility(View.INVISIBLE);
                mLineXue.setVisibility(View.VISIBLE);
                mLineYang.setVisibility(View.INVISIBLE);
                mLineLv.setVisibility(View.INVISIBLE);
                mLineYuan.setVisibility(View.INVISIBLE);
                mLineXian.setVisibility(View.INVISIBLE);
                mMenuType = "助学";
                mTempData.clear();
                mTempData.addAll(mXueData);
                showData(0, mXueData, true);
                if (mXueData.size() == 0) {
                    pullUp();
                }
            }
        });
        // 助养事件监听
        mTvYang.setOnClickListener(new View.OnClickListener() {
            // 助养 tab: the same steps on mYangData.
            @Override
            public void onClick(View view) {
                mTvJian.setTextColor(Color.parseColor("#000000"));
                mTvNong.setTextColor(Color.parseColor("#000000"));
                mTvXue.setTextColor(Color.parseColor("#000000"));
                mTvYang.setTextColor(getResources().getColor(R.color.wish_red));
                mTvLv.setTextColor(Color.parseColor("#000000"));
                mTvYuan.setTextColor(Color.parseColor("#000000"));
                mTvXian.setTextColor(Color.parseColor("#000000"));
                mLineJian.setVisibility(View.INVISIBLE);
                mLineNong.setVisibility(View.INVISIBLE);
                mLineXue.setVisibility(View.INVISIBLE);
                mLineYang.setVisibility(View.VISIBLE);
                mLineLv.setVisibility(View.INVISIBLE);
                mLineYuan.setVisibility(View.INVISIBLE);
                mLineXian.setVisibility(View.INVISIBLE);
                mMenuType = "助养";
                mTempData.clear();
                mTempData.addAll(mYangData);
                showData(0, mYangData, true);
                if (mYangData.size() == 0) {
                    pullUp();
                }
            }
        });
        // 旅行事件监听
        mTvLv.setOnClickListener(new View.OnClickListener() {
            // 旅行 tab: the same steps on mLvData.
            @Override
            public void onClick(View view) {
                mTvJian.setTextColor(Color.parseColor("#000000"));
                mTvNong.setTextColor(Color.parseColor("#000000"));
                mTvXue.setTextColor(Color.parseColor("#000000"));
                mTvYang.setTextColor(Color.parseColor("#000000"));
                mTvLv.setTextColor(getResources().getColor(R.color.wish_red));
                mTvYuan.setTextColor(Color.parseColor("#000000"));
                mTvXian.setTextColor(Color.parseColor("#000000"));
                mLineJian.setVisibility(View.INVISIBLE);
                mLineNong.setVisibility(View.INVISIBLE);
                mLineXue.setVisibility(View.INVISIBLE);
                mLineYang.setVisibility(View.INVISIBLE);
                mLineLv.setVisibility(View.VISIBLE);
                mLineYuan.setVisibility(View.INVISIBLE);
                mLineXian.setVisibility(View.INVISIBLE);
                mMenuType = "旅行";
                mTempData.clear();
                mTempData.addAll(mLvData);
                showData(0, mLvData, true);
                if (mLvData.size() == 0) {
                    pullUp();
                }
            }
        });
        // 一点心愿事件监听
        mTvYuan.setOnClickListener(new View.OnClickListener() {
            // 一点心愿 tab: the same steps on mYuanData.
            @Override
            public void onClick(View view) {
                mTvJian.setTextColor(Color.parseColor("#000000"));
                mTvNong.setTextColor(Color.parseColor("#000000"));
                mTvXue.setTextColor(Color.parseColor("#000000"));
                mTvYang.setTextColor(Color.parseColor("#000000"));
                mTvLv.setTextColor(Color.parseColor("#000000"));
                mTvYuan.setTextColor(getResources().getColor(R.color.wish_red));
                mTvXian.setTextColor(Color.parseColor("#000000"));
                mLineJian.setVisibility(View.INVISIBLE);
                mLineNong.setVisibility(View.INVISIBLE);
                mLineXue.setVisibility(View.INVISIBLE);
                mLineYang.setVisibility(View.INVISIBLE);
                mLineLv.setVisibility(View.INVISIBLE);
                mLineYuan.setVisibility(View.VISIBLE);
                mLineXian.setVisibility(View.INVISIBLE);
                mMenuType = "一点心愿";
                mTempData.clear();
                mTempData.addAll(mYuanData);
                showData(0, mYuanData, true);
                if (mYuanData.size() == 0) {
                    pullUp();
                }
            }
        });
        // 闲置事件监听
        mTvXian.setOnClickListener(new View.OnClickListener() {
            // 闲置 tab: the same steps on mXianData.
            @Override
            public void onClick(View view) {
                mTvJian.setTextColor(Color.parseColor("#000000"));
                mTvNong.setTextColor(Color.parseColor("#000000"));
                mTvXue.setTextColor(Color.parseColor("#000000"));
                mTvYang.setTextColor(Color.parseColor("#000000"));
                mTvLv.setTextColor(Color.parseColor("#000000"));
                mTvYuan.setTextColor(Color.parseColor("#000000"));
                mTvXian.setTextColor(getResources().getColor(R.color.wish_red));
                mLineJian.setVisibility(View.INVISIBLE);
                mLineNong.setVisibility(View.INVISIBLE);
                mLineXue.setVisibility(View.INVISIBLE);
                mLineYang.setVisibility(View.INVISIBLE);
                mLineLv.setVisibility(View.INVISIBLE);
                mLineYuan.setVisibility(View.INVISIBLE);
                mLineXian.setVisibility(View.VISIBLE);
                mMenuType = "闲置";
                mTempData.clear();
                mTempData.addAll(mXianData);
                showData(0, mXianData, true);
                if (mXianData.size() == 0) {
                    pullUp();
                }
            }
        });
        // 设置加载尾部视图
        mSwipeRefreshLayout.setMode(SwipeRefresh.Mode.PULL_FROM_END);
        // Colors of the pull-up progress indicator.
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLACK, Color.BLUE);
        mSwipeRefreshLayout.setOnPullUpRefreshListener(new SwipeRefreshLayout.OnPullUpRefreshListener() {
            @Override
            public void onPullUpRefresh() {
                // Pulling up at the list end loads the next page of whichever tab mMenuType names.
                pullUp();
            }
        });
        // 首次显示
        mWishBiz.wishData(uid, mMenuType, 0, new CommonCallback1<ArrayList<WishHelp>>() {
            @Override
            public void onError(Exception e) {
                // A failed first load is only logged; the list stays empty until a tab click or a
                // pull-up.
                Log.i(TAG, "onError: 心语心愿获取首页推荐数据失败：" + e.toString());
            }

            @Override
            public void onSuccess(ArrayList<WishHelp> response) {
                // A null response leaves both 推荐 lists unchanged.
                if (response != null) {
                    int i = mJianData.size() - 1;
                    // Both lists are cleared, so a repeated first-page load replaces the data
                    // instead of duplicating it.
                    mJianData.clear();
                    mJianFinishData.clear();
                    // Splits the page with judgeEnd, then appends the finished part. For example,
                    // items A (finished), B and C become [B, C, A].
                    for (int j = 0; j < response.size(); j++) {
                        WishHelp wishHelp = response.get(j);
                        boolean end = judgeEnd(wishHelp);
                        if (end) {
                            mJianFinishData.add(wishHelp);
                        } else {
                            mJianData.add(wishHelp);
                        }
                    }
                    mJianData.addAll(mJianFinishData);
                    // Shown only if the user is still on 推荐. If another tab was opened meanwhile,
                    // the data is stored but that tab's adapter is not replaced. isFresh false
                    // keeps the scroll position.
                    if ("推荐".equals(mMenuType)) {
                        showData(0, mJianData, false);
                    }
                }
            }
        });
    }

    // 初始化页面
    private void initView() {
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        mBackLayout = (LinearLayout) getView().findViewById(R.id.back_layout);
        mIvBack = (ImageView) getView().findViewById(R.id.iv_back);
        mViewPagerLayout = (LinearLayout) getView().findViewById(R.id.viewpager_layout);
        mViewPager = (ViewPager) getView().findViewById(R.id.viewpager);
        mDotLayout = (LinearLayout) getView().findViewById(R.id.dot_layout);
        mTvDot1 = (TextView) getView().findViewById(R.id.tv_dot1);
        mTvDot2 = (TextView) getView().findViewById(R.id.tv_dot2);
        mTvDot3 = (TextView) getView().findViewById(R.id.tv_dot3);
        mTvDot4 = (TextView) getView().findViewById(R.id.tv_dot4);
        mTvDot5 = (TextView) getView().findViewById(R.id.tv_dot5);
        mTvJian = (TextView) getView().findViewById(R.id.tv_jian);
        mTvNong = (TextView) getView().findViewById(R.id.tv_nong);
        mTvXue = (TextView) getView().findViewById(R.id.tv_xue);
        mTvYang = (TextView) getView().findViewById(R.id.tv_yang);
        mTvLv = (TextView) getView().findViewById(R.id.tv_lv);
        mTvYuan = (TextView) getView().findViewById(R.id.tv_yuan);
        mTvXian = (TextView) getView().findViewById(R.id.tv_xian);
        mLineJian = getView().findViewById(R.id.line_jian);
        mLineNong = getView().findViewById(R.id.line_nong);
        mLineXue = getView().findViewById(R.id.line_xue);
        mLineYang = getView().findViewById(R.id.line_yang);
        mLineLv = getView().findViewById(R.id.line_lv);
        mLineYuan = getView().findViewById(R.id.line_yuan);
        mLineXian = getView().findViewById(R.id.line_xian);
        mGifImageView = (GifImageView) getView().findViewById(R.id.gif_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.refreshLayout1);
        mListView = (ListView) getView().findViewById(R.id.listView);
        // 初始化数据
        mWishAdList = new ArrayList<>();
        // Every list is allocated here exactly once; the rest of the class clears and refills them
        // but never reassigns them, which adapters holding them depend on.
        mPicUrl = new ArrayList<>();
        mPicList = new ArrayList<>();
        // 未完成数据
        mJianData = new ArrayList<>();
        mNongData = new ArrayList<>();
        mXueData = new ArrayList<>();
        mYangData = new ArrayList<>();
        mLvData = new ArrayList<>();
        mYuanData = new ArrayList<>();
        mXianData = new ArrayList<>();
        // 完成数据
        mJianFinishData = new ArrayList<>();
        mNongFinishData = new ArrayList<>();
        mXueFinishData = new ArrayList<>();
        mYangFinishData = new ArrayList<>();
        mLvFinishData = new ArrayList<>();
        mYuanFinishData = new ArrayList<>();
        mXianFinishData = new ArrayList<>();
        // 临时数据
        mTempData = new ArrayList<>();

        mSdf = new SimpleDateFormat("yyyy-MM-dd");
        mWishBiz = new WishBiz();
        // 根据状态栏高度调整返回图标位置
        if (getContext() != null) {
            // The icon is adjusted only for a positive status-bar height; otherwise it keeps the
            // parameters from the layout.
            int statusBarHeight = StepUtils.getStatusBarHeight(getContext());
            if (statusBarHeight > 0) {
                // The height is converted to dp so the 15 dp offset can be added in the same unit,
                // and the sum is converted back to pixels for the top margin.
                int statusDp = DeviceUtil.Px2Dp(getContext(), statusBarHeight);
                // The icon gets a fixed 25 × 18 dp size and a 15 dp left margin.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DeviceUtil.Dp2Px(getContext(), 25), DeviceUtil.Dp2Px(getContext(), 18));
                lp.setMargins(DeviceUtil.Dp2Px(getContext(), 15), DeviceUtil.Dp2Px(getContext(), statusDp + 15), 0, 0);
                mIvBack.setLayoutParams(lp);
            }
        }
    }

    // 展示列表
    private void showData(int dataPlace, final ArrayList<WishHelp> data, boolean isFresh) {
        // 用户标识
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // 适配
        if (dataPlace < 0) {
            // Negative positions become 0 before setSelection.
            dataPlace = 0;
        }
        // The adapter wraps the given list itself, and the callbacks below close over the same
        // list. Later edits to it, followed by notifyDataSetChanged, therefore show up in the
        // list.
        mAdapter = new WishHelpAdapter(getContext(), data) {
            @Override
            public void itemClick(int place) {
                // Remembers the opened row so onResume can fetch that single item again when the
                // detail screen closes.
                mSelectIndex = place;
                mRefreshOne = true;
                // 获取对应ID
                Long id = data.get(place).getId();
                // 跳转到详情
                Intent intent = new Intent(getContext(), WishDetailsActivity.class);
                // The detail screen receives the wish id as a long extra named "wishId".
                intent.putExtra("wishId", id.longValue());
                startActivity(intent);
            }

            // Long clicks do nothing.
            @Override
            public void itemLongClick(int place) {

            }

            // 点赞操作：已赞则取消（-1），否则点赞（+1）
            @Override
            public void likeClick(int place, ImageView like, TextView likeNum) {
                // Like and dislike are exclusive: an item with isdislike 1 cannot be liked. Both
                // flags use 1 for set and -1 for cleared.
                int isdislike = data.get(place).getIsdislike(); // 是否踩
                int islike = data.get(place).getIslike();      // 是否已经点赞
                // 已经踩，不能点赞
                if (isdislike == 1) {
                    T.showToast("您已踩，不能点赞哦");
                } else {
                    // 已经赞过
                    if (islike == 1) {
                        // Undo like: islike 1 with likenum 8 becomes islike -1 with likenum 7 and
                        // the zan1 icon.
                        data.get(place).setIslike(-1);
                        // 重新设置本地数据
                        data.get(place).setLikenum(data.get(place).getLikenum() - 1);
                        like.setImageResource(R.mipmap.zan1);
                        likeNum.setText("" + data.get(place).getLikenum());  // 显示点赞数量
                    } else {
                        // Any islike other than 1 (such as 0 or -1) becomes 1, and the count rises
                        // by one with the zan2 icon.
                        data.get(place).setIslike(1);
                        // 重新设置本地数据
                        data.get(place).setLikenum(data.get(place).getLikenum() + 1);
                        like.setImageResource(R.mipmap.zan2);
                        likeNum.setText("" + data.get(place).getLikenum());  // 显示点赞数量
                    }
                    // 更新数据
                    mWishBiz.wishDataRefresh(uid, data.get(place), new CommonCallback1<String>() {
                        // The whole item, with its new flag and count, goes to the server after
                        // the screen has been updated. A failure is only logged, and the local
                        // change stays.
                        @Override
                        public void onError(Exception e) {
                            Log.i(TAG, "onError: 点赞数据更新失败：" + e.toString());
                        }

                        @Override
                        public void onSuccess(String response) {
                            Log.i(TAG, "onSuccess: 点赞数据更新成功：" + response);
                        }
                    });
                }
            }

            // 踩操作：已踩则取消（-1），否则踩（+1）
            @Override
            public void dislikeClick(int place, ImageView dislike, TextView dislikeNum) {
                // Mirror of likeClick: an item already liked cannot be disliked. Otherwise
                // isdislike toggles between 1 and -1 and dislikenum moves by one: 3 becomes 4 on
                // dislike and 3 again on undo.
                int isdislike = data.get(place).getIsdislike();   // 是否踩
                int islike = data.get(place).getIslike();         // 是否已经点赞
                if (islike == 1) {
                    T.showToast("您已点赞，不能踩哦");
                } else {
                    if (isdislike == 1) {
                        data.get(place).setIsdislike(-1);
                        data.get(place).setDislikenum(data.get(place).getDislikenum() - 1);
                        dislike.setImageResource(R.mipmap.cai1);
                        dislikeNum.setText("" + data.get(place).getDislikenum());
                    } else {
                        data.get(place).setIsdislike(1);
                        data.get(place).setDislikenum(data.get(place).getDislikenum() + 1);
                        dislike.setImageResource(R.mipmap.cai2);
                        dislikeNum.setText("" + data.get(place).getDislikenum());
                    }
                    // Sent after the screen update, as in the like path, and also only logged on
                    // failure.
                    mWishBiz.wishDataRefresh(uid, data.get(place), new CommonCallback1<String>() {
                        @Override
                        public void onError(Exception e) {
                            Log.i(TAG, "onError: 踩数据更新失败：" + e.toString());
                        }

                        @Override
                        public void onSuccess(String response) {
                            Log.i(TAG, "onSuccess: 踩数据更新成功：" + response);
                        }
                    });
                }
            }
        };
        // Setting a new adapter redraws the list with the new data.
        mListView.setAdapter(mAdapter);
        // Only tab clicks pass true; the initial load keeps the current scroll position.
        if (isFresh) {
            mListView.setSelection(dataPlace);
        }
    }

    // 加载更多
    private void pullUp() {
        // Before any list has been shown there is no adapter to page, so only the spinner is
        // stopped.
        if (mAdapter == null) {
            // 停止加载更多
            mSwipeRefreshLayout.setPullUpRefreshing(false);
        } else {
            // 用户标识
            final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
            // The offset is the number of rows shown, finished ones included. For example, 12
            // unfinished plus 3 finished requests from offset 15.
            List<WishHelp> wishHelps = mAdapter.getmDatas();
            mStartIndex = wishHelps.size();
            mWishBiz.wishData(uid, mMenuType, wishHelps.size(), new CommonCallback1<ArrayList<WishHelp>>() {
                @Override
                public void onError(Exception e) {
                    mSwipeRefreshLayout.setPullUpRefreshing(false);
                    T.showToast("加载数据失败");
                    Log.i(TAG, "onError: 星语心愿首页刷新数据失败：" + e.toString());
                }

                @Override
                public void onSuccess(ArrayList<WishHelp> response) {
                    // The spinner stops on both outcomes.
                    mSwipeRefreshLayout.setPullUpRefreshing(false);
                    // A null or empty page means the server has nothing more for this tab; the
                    // lists are left unchanged.
                    if (response == null || response.size() == 0) {
                        T.showToast("已经没有更多数据");
                    } else {
                        // The page is merged into the tab that mMenuType names when the response
                        // arrives.
                        saveTypeData(response);
                    }
                }
            });
        }
    }

    // 不同类型数据保存
    private void saveTypeData(ArrayList<WishHelp> response) {
        // Every case runs the same merge on its own tab's two lists. A mMenuType value that
        // matches no case drops the response.
        switch (mMenuType) {
            case "推荐":
                // Removes the finished tail so new unfinished items can go in before it.
                mJianData.removeAll(mJianFinishData);
                // Scroll target is the last previously loaded unfinished row: 10 unfinished gives
                // 9, 1 stays 1, and 0 skips scrolling below.
                int flag = mJianData.size();
                if (flag > 1) {
                    flag--;
                }
                // With 10 unfinished and 3 finished, a page of 4 unfinished and 1 finished gives
                // 14 unfinished followed by 4 finished.
                for (int i = 0; i < response.size(); i++) {
                    WishHelp wishHelp = response.get(i);
                    // 判断心愿是否已经完成
                    boolean end = judgeEnd(wishHelp);
                    if (end) {
                        mJianFinishData.add(wishHelp);
                    } else {
                        mJianData.add(wishHelp);
                    }
                }
                mJianData.addAll(mJianFinishData);
                // Refreshes mAdapter, which wraps the list most recently passed to showData.
                mAdapter.notifyDataSetChanged();
                // Puts the last old unfinished row at the top so the new rows follow it on screen.
                if (flag > 0) {
                    mListView.setSelection(flag);
                }
                break;
            // 助农: the same merge on mNongData and mNongFinishData.
            case "助农":
                mNongData.removeAll(mNongFinishData);
                int f1 = mNongData.size();
                if (f1 > 1) {
                    f1--;
                }
                for (int i = 0; i < response.size(); i++) {
                    WishHelp wishHelp = response.get(i);
                    // 判断心愿是否已经完成
                    boolean end = judgeEnd(wishHelp);
                    if (end) {
                        mNongFinishData.add(wishHelp);
                    } else {
                        mNongData.add(wishHelp);
                    }
                }
                mNongData.addAll(mNongFinishData);
                mAdapter.notifyDataSetChanged();
                if (f1 > 0) {
                    mListView.setSelection(f1);
                }
                break;
            // 助学: the same merge on mXueData and mXueFinishData.
            case "助学":
                mXueData.removeAll(mXueFinishData);
                int f2 = mXueData.size();
                if (f2 > 1) {
                    f2--;
                }
                for (int i = 0; i < response.size(); i++) {
                    WishHelp wishHelp = response.get(i);
                    // 判断心愿是否已经完成
                    boolean end = judgeEnd(wishHelp);
                    if (end) {
                        mXueFinishData.add(wishHelp);
                    } else {
                        mXueData.add(wishHelp);
                    }
                }
                mXueData.addAll(mXueFinishData);
                mAdapter.notifyDataSetChanged();
                if (f2 > 0) {
                    mListView.setSelection(f2);
                }
                break;
            // 助养: the same merge on mYangData and mYangFinishData.
            case "助养":
                mYangData.removeAll(mYangFinishData);
                int f3 = mYangData.size();
                if (f3 > 1) {
                    f3--;
                }
                for (int i = 0; i < response.size(); i++) {
                    WishHelp wishHelp = response.get(i);
                    // 判断心愿是否已经完成
                    boolean end = judgeEnd(wishHelp);
                    if (end) {
                        mYangFinishData.add(wishHelp);
                    } else {
                        mYangData.add(wishHelp);
                    }
                }
                mYangData.addAll(mYangFinishData);
                mAdapter.notifyDataSetChanged();
                if (f3 > 0) {
                    mListView.setSelection(f3);
                }
                break;
            // 旅行: the same merge on mLvData and mLvFinishData.
            case "旅行":
                mLvData.removeAll(mLvFinishData);
                int f4 = mLvData.size();
                if (f4 > 1) {
                    f4--;
                }
                for (int i = 0; i < response.size(); i++) {
                    WishHelp wishHelp = response.get(i);
                    // 判断心愿是否已经完成
                    boolean end = judgeEnd(wishHelp);
                    if (end) {
                        mLvFinishData.add(wishHelp);
                    } else {
                        mLvData.add(wishHelp);
                    }
                }
                mLvData.addAll(mLvFinishData);
                mAdapter.notifyDataSetChanged();
                if (f4 > 0) {
                    mListView.setSelection(f4);
                }
                break;
            // 一点心愿: the same merge on mYuanData and mYuanFinishData.
            case "一点心愿":
                mYuanData.removeAll(mYuanFinishData);
                int f5 = mYuanData.size();
                if (f5 > 1) {
                    f5--;
                }
                for (int i = 0; i < response.size(); i++) {
                    WishHelp wishHelp = response.get(i);
                    // 判断心愿是否已经完成
                    boolean end = judgeEnd(wishHelp);
                    if (end) {
                        mYuanFinishData.add(wishHelp);
                    } else {
                        mYuanData.add(wishHelp);
                    }
                }
                mYuanData.addAll(mYuanFinishData);
                mAdapter.notifyDataSetChanged();
                if (f5 > 0) {
                    mListView.setSelection(f5);
                }
                break;
            // 闲置: the same merge on mXianData and mXianFinishData.
            case "闲置":
                mXianData.removeAll(mXianFinishData);
                int f6 = mXianData.size();
                if (f6 > 1) {
                    f6--;
                }
                for (int i = 0; i < response.size(); i++) {
                    WishHelp wishHelp = response.get(i);
                    // 判断心愿是否已经完成
                    boolean end = judgeEnd(wishHelp);
                    if (end) {
                        mXianFinishData.add(wishHelp);
                    } else {
                        mXianData.add(wishHelp);
                    }
                }
                mXianData.addAll(mXianFinishData);
                mAdapter.notifyDataSetChanged();
                if (f6 > 0) {
                    mListView.setSelection(f6);
                }
                break;
        }
    }

    // 替换或移除完成数据中的对象
    private void replaceFinished(WishHelp old, WishHelp now) {
        // Keeps the finished lists in step when onResume replaces or drops a displayed item.
        // saveTypeData's removeAll then finds the same object that is shown, and the finished tail
        // does not bring back the old one.
        for (List<WishHelp> list : Arrays.asList(mJianFinishData, mNongFinishData, mXueFinishData,
                mYangFinishData, mLvFinishData, mYuanFinishData, mXianFinishData)) {
            // indexOf matches by equals and finds only the first occurrence in each list; all
            // seven lists are searched.
            int index = list.indexOf(old);
            if (index >= 0) {
                // A null replacement, meaning the server returned no item, removes the entry
                // instead.
                if (now != null) {
                    list.set(index, now);
                } else {
                    list.remove(index);
                }
            }
        }
    }

    // 判断是否结束
    private boolean judgeEnd(WishHelp wishHelp) {
        // flag is the answer when endwish is 1 (finished). Otherwise it takes result, which stays
        // false when the end date is missing or cannot be parsed.
        boolean flag = true;
        boolean result = false;
        int endwish = wishHelp.getEndwish(); // 完成状态（1：已完成）
        if (endwish != 1) {
            String enddate = wishHelp.getEnddate();
            if (enddate != null) {
                try {
                    Date endDate = mSdf.parse(enddate);
                    Date nowDate = new Date();
                    nowDate.setHours(0);
                    nowDate.setMinutes(0);
                    nowDate.setSeconds(0);
                    // Whole days between the two times; integer division truncates toward zero.
                    // With 345 ms on the clock, an end date three days ahead gives 259199655 /
                    // 86400000 = 2.
                    int days = (int) ((endDate.getTime() - nowDate.getTime()) / (1000 * 3600 * 24));
                    if (days == 0) {
                        // an end date of tomorrow gives just under one day (the milliseconds stay): above 0.85 counts as one
                        double temp = (endDate.getTime() - nowDate.getTime()) * 1.0 / (1000 * 3600 * 24);
                        // The correction applies only when days is 0. An end date of today gives a
                        // slightly negative fraction, such as -345 ms, which fails the test and
                        // leaves days at 0.
                        if (temp > 0.85 && temp <= 1) {
                            days = 1;
                        }
                    }
                    // Only dates after today count as unfinished. Today or any earlier date gives
                    // days of 0 or less, so the item counts as finished.
                    if (days > 0) {
                        result = false;
                    } else {
                        result = true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    Log.i("JPush", "getView: 星语心愿首页数据日期转化异常：" + e.toString());
                }
            }
            // With no end date, result is still false, so such an item counts as unfinished.
            flag = result;
        }
        return flag;
    }

    //设置启动ViewPager
    private void showViewPager() {
        // idTemp becomes each page item's view id, 0 for the first picture, matching the
        // mWishAdList index that PagerOnClick reads.
        int idTemp = 0;
        // Old pages are cleared, so a repeated banner load rebuilds the pages instead of adding to
        // them.
        mPicList.clear();
        LinearLayout view;
        LinearLayout item;
        ImageView imageView;
        for (int i = 0; i < mPicUrl.size(); i++) {
            view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_view_pager3, null);
            item = (LinearLayout) view.findViewById(R.id.item_layout);
            imageView = (ImageView) view.findViewById(R.id.iv_pic);
            item.setId(idTemp);
            // 获取网络图片地址
            String imgUrl = mPicUrl.get(i);
            // Paths starting with http or HTTP (https included) are loaded as given; any other
            // value is treated as a path and gets the fixed site prefix.
            if (imgUrl.startsWith("http") || imgUrl.startsWith("HTTP")) {
                Picasso.with(getContext()).load(imgUrl).into(imageView);
            } else {
                String url = "https://www.wish-portal.example" + imgUrl;
                Picasso.with(getContext()).load(url).into(imageView);
            }
            // The touch listener cancels auto-advance on touch down without consuming the event,
            // so the click listener still opens the banner page.
            item.setOnTouchListener(new touchItemPic());
            item.setOnClickListener(new PagerOnClick());
            // 添加显示图片到集合
            mPicList.add(view);
            idTemp++;
        }
        // 设置slider的图片集合
        if (mPicList.size() > 0) {
            mPagerAdapter = new ViewPagerAdapter(mPicList);
            mViewPager.setAdapter(mPagerAdapter);
            // Starts far from position 0. With 3 pictures it starts at 3000, and 3000 % 3 = 0, so
            // freshIndex highlights the first dot.
            mViewPager.setCurrentItem(mPicList.size() * 1000);
        }
        // 设置显示圆点
        for (int i = 1; i <= 5; i++) {
            // Dots past the picture count are hidden; 3 pictures leave dots 4 and 5 invisible. The
            // others are made visible again in case an earlier load hid them.
            if (i > mPicList.size()) {
                switch (i) {
                    case 1:
                        mTvDot1.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        mTvDot2.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        mTvDot3.setVisibility(View.INVISIBLE);
                        break;
                    case 4:
                        mTvDot4.setVisibility(View.INVISIBLE);
                        break;
                    case 5:
                        mTvDot5.setVisibility(View.INVISIBLE);
                        break;
                }
            } else {
                switch (i) {
                    case 1:
                        mTvDot1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mTvDot2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        mTvDot3.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        mTvDot4.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        mTvDot5.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    // 设置动点样式显示标志
    private void freshIndex(int i, LinearLayout.LayoutParams params, LinearLayout.LayoutParams params2) {
        // Only as many dots as there are pictures are restyled; hidden dots keep their state.
        for (int j = 0; j < mPicList.size(); j++) {
            // The pager position modulo the picture count picks the active dot. Position 3004 with
            // 3 pictures gives 1, the second dot.
            if (j == i % mPicList.size()) {
                switch (j) {
                    case 0:
                        mTvDot1.setLayoutParams(params);
                        mTvDot1.setBackground(getResources().getDrawable(R.drawable.textview_bg52));
                        break;
                    case 1:
                        mTvDot2.setLayoutParams(params);
                        mTvDot2.setBackground(getResources().getDrawable(R.drawable.textview_bg52));
                        break;
                    case 2:
                        mTvDot3.setLayoutParams(params);
                        mTvDot3.setBackground(getResources().getDrawable(R.drawable.textview_bg52));
                        break;
                    case 3:
                        mTvDot4.setLayoutParams(params);
                        mTvDot4.setBackground(getResources().getDrawable(R.drawable.textview_bg52));
                        break;
                    case 4:
                        mTvDot5.setLayoutParams(params);
                        mTvDot5.setBackground(getResources().getDrawable(R.drawable.textview_bg52));
                        break;
                }
            } else {
                switch (j) {
                    case 0:
                        mTvDot1.setLayoutParams(params2);
                        mTvDot1.setBackground(getResources().getDrawable(R.drawable.textview_bg53));
                        break;
                    case 1:
                        mTvDot2.setLayoutParams(params2);
                        mTvDot2.setBackground(getResources().getDrawable(R.drawable.textview_bg53));
                        break;
                    case 2:
                        mTvDot3.setLayoutParams(params2);
                        mTvDot3.setBackground(getResources().getDrawable(R.drawable.textview_bg53));
                        break;
                    case 3:
                        mTvDot4.setLayoutParams(params2);
                        mTvDot4.setBackground(getResources().getDrawable(R.drawable.textview_bg53));
                        break;
                    case 4:
                        mTvDot5.setLayoutParams(params2);
                        mTvDot5.setBackground(getResources().getDrawable(R.drawable.textview_bg53));
                        break;
                }
            }
        }
    }

    // 根据时间切换图片
    private Runnable changeViewPager = new Runnable() {
        @Override
        public void run() {
            // Advances one page from the current one and reposts itself, so once posted it runs
            // every 3000 ms until removed from mHandler.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            mHandler.postDelayed(changeViewPager, 3000);
        }
    };

    /**
     * Restarts the carousel if onStop or a touch stopped it. If a list exists, refreshes it after
     * 500 ms.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 启动定时切换图片
        if (!mIsSwitchPager) {
            mHandler.postDelayed(changeViewPager, 3000);
            mIsSwitchPager = true;
        }
        // Nothing is refreshed before the first showData has created an adapter.
        if (mAdapter != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
                    // After a detail screen closes, only the opened item is fetched again;
                    // otherwise the current tab is reloaded from offset 0.
                    if (mRefreshOne) {
                        mRefreshOne = false;
                        // The adapter's list is the current tab's own list, so the edits below
                        // change that tab's data directly.
                        final List<WishHelp> wishHelps = mAdapter.getmDatas();
                        Long id = wishHelps.get(mSelectIndex).getId();
                        mWishBiz.wishById(uid, id, new CommonCallback1<WishHelp>() {
                            @Override
                            public void onError(Exception e) {
                                Log.i(TAG, "onError: 首页通过id刷新获取数据失败：" + e.toString());
                            }

                            @Override
                            public void onSuccess(WishHelp response) {
                                // Runs before the displayed list changes, while get(mSelectIndex)
                                // still returns the old object.
                                replaceFinished(wishHelps.get(mSelectIndex), response);
                                if (response != null) {
                                    // A returned item takes the old item's row; a null response
                                    // removes the row.
                                    wishHelps.remove(mSelectIndex);
                                    wishHelps.add(mSelectIndex, response);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    wishHelps.remove(mSelectIndex);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        // 获取数据
                        mWishBiz.wishData(uid, mMenuType, 0, new CommonCallback1<ArrayList<WishHelp>>() {
                            @Override
                            public void onError(Exception e) {
                                T.showToast("加载数据失败");
                                Log.i(TAG, "onError: 星语心愿首页刷新数据失败：" + e.toString());
                            }

                            @Override
                            public void onSuccess(ArrayList<WishHelp> response) {
                                // A null response keeps every list as it is.
                                if (response == null) {
                                    return;
                                }
                                // 重新获取前把所有数据清空
                                mJianData.clear();
                                // All seven tabs are emptied, not only the current one. Every
                                // other tab therefore finds an empty list on its next click and
                                // fetches its first page again through pullUp.
                                mNongData.clear();
                                mXueData.clear();
                                mYangData.clear();
                                mLvData.clear();
                                mYuanData.clear();
                                mXianData.clear();

                                mJianFinishData.clear();
                                mNongFinishData.clear();
                                mXueFinishData.clear();
                                mYangFinishData.clear();
                                mLvFinishData.clear();
                                mYuanFinishData.clear();
                                mXianFinishData.clear();
                                // 保存数据
                                saveTypeData(response);
                                // With empty lists, saveTypeData's scroll target comes out 0 and
                                // it skips scrolling, so the list is moved to the top here.
                                mListView.setSelection(0);
                            }
                        });
                    }
                }
            }, 500);
        }
    }

    /**
     * Stops auto-advance while the screen is not visible. Clearing mIsSwitchPager lets onResume
     * post the runnable again.
     */
    @Override
    public void onStop() {
        super.onStop();
        // 取消启动定时切换图片
        mHandler.removeCallbacks(changeViewPager);
        mIsSwitchPager = false;
    }

    // 轮播图点击事件监听
    private class PagerOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // showViewPager set this id to the picture's position.
            int id = v.getId();
            // 启动定时切换图片
            if (!mIsSwitchPager) {
                // A click follows a touch down that cancelled the timer, so the timer starts again
                // here.
                mHandler.postDelayed(changeViewPager, 3000);
                mIsSwitchPager = true;
            }
            // 获取对应的网址
            String pageurl = mWishAdList.get(id).getPageurl();
            // A banner without a page path does nothing when clicked.
            if (pageurl != null && pageurl.length() > 0) {
                // Relative page paths get the same fixed prefix as the images.
                if (!(pageurl.startsWith("http") || pageurl.startsWith("HTTP"))) {
                    pageurl = "https://www.wish-portal.example" + pageurl;
                }
                // Opens the page in DWebViewActivity using the wish_red color.
                DWebViewActivity.start(getContext(), pageurl, R.color.wish_red, false);
            }
        }
    }

    // viewpager图片监听
    private class touchItemPic implements View.OnTouchListener {
        /**
         * Handles only ACTION_DOWN: it cancels the pending auto-advance and clears mIsSwitchPager,
         * so the pager listener or PagerOnClick can restart it later.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mHandler.removeCallbacks(changeViewPager);
                    mIsSwitchPager = false;
                    break;
            }
            // Returning false leaves the event unconsumed, so the click listener and the pager's
            // own swipe handling still receive it.
            return false;
        }
    }

}
