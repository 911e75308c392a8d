/*
 * Shows one fundraising wish, fetched by its id, with a cover video or one or more pictures, a
 * title, the starter's portrait and name, a description and the reward tiers sorted by minimum
 * amount. onCreate runs initView, which binds the views and creates the helpers. It then runs
 * initEvent, which reads the wish id from the intent, asks WishBiz for the wish and, on success,
 * stores it in mWishHelp and calls showData to fill the screen. The bottom button depends on who
 * is looking: the starter, found by comparing the wish's uid with the stored UID, can end the
 * fundraiser through a dialog, while anyone else is sent to a support web page. Whether the
 * fundraiser is over comes from the endwish flag or else from the whole days left until the end
 * date, worked out the same way in showData and in the button handler.
 */
package liulan.com.zdl.tml.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.ViewPagerAdapter2;
import liulan.com.zdl.tml.adapter.WishRequiteShowAdapter;
import liulan.com.zdl.tml.bean.WishHelp;
import liulan.com.zdl.tml.bean.WishRequite;
import liulan.com.zdl.tml.biz.WishBiz;
import liulan.com.zdl.tml.dialogfragment.EndWishDialogFragment;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.ImagPagerUtil;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.StatusBarUtil;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.CircleTransform;
import liulan.com.zdl.tml.view.MyListView;

public class WishDetailsShowActivity extends AppCompatActivity {

    private ImageView mIvPhoto, mIvBack, mIvPlay, mIvPortrait;
    private LinearLayout mViewPagerLayout, mDotLayout;
    private ViewPager mViewPager;
    private TextView mTvDot1, mTvDot2, mTvDot3, mTvDot4, mTvDot5, mTvDot6, mTvTitle, mTvName,
            mTvDescribe, mTvHelp;
    private MyListView mMyListView;

    private int mWidth, mHeight;
    /**
     * One ImageView per picture, in the same order as mPicUrl; showViewPager rebuilds it, and
     * freshIndex uses its size to map pager positions onto dots.
     */
    private ArrayList<ImageView> mPicList;
    /**
     * Absolute picture URLs parsed from the wish's comma-separated photo field; the full-screen
     * viewer ImagPagerUtil also receives this list.
     */
    private ArrayList<String> mPicUrl;
    private ViewPagerAdapter2 mPagerAdapter;
    private WishRequiteShowAdapter mShowAdapter;

    private SimpleDateFormat mSdf;
    private WishBiz mWishBiz;
    /**
     * Stays null until the fetch in initEvent succeeds; while it is null the help button ignores
     * taps and showData does nothing.
     */
    private WishHelp mWishHelp = null;
    /**
     * -1 means the intent carried no wish id: nothing is fetched, and the help button does nothing
     * even after data exists.
     */
    private long mWishId = -1;
    /**
     * Set by showData when the fundraiser is found to be over, then passed along when a reward
     * tier is picked.
     */
    private boolean mIsEndWish = false;
    private long mStartUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_details_show);

        StatusBarUtil.fullScreen(this);
        StatusBarUtil.addStatusViewWithColor(this, R.color.wish_red);
        // initView must run before initEvent, because initEvent uses mWishBiz, the dot views and
        // the pager that initView binds or creates.
        initView();
        initEvent();
    }

    private void initEvent() {
        // The current user's uid as a string, "0" when none is stored; it is compared with the
        // wish's Long uid turned into text, so an owner uid of 12 matches a stored "12".
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        if (getIntent() != null) {
            mWishId = getIntent().getLongExtra("wishId", -1);
            mStartUid = getIntent().getLongExtra("startUid", 0);
            if (mWishId != -1) {
                mWishBiz.wishById(uid, mWishId, new CommonCallback1<WishHelp>() {
                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "onError: 获取爱心星语心愿失败：" + e.toString());
                    }

                    @Override
                    public void onSuccess(WishHelp response) {
                        // A null response is ignored, which leaves the screen unfilled and
                        // mWishHelp null.
                        if (response != null) {
                            mWishHelp = response;
                            showData();
                        }
                    }
                });
            }
        }

        // The first two dots' layout params are read once here; freshIndex later gives the
        // selected dot params and every other dot params2, so all dots end up sharing these two
        // objects and their sizes.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvDot1.getLayoutParams();
        final LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mTvDot2.getLayoutParams();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                freshIndex(position, params, params2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each tap decides again from the current mWishHelp, so after openEndWish sets endwish to
        // 1, later taps only show the ended message.
        mTvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWishHelp != null) {
                    int endwish = mWishHelp.getEndwish();        //0:未终止；1:已终止
                    if (endwish == 1) {
                        T.showToast("筹款已结束");
                    } else {
                        if (mWishId != -1) {
                            String enddate = mWishHelp.getEnddate();
                            if (enddate != null) {
                                try {
                                    Date endDate = mSdf.parse(enddate);
                                    Date nowDate = new Date();
                                    nowDate.setHours(0);
                                    nowDate.setMinutes(0);
                                    nowDate.setSeconds(0);
                                    // Worked case: with an end date one day ahead and 345 ms still
                                    // on the clock, the difference is 86,399,655 ms, which integer
                                    // division by 86,400,000 truncates to 0. With an end date of
                                    // today it is -345 ms, also 0, but its fraction is negative
                                    // and it stays 0.
                                    int days = (int) ((endDate.getTime() - nowDate.getTime()) / (1000 * 60 * 60 * 24));
                                    if (days == 0) {
                                        // an end date of tomorrow gives just under one day (the milliseconds stay): above 0.85 counts as one
                                        double temp = (endDate.getTime() - nowDate.getTime()) * 1.0 / (1000 * 60 * 60 * 24);
                                        if (temp > 0.85 && temp <= 1) {
                                            days = 1;
                                        }
                                    }
                                    // A positive count means the fundraiser is still running: the
                                    // starter gets the end dialog, and anyone else gets the
                                    // support page for this wish id.
                                    if (days > 0) {   //未结束
                                        Long startUid = mWishHelp.getUid();
                                        if (startUid.toString().equals(uid)) {
                                            openEndWish();
                                        } else {
                                            // The support page address is a fixed path on the site
                                            // with the wish id appended; DWebViewActivity opens it
                                            // with the wish red colour.
                                            String url = "https://www.wishhelp.example/Tmall/wish/support?id=" + mWishId;
                                            DWebViewActivity.start(WishDetailsShowActivity.this, url, R.color.wish_red, true);
                                        }
                                    } else {
                                        T.showToast("筹款已结束");
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    Log.i("JPush", "getView: 星语心愿详情页数据日期转化异常：" + e.toString());
                                }
                            }

                        }
                    }
                }
            }
        });


    }

    private String TAG = "JPush";

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
        mViewPagerLayout = (LinearLayout) findViewById(R.id.viewpager_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mDotLayout = (LinearLayout) findViewById(R.id.dot_layout);
        mTvDot1 = (TextView) findViewById(R.id.tv_dot1);
        mTvDot2 = (TextView) findViewById(R.id.tv_dot2);
        mTvDot3 = (TextView) findViewById(R.id.tv_dot3);
        mTvDot4 = (TextView) findViewById(R.id.tv_dot4);
        mTvDot5 = (TextView) findViewById(R.id.tv_dot5);
        mTvDot6 = (TextView) findViewById(R.id.tv_dot6);
        mIvPlay = (ImageView) findViewById(R.id.iv_play);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvPortrait = (ImageView) findViewById(R.id.iv_portrait);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvDescribe = (TextView) findViewById(R.id.tv_content);
        mMyListView = (MyListView) findViewById(R.id.myListView);
        mTvHelp = (TextView) findViewById(R.id.tv_help);

        // End dates parse as dates only, so each lands at midnight in the default time zone, which
        // is what the start-of-day now is compared against.
        mSdf = new SimpleDateFormat("yyyy-MM-dd");
        mWishBiz = new WishBiz();
        mPicUrl = new ArrayList<>();
        mPicList = new ArrayList<>();

        // Screen width and height in pixels are read once, when the views are set up.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        initImageLoader();
    }

    /**
     * Fills the screen from mWishHelp. The media, title, portrait, name, description, end state
     * and reward parts each work on their own, and most are skipped when their field is null.
     */
    private void showData() {
        if (mWishHelp != null) {
            String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
            Long startUid = mWishHelp.getUid();
            // The starter sees the end-fundraising label; the end-state check below can still
            // replace it.
            if (startUid.toString().equals(uid)) {
                mTvHelp.setText("结束筹款");
            }
            int pictype = mWishHelp.getPictype();            //0:图片；1：视频
            String photo = mWishHelp.getPhoto();              //封面或图片
            String videopic = mWishHelp.getVideopic();       //封面或图片
            String videourl = mWishHelp.getVideourl();
            // pictype 1 means video: the pager and dots are hidden, and mIvPhoto shows the cover
            // image.
            if (pictype == 1) {
                mViewPagerLayout.setVisibility(View.GONE);
                mDotLayout.setVisibility(View.GONE);
                mIvPhoto.setVisibility(View.VISIBLE);
                // Relative server paths become absolute by putting the site's base address in
                // front. Any value that starts with http or HTTP, https included, is kept as it
                // is.
                if (!videourl.startsWith("http") && !videourl.startsWith("HTTP")) {
                    videourl = "https://www.wishhelp.example" + videourl;
                }
                if (!videopic.startsWith("http") && !videopic.startsWith("HTTP")) {
                    videopic = "https://www.wishhelp.example" + videopic;
                }
                Picasso.with(WishDetailsShowActivity.this)
                        .load(videopic)
                        .into(mIvPhoto, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                // The play button only appears once the cover has loaded; on a
                                // load failure it keeps the visibility the layout gave it.
                                mIvPlay.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {

                            }
                        });
                // Final copies let the anonymous listener capture the already prefixed addresses.
                final String finalVideourl = videourl;
                final String finalVideopic = videopic;
                mIvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoView3Activity.startActivity(WishDetailsShowActivity.this, finalVideourl, finalVideopic, false);
                    }
                });
            } else {
                if (photo != null) {
                    // A trailing comma is added so the loop also closes the last entry:
                    // "/a.jpg,/b.jpg" becomes "/a.jpg,/b.jpg," and yields two entries, each with
                    // the base address in front.
                    if (!photo.endsWith(",")) {
                        photo += ",";
                    }
                    // Cleared first so that a repeated call does not add to old entries.
                    mPicUrl.clear();
                    int start = 0;
                    // Each comma ends one entry that runs from start up to the comma. An empty
                    // photo string becomes "," and still yields one entry, the bare base address;
                    // two commas in a row likewise yield an entry that is just the prefix.
                    for (int i = 0; i < photo.length(); i++) {
                        if (photo.charAt(i) == ',' && start < photo.length()) {
                            String temp = photo.substring(start, i);
                            if (temp.startsWith("http") || temp.startsWith("HTTP")) {
                                mPicUrl.add(temp);
                            } else {
                                temp = "https://www.wishhelp.example" + temp;
                                mPicUrl.add(temp);
                            }
                            start = i + 1;
                        }
                    }

                    // More than one picture uses the swipeable pager with dots. Exactly one uses
                    // the plain image view, which opens the full-screen viewer at position 0 when
                    // tapped.
                    if (mPicUrl.size() > 0) {
                        mIvPlay.setVisibility(View.GONE);
                        if (mPicUrl.size() > 1) {
                            mViewPagerLayout.setVisibility(View.VISIBLE);
                            mDotLayout.setVisibility(View.VISIBLE);
                            mIvPhoto.setVisibility(View.GONE);
                            showViewPager();
                        } else {
                            mViewPagerLayout.setVisibility(View.GONE);
                            mDotLayout.setVisibility(View.GONE);
                            mIvPhoto.setVisibility(View.VISIBLE);
                            Picasso.with(WishDetailsShowActivity.this)
                                    .load(mPicUrl.get(0))
                                    .into(mIvPhoto);

                            mIvPhoto.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //放大查看大图
                                    ImagPagerUtil imagPagerUtil = new ImagPagerUtil(WishDetailsShowActivity.this, mPicUrl);
                                    imagPagerUtil.setPicPosition(0);
                                    imagPagerUtil.show();
                                }
                            });
                        }
                    }
                }
            }


            String title = mWishHelp.getTitle();
            if (title != null) {
                mTvTitle.setText(title);
            }

            String portrait = mWishHelp.getPortrait();
            if (portrait != null) {
                // The portrait is made absolute the same way as the other images and cropped to a
                // circle by CircleTransform.
                if (portrait.startsWith("http") || portrait.startsWith("HTTP")) {
                    Picasso.with(WishDetailsShowActivity.this)
                            .load(portrait)
                            .transform(new CircleTransform())
                            .into(mIvPortrait);
                } else {
                    String url = "https://www.wishhelp.example" + portrait;
                    Picasso.with(WishDetailsShowActivity.this)
                            .load(url)
                            .transform(new CircleTransform())
                            .into(mIvPortrait);
                }
            }

            String name = mWishHelp.getName();
            if (name != null) {
                mTvName.setText(name);
            }

            String describe = mWishHelp.getDescribe();
            if (describe != null) {
                mTvDescribe.setText(describe);
            }

            String enddate = mWishHelp.getEnddate();
            int endwish = mWishHelp.getEndwish();        //0:未终止；1:已终止
            // If endwish is 1, or if no whole days are left, mIsEndWish is set and the button
            // turns grey with the ended label. This runs after the starter label above, so the
            // starter also sees the ended label on a finished wish.
            if (endwish == 1) {
                mIsEndWish = true;
                mTvHelp.setText("筹款结束");
                mTvHelp.setTextColor(Color.parseColor("#9a9a9a"));
                mTvHelp.setBackground(getResources().getDrawable(R.drawable.textview_bg72));
            } else {
                if (enddate != null) {
                    try {
                        Date endDate = mSdf.parse(enddate);
                        Date nowDate = new Date();
                        nowDate.setHours(0);
                        nowDate.setMinutes(0);
                        nowDate.setSeconds(0);
                        // This is the same day count as in the button handler: truncated whole
                        // days, raised to one when the fraction lies above 0.85 and at most 1.
                        int days = (int) ((endDate.getTime() - nowDate.getTime()) / (1000 * 60 * 60 * 24));
                        if (days == 0) {
                            double temp = (double) (endDate.getTime() - nowDate.getTime()) / (double) (1000 * 60 * 60 * 24);
                            if (temp > 0.85 && temp <= 1) {
                                days = 1;
                            }
                        }
                        // A negative count means the end date has passed, and zero means it is
                        // today; both count as ended.
                        if (days <= 0) {
                            mIsEndWish = true;
                            mTvHelp.setText("筹款结束");
                            mTvHelp.setTextColor(Color.parseColor("#9a9a9a"));
                            mTvHelp.setBackground(getResources().getDrawable(R.drawable.textview_bg72));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Log.i("JPush", "getView: 星语心愿详情页数据日期转化异常：" + e.toString());
                    }
                }
            }

            final ArrayList<WishRequite> requiteList = mWishHelp.getRequitelist();
            if (requiteList != null) {
                // The list is sorted in place before the adapter gets it, so the positions passed
                // to itemClick index this sorted order.
                sortData(requiteList);
                boolean isMe = false;
                // isMe tells the adapter that the viewer is the wish's starter.
                if (startUid.toString().equals(uid)){
                    isMe = true;
                }
                mShowAdapter = new WishRequiteShowAdapter(this, requiteList, isMe) {
                    @Override
                    public void itemClick(int place) {
                        // Taps from the starter do nothing; only other users can pick a reward.
                        if (!startUid.toString().equals(uid)) {
                            int requitenum = requiteList.get(place).getRequitenum();
                            int helpnum = requiteList.get(place).getHelpnum();
                            // A tier is full once helpnum reaches requitenum: with a limit of 10
                            // and 10 helpers, the tap only shows the limit message.
                            if (helpnum >= requitenum) {
                                T.showToast("此回报已达到限量，不能再进行选择资助");
                            } else {
                                // Exactly one tier is marked selected (1) and all others are
                                // cleared (0). The whole list and the end flag then go to
                                // WishRequiteAidActivity.
                                for (int i = 0; i < requiteList.size(); i++) {
                                    if (i == place) {
                                        requiteList.get(i).setSelect(1);
                                    } else {
                                        requiteList.get(i).setSelect(0);
                                    }
                                }
                                WishRequiteAidActivity.openActivity(WishDetailsShowActivity.this, requiteList, mIsEndWish);
                            }
                        }
                    }
                };
                mMyListView.setAdapter(mShowAdapter);
            }
        }
    }

    /**
     * Bubble sort ascending by getMinmoney, with size passes of size minus one comparisons. Only a
     * strictly larger left value swaps, so tiers with equal minimums keep their order. Example:
     * minimums 50, 10, 30 become 10, 50, 30 and then 10, 30, 50 within the first pass.
     */
    private void sortData(ArrayList<WishRequite> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            for (int j = 0; j < arrayList.size() - 1; j++) {
                int temp = arrayList.get(j).getMinmoney();
                int tempF = arrayList.get(j + 1).getMinmoney();
                if (temp > tempF) {
                    Collections.swap(arrayList, j, (j + 1));
                }
            }
        }
        // Only refreshes an adapter that already exists; on the first call from showData it is
        // still null and is built after sorting.
        if (mShowAdapter != null) {
            mShowAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the confirmation dialog; any confirmation sends the end request for mWishId, whatever
     * type the dialog reports.
     */
    private void openEndWish() {
        EndWishDialogFragment dialogFragment = new EndWishDialogFragment();
        dialogFragment.setmListener(new EndWishDialogFragment.InputContentListener() {
            @Override
            public void inputContent(int type) {
                if (mWishId != -1) {
                    mWishBiz.endWish(mWishId, new CommonCallback1<String>() {
                        @Override
                        public void onError(Exception e) {
                            Log.i(TAG, "onError: 结束筹款失败：" + e.toString());
                            T.showToast("结束筹款失败");
                        }

                        @Override
                        public void onSuccess(String response) {
                            Log.i(TAG, "onSuccess: 结束筹款成功：" + response);
                            // Only the exact text "true" counts as success; any other reply, null
                            // included, shows the failure message.
                            if (response != null && response.equals("true")) {
                                // Marking the cached wish as ended makes later button taps show
                                // the ended message without another request.
                                mWishHelp.setEndwish(1);
                                mTvHelp.setTextColor(Color.parseColor("#9a9a9a"));
                                mTvHelp.setBackground(getResources().getDrawable(R.drawable.textview_bg72));
                                mTvHelp.setText("筹款结束");
                                T.showToast("结束筹款成功");
                            } else {
                                T.showToast("结束筹款失败");
                            }
                        }
                    });
                }
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "endWish");
    }

    /**
     * Builds one CENTER_CROP image per URL, fills mPicList, sets the pager adapter and shows one
     * dot per picture, up to six.
     */
    private void showViewPager() {
        int idTemp = 0;
        mPicList.clear();
        for (int i = 0; i < mPicUrl.size(); i++) {
            ImageView imageView = new ImageView(WishDetailsShowActivity.this);
            // Each view's id is its index in mPicUrl; PagerOnClick reads it to open the viewer at
            // the tapped picture.
            imageView.setId(idTemp);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);

            String imgUrl = mPicUrl.get(i);
            // Any URL that does not start with http or HTTP gets the site base address in front
            // before Picasso loads it.
            if (imgUrl.startsWith("http") || imgUrl.startsWith("HTTP")) {
                Picasso.with(WishDetailsShowActivity.this)
                        .load(imgUrl)
                        .into(imageView);
            } else {
                String url = "https://www.wishhelp.example" + imgUrl;
                Picasso.with(WishDetailsShowActivity.this)
                        .load(url)
                        .into(imageView);
            }

            imageView.setOnClickListener(new PagerOnClick());
            mPicList.add(imageView);
            idTemp += 1;
        }
        if (mPicList.size() > 0) {
            mPagerAdapter = new ViewPagerAdapter2(mPicList);
            mViewPager.setAdapter(mPagerAdapter);
            // Starting at size times 1000 puts the pager at a position whose remainder modulo size
            // is 0: with 3 pictures it starts at 3000, which freshIndex maps to the first dot.
            mViewPager.setCurrentItem(mPicList.size() * 1000);
        }

        // Only six dot views exist. Dots beyond the picture count are made INVISIBLE, so they keep
        // their space in the row, and a seventh or later picture gets no dot.
        for (int i = 1; i <= 6; i++) {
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
                    case 6:
                        mTvDot6.setVisibility(View.INVISIBLE);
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
                    case 6:
                        mTvDot6.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * Highlights the dot for position modulo the picture count with params and one background, and
     * resets the others with params2 and another. For example, with 4 pictures, position 4006
     * gives 4006 % 4 = 2 and selects the third dot. Indexes past five match no case and change
     * nothing.
     */
    private void freshIndex(int position, LinearLayout.LayoutParams params, LinearLayout.LayoutParams params2) {
        for (int i = 0; i < mPicList.size(); i++) {
            if (i == (position % mPicList.size())) {
                switch (i) {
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
                    case 5:
                        mTvDot6.setLayoutParams(params);
                        mTvDot6.setBackground(getResources().getDrawable(R.drawable.textview_bg52));
                        break;
                }
            } else {
                switch (i) {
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
                    case 5:
                        mTvDot6.setLayoutParams(params2);
                        mTvDot6.setBackground(getResources().getDrawable(R.drawable.textview_bg53));
                        break;
                }
            }
        }
    }

    /**
     * Sets up the Universal Image Loader singleton with thread priority 3, one cached size per
     * image in memory, MD5 file names on disk, newest tasks first, and debug logging.
     */
    public void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // The singleton keeps the first configuration it was given, so this call on a later visit
        // to the activity leaves that configuration in place.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Opens the full-screen viewer over all pictures, starting at the tapped one, using the view
     * id set in showViewPager as the index.
     */
    private class PagerOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            ImagPagerUtil imagPagerUtil = new ImagPagerUtil(WishDetailsShowActivity.this, mPicUrl);
            imagPagerUtil.setPicPosition(id);
            imagPagerUtil.show();
        }
    }

    private Transformation transformation = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap result = source;

            if (source.getHeight() > 0) {
                double whRatio = (double) source.getWidth() * 1.0 / (double) source.getHeight();
                int desiredHeight = (int) ((double) mWidth * 1.0 / whRatio);    //将高度根据宽度等比例缩放
                result = Bitmap.createScaledBitmap(source, mWidth, desiredHeight, false);
                if (result != source) {
                    source.recycle();
                }
            }

            return result;
        }

        @Override
        public String key() {
            return "transformation desiredHeight";
        }
    };

}
