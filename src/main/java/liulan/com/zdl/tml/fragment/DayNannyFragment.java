/*
 * Builds the "天天" page, which shows the signed-in user's role, employment and pay summary, a list
 * of job posts and an article list, all loaded asynchronously by user id. Each show of the page
 * runs lazyLoad. It first asks for the user record. When that answers, the role decides whether
 * salaryInfo fetches that role's contracts, list and articles. Alongside, it fetches the user's
 * nanny, employer and partner records and a housekeeping-binding flag into fields. The list click
 * handlers read those fields only when an item is tapped. computeInfo turns the contracts into two
 * text blocks: the employment day count and next pay-day countdown, and the per-contract salary
 * details.
 */
package liulan.com.zdl.tml.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.CreateEmployerActivity;
import liulan.com.zdl.tml.activity.CreateHousekeepingActivity;
import liulan.com.zdl.tml.activity.CreateNannyActivity;
import liulan.com.zdl.tml.activity.EmployerActivity;
import liulan.com.zdl.tml.activity.EmployerSelfActivity;
import liulan.com.zdl.tml.activity.EveryDayMenuActivity;
import liulan.com.zdl.tml.activity.HousekeepingActivity;
import liulan.com.zdl.tml.activity.NannyActivity;
import liulan.com.zdl.tml.activity.NannySelfActivity;
import liulan.com.zdl.tml.adapter.NannyConsultAdapter2;
import liulan.com.zdl.tml.adapter.NannyHireAdapter2;
import liulan.com.zdl.tml.adapter.RecruitNannyAdapter;
import liulan.com.zdl.tml.bean.EmployerInfo;
import liulan.com.zdl.tml.bean.EmployerPayNanny;
import liulan.com.zdl.tml.bean.HousekeepingInfo;
import liulan.com.zdl.tml.bean.JobWanted;
import liulan.com.zdl.tml.bean.NannyConsult;
import liulan.com.zdl.tml.bean.NannyInfo;
import liulan.com.zdl.tml.bean.Recruit;
import liulan.com.zdl.tml.bean.User;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.biz.EverydayBiz;
import liulan.com.zdl.tml.biz.RemindBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

import pl.droidsonroids.gif.GifImageView;

public class DayNannyFragment extends Fragment {
    private String TAG = "JPush";
    private GifImageView mGifImageView; // 显示加载动画
    /**
     * Set true by a successful user lookup or contract lookup and false by a failed one, so
     * whichever callback answers last decides it. Its only reader is onResume, which uses it to
     * decide whether to reload.
     */
    private boolean mIsHaveData = false; // 数据请求是否成功
    /**
     * Null until the user lookup succeeds, then replaced on every load. salaryInfo and computeInfo
     * compare it against the three role strings "阿姨", "雇主" and "家政合伙人".
     */
    private String mRole = null; // 当前用户身份
    /**
     * Filled asynchronously by the nanny-info lookup. The recruit click handler reads it when an
     * item is tapped, and treats both null and an empty string as "no nanny record yet".
     */
    private String mIDCardNanny = null; // 保姆身份证
    /**
     * Only a non-null binding response sets this, and nothing in this class sets it back to false.
     */
    private boolean mIsBind = false; // 是否绑定了家政，绑定后不能查看招聘信息
    /**
     * Like the other ID fields, it is only assigned when the response is non-null. A later null
     * response therefore leaves any earlier value in place.
     */
    private String mIDCardEmployer = null; // 雇主身份证
    private String mIDCardHousekeeping = null; // 家政合伙人身份证
    private TextView mTvIdentity, mTvOpenNanny, mTvEmployInfo, mTvSalaryTitle, mTvSalaryInfo, mTvDataTitle;
    private ListView mLVData; // 保姆，雇主，合伙人的显示列表
    private LinearLayout mArticleLayout; // 阿姨，雇主资讯的最外层布局
    private ListView mLVArticle; // 对应显示的资讯内容-客户端
    private EverydayBiz mDayBiz;
    private EveryDayMenuActivity mActivity;
    /**
     * One "yyyy-MM-dd" formatter shared by every date parse in computeInfo. Today's date and the
     * contract dates are all reduced to local midnight through it.
     */
    private SimpleDateFormat mSdf;
    /**
     * Used for the identity lookups and the list and article requests. salaryInfo creates its own
     * instance for the contract requests.
     */
    private CompanyNannyBiz mCompanyNannyBiz; // 招聘和求职信息获取

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.day_nanny, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has returned, so getView() inside initView is non-null. No data
        // is fetched here; loading waits for onHiddenChanged or onResume.
        initView();
        initEvent();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden=false  表示当前界面显示出来了
        if (hidden == false) {
            // Each show transition reloads everything, whether or not an earlier load succeeded.
            lazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 之前请求成功过数据才重新执行lazyLoad
        if (mIsHaveData) {
            // A fragment whose last load failed, or that never loaded, is not refetched here. Only
            // the next show through onHiddenChanged retries it.
            lazyLoad();
        }
    }


    /**
     * Empty; every click listener on this page is attached inside lazyLoad and the list adapters
     * instead.
     */
    private void initEvent() {

    }

    private void initView() {
        mTvIdentity = (TextView) getView().findViewById(R.id.tv_identity);
        mTvOpenNanny = (TextView) getView().findViewById(R.id.tv_openNanny);
        mTvEmployInfo = (TextView) getView().findViewById(R.id.tv_employInfo);
        mTvSalaryTitle = (TextView) getView().findViewById(R.id.tv_salaryTitle);
        mTvSalaryInfo = (TextView) getView().findViewById(R.id.tv_salaryInfo);
        mTvDataTitle = (TextView) getView().findViewById(R.id.tv_dataTitle);
        mLVData = (ListView) getView().findViewById(R.id.listView_data);
        mArticleLayout = (LinearLayout) getView().findViewById(R.id.layout_article);
        mLVArticle = (ListView) getView().findViewById(R.id.listView_article);
        mGifImageView = (GifImageView) getView().findViewById(R.id.gif_view);
        // The host must be EveryDayMenuActivity or this cast throws. Its
        // setListViewHeightBasedOnChildren is called after every list adapter is set.
        this.mActivity = (EveryDayMenuActivity) getActivity();
        mDayBiz = new EverydayBiz();
        mSdf = new SimpleDateFormat("yyyy-MM-dd");
        mCompanyNannyBiz = new CompanyNannyBiz();
    }

    // “天天”的主界面显示
    private void lazyLoad() {
        // The role is not known until the request below answers, so all three identity lookups
        // (nanny, employer, partner) run on every load. If the stored UID is missing, "0" parses
        // to 0. A stored UID that is not
        // numeric makes Long.parseLong throw.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");

        // 获取当前用户身份
        new RemindBiz().userData(Long.parseLong(uid), new CommonCallback1<User>() {
            // A failed user lookup hides the loading animation and clears mIsHaveData. The labels
            // keep whatever the previous load put there, and salaryInfo is not called.
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: “天天”中获取保姆身份失败：" + e.toString());
                mGifImageView.setVisibility(View.GONE);
                mIsHaveData = false;
            }

            @Override
            public void onSuccess(User response) {
                mGifImageView.setVisibility(View.GONE);
                mIsHaveData = true;
                // A null role, or any string other than the three handled below, falls through to
                // the "普通身份" labels.
                mRole = response.getRole();
                if (mRole != null) {
                    if (mRole.equals("阿姨")) {
                        mTvIdentity.setText("阿姨身份");
                        mTvSalaryTitle.setText("我的工资");
                        // The listener is replaced on every load, so tapping always opens the page
                        // matching the role from the latest response.
                        mTvOpenNanny.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NannyActivity.openActivity(getContext(), false);
                            }
                        });
                        // 开始获取工资信息和其他公司信息
                        salaryInfo();
                    } else if (mRole.equals("雇主") || mRole.equals("家政合伙人")) {
                        // Employer and partner share the "阿姨工资" title and the salaryInfo call.
                        // They differ only in the identity label and in which page the button
                        // opens.
                        if (mRole.equals("雇主")) {
                            mTvIdentity.setText("雇主身份");
                            mTvOpenNanny.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EmployerActivity.openActivity(getContext(), false);
                                }
                            });
                        } else {
                            mTvIdentity.setText("合伙人身份");
                            mTvOpenNanny.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HousekeepingActivity.openActivity(getContext(), false);
                                }
                            });
                        }
                        mTvSalaryTitle.setText("阿姨工资");
                        // 开始获取工资信息
                        salaryInfo();
                    } else {
                        // No salaryInfo call is made for this role, so the data list and article
                        // list keep whatever adapters they already had. On a first load they have
                        // none.
                        mTvIdentity.setText("普通身份");
                        mTvEmployInfo.setText("当前还没有确立雇佣关系");
                        mTvSalaryTitle.setText("我的工资");
                        mTvSalaryInfo.setText("当前还没有确立雇佣关系");
                    }
                } else {
                    mTvIdentity.setText("普通身份");
                    mTvEmployInfo.setText("当前还没有确立雇佣关系");
                    mTvSalaryTitle.setText("我的工资");
                    mTvSalaryInfo.setText("当前还没有确立雇佣关系");
                }
            }
        });

        // 查询保姆身份信息和是否绑定家政
        {
            // 查询是否存在自己的保姆信息
            mCompanyNannyBiz.nannyInfo(uid, new CommonCallback1<NannyInfo>() {
                // Of the four identity lookups, this is the only one that shows a toast on
                // failure; the others only log.
                @Override
                public void onError(Exception e) {
                    T.showToast("网络异常，获取数据失败");
                }

                @Override
                public void onSuccess(NannyInfo response) {
                    // If the user has no nanny record, mIDCardNanny stays null. The recruit click
                    // handler then sends the user to create one.
                    if (response != null) {
                        mIDCardNanny = response.getIdnumber();
                    }
                }
            });

            // 查询保姆是否在家政
            mCompanyNannyBiz.bindHousekeeping(uid, new CommonCallback1<String>() {
                @Override
                public void onError(Exception e) {
                    Log.i("JPush", "onError: 保姆端查询是否绑定家政失败：" + e.toString());
                }

                @Override
                public void onSuccess(String response) {
                    if (response != null) { // 绑定家政企业，不能进行招聘信息操作
                        // Any non-null response, even an empty string, counts as bound.
                        mIsBind = true;
                    }
                }
            });
        }

        // 获取雇主的身份证号码——用于判断是否已创建雇主信息
        {
            // These identity lookups race with the user lookup above. The click handlers are safe
            // to run before they finish, because an unfilled ID simply routes the tap to the
            // matching create page.
            mCompanyNannyBiz.employerInfo(uid, new CommonCallback1<EmployerInfo>() {
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 天天里获取雇主身份证信息失败：" + e.toString());
                }

                @Override
                public void onSuccess(EmployerInfo response) {
                    if (response != null) {
                        mIDCardEmployer = response.getIdNumber();
                    }
                }
            });
        }

        // 查询合伙人自己的基本信息
        {
            // The partner ID filled here is read only by the partner's recruit click handler.
            mCompanyNannyBiz.housekeepingInfo(uid, new CommonCallback1<HousekeepingInfo>() {
                @Override
                public void onError(Exception e) {
                    Log.i("JPush", "onError: 天天获取家政合伙人个人信息失败：" + e.toString());
                }

                @Override
                public void onSuccess(HousekeepingInfo response) {
                    if (response != null) {
                        mIDCardHousekeeping = response.getIdnumber();
                    }
                }
            });
        }
    }

    /**
     * Precondition: mRole is non-null, because the only callers are the non-null role branches in
     * lazyLoad. It reads the UID from preferences again rather than receiving it, and a role
     * outside the three branches does nothing.
     */
    private void salaryInfo() {
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // A fresh instance serves the three contract requests; the list and article requests go
        // through the shared field.
        CompanyNannyBiz nannyBiz = new CompanyNannyBiz();
        if (mRole.equals("阿姨")) {
            // 查询保姆工资、发放时间等信息
            nannyBiz.nannyContract(uid, new CommonCallback1<List<EmployerPayNanny>>() {
                // A failed contract request clears mIsHaveData even though the user lookup already
                // set it true. That stops onResume from reloading until the page is shown again.
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 获取阿姨的合同失败：" + e.toString());
                    mIsHaveData = false;
                }

                @Override
                public void onSuccess(List<EmployerPayNanny> response) {
                    mIsHaveData = true;
                    // Both a null list and an empty list show the "no employment yet" text.
                    // computeInfo is only reached with at least one contract.
                    if (response != null && response.size() > 0) {
                        computeInfo(response);
                    } else {
                        mTvEmployInfo.setText("当前还没有确立雇佣关系");
                        mTvSalaryInfo.setText("当前还没有确立雇佣关系");
                    }
                }
            });

            // 查询招聘保姆的信息
            mTvDataTitle.setText("招聘列表");
            // Requests every recruit post, under the "全部" filter, for the nanny role.
            mCompanyNannyBiz.recruit("全部", new CommonCallback1<List<Recruit>>() {
                @Override
                public void onError(Exception e) {
                    Log.i("JPush", "onError: 招聘保姆等获取数据异常：" + e.toString());
                }

                @Override
                public void onSuccess(final List<Recruit> response) {
                    if (response != null) {
                        //  引用招聘信息适配器
                        RecruitNannyAdapter nannyAdapter = new RecruitNannyAdapter(getContext(), response, false) {
                            @Override
                            public void clickItem(int position) {
                                // A nanny without a record must create one before viewing posts.
                                // Both null and the empty string count as missing here.
                                if (mIDCardNanny == null || mIDCardNanny.length() <= 0) {
                                    // 没有保姆信息时先新建保姆
                                    CreateNannyActivity.openActivity(getContext());
                                } else {
                                    if (mIsBind) {
                                        T.showToast("您已绑定家政，暂时不能查看招聘信息");
                                    } else {
                                        // Opens the poster's page with the recruit's uid as a
                                        // string and the "nanny" viewer type.
                                        EmployerSelfActivity.openActivity(getContext(), String.valueOf(response.get(position).getUid()), "nanny");
                                    }
                                }
                            }
                        };
                        // "天天"中招聘信息显示位置
                        mLVData.setAdapter(nannyAdapter);
                        mActivity.setListViewHeightBasedOnChildren(mLVData);
                    }
                }
            });

            // 得到客户端保姆资讯内容
            mCompanyNannyBiz.consult("aunt", 0, new CommonCallback1<List<NannyConsult>>() {
                // A failed article request hides the whole article section, not just the list.
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 天天获取保姆资讯数据失败：" + e.toString());
                    mArticleLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(List<NannyConsult> response) {
                    // Any non-null response shows the section, including an empty list.
                    if (response != null) { // 有保姆资讯数据
                        mArticleLayout.setVisibility(View.VISIBLE);
                        NannyConsultAdapter2 consultAdapter = new NannyConsultAdapter2(getContext(), response);
                        mLVArticle.setAdapter(consultAdapter);
                        mActivity.setListViewHeightBasedOnChildren(mLVArticle);
                    }
                }
            });
        } else if (mRole.equals("雇主")) {
            // 查询雇主的合同
            nannyBiz.employContract(uid, new CommonCallback1<List<EmployerPayNanny>>() {
                // Same contract handling as the nanny branch, but for contracts where this user is
                // the employer.
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 获取雇主的合同失败：" + e.toString());
                    mIsHaveData = false;
                }

                @Override
                public void onSuccess(List<EmployerPayNanny> response) {
                    mIsHaveData = true;
                    if (response != null && response.size() > 0) {
                        // 显示雇佣天数和工资信息
                        computeInfo(response);
                    } else {
                        mTvEmployInfo.setText("当前还没有确立雇佣关系");
                        mTvSalaryInfo.setText("当前还没有确立雇佣关系");
                    }
                }
            });

            // 求职列表展示
            mTvDataTitle.setText("求职列表");
            mCompanyNannyBiz.jobWanted("全部", new CommonCallback1<List<JobWanted>>() {
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 天天获取求职列表数据失败：" + e.toString());
                }

                @Override
                public void onSuccess(final List<JobWanted> response) {
                    if (response != null) {
                        // 显示适配器
                        NannyHireAdapter2 hireAdapter = new NannyHireAdapter2(getContext(), response, false) {
                            @Override
                            public void clickItem(int position) {
                                // Only null is checked here, unlike the nanny check, so an
                                // empty-string employer ID goes straight to the nanny page.
                                if (mIDCardEmployer == null) {
                                    // 新建雇主界面
                                    CreateEmployerActivity.openActivity(getContext());
                                } else {
                                    // anutuid wins when present. Example: uid 12 with anutuid 34
                                    // opens page 34; if anutuid is null, page 12 opens.
                                    Long tempUid = response.get(position).getUid();
                                    if (response.get(position).getAnutuid() != null) {
                                        tempUid = response.get(position).getAnutuid();
                                    }
                                    NannySelfActivity.openActivity(getContext(), String.valueOf(tempUid));
                                }
                            }
                        };
                        mLVData.setAdapter(hireAdapter);
                        mActivity.setListViewHeightBasedOnChildren(mLVData);
                        // Only this branch makes the data list non-focusable after setting its
                        // adapter.
                        mLVData.setFocusable(false);
                    }
                }
            });

            // 雇主文章展示
            mCompanyNannyBiz.consult("employer", 0, new CommonCallback1<List<NannyConsult>>() {
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 天天获取雇主资讯数据失败：" + e.toString());
                    mArticleLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(List<NannyConsult> response) {
                    // Mirrors the nanny article branch, but requests "employer" articles.
                    if (response != null) { // 有雇主资讯数据
                        mArticleLayout.setVisibility(View.VISIBLE);
                        // 雇主资讯展示
                        NannyConsultAdapter2 consultAdapter2 = new NannyConsultAdapter2(getContext(), response);
                        mLVArticle.setAdapter(consultAdapter2);
                        mActivity.setListViewHeightBasedOnChildren(mLVArticle);
                    }
                }
            });
        } else if (mRole.equals("家政合伙人")) {
            // 查询家政给阿姨的工资
            nannyBiz.housekeepingContract(uid, new CommonCallback1<List<EmployerPayNanny>>() {
                // Same contract handling again, with contracts fetched for a housekeeping partner.
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 获取家政的合同失败：" + e.toString());
                    mIsHaveData = false;
                }

                @Override
                public void onSuccess(List<EmployerPayNanny> response) {
                    mIsHaveData = true;
                    if (response != null && response.size() > 0) {
                        computeInfo(response);
                    } else {
                        // The partner's empty-contract text for mTvEmployInfo differs from the
                        // other two roles; the salary text is the same.
                        mTvEmployInfo.setText("当前还没有阿姨确立雇佣关系");
                        mTvSalaryInfo.setText("当前还没有确立雇佣关系");
                    }
                }
            });

            // 招聘列表展示
            mTvDataTitle.setText("招聘列表");
            // Partners reuse the recruit list. This branch makes no article request, so the
            // article section keeps its earlier visibility and adapter.
            mCompanyNannyBiz.recruit("全部", new CommonCallback1<List<Recruit>>() {
                @Override
                public void onError(Exception e) {
                    Log.i("JPush", "onError: 天天家政获取招聘保姆数据异常：" + e.toString());
                }

                @Override
                public void onSuccess(final List<Recruit> response) {
                    if (response != null) {
                        //  引用招聘信息适配器展示在"天天"界面中
                        RecruitNannyAdapter nannyAdapter = new RecruitNannyAdapter(getContext(), response, false) {
                            @Override
                            public void clickItem(int position) {
                                // Only null is checked; a partner without a record is sent to
                                // create one first.
                                if (mIDCardHousekeeping == null) { // 创建家政用户身份
                                    CreateHousekeepingActivity.openActivity(getContext());
                                } else {
                                    // 家政合伙人查看雇主的招聘信息
                                    EmployerSelfActivity.openActivity(getContext(), String.valueOf(response.get(position).getUid()), "housekeeping");
                                }
                            }
                        };
                        mLVData.setAdapter(nannyAdapter);
                        mActivity.setListViewHeightBasedOnChildren(mLVData);
                    }
                }
            });
        }
    }

    // 整合雇佣天数和工资信息
    private void computeInfo(List<EmployerPayNanny> payNannyList) {
        // 获取当前日期
        Calendar calendar = Calendar.getInstance();
        // A second calendar, used only to roll a past pay day into the next month. setTime resets
        // it for each contract before add runs.
        Calendar calendarTemp = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // 月份从0开始，得加1
        int dayNow = calendar.get(Calendar.DAY_OF_MONTH);
        String monthStr = String.valueOf(month);
        // Pads single-digit months, for example 3 becomes "03". The day of month appended below is
        // not padded.
        if (month < 10) {
            monthStr = "0" + month;
        }

        // 每份合同的雇佣信息和工资信息一起显示
        StringBuffer sbEmployee = new StringBuffer();
        StringBuffer sbSalary = new StringBuffer();

        // 年月日时间拼接
        StringBuffer sbDate = new StringBuffer();
        // sbDate is reused, first for today's date and then, per contract, for this month's pay
        // day.
        sbDate.setLength(0);
        sbDate.append(year);
        sbDate.append("-");
        sbDate.append(monthStr);
        sbDate.append("-");
        // A single-digit day stays unpadded, for example "-7". The parse still reads it because
        // the fields are separated by dashes.
        sbDate.append(dayNow);
        try {
            // Parsing the rebuilt string gives today at local midnight, dropping the current time
            // of day. Whole-day divisions below then match calendar days.
            long nowTime = mSdf.parse(sbDate.toString()).getTime();
            for (int i = 0; i < payNannyList.size(); i++) {
                // Contracts after the first are separated by a blank line in both text blocks.
                if (i > 0) {
                    sbEmployee.append("\n\n");
                    sbSalary.append("\n\n");
                }
                EmployerPayNanny employerPayNanny = payNannyList.get(i);
                String employername = employerPayNanny.getEmployername();
                String employergender = employerPayNanny.getEmployergender();
                String employertime = employerPayNanny.getEmployertime();
                String salarytime = employerPayNanny.getSalarytime();
                double salary = employerPayNanny.getSalary();
                String nameNanny = employerPayNanny.getName();
                // Each contract's employertime must match "yyyy-MM-dd". A mismatch throws
                // ParseException, which ends the whole loop.
                Date startDate = mSdf.parse(employertime);
                long startTime = startDate.getTime();
                // The start day counts as day 1. Example: a start on the 1st with today being the
                // 10th of the same month gives 9 whole days, plus one, so day 10.
                int days = (int) ((nowTime - startTime) / (24 * 60 * 60 * 1000)) + 1;

                // "天天"中雇主和保姆雇佣的第几天sbEmployee
                if (mRole.equals("阿姨")) {
                    sbEmployee.append("当前处于与 ");
                    if (employername != null && employername.length() > 0) {
                        // Only the first character of the name is shown, followed by a title.
                        sbEmployee.append(employername.substring(0, 1));
                    }
                    // "女" gives 女士, any other non-null gender gives 先生, and a null gender gives
                    // 老板.
                    if (employergender != null) {
                        if (employergender.equals("女")) {
                            sbEmployee.append("女士");
                        } else {
                            sbEmployee.append("先生");
                        }
                    } else {
                        sbEmployee.append("老板");
                    }
                } else if (mRole.equals("雇主")) {
                    sbEmployee.append("当前处于与 ");
                    if (nameNanny != null && nameNanny.length() > 0) {
                        sbEmployee.append(nameNanny.substring(0, 1));
                    }
                    sbEmployee.append("阿姨");
                } else if (mRole.equals("家政合伙人")) {
                    sbEmployee.append("当前处于 ");
                    if (employername != null && employername.length() > 0) {
                        sbEmployee.append(employername.substring(0, 1));
                    }
                    if (employergender != null) {
                        if (employergender.equals("女")) {
                            sbEmployee.append("女士与");
                        } else {
                            sbEmployee.append("先生与");
                        }
                    } else {
                        sbEmployee.append("老板与");
                    }
                    if (nameNanny != null && nameNanny.length() > 0) {
                        sbEmployee.append(nameNanny.substring(0, 1));
                    }
                    sbEmployee.append("阿姨");
                }
                sbEmployee.append(" 确立雇主关系的第");
                sbEmployee.append(days);
                sbEmployee.append("天");

                // “天天”中发放工资时间与当天的关系
                String day = salarytime.substring(salarytime.length() - 2, salarytime.length());
                if (Integer.parseInt(day) < 29) { // 29号及以后的发放日不计算倒计时
                    // Builds this month's date for the pay day, reusing the buffer that held
                    // today's date.
                    sbDate.setLength(0);
                    sbDate.append(year);
                    sbDate.append("-");
                    sbDate.append(monthStr);
                    sbDate.append("-");
                    sbDate.append(day);
                    // 本月发放日的时间
                    long salaryTimeMill = mSdf.parse(sbDate.toString()).getTime();
                    if (salaryTimeMill < nowTime) { // 本月发放日已过，顺延到下个月的发放时间
                        // The day is below 29, so it exists in every month and Calendar.add keeps
                        // the day of month unchanged.
                        calendarTemp.setTime(mSdf.parse(sbDate.toString()));
                        calendarTemp.add(Calendar.MONTH, 1); // 加一个月得到下个月的发放日期
                        salaryTimeMill = calendarTemp.getTimeInMillis();
                    }
                    // 计算天数
                    int salaryDay = (int) ((salaryTimeMill - nowTime) / (24 * 60 * 60 * 1000));
                    // Zero only when the pay day equals today, because a pay day earlier than
                    // today was already moved a month ahead.
                    if (salaryDay == 0) {
                        sbEmployee.append("\n今天发工资");
                    } else {
                        sbEmployee.append("\n距离发放工资还有");
                        sbEmployee.append(salaryDay);
                        sbEmployee.append("天");
                    }
                }

                // "天天"中白色块工资信息sbSalary
                if (mRole != null) { // 保姆和合伙人显示的是雇主信息，雇主显示的是保姆信息
                    if (mRole.equals("阿姨") || mRole.equals("家政合伙人")) {
                        sbSalary.append("雇主：");
                        if (employername != null && employername.length() > 0) {
                            sbSalary.append(employername.substring(0, 1));
                        }
                        if (employergender != null) {
                            if (employergender.equals("女")) {
                                sbSalary.append("女士\n");
                            } else {
                                sbSalary.append("先生\n");
                            }
                        } else {
                            sbSalary.append("老板\n");
                        }
                    } else {
                        sbSalary.append("保姆：");
                        if (nameNanny != null && nameNanny.length() > 0) {
                            sbSalary.append(nameNanny.substring(0, 1));
                        }
                        sbSalary.append("阿姨\n");
                    }
                }
                // The start date and pay date are shown as stored, not reformatted.
                sbSalary.append("雇佣开始时间：");
                sbSalary.append(employertime);
                sbSalary.append("\n发放工资时间：");
                sbSalary.append(salarytime);
                sbSalary.append("\n薪资：");
                // Two decimals in the default locale; for example 3500 becomes "3500.00".
                sbSalary.append(String.format("%.2f",salary));
            }
        } catch (ParseException e) {
            // A parse failure stops at the current contract. The text built so far is still shown,
            // because the setText calls come after the catch.
            e.printStackTrace();
        }
        // Both views are overwritten on every call, so the latest response replaces the output of
        // any earlier load.
        mTvEmployInfo.setText(sbEmployee.toString());
        mTvSalaryInfo.setText(sbSalary.toString());
    }
}
