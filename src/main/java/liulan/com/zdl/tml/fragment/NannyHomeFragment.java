/*
 * Shows the nanny-side home screen: it binds the layout's views, loads a banner image scaled to
 * screen width, fetches recruitment posts, and filters them locally before listing them. Posts
 * flow from nannyData into mRecruitListWork, and screenData copies the matching ones into
 * mTempRecruitList, the same list instance the adapter displays. The city and work-type filters
 * live in the menu TextViews' text; the other criteria live in the
 * mHome/mSalary/mExperience/mEducation fields. Picker activities return through onActivityResult,
 * which updates that state and reruns screenData. onResume queries the housekeeping binding into
 * mIsBind, which blocks opening posts; an optional pager of up to five newest posts auto-advances
 * through a Handler runnable that a touch pauses and a click restarts.
 */
package liulan.com.zdl.tml.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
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
import liulan.com.zdl.tml.activity.EmployerSelfActivity;
import liulan.com.zdl.tml.activity.NannyActivity;
import liulan.com.zdl.tml.activity.NannySearchActivity;
import liulan.com.zdl.tml.activity.RecruitingNannyActivity;
import liulan.com.zdl.tml.activity.ScreenActivity;
import liulan.com.zdl.tml.activity.ScreenFactorActivity;
import liulan.com.zdl.tml.adapter.RecruitNannyAdapter;
import liulan.com.zdl.tml.adapter.ViewPagerAdapter;
import liulan.com.zdl.tml.bean.NannyConsult;
import liulan.com.zdl.tml.bean.Recruit;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.dialogfragment.TipDialogFragment;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.DeviceUtil;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.CircleTransform;
import liulan.com.zdl.tml.view.MyListView;

public class NannyHomeFragment extends Fragment{
    /**
     * Tag for the Log.i calls in both network error callbacks.
     */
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

    private LinearLayout mEmployerLayout;
    private LinearLayout mCalculatorLayout;
    private LinearLayout mNannyLayout;
    private LinearLayout mNurseLayout;
    private LinearLayout mMaternityLayout;
    private LinearLayout mBabyLayout;
    private LinearLayout mWantedLayout;
    private LinearLayout mQuestionLayout;
    private MyListView mListView;

    private LinearLayout mNearbyMenu; //菜单1 附近雇主
    private TextView mTvNearby;
    private LinearLayout mCityMenu;    //菜单2 城市
    private TextView mTvCity;
    private LinearLayout mWorkMenu;    //菜单3 工种
    private TextView mTvWork;
    private LinearLayout mScreenMenu;    //菜单4 筛选

    /**
     * Screening criteria returned by ScreenActivity; the value "不限" makes the matching compare
     * method accept every post.
     */
    private String mHome = "不限";
    private String mSalaryLow = "不限";
    private String mSalaryHigh = "不限";
    private String mExperience = "不限";
    private String mEducation = "不限";

    /**
     * Selection positions from ScreenActivity, sent back as the "first".."fourth" extras each time
     * the screen menu is opened.
     */
    private int[] indexs = {0,0,0,0};

    private ListView mListViewWork;

    private RelativeLayout mTipLayout;

    private NannyConsult mNannyConsult = new NannyConsult();

    /**
     * Full server result; screenData rebuilds mTempRecruitList from it on every filter change, so
     * the unfiltered data is never lost.
     */
    private List<Recruit> mRecruitListWork = new ArrayList<>();
    /**
     * Filtered posts shown by mNannyAdapter; it is cleared and refilled in place because the
     * adapter keeps a reference to this exact list.
     */
    private List<Recruit> mTempRecruitList = new ArrayList<>();

    private RecruitNannyAdapter mNannyAdapter;

    private String mSupplement = null;

    /**
     * Source posts for the pager; showViewPager reads its last five entries and mViewList collects
     * the inflated pages.
     */
    private List<Recruit> mRecruitList = new ArrayList<>();
    private List<LinearLayout> mViewList = new ArrayList<>();
    private ViewPagerAdapter mPagerAdapter;
    private CompanyNannyBiz mCompanyNannyBiz;
    /**
     * Number of pager pages built; showViewPager shows that many of the five dot views.
     */
    private int mDotSum=0;
    /**
     * Screen width in pixels, set in initView; while it is 0 the banner transformation returns the
     * bitmap unscaled.
     */
    private int mWidth=0;

    /**
     * Created with the looper of the thread that constructs the fragment; it posts changeViewPager
     * repeatedly.
     */
    private Handler mHandler = new Handler();

    private NannyActivity mActivity = null;

    /**
     * True while the pager is considered auto-advancing; a touch-down clears it and a pager click
     * reposts the runnable and sets it again.
     */
    private boolean mIsSwitchPager = true;

    /**
     * Set to true in onResume when the binding query returns a non-null response; while true,
     * tapping a list post shows a toast instead of opening it.
     */
    private boolean mIsBind = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.nanny_home,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView must run first, because initEvent attaches listeners to the fields it fills; by
        // onActivityCreated getView() already returns the inflated layout.
        initView();
        initEvent();
    }

    private void initEvent() {
        // Cached host activity; the search, list and pager click handlers call its checkIDCard
        // before opening screens.
        mActivity = (NannyActivity) getActivity();

        //返回键
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NannyActivity activity = (NannyActivity) getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        //跳转到搜索界面
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens only when the host's checkIDCard returns true, and it passes
                // "nanny" as the mode argument.
                if (mActivity.checkIDCard() || mActivity == null) {
                    NannySearchActivity.openActivity(getContext(),"nanny");
                }
            }
        });

        String imgUrl = "https://www.app-server.example/Tmall/img/advertising/nanny.jpg";
        // The banner goes through the transformation field below, so it is resized to the screen
        // width before display.
        Picasso.with(getContext()).load(imgUrl).transform(transformation).into(mIvAds);

        mTvRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mTvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mTvSalary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mEmployerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mCalculatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mNannyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the four service tiles opens RecruitingNannyActivity with its own
                // job-type label as the argument.
                RecruitingNannyActivity.openActivity(getContext(),"保姆");
            }
        });

        mNurseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecruitingNannyActivity.openActivity(getContext(),"护工");
            }
        });

        mMaternityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecruitingNannyActivity.openActivity(getContext(),"月嫂");
            }
        });

        mBabyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecruitingNannyActivity.openActivity(getContext(),"育儿嫂");
            }
        });

        mWantedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //附近雇主的选择
        mNearbyMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nearby and city filters exclude each other. If a city is chosen and the
                // "nannyHome" preference is still 0, a tip dialog appears instead and the
                // preference becomes 1. Example: city chosen, preference 0 gives the dialog; the
                // next click resets the city label to its placeholder and opens the picker.
                String city = mTvCity.getText().toString();
                int item = (int)SPUtils.getInstance().get("nannyHome",0) ;

                if(city.equals("城市选择") || item!=0) {
                    mTvCity.setText("城市选择");
                    Intent intent = new Intent(getContext(), ScreenFactorActivity.class);
                    intent.putExtra("type","附近雇主");
                    intent.putExtra("item",0);
                    String mTemp = mTvNearby.getText().toString();
                    if (!mTemp.equals("附近雇主")) {
                        // The current choice is passed as "content" only when the label is not the
                        // placeholder, so the picker gets no preset when nothing has been chosen.
                        intent.putExtra("content", mTemp);
                    }
                    // Request code 50 is handled in onActivityResult, which writes the returned
                    // text into mTvNearby.
                    startActivityForResult(intent, 50);
                }else{
                    TipDialogFragment tipDialog = new TipDialogFragment();
                    tipDialog.setStyle(0, R.style.Dialog_FullScreen);
                    tipDialog.show(getChildFragmentManager(), "tip");
                    SPUtils.getInstance().put("nannyHome", 1);
                }
                // This toast shows on every click, in either branch.
                T.showToast("待完善");
            }
        });

        //城市的选择
        mCityMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nearby = mTvNearby.getText().toString();
                // Mirrors the nearby menu: opening the city picker resets the nearby label, and
                // the same one-time tip dialog guards the case where a nearby filter is already
                // set.
                int item = (int)SPUtils.getInstance().get("nannyHome",0) ;

                if(nearby.equals("附近雇主") || item != 0)
                {
                    mTvNearby.setText("附近雇主");
                    Intent intent = new Intent(getContext(),ScreenFactorActivity.class);
                    intent.putExtra("item",1);
                    String city = mTvCity.getText().toString();
                    if(!city.equals("城市选择")){
                        intent.putExtra("content",city);
                    }
                    // Request code 51: onActivityResult puts the chosen city into mTvCity, which
                    // compareCity reads as the filter.
                    startActivityForResult(intent,51);
                }else {
                    TipDialogFragment  tipDialog = new TipDialogFragment();
                    tipDialog.setStyle(0,R.style.Dialog_FullScreen);
                    tipDialog.show(getChildFragmentManager(),"tip");
                    SPUtils.getInstance().put("nannyHome", 1);
                }

            }
        });


        //工作类型的选择
        mWorkMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The work-type picker is ScreenFactorActivity with item 2; its result becomes
                // mTvWork's text, which compareWorkType compares exactly.
                Intent intent = new Intent(getContext(),ScreenFactorActivity.class);
                intent.putExtra("item",2);
                String type = mTvWork.getText().toString();
                if(!type.equals("服务类型")){
                    intent.putExtra("content",type);
                }
                startActivityForResult(intent,52);

            }
        });

        //筛选条件
        mScreenMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ScreenActivity gets the four stored positions and returns home, salary bounds,
                // experience and education strings plus new positions under request code 53.
                Intent intent = new Intent(getContext(),ScreenActivity.class);
                intent.putExtra("first",indexs[0]);
                intent.putExtra("second",indexs[1]);
                intent.putExtra("third",indexs[2]);
                intent.putExtra("fourth",indexs[3]);
                startActivityForResult(intent,53);
            }
        });

        // Fetches all posts with type "全部"; every later narrowing happens locally in screenData
        // without another request.
        nannyData("全部");

        // When the host reports a change, the tip layout fades from opaque to transparent over
        // 3000 ms. AlphaAnimation does not keep its end state by itself, so onAnimationEnd hides
        // the view; otherwise it would reappear fully opaque.
        if(mActivity != null && mActivity.ismIsChange()){
            mTipLayout.setVisibility(View.VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(3000);
            mTipLayout.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTipLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void initView() {
        // Every lookup assumes getView() is non-null, which holds when this is called from
        // onActivityCreated.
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
        mEmployerLayout = (LinearLayout) getView().findViewById(R.id.employer_layout);
        mCalculatorLayout = (LinearLayout) getView().findViewById(R.id.calculator_layout);
        mNannyLayout = (LinearLayout) getView().findViewById(R.id.baomu_layout);
        mNurseLayout = (LinearLayout) getView().findViewById(R.id.hugong_layout);
        mMaternityLayout = (LinearLayout) getView().findViewById(R.id.yuesao_layout);
        mBabyLayout = (LinearLayout) getView().findViewById(R.id.yuersao_layout);
        mWantedLayout = (LinearLayout) getView().findViewById(R.id.qiuzhi_layout);
        mQuestionLayout = (LinearLayout) getView().findViewById(R.id.question_layout);
        mListView = (MyListView) getView().findViewById(R.id.listView);
        mNearbyMenu = (LinearLayout)getView().findViewById(R.id.nearby_layout);
        mTvNearby = (TextView) getView().findViewById(R.id.tv_nearby);
        mCityMenu = (LinearLayout) getView().findViewById(R.id.city_layout);
        mTvCity = (TextView) getView().findViewById(R.id.tv_city);
        mWorkMenu = (LinearLayout) getView().findViewById(R.id.work_layout);
        mTvWork = (TextView) getView().findViewById(R.id.tv_workType);
        mScreenMenu = (LinearLayout) getView().findViewById(R.id.screen_layout);
        mListViewWork = (ListView) getView().findViewById(R.id.listViewWork);
        mTipLayout = (RelativeLayout) getView().findViewById(R.id.tip_layout);
        // Created here so that nannyData in initEvent and the binding query in onResume, which
        // runs after onActivityCreated, both find it set.
        mCompanyNannyBiz = new CompanyNannyBiz();

        if (getActivity() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // Fills mWidth, which the banner transformation needs; if there is no activity it
            // stays 0 and the banner keeps its natural size.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            mWidth = metrics.widthPixels;
        }
    }


    /**
     * Builds pager pages from the newest end of mRecruitList, at most five. Example: 8 posts give
     * size = 3, so i runs 7..3 for 5 pages; 3 posts give size = 0, so i runs 2..0 for 3 pages.
     */
    private void showViewPager(){
        LinearLayout view = null;
        CardView cardView = null;
        TextView tvHome, tvName, tvSalaryMonth, tvAblility, tvPosition, tvExperience, tvEducation,name;
        ImageView portrait;
        Recruit recruit = null;
        int size = 0;

        if(mRecruitList.size() >= 5){
            size = mRecruitList.size()-5;
        }else {
            size = 0;
        }
        int idTemp = 0;
        for(int i = mRecruitList.size()-1;i >= size;i--) {
            view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_view_pager, null);
            // Page ids count up from 0 as i counts down, so id k is the post at index size()-1-k;
            // PagerOnClick relies on this mapping.
            view.setId(idTemp);
            idTemp++;
            cardView = (CardView) view.findViewById(R.id.cardView);
            tvHome = (TextView) view.findViewById(R.id.tv_home);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvSalaryMonth = (TextView) view.findViewById(R.id.tv_salaryMonth);
            tvAblility = (TextView) view.findViewById(R.id.tv_ability);
            tvPosition = (TextView) view.findViewById(R.id.tv_position);
            tvExperience = (TextView) view.findViewById(R.id.tv_experience);
            tvEducation = (TextView) view.findViewById(R.id.tv_education);
            portrait = (ImageView) view.findViewById(R.id.iv_portrait);
            name = (TextView) view.findViewById(R.id.nickname);

            recruit = mRecruitList.get(i);
            if (recruit.isIshome()) {
                tvHome.setVisibility(View.VISIBLE);
                tvHome.setText("住家");
            } else {
                tvHome.setVisibility(View.GONE);
            }
            tvName.setText(recruit.getJobtype());
            tvSalaryMonth.setText(recruit.getSalary() + "/月");
            tvAblility.setText(recruit.getAbility());
            tvPosition.setText(recruit.getPosition());
            tvExperience.setText(recruit.getExperience());
            tvEducation.setText(recruit.getEducation());

            // A non-empty nickname becomes its first character plus "老板"; an empty one is shown as
            // is, and a null one leaves the layout's default text.
            if(recruit.getNickname() != null) {
                if (recruit.getNickname().length() > 0) {
                    name.setText(recruit.getNickname().substring(0, 1) + "老板");
                } else {
                    name.setText(recruit.getNickname());
                }
            }

            String imgURl = recruit.getPortrait();
            if(imgURl != null){
                // Absolute portrait URLs load directly; any other value is treated as a path and
                // prefixed with the server host before Picasso crops it to a circle.
                if(imgURl.startsWith("http") || imgURl.startsWith("HTTP")){
                    Picasso.with(getContext()).load(imgURl).
                            transform(new CircleTransform()).into(portrait);
                }else{
                    imgURl = "https://www.app-server.example" + imgURl;
                    Picasso.with(getContext()).load(imgURl).
                            transform(new CircleTransform()).into(portrait);
                }
            }

            mViewList.add(view);
            view.setOnClickListener(new PagerOnClick());
            // The touch listener sits on the card and the click listener on the page root; both
            // are needed for the pause and resume cycle of auto-advance.
            cardView.setOnTouchListener(new touchItemPic());

            mDotSum++;

        }

        if (mViewList.size() > 0) {
            mViewPagerLayout.setVisibility(View.VISIBLE);
            mPagerAdapter = new ViewPagerAdapter(mViewList);
            mViewPager.setAdapter(mPagerAdapter);
            // Starts at page count × 1000, e.g. item 5000 for five pages; changeViewPager then
            // moves forward one item per tick from there.
            mViewPager.setCurrentItem(mViewList.size() * 1000);
        }else {
            mViewPagerLayout.setVisibility(View.GONE);
        }

        mViewPager.setPageMargin(10);

        // Shows dot n only when n ≤ mDotSum. Example: mDotSum 3 leaves dots 1-3 visible and hides
        // dots 4 and 5.
        for(int i = 1;i <= 5;i++){
            if(i > mDotSum){
                switch (i){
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
                }
            }else{
                switch (i){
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

    //获取招聘数据
    private void nannyData(String type){
        // On failure the error is only logged, so the list keeps whatever it showed before.
        mCompanyNannyBiz.recruit(type, new CommonCallback1<List<Recruit>>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 招聘保姆等获取数据异常：" + e.toString());
            }

            @Override
            public void onSuccess(List<Recruit> response) {
                // A null response is ignored; otherwise the full list is replaced and filtered
                // again with the current criteria.
                if (response != null) {
                    mRecruitListWork.clear();
                    mRecruitListWork.addAll(response);
                    screenData();

                }
            }
        });
    }


    /**
     * Keeps a post only if all six predicates accept it; && stops at the first rejection, so later
     * checks such as salary parsing are skipped for posts already rejected.
     */
    private void screenData(){
        mTempRecruitList.clear();

        for(int i = 0;i < mRecruitListWork.size();i++) {
            Recruit recruit = mRecruitListWork.get(i);
            if(compareHome(recruit.isIshome(),mHome)
                    && compareSalary(recruit.getSalary(),mSalaryLow,mSalaryHigh)
                    && compareExperience(recruit.getExperience(),mExperience)
                    && compareEducation(recruit.getEducation(),mEducation)
                    && compareCity(recruit.getPosition())
                    && compareWorkType(recruit.getJobtype())) {
                mTempRecruitList.add(mRecruitListWork.get(i));
            }
        }

        // The adapter is created once, bound to mTempRecruitList; later calls only notify it,
        // because that same list was refilled in place.
        if(mNannyAdapter == null) {
            mNannyAdapter = new RecruitNannyAdapter(getContext(),mTempRecruitList) {
                @Override
                public void clickItem(int position) {
                // position indexes mTempRecruitList, the filtered list the adapter shows, so the
                // uid matches the tapped row.
                if (mActivity.checkIDCard() || mActivity == null) {
                    if(mIsBind){
                        T.showToast("您已绑定家政，暂时不能查看招聘信息");
                    }else {
                        EmployerSelfActivity.openActivity(getContext(),
                                String.valueOf(mTempRecruitList.get(position).getUid()), "nanny");
                    }
                }
                }
            };
            mListViewWork.setAdapter(mNannyAdapter);
        }else{
            mNannyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Prefix match of the post's position against the chosen city label. Example: label "AB"
     * accepts "ABC" but rejects "AC"; a position shorter than the label is rejected. The
     * placeholder label accepts every post.
     */
    private boolean compareCity(String city){
        boolean flag = true;

        String position = mTvCity.getText().toString();
        if(!position.equals("城市选择")) {
            if(city.length() >= position.length()){
                String tempPosition = city.substring(0,position.length());
                if(!tempPosition.equals(position)){
                    flag = false;
                }
            }else {
                flag = false;
            }
        }
        return  flag;
    }

    private boolean  compareWorkType(String type){
        boolean flag = true;

        // Trimmed label must equal the post's job type exactly, unless it is the "服务类型"
        // placeholder, which accepts every post.
        String work = mTvWork.getText().toString().trim();
        if(!work.equals("服务类型") && !work.equals(type)) {
            flag = false;
        }
        return  flag;
    }

    private boolean compareHome(boolean ishome,String str) {
        boolean flag = true;

        // Maps the boolean to the same labels ScreenActivity returns ("住家" / "不住家") so a plain
        // string comparison works.
        String temp = "住家";
        if(!ishome){
            temp = "不住家";
        }

        if (!str.equals("不限")) {
            if(!temp.equals(str)) {
                flag = false;
            }
        }

        return flag;
    }

    private boolean compareSalary(String salary,String low,String high){
        boolean flag = true;
        // Only the low bound is checked for "不限"; when it is set, the post's salary and both
        // bounds must parse as integers, or parseInt throws NumberFormatException. The range is
        // inclusive: bounds 3000-5000 accept "5000" and reject "5001".
        if(!low.equals("不限")){
            int lowSalary = Integer.parseInt(salary);
            int lowFlag = Integer.parseInt(low);
            int highFlag = Integer.parseInt(high);
           if(lowSalary >= lowFlag &&  lowSalary <= highFlag){
               flag = true;
            }else {
               flag = false;
           }
        }
        return flag;
    }

    private boolean compareExperience(String temp,String flag){
        boolean result = true;

        // Exact string match against the chosen experience unless it is "不限".
        if (!flag.equals("不限")) {
            if(!temp.equals(flag)) {
                result = false;
            }
        }
        return result;
    }

    private boolean compareEducation(String temp,String flag){
        boolean result = true;

        // Exact string match against the chosen education unless it is "不限".
        if (!flag.equals("不限")) {
            if(!temp.equals(flag)) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing stored uid is sent as "0".
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");

        // Runs on every resume; the answer arrives later, so a tap on a post right after resuming
        // may still see the previous mIsBind value.
        mCompanyNannyBiz.bindHousekeeping(uid, new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 保姆端查询是否绑定家政失败："+e.toString());
            }

            @Override
            public void onSuccess(String response) {
                if(response != null) {
                    mIsBind = true;
                }
            }
        });

        if (!mIsSwitchPager) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private Runnable changeViewPager = new Runnable() {
        @Override
        public void run() {
            // Advances one page and reposts itself every 3000 ms. The loop continues until
            // touchItemPic removes the callback.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            mHandler.postDelayed(changeViewPager, 3000);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request codes 50-52 a missing result or "不限" resets the label to its placeholder,
        // which the compare methods treat as no filter; then the list is filtered again.
        if (requestCode == 50) {
            if (data != null) {
                String mTemp = data.getStringExtra("result");
                if(mTemp != null && !mTemp.equals("不限")) {
                    mTvNearby.setText(mTemp);
                }else {
                    mTvNearby.setText("附近雇主");
                }
                screenData();
            }
        }
        if (requestCode == 51) {
            if (data != null) {
                String mTemp = data.getStringExtra("result");
                if(mTemp != null && !mTemp.equals("不限")) {
                    mTvCity.setText(mTemp);
                }else {
                    mTvCity.setText("城市选择");
                }
                screenData();
            }
        }

        if (requestCode == 52) {
            if (data != null) {
                String mTemp = data.getStringExtra("result");
                if(mTemp != null && !mTemp.equals("不限")) {
                    mTvWork.setText(mTemp);
                    screenData();
                }else {
                    mTvWork.setText("服务类型");
                    screenData();
                }
            }
        }

        // Replaces all five criteria and the four positions at once, then filters again with the
        // new values.
        if (requestCode == 53) {
            if (data != null) {
                mHome = data.getStringExtra("home");
                mSalaryLow = data.getStringExtra("salaryLow");
                mSalaryHigh = data.getStringExtra("salaryHigh") ;
                mExperience = data.getStringExtra("experience");
                mEducation = data.getStringExtra("education");
                indexs[0] = data.getIntExtra("first",0);
                indexs[1] = data.getIntExtra("second",0);
                indexs[2] = data.getIntExtra("third",0);
                indexs[3] = data.getIntExtra("fourth",0);
                screenData();
            }
        }
    }

    /**
     * Maps page id k to mRecruitList index size()-1-k, the order showViewPager built: id 0 is the
     * newest post, id 4 the fifth newest. It also restarts auto-advance if a touch paused it.
     */
    private class PagerOnClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case 0:
                    if (mActivity.checkIDCard() || mActivity == null) {
                        EmployerSelfActivity.openActivity(getContext(),
                                String.valueOf(mRecruitList.get(mRecruitList.size()-1).getUid()), "nanny");
                      }
                    if(!mIsSwitchPager) {
                        mHandler.postDelayed(changeViewPager, 3000);
                        mIsSwitchPager = true;
                    }
                    break;
                case 1:
                    if (mActivity.checkIDCard() || mActivity == null) {
                        EmployerSelfActivity.openActivity(getContext(),
                                String.valueOf(mRecruitList.get(mRecruitList.size()-2).getUid()), "nanny");
                    }
                    if(!mIsSwitchPager) {
                        mHandler.postDelayed(changeViewPager, 3000);
                        mIsSwitchPager = true;
                    }
                    break;
                case 2:
                    if (mActivity.checkIDCard() || mActivity == null) {
                        EmployerSelfActivity.openActivity(getContext(),
                                String.valueOf(mRecruitList.get(mRecruitList.size()-3).getUid()), "nanny");
                    }
                    if(!mIsSwitchPager) {
                        mHandler.postDelayed(changeViewPager, 3000);
                        mIsSwitchPager = true;
                    }
                    break;
                case 3:
                    if (mActivity.checkIDCard() || mActivity == null) {
                        EmployerSelfActivity.openActivity(getContext(),
                                String.valueOf(mRecruitList.get(mRecruitList.size()-4).getUid()), "nanny");
                    }
                    if(!mIsSwitchPager) {
                        mHandler.postDelayed(changeViewPager, 3000);
                        mIsSwitchPager = true;
                    }
                    break;
                case 4:
                    if (mActivity.checkIDCard() || mActivity == null) {
                        EmployerSelfActivity.openActivity(getContext(),
                                String.valueOf(mRecruitList.get(mRecruitList.size()-5).getUid()), "nanny");
                    }
                    if(!mIsSwitchPager) {
                        mHandler.postDelayed(changeViewPager, 3000);
                        mIsSwitchPager = true;
                    }
                    break;
            }

        }
    }

    /**
     * On touch-down it cancels pending advances and marks the pager paused. It returns false so
     * the event still reaches the click listener, which restarts the loop.
     */
    private class touchItemPic implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    mHandler.removeCallbacks(changeViewPager);
                    mIsSwitchPager = false;
                    break;
            }
            return false;
        }
    }

    /**
     * 按屏幕宽度（左右各留14dp）等比缩放图片
     */

    private Transformation transformation = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap result = source;
            // Scales only when the source height is non-zero, the screen width is known and the
            // fragment is attached, so the aspect-ratio division is always defined.
            if (source.getHeight() > 0 && mWidth>0 && getContext()!=null) {
                int margin = DeviceUtil.Dp2Px(getContext(),14);
                int targetLength = mWidth-margin*2;
                double autoScale = (double) source.getWidth() / (double) source.getHeight();
                // Height keeps the source aspect ratio. Example: width 1080 px and a 42 px margin
                // give 996; an 800×400 source has ratio 2.0, so its height becomes 498.
                int targetHeight = (int) (targetLength*1.0 / autoScale);
                result = Bitmap.createScaledBitmap(source, targetLength, targetHeight, false);
                // Picasso requires the source to be recycled when a different bitmap is returned,
                // and not recycled when the same one is returned.
                if (result != source) {
                    source.recycle();
                }
            }
            return result;
        }

        @Override
        public String key() {
            // Picasso uses this as the cache key part for the transformation; it is constant, so
            // it does not change with mWidth.
            return "transformation" + " desiredHeight";
        }
    };

}
