/*
 * Drives the employer home screen, which shows a carousel of recent job seekers and a filterable
 * list of candidates. initView binds the views and reads the screen width, then initEvent wires
 * the clicks and calls nannyData. nannyData loads every job-wanted record once and stores the
 * result in two lists. screenData rebuilds the visible list from the full list each time a filter
 * changes. Filter pickers are separate activities started with request codes 50 to 53, and
 * onActivityResult writes their answers back into labels or fields before filtering again. A
 * Handler-driven Runnable advances the carousel, and touches on a card pause it until the card is
 * clicked.
 */
package liulan.com.zdl.tml.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.EmployerActivity;
import liulan.com.zdl.tml.activity.NannyHireActivity;
import liulan.com.zdl.tml.activity.NannySearchActivity;
import liulan.com.zdl.tml.activity.NannySelfActivity;
import liulan.com.zdl.tml.activity.Screen2Activity;
import liulan.com.zdl.tml.activity.ScreenCityActivity;
import liulan.com.zdl.tml.activity.ScreenFactorActivity;
import liulan.com.zdl.tml.adapter.NannyHireAdapter;
import liulan.com.zdl.tml.adapter.ViewPagerAdapter;
import liulan.com.zdl.tml.bean.JobWanted;
import liulan.com.zdl.tml.bean.NannyConsult;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.dialogfragment.TipDialogFragment;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.DeviceUtil;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.MyListView;

public class EmployerHomeFragment extends Fragment {

    private String TAG = "JPush";

    private ImageView mIvBack;
    private LinearLayout mSearchLayout;
    private ImageView mIvSearch;
    private EditText mEtInput;

    private ImageView mIvAds;
    private TextView mTvRecommend;
    private TextView mTvPraise;
    private TextView mTvSalary;

    private LinearLayout mViewPagerLayout;
    private ViewPager mViewPager;
    private LinearLayout mDotLayout;
    private TextView mTvDot1;
    private TextView mTvDot2;
    private TextView mTvDot3;
    private TextView mTvDot4;
    private TextView mTvDot5;

    private LinearLayout mAuntLayout;// 大嫂
    private LinearLayout mCalculatorLayout;// 计算器
    private LinearLayout mNannyLayout;// 保姆
    private LinearLayout mNurseLayout;// 护工
    private LinearLayout mMaternityLayout;// 月嫂
    private LinearLayout mBabyLayout;// 育儿嫂
    private LinearLayout mRecruitLayout;// 热门招聘
    private LinearLayout mQuestionLayout;// 常见问题

    private MyListView mListView;
    private NannyHireAdapter mHireAdapter;
    private LinearLayout mNearbyMenu;// 附近阿姨
    private TextView mTvNearby;

    private LinearLayout mCityMenu;// 城市选择
    private TextView mTvCity;

    private LinearLayout mWorkMenu;// 服务类型/工种选择
    private TextView mTvWork;

    private LinearLayout mScreenMenu;// 筛选

    private NannyConsult mNannyConsult = new NannyConsult();

    private ListView mListViewWork;
    /**
     * Holds every record from the last successful load; screenData reads it but never changes it.
     */
    private List<JobWanted> mWorkWantedList = new ArrayList<>();// 用户列表
    /**
     * The filtered subset that the list adapter shows. It is cleared and refilled in place because
     * the adapter keeps this exact list object.
     */
    private List<JobWanted> mTempWorkWantedList = new ArrayList<>();
    /**
     * Source for the carousel; only its last five entries become cards.
     */
    private List<JobWanted> mJobWantedList = new ArrayList<>();// 轮播列表

    private CompanyNannyBiz mCompanyNannyBiz;
    private ViewPagerAdapter mPagerAdapter;
    private List<LinearLayout> mViewList = new ArrayList<>();

    /**
     * Counts the carousel cards built, from 0 to 5, and decides how many of the five indicator
     * dots stay visible.
     */
    private int mDotSum = 0;
    /**
     * Screen width in pixels, read once in initView. It stays 0 if there was no activity, and then
     * the ad transformation leaves bitmaps unscaled.
     */
    private int mWidth = 0;

    /**
     * Created on the thread that builds the fragment, so changeViewPager runs there and can touch
     * mViewPager.
     */
    private Handler mHandler = new Handler();

    private RelativeLayout mTipLayout;

    private EmployerActivity mActivity = null;
    /**
     * False while a touch on a card has paused auto-advance; a later card click re-posts the
     * Runnable and sets it back to true.
     */
    private boolean mIsSwitchPager = true;


    /**
     * "不限" means no restriction; the compare methods let every candidate pass for that value.
     * Screen2Activity results replace these four fields.
     */
    private String mHome = "不限";// 居家
    private String mSalaryLow = "不限";// 薪资
    private String mSalaryHigh = "不限";// 薪资
    private String mExperience = "不限";// 经验
    /**
     * Selected option indices from Screen2Activity. The first three are sent back when it opens so
     * it can show the current choice.
     */
    private int[] indexs = {0, 0, 0, 0};// 筛选条件索引


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.employer_home, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initEvent sets listeners on the fields it fills;
        // getView() is valid here since onCreateView has already returned.
        initView();
        initEvent();


    }

    private void initEvent() {
        // Cached for the click handlers below, which call checkIDCard() on it to gate opening
        // candidate and search pages.
        mActivity = (EmployerActivity) getActivity();

        //返回按钮
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmployerActivity activity = (EmployerActivity) getActivity();
                // getActivity() returns null once the fragment is detached, so the back click does
                // nothing then.
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        //搜索布局
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens when the host activity's checkIDCard() returns true.
                if (mActivity.checkIDCard() || mActivity == null) {
                    NannySearchActivity.openActivity(getContext(), "employer");
                }
            }
        });


        //广告图
        String url = "https://www.app-host.example/Tmall/img/advertising/nanny.jpg";

        // Loads the banner through the transformation below, which scales it to the screen width
        // minus side margins.
        Picasso.with(getContext())
                .load(url)
                .transform(transformation)
                .into(mIvAds);


        //榜单部分推荐
        mTvRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //榜单 部分好评
        mTvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //榜单 薪酬榜
        mTvSalary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //中部标签布局   大嫂队伍
        mAuntLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //工资计算器
        mCalculatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 中部保姆标签
        mNannyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the four tiles opens NannyHireActivity with its own job name: 保姆, 护工, 月嫂
                // or 育儿嫂.
                NannyHireActivity.openActivity(getContext(), "保姆");
            }
        });
        mNurseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NannyHireActivity.openActivity(getContext(), "护工");
            }
        });
        mMaternityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NannyHireActivity.openActivity(getContext(), "月嫂");
            }
        });
        mBabyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NannyHireActivity.openActivity(getContext(), "育儿嫂");
            }
        });

        // 热门招聘
        mRecruitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // 附近阿姨
        mNearbyMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "附近阿姨" and "城市选择" are mutually exclusive. This checks whether a city is set by
                // comparing the label with its placeholder.
                String cityStr = mTvCity.getText().toString();
                // A stored flag of 0 means the conflict tip has not been shown yet. The first
                // conflicting click only shows the tip and opens no picker.
                int flag = (int) SPUtils.getInstance().get("employerHome", 0);
                if (!cityStr.equals("城市选择") && flag == 0) {
                    TipDialogFragment tipDialogFragment = TipDialogFragment.newInstance("附近阿姨和城市选择只能选择一项哟");
                    tipDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
                    tipDialogFragment.show(getChildFragmentManager(), "tip");
                    // Storing 1 makes later clicks skip the tip, clear the other choice and go
                    // straight to the picker.
                    SPUtils.getInstance().put("employerHome", 1);
                } else {
                    // Resets the city label to its placeholder and re-filters at once, so
                    // compareCity stops narrowing the list before the picker opens.
                    mTvCity.setText("城市选择");
                    screenData();
                    Intent intent = new Intent(getContext(), ScreenFactorActivity.class);
                    intent.putExtra("type", "附近阿姨");
                    // Item 0 selects the nearby options in ScreenFactorActivity; the work menu
                    // sends 2 to the same activity.
                    intent.putExtra("item", 0);
                    String content = mTvNearby.getText().toString();
                    // The current choice is passed as "content" only when the label holds a real
                    // value, not the placeholder.
                    if (!content.equals("附近阿姨")) {
                        intent.putExtra("content", content);
                    }
                    // Request code 50 is handled in onActivityResult, which updates mTvNearby from
                    // the "result" extra.
                    startActivityForResult(intent, 50);
                }

                T.showToast("待完善");

            }
        });

        mCityMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirror of the nearby handler. A nearby choice that is already set blocks the
                // city picker until the tip has been shown once.
                String nearStr = mTvNearby.getText().toString();
                int flag = (int) SPUtils.getInstance().get("employerHome", 0);
                if (!nearStr.equals("附近阿姨") && flag == 0) {
                    TipDialogFragment tipDialogFragment = TipDialogFragment.newInstance("附近阿姨和城市选择只能选择一项哟");
                    tipDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
                    tipDialogFragment.show(getChildFragmentManager(), "tip");
                    SPUtils.getInstance().put("employerHome", 1);
                } else {
                    // Resets the nearby label to its placeholder. Unlike the nearby handler, this
                    // does not call screenData here; filtering happens when the result returns
                    // under code 51.
                    mTvNearby.setText("附近阿姨");
                    Intent intent = new Intent(getContext(), ScreenCityActivity.class);
                    String content = mTvCity.getText().toString();
                    if (!content.equals("城市选择")) {
                        intent.putExtra("content", content);
                    }
                    startActivityForResult(intent, 51);
                }
            }
        });


        mWorkMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ScreenFactorActivity.class);
                // Item 2 asks ScreenFactorActivity for the service-type list; the picked value
                // returns under request code 52.
                intent.putExtra("item", 2);// 服务类型
                String content = mTvWork.getText().toString();
                // "服务类型" is the placeholder that compareWorkType treats as no filter, so it is not
                // sent as the current content.
                if (!content.equals("服务类型")) {
                    intent.putExtra("content", content);
                }
                startActivityForResult(intent, 52);
            }
        });


        mScreenMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Screen2Activity receives the saved indices and returns home, salary and
                // experience filters plus new indices under request code 53.
                Intent intent = new Intent(getContext(), Screen2Activity.class);
                intent.putExtra("first", indexs[0]);
                intent.putExtra("second", indexs[1]);
                intent.putExtra("third", indexs[2]);
                startActivityForResult(intent, 53);
            }
        });


        // "全部" requests all job types. Filtering is done locally in screenData, not by the server.
        nannyData("全部");

        // When the host activity reports ismIsChange(), the tip fades from opaque to transparent
        // over 3 seconds.
        if (mActivity != null && mActivity.ismIsChange()) {
            mTipLayout.setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(3 * 1000);
            mTipLayout.startAnimation(alphaAnimation);

            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // AlphaAnimation does not keep its final alpha without fill settings, so the
                    // layout is hidden at the end to keep it from reappearing.
                    mTipLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }

    private void initView() {
        mIvBack = (ImageView) getView().findViewById(R.id.iv_back);
        mSearchLayout = (LinearLayout) getView().findViewById(R.id.search_layout);
        mIvSearch = (ImageView) getView().findViewById(R.id.iv_search);
        mEtInput = (EditText) getView().findViewById(R.id.et_input);

        mIvAds = (ImageView) getView().findViewById(R.id.iv_ads);
        mTvRecommend = (TextView) getView().findViewById(R.id.tv_recommend);
        mTvPraise = (TextView) getView().findViewById(R.id.tv_praise);
        mTvSalary = (TextView) getView().findViewById(R.id.tv_salary);

        mViewPagerLayout = (LinearLayout) getView().findViewById(R.id.viewpager_layout);
        mViewPager = (ViewPager) getView().findViewById(R.id.viewpager);
        mDotLayout = (LinearLayout) getView().findViewById(R.id.dot_layout);
        mTvDot1 = (TextView) getView().findViewById(R.id.tv_dot1);
        mTvDot2 = (TextView) getView().findViewById(R.id.tv_dot2);
        mTvDot3 = (TextView) getView().findViewById(R.id.tv_dot3);
        mTvDot4 = (TextView) getView().findViewById(R.id.tv_dot4);
        mTvDot5 = (TextView) getView().findViewById(R.id.tv_dot5);

        // 中部标签
        mAuntLayout = (LinearLayout) getView().findViewById(R.id.aunt_layout);
        mCalculatorLayout = (LinearLayout) getView().findViewById(R.id.calculator_layout);
        mNannyLayout = (LinearLayout) getView().findViewById(R.id.baomu_layout);
        mNurseLayout = (LinearLayout) getView().findViewById(R.id.hugong_layout);
        mMaternityLayout = (LinearLayout) getView().findViewById(R.id.yuesao_layout);
        mBabyLayout = (LinearLayout) getView().findViewById(R.id.yuersao_layout);
        mRecruitLayout = (LinearLayout) getView().findViewById(R.id.zhaopin_layout);
        mQuestionLayout = (LinearLayout) getView().findViewById(R.id.question_layout);

        mListView = (MyListView) getView().findViewById(R.id.listView);

        // 附近阿姨和城市选择
        mNearbyMenu = (LinearLayout) getView().findViewById(R.id.nearby_layout);
        mTvNearby = (TextView) getView().findViewById(R.id.tv_nearby);
        mCityMenu = (LinearLayout) getView().findViewById(R.id.city_layout);
        mTvCity = (TextView) getView().findViewById(R.id.tv_city);

        mWorkMenu = (LinearLayout) getView().findViewById(R.id.work_layout);
        mTvWork = (TextView) getView().findViewById(R.id.tv_workType);

        mScreenMenu = (LinearLayout) getView().findViewById(R.id.screen_layout);

        mListViewWork = (ListView) getView().findViewById(R.id.listViewWork);

        mTipLayout = (RelativeLayout) getView().findViewById(R.id.tip_layout);

        // Service object whose jobWanted call delivers results through CommonCallback1; nannyData
        // uses it.
        mCompanyNannyBiz = new CompanyNannyBiz();

        // The width is needed by the banner transformation, which computes its target size from
        // mWidth.
        if (getActivity() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            mWidth = metrics.widthPixels;
        }

    }



    // 保姆数据处理
    private void nannyData(String type) {
        // onError is empty, so on failure the lists, adapter and carousel keep their previous
        // contents.
        mCompanyNannyBiz.jobWanted(type, new CommonCallback1<List<JobWanted>>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(List<JobWanted> response) {
                // A null response leaves all existing state untouched.
                if (response != null) {
                    mWorkWantedList.clear();
                    mWorkWantedList.addAll(response);
                    // Filtering runs before the carousel is rebuilt. Both lists receive the same
                    // records, but only mWorkWantedList goes through the filters.
                    screenData();
                    mJobWantedList.clear();
                    mJobWantedList.addAll(response);
                    // Clearing the views and the dot count is required because showViewPager
                    // appends to mViewList and increments mDotSum.
                    mViewList.clear();
                    mDotSum = 0;
                    showViewPager();
                }
            }
        });

    }


    /**
     * 轮播图显示
     */
    private void showViewPager() {

        // 轮播图的用户
        int indexEnd = 0;
        // Takes at most the last five records: with 7 records indexEnd is 2 and the loop visits
        // indices 6 down to 2, while with 3 records indexEnd stays 0.
        if (mJobWantedList.size() >= 5) {
            indexEnd = mJobWantedList.size() - 5;
        }
        int idTemp = 0;
        // Walks backwards, so the newest record (last in the list) becomes the first card.
        for (int i = mJobWantedList.size() - 1; i >= indexEnd; i--) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_view_pager2, null);
            // The id records the card's position in reverse order. PagerOnClick maps id k back to
            // list index size - 1 - k.
            view.setId(idTemp);
            idTemp++;

            CardView cardView = (CardView) view.findViewById(R.id.cardView);
            ImageView photo = (ImageView) cardView.findViewById(R.id.iv_pic);
            TextView name = (TextView) cardView.findViewById(R.id.tv_name);
            TextView age = (TextView) cardView.findViewById(R.id.tv_age);
            TextView salary = (TextView) cardView.findViewById(R.id.tv_salary);
            TextView workCity = (TextView) cardView.findViewById(R.id.tv_city);
            TextView job = (TextView) cardView.findViewById(R.id.tv_job);
            TextView experience = (TextView) cardView.findViewById(R.id.tv_experience);
            TextView good = (TextView) cardView.findViewById(R.id.tv_good);
            TextView workContent = (TextView) cardView.findViewById(R.id.tv_content);

            JobWanted jobWanted = mJobWantedList.get(i);
            String avatar = jobWanted.getPhoto();
            // Absolute http or HTTP URLs are loaded as-is, while other values are treated as paths
            // relative to the app's server. A null photo leaves the layout's default image.
            if (avatar != null) {
                if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
                    Picasso.with(getContext())
                            .load(avatar)
                            .into(photo);
                } else {
                    String url = "https://www.app-host.example/" + avatar;
                    Picasso.with(getContext())
                            .load(url)
                            .into(photo);
                }
            }
            name.setText(jobWanted.getName());
            // Appends "岁" (years of age) to the age and "/月" (per month) to the salary.
            age.setText(jobWanted.getAge() + "岁");
            salary.setText(jobWanted.getSalary() + "/月");
            workCity.setText(jobWanted.getWorkCity());
            job.setText(jobWanted.getJob());
            experience.setText(jobWanted.getExperience());
            workContent.setText(jobWanted.getWorkContent());

            mViewList.add(view);

            // The click listener sits on the outer layout and the touch listener on the inner
            // CardView. A touch pauses auto-advance and the click resumes it.
            view.setOnClickListener(new PagerOnClick());
            cardView.setOnTouchListener(new touchItemPic());

            mDotSum++;// 轮播图索引
        }

        // With no records the whole carousel area is hidden and no Runnable is posted.
        if (mViewList.size() > 0) {
            mViewPagerLayout.setVisibility(View.VISIBLE);

            mPagerAdapter = new ViewPagerAdapter(mViewList);
            mViewPager.setAdapter(mPagerAdapter);
            // Starts at page count × 1000, for example 5000 for five cards, instead of 0.
            mViewPager.setCurrentItem(mViewList.size() * 1000);
            // Removing first keeps only one changeViewPager pending when data reloads. Without
            // this, each reload would add another loop and the pager would speed up.
            mHandler.removeCallbacks(changeViewPager);
            mHandler.postDelayed(changeViewPager, 3000);

        } else {
            mViewPagerLayout.setVisibility(View.GONE);
        }

        // 轮播图中间有空隙
        mViewPager.setPageMargin(8);

        // 轮播图圆点
        for (int i = 1; i <= 5; i++) {
            // Dot i stays visible only when i <= mDotSum; with three cards, dots 4 and 5 are
            // hidden.
            if (i > mDotSum) {
                switch (i) {
                    case 1:
                        mTvDot1.setVisibility(View.GONE);
                        break;
                    case 2:
                        mTvDot2.setVisibility(View.GONE);
                        break;
                    case 3:
                        mTvDot3.setVisibility(View.GONE);
                        break;
                    case 4:
                        mTvDot4.setVisibility(View.GONE);
                        break;
                    case 5:
                        mTvDot5.setVisibility(View.GONE);
                        break;
                    default:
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
                    default:
                        break;
                }
            }

        }
    }

    /**
     * 轮播图用户项点击事件
     */
    private class PagerOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Ids 0 to 4 match the cards built in showViewPager, newest first; any other id is
            // ignored.
            switch (v.getId()) {

                case 0:
                    if (mActivity.checkIDCard() || mActivity == null) {
                        // Id 0 is the last list entry; ids 1 to 4 use offsets size - 2 to size -
                        // 5, matching the reverse build order.
                        NannySelfActivity.openActivity(getContext(),String.valueOf(mJobWantedList.get(mJobWantedList.size() - 1).getUid()));
                    }
                    // Restarts auto-advance only if a touch paused it, so a click without a prior
                    // touch does not post a second Runnable.
                    if (!mIsSwitchPager) {
                        mHandler.postDelayed(changeViewPager, 3000);
                        mIsSwitchPager = true;
                    }
                    break;
                case 1:
                    if (mActivity.checkIDCard() || mActivity == null) {
                        NannySelfActivity.openActivity(getContext(), String.valueOf(mJobWantedList.get(mJobWantedList.size() - 2).getUid()));
                    }
                    if (!mIsSwitchPager) {
                        mHandler.postDelayed(changeViewPager, 3000);
                        mIsSwitchPager = true;
                    }
                    break;
                case 2:
                    if (mActivity.checkIDCard() || mActivity == null) {
                        NannySelfActivity.openActivity(getContext(), String.valueOf(mJobWantedList.get(mJobWantedList.size() - 3).getUid()));
                    }
                    if (!mIsSwitchPager) {
                        mHandler.postDelayed(changeViewPager, 3000);
                        mIsSwitchPager = true;
                    }
                    break;
                case 3:
                    if (mActivity.checkIDCard() || mActivity == null) {
                        NannySelfActivity.openActivity(getContext(), String.valueOf(mJobWantedList.get(mJobWantedList.size() - 4).getUid()));
                    }
                    if (!mIsSwitchPager) {
                        mHandler.postDelayed(changeViewPager, 3000);
                        mIsSwitchPager = true;
                    }
                    break;
                case 4:
                    if (mActivity.checkIDCard() || mActivity == null) {
                        NannySelfActivity.openActivity(getContext(), String.valueOf(mJobWantedList.get(mJobWantedList.size() - 5).getUid()));
                    }
                    if (!mIsSwitchPager) {
                        mHandler.postDelayed(changeViewPager, 3000);
                        mIsSwitchPager = true;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private class touchItemPic implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN matters. Pressing a card removes the pending advance so the page
            // does not move under the finger.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mHandler.removeCallbacks(changeViewPager);
                    mIsSwitchPager = false;
                    break;
                default:
                    break;
            }
            // Returning false leaves the touch unconsumed, so the normal touch and click handling
            // still runs.
            return false;
        }
    }


    private Runnable changeViewPager = new Runnable() {
        @Override
        public void run() {
            // Moves one page forward from the current item, and from every later one, on every
            // run.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            // Schedules itself again every 3 seconds; only removeCallbacks in touchItemPic and
            // onDestroyView stops the loop.
            mHandler.postDelayed(changeViewPager, 3000);
        }
    };

    private Transformation transformation = new Transformation() {

        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap result;
            // Scales only when the height is positive, the screen width is known and a context
            // exists; otherwise the source is returned as-is.
            if (source.getHeight() > 0 && mWidth > 0 && getContext() != null) {
                int desiredMargin = DeviceUtil.Dp2Px(getContext(), 14);
                // Subtracts a 14 dp margin on each side. For example, a 1080 px screen with a 42
                // px margin gives a 996 px target width.
                int desiredWidth = mWidth - desiredMargin * 2 ;
                double ratio = (double) source.getWidth() * 1.0 / (double) source.getHeight();
                // Keeps the aspect ratio: a 1000×500 source has ratio 2.0, so a 996 px width gives
                // a height of 498 px.
                int desiredHeight = (int) ((double) desiredWidth * 1.0 / ratio);
                result = Bitmap.createScaledBitmap(source, desiredWidth, desiredHeight, false);
                // Picasso expects a Transformation to recycle the source when it returns a new
                // bitmap. The same object is returned when no scaling happens, and it must not be
                // recycled.
                if (result != source) {
                    source.recycle();
                }
            } else {
                result = source;
            }


            return result;
        }

        @Override
        public String key() {
            // The key is constant, so Picasso's cache treats this transformation the same
            // regardless of the screen width.
            return "transformation " + "desiredHeight";
        }
    };


    /**
     * 阿姨列表筛选
     */
    private void screenData() {

        // Rebuilt from scratch on every call, so filters never stack across calls.
        mTempWorkWantedList.clear();
        for (int i = 0; i < mWorkWantedList.size(); i++) {
            JobWanted jobWanted = mWorkWantedList.get(i);

            // A candidate is kept only if it passes all five checks: home, salary, experience,
            // city label and service-type label.
            if (compareHome(jobWanted.isIshome(), mHome)
                    && compareSalary(jobWanted.getSalary(), mSalaryLow, mSalaryHigh)
                    && compareExperience(jobWanted.getExperience(), mExperience)
                    && compareCity(jobWanted.getWorkCity())
                    && compareWorkType(jobWanted.getJob())) {
                mTempWorkWantedList.add(mWorkWantedList.get(i));
            }
        }

        // The adapter is created once, around mTempWorkWantedList. Later calls only notify it,
        // which is why that list is modified in place.
        if (mHireAdapter == null) {
            mHireAdapter = new NannyHireAdapter(getContext(), mTempWorkWantedList) {
                @Override
                public void clickItem(int position) {
                    if (mActivity.checkIDCard() || mActivity == null) {
                        Long tempUid = mTempWorkWantedList.get(position).getUid();
                        // Opens the profile under anutuid when present and falls back to uid
                        // otherwise; the open only happens when checkIDCard() returns true.
                        if (mTempWorkWantedList.get(position).getAnutuid() != null) {
                            tempUid = mTempWorkWantedList.get(position).getAnutuid();
                        }
                        NannySelfActivity.openActivity(getContext(), String.valueOf(tempUid));
                    }
                }
            };

            mListViewWork.setAdapter(mHireAdapter);
        } else {
            mHireAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 工种/服务类型筛选workType
     */
    private boolean compareWorkType(String type) {
        boolean flag = true;
        // The service-type label itself is the filter value.
        String work = mTvWork.getText().toString().trim();
        // 格式 work/work/work/
        if (!type.endsWith("/")) {
            // A trailing slash is added so the last segment is also cut out at a '/'. For example,
            // "保姆/护工" becomes "保姆/护工/".
            type = type + "/";
        }

        // The placeholder label means no service-type filter, so the method returns true.
        if (!work.equals("服务类型")) {
            // Holds at most four segments; any segments past the fourth find no empty slot and are
            // dropped.
            String[] temp = {"", "", "", ""};// 处理以/隔开的工种
            int num = 0;// temp长度
            int start = 0;
            for (int i = 0; i < type.length(); i++) {
                // Each '/' after index 0 closes a segment from start. "保姆/护工/" yields "保姆" and
                // "护工", so num becomes 2.
                if (type.charAt(i) == '/' && start < type.length() && i > 0) {
                    for (int j = num; j < temp.length; j++) {
                        if (temp[j].equals("")) {
                            temp[j] = type.substring(start, i);
                            num++;
                            break;
                        }
                    }
                    start = i + 1;
                }
            }

            // 工种是否在定义的工种里
            for (int i = 0; i < num; i++) {
                // Breaks on the first segment equal to the label, which leaves the result true.
                if (temp[i].equals(work)) {
                    break;
                }
                // Reaching the last segment without a match rejects the candidate. If num is 0 the
                // loop never runs and the candidate passes.
                if (i == num - 1) {
                    flag = false;
                }
            }
        }

        return flag;
    }


    /**
     * 城市类型筛选 work city
     */
    private boolean compareCity(String city) {
        boolean flag = true;
        // The city label is the filter value; "城市选择" is its placeholder and means no city filter.
        String position = mTvCity.getText().toString();
        if (!city.endsWith("/")) {
            city = city + "/";
        }

        if (!position.equals("城市选择")) {
            String temp1 = "";
            String temp2 = "";
            int start = 0;// 截取字符串开始位置
            for (int i = 0; i < city.length(); i++) {
                if (city.charAt(i) == '/' && start < city.length() && i > 0) {
                    // The first segment goes to temp1 and any later one to temp2. With three or
                    // more cities, temp2 ends up holding the last one.
                    if (temp1.equals("")) {
                        temp1 = city.substring(start, i);
                    } else {// 最多只有两个城市
                        temp2 = city.substring(start, i);
                    }
                    start = i + 1;
                }
            }
            // A candidate listing "其他" in either slot passes any city. Otherwise "北京/上海" matches a
            // filter of 上海 through temp2.
            if (!temp1.equals("其他") && !temp2.equals("其他")) {
                if (temp1.equals(position) || temp2.equals(position)) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        }

        return flag;
    }


    /**
     * 居家筛选
     */
    private boolean compareHome(boolean isHome, String home) {
        boolean flag = true;
        String flag2 = "住家";
        // Maps the boolean to the same labels the filter uses: true becomes "住家" and false becomes
        // "不住家".
        if (!isHome) {
            flag2 = "不住家";
        }
        // Fails only when a specific home option is set and differs from the candidate's.
        if (!home.equals("不限") && !flag2.equals(home)) {
            flag = false;
        }
        return flag;
    }


    /**
     * 薪资筛选
     *
     * @return 是否符合要求
     */
    private boolean compareSalary(String salary, String low, String high) {
        boolean flag = true;

        // Only the low bound is checked for "不限"; once it is set, both bounds and the candidate's
        // salary must be integer strings.
        if (!low.equals("不限")) {
            // A non-numeric salary, low or high makes Integer.parseInt throw
            // NumberFormatException.
            int salaryInt = Integer.parseInt(salary);// 阿姨薪资
            int lowInt = Integer.parseInt(low);
            int highInt = Integer.parseInt(high);

            // Both bounds are inclusive: with 4000–6000, salaries 4000 and 6000 pass while 6001
            // fails.
            if (salaryInt >= lowInt && salaryInt <= highInt) {
                flag = true;
            } else {
                flag = false;
            }
        }


        return flag;
    }

    /**
     * 经验筛选
     *
     * @param exp1 阿姨experience
     * @param exp2 筛选条件
     */
    private boolean compareExperience(String exp1, String exp2) {
        boolean flag = true;
        // Exact string match. A candidate with null experience passes any experience filter.
        if (exp1 != null && !exp2.equals("不限") && !exp1.equals(exp2)) {
            flag = false;
        }
        return flag;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!mIsSwitchPager) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the self-reposting advance so it does not touch mViewPager after the view is
        // destroyed.
        mHandler.removeCallbacks(changeViewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four branches require a non-null data Intent, so a cancelled picker without data
        // leaves the filters unchanged.
        if (requestCode == 50 && data != null) {
            String result = data.getStringExtra("result");
            // A missing or "不限" result restores the placeholder label, which the filters treat as
            // no restriction.
            if (result != null && !result.equals("不限")) {
                mTvNearby.setText(result);
            } else {
                mTvNearby.setText("附近阿姨");
            }
            screenData();
        }

        // Writing the chosen city into mTvCity is what compareCity reads during the following
        // screenData call.
        if (requestCode == 51 && data != null) {
            String result = data.getStringExtra("result");
            if (result != null && !result.equals("不限")) {
                mTvCity.setText(result);
            } else {
                mTvCity.setText("城市选择");
            }
            screenData();
        }

        // Both branches call screenData, because the label alone drives compareWorkType.
        if (requestCode == 52 && data != null) {
            String result = data.getStringExtra("result");
            if (result != null && !result.equals("不限")) {
                mTvWork.setText(result);
                screenData();
            } else {
                mTvWork.setText("服务类型");
                screenData();
            }
        }

        // Replaces the three filter strings and the experience value with whatever extras came
        // back.
        if (requestCode == 53 && data != null) {
            mHome = data.getStringExtra("home");
            mSalaryLow = data.getStringExtra("salaryLow");
            mSalaryHigh = data.getStringExtra("salaryHigh");
            mExperience = data.getStringExtra("experience");
            // Stores the returned indices so the next Screen2Activity launch shows the current
            // selection; absent extras default to 0.
            indexs[0] = data.getIntExtra("first", 0);
            indexs[1] = data.getIntExtra("second", 0);
            indexs[2] = data.getIntExtra("third", 0);

            screenData();
        }
    }
}
