/*
 * A search screen whose behavior depends on a type string: "nanny" and "housekeeping" search
 * recruitment posts, and any other type searches job-seeker profiles. initEvent starts one "全部"
 * fetch into a master list, loads the saved history for the type, and wires typing, the search
 * button, history chips and voice input into searchData. searchData filters the master list into a
 * temp list that a list adapter keeps showing. Voice input runs through startActivityForResult,
 * and its result is written into the input box. onStop saves the history under a preference key
 * chosen by type, the same key initEvent reads.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.NannyHireAdapter;
import liulan.com.zdl.tml.adapter.NannyHistoryAdapter;
import liulan.com.zdl.tml.adapter.RecruitNannyAdapter;
import liulan.com.zdl.tml.bean.JobWanted;
import liulan.com.zdl.tml.bean.Recruit;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.biz.SpeechToText;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.GsonUtil;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

/**
 * 作用：搜索保姆界面
 */
public class NannySearchActivity extends AppCompatActivity {
    private String TAG = "JPush";
    private RelativeLayout mParentLayout;
    private ImageView mIvBack;
    private EditText mEtInput;
    private TextView mTvSearch;
    private LinearLayout mHistoryLayout;
    private TextView mTvHistory;
    private GridView mGridView;
    private ListView mListView;
    private LinearLayout mSayLayout;
    private TextView mTvSaying;
    private NannyHistoryAdapter mHistoryAdapter;//搜索记录的adapter
    private NannyHireAdapter mHireAdapter;//求职保姆列表的adapter
    private RecruitNannyAdapter mNannyAdapter;//招聘信息列表的adapter
    private List<String> mHistoryList;//保存搜索记录的集合
    private SpeechToText mSpeechToText;//语音识别的接口
    private List<Recruit> mRecruitList;//暂时存放雇主的数据
    private List<JobWanted> mJobWantedList;//暂时存放住家保姆的数据
    private List<Recruit> mTempRecruitList;//暂存过滤后的雇主的数据
    private List<JobWanted> mTempJobWantedList;//暂存过滤后的住家保姆的数据
    private CompanyNannyBiz mNannyBiz;//外网关于住家保姆各种招聘的接口
    /**
     * Static, so the type set by openActivity or onCreate is what every later branch reads,
     * including the adapter click handlers and onStop.
     */
    private static String mType = "nanny";
    /**
     * Zero until the first global layout, which stores the full visible height as the baseline for
     * detecting the keyboard.
     */
    private int mRootViewVisibleHeight = 0;
    private int mHeight;//屏幕的高
    /**
     * Holds the most recently added history entry, so a repeat of the same search is not added
     * twice in a row.
     */
    private String mSearchData = "";//搜索的记录
    private Timer mTimer;//设置定时器，用于识别时间
    private boolean mRunning = false;
    private Handler mHandler = new Handler();//处理主线程和子线程的
    /**
     * Counted down once per second by tipTime after the 55-second timer delay, and reset to 5 in
     * onActivityResult.
     */
    private int mSecond = 5;//初始时间为5秒
    private boolean mIsBind = false;//是否绑定了家政

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nanny_search);
        if (getIntent().getStringExtra("type") != null) {
            mType = getIntent().getStringExtra("type");
        }
        initView();//初始化控件
        initEvent();//设置监听事件
    }

    /**
     * 设置监听事件
     */
    private void initEvent() {
        // Only one master list is filled per screen, matching the branch searchData takes for the
        // same type.
        if (mType.equals("nanny") || mType.equals("housekeeping")) {
            //保姆端关键字搜索雇佣信息
            mNannyBiz.recruit("全部", new CommonCallback1<List<Recruit>>() {
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 获取招聘信息失败：" + e.toString());
                    T.showToast("获取数据失败");
                }

                @Override
                public void onSuccess(List<Recruit> response) {
                    // A null response leaves the previous contents in place. Until this callback
                    // has run, the list is empty and every search reports no matches.
                    if (response != null) {
                        mRecruitList.clear();
                        mRecruitList.addAll(response);
                    }
                }
            });
        } else {
            //关键字搜索需求保姆信息
            mNannyBiz.jobWanted("全部", new CommonCallback1<List<JobWanted>>() {
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 获取求职信息失败：" + e.toString());
                    T.showToast("获取数据失败");
                }

                @Override
                public void onSuccess(List<JobWanted> response) {
                    if (response != null) {
                        mJobWantedList.clear();
                        mJobWantedList.addAll(response);
                    }
                }
            });
        }
        //查询保姆是否绑定了家政
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // Only nanny users are checked for a housekeeping binding. Any non-null response counts as
        // bound, and clickItem then blocks opening recruitment details.
        if (mType.equals("nanny")) {
            mNannyBiz.bindHousekeeping(uid, new CommonCallback1<String>() {
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 保姆端查询是否绑定家政失败：" + e.toString());
                }

                @Override
                public void onSuccess(String response) {
                    if (response != null) {
                        mIsBind = true;
                    }
                }
            });
        }
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //监视键盘是否弹出
        mParentLayout.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);

        //输入框监听
        mEtInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtInput.setCursorVisible(true);
                return false;
            }
        });
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索功能响应
                    String search = mEtInput.getText().toString().trim();
                    if (search.length() == 0) {
                        T.showToast("请输入搜索的内容");
                        return true;
                    }
                    mEtInput.setCursorVisible(false);
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) NannySearchActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
                    }
                    // Duplicates are checked only against the previous search. "a","a" adds one
                    // entry, but "a","b","a" adds "a" twice. Past 10 entries the oldest, at index
                    // 0, is dropped.
                    if (!search.equals(mSearchData)) {
                        mHistoryList.add(search);
                        if (mHistoryList.size() > 10) {//只保留最新的10条搜索记录
                            mHistoryList.remove(0);
                        }
                        mSearchData = search;
                    }
                    searchData(search);//搜索
                    return true;
                }
                return false;
            }
        });
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索功能响应
                String search = mEtInput.getText().toString().trim();
                if (search.length() == 0) {
                    T.showToast("请输入搜索的内容");
                    return;
                }
                mEtInput.setCursorVisible(false);
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) NannySearchActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
                }
                // Same history rule as the keyboard action, so the button and the search key
                // record identical history.
                if (!search.equals(mSearchData)) {
                    mHistoryList.add(search);
                    if (mHistoryList.size() > 10) {//只保留最新的10条搜索记录
                        mHistoryList.remove(0);
                    }
                    mSearchData = search;
                }
                searchData(search);//搜索
            }
        });
        //从sp中拿到历史搜索记录的集合
        String data;
        // "employer" and "nanny" have their own keys; any other type, including "housekeeping",
        // shares the housekeeping key. onStop uses the same mapping, so saved history is read back
        // for the same type.
        if (mType.equals("nanny")) {
            data = (String) SPUtils.getInstance().get("nannySearch", "");
        } else if (mType.equals("employer")) {
            data = (String) SPUtils.getInstance().get("employerSearch", "");
        } else {
            data = (String) SPUtils.getInstance().get("housekeepingSearch", "");
        }
        if (data != null && !data.equals("")) {
            Gson gson = GsonUtil.getGson();
            Type type = new TypeToken<ArrayList<String>>(){}.getType();
            // This replaces the empty list made in initView. It must happen before the adapter
            // below is built, because the adapter and later history edits share this list.
            mHistoryList = gson.fromJson(data, type);
        }
        if (mHistoryList.size() == 0) {
            mHistoryLayout.setVisibility(View.GONE);
        } else {
            mHistoryLayout.setVisibility(View.VISIBLE);
            // Seeding mSearchData with the newest saved entry means repeating that search right
            // away does not duplicate it.
            mSearchData = mHistoryList.get(mHistoryList.size() - 1);
        }
        mHistoryAdapter = new NannyHistoryAdapter(this, mHistoryList) {
            @Override
            public void itemClick(int position) {
                mEtInput.setCursorVisible(false);
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) NannySearchActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
                }
                // A history tap searches directly and does not pass through the history rule, so
                // the tapped entry is not moved or re-added.
                mEtInput.setText(mHistoryList.get(position));
                String search = mHistoryList.get(position);
                searchData(search);
            }
        };
        mGridView.setAdapter(mHistoryAdapter);
        mSayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task only posts to mHandler, so tipTime's toasts and recognizer stop run on
                // the main thread, not the Timer thread.
                TimerTask tipTask = new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.post(tipTime);
                    }
                };
                // Each tap replaces the timer, so only one countdown runs even if the layout is
                // tapped again while recognition is in progress.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                // Countdown toasts appear at 55 s, showing 5, then 4, 3, 2 and 1 in the next
                // seconds. At about 60 s mSecond is 0, the toast shows 0 and the recognizer is
                // stopped.
                mTimer.schedule(tipTask, 55000, 1000);//延时55秒，每隔1秒执行一次run方法
                // mRunning stops a second recognition activity from being launched before
                // onActivityResult clears the flag.
                if (!mRunning) {
                    mRunning = true;
                    Intent intent = mSpeechToText.start();//开启语音识别
                    startActivityForResult(intent, 2);
                    mTvSaying.setText("识别中...");
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mParentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mEtInput = (EditText) findViewById(R.id.et_input);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mHistoryLayout = (LinearLayout) findViewById(R.id.history_layout);
        mTvHistory = (TextView) findViewById(R.id.tv_history);
        mGridView = (GridView) findViewById(R.id.gridView);
        mListView = (ListView) findViewById(R.id.listView);
        mSayLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        mTvSaying = (TextView) findViewById(R.id.tv_saying);
        // The lists are created here because initEvent's callbacks and the history code use them,
        // and initView runs before initEvent in onCreate.
        mHistoryList = new ArrayList<>();
        mRecruitList = new ArrayList<>();
        mJobWantedList = new ArrayList<>();
        mTempRecruitList = new ArrayList<>();
        mTempJobWantedList = new ArrayList<>();
        mNannyBiz = new CompanyNannyBiz();
        mSpeechToText = new SpeechToText(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen height in pixels is the scale for the keyboard threshold in
        // mLayoutChangeListener.
        mHeight = metrics.heightPixels;
    }

    /**
     * 定时器每秒通过Handler执行的倒计时提示
     */
    private Runnable tipTime = new Runnable() {
        @Override
        public void run() {
            // At zero, mSecond is not decremented, so further timer ticks repeat the zero toast
            // and the stop call until onActivityResult cancels the timer.
            if (mSecond == 0) {
                T.showToast(mSecond + "  " + "秒");
                mSpeechToText.getMyRecognizer().stop();
            } else {
                T.showToast(mSecond + "  " + "秒");
                mSecond --;
            }
        }
    };

    /**
     * 过滤数据
     */
    private void searchData(String contentStr) {
        // Hiding the history and showing the list happens even when nothing matches, so an empty
        // result shows an empty list plus a toast.
        mHistoryLayout.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        if (mType.equals("nanny") || mType.equals("housekeeping")) {//保姆端招聘
            mTempRecruitList.clear();
            for (int i = 0; i < mRecruitList.size(); i ++) {
                Recruit recruit = mRecruitList.get(i);
                String jobtype = recruit.getJobtype();//工种
                String name = recruit.getNickname();//昵称
                if (name == null) {
                    name = "";
                }
                // A non-empty nickname becomes its first character plus "老板", e.g. "张三" becomes
                // "张老板". A search of "张" or "张老板" then matches it by name.
                if (name.length() > 0) {
                    name = name.substring(0, 1) + "老板";
                }
                // Matching is substring in either direction, so "保姆" finds a job type "住家保姆", and
                // a longer query that contains the job type also matches.
                if (contentStr.contains(jobtype) || jobtype.contains(contentStr)) {
                    mTempRecruitList.add(recruit);
                } else if (contentStr.contains(name) || name.contains(contentStr)) {
                    // An empty name is contained in every query, so without this length check
                    // every record with an empty nickname would match.
                    if (name.length() > 0) {
                        mTempRecruitList.add(recruit);
                    }
                }
            }
            if (mTempRecruitList.size() == 0) {
                T.showToast("没有符合条件的数据");
            }
            // The adapter is built once around mTempRecruitList. Later searches clear and refill
            // that same list object, so notifyDataSetChanged is enough to redraw it.
            if (mNannyAdapter == null) {
                mNannyAdapter = new RecruitNannyAdapter(this, mTempRecruitList) {
                    @Override
                    public void clickItem(int position) {
                        // Nanny users must pass the binding check before opening a post.
                        // Housekeeping users open it directly, and the role string passed on
                        // follows the type.
                        if (mType.equals("nanny")) {
                            if (mIsBind) {
                                T.showToast("您已绑定家政，暂时不能查看招聘信息");
                                return;
                            }
                            EmployerSelfActivity.openActivity(NannySearchActivity.this,
                                    String.valueOf(mTempRecruitList.get(position).getUid()), "nanny");
                        } else {
                            EmployerSelfActivity.openActivity(NannySearchActivity.this,
                                    String.valueOf(mTempRecruitList.get(position).getUid()), "housekeeping");
                        }
                    }
                };
                mListView.setAdapter(mNannyAdapter);
            } else {
                mNannyAdapter.notifyDataSetChanged();
            }
        } else {//关键字搜索需求保姆信息
            mTempJobWantedList.clear();
            for (int i = 0; i < mJobWantedList.size(); i ++) {
                JobWanted jobWanted = mJobWantedList.get(i);
                String jobtype = jobWanted.getJob();//工种
                String name = jobWanted.getName();//姓名
                if (name == null) {
                    name = "";
                }
                if (name.length() > 0) {
                    // Job-seeker names are shown as their first character plus "阿姨", e.g. "李梅"
                    // becomes "李阿姨". That shown form is what name searches compare against.
                    name = name.substring(0, 1) + "阿姨";
                }
                if (contentStr.contains(jobtype) || jobtype.contains(contentStr)) {
                    mTempJobWantedList.add(jobWanted);
                } else if (contentStr.contains(name) || name.contains(contentStr)) {
                    if (name.length() > 0) {
                        mTempJobWantedList.add(jobWanted);
                    }
                }
            }
            if (mTempJobWantedList.size() == 0) {
                T.showToast("没有符合条件的数据");
            }
            // Same single-adapter rule as the recruit branch: mTempJobWantedList keeps its
            // identity, and only its contents change between searches.
            if (mHireAdapter == null) {
                mHireAdapter = new NannyHireAdapter(this, mTempJobWantedList) {
                    @Override
                    public void clickItem(int position) {
                        NannySelfActivity.openActivity(NannySearchActivity.this,
                                String.valueOf(mTempJobWantedList.get(position).getUid()));
                    }
                };
                mListView.setAdapter(mHireAdapter);
            } else {
                mHireAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 打开自身此activity的方法
     */
    public static void openActivity(Context context, String type) {
        // The static field is set before the Intent is sent, so the new instance reads this type
        // in initEvent; the extra brings it back when the screen is recreated.
        mType = type;
        Intent intent = new Intent(context, NannySearchActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //保存搜索记录到sp中
        Gson gson = GsonUtil.getGson();
        // The whole current history, at most 10 entries, is saved as a JSON string array, the form
        // initEvent parses with the ArrayList<String> TypeToken.
        String json = gson.toJson(mHistoryList);
        if (mType.equals("nanny")) {
            SPUtils.getInstance().put("nannySearch", json);
        } else if (mType.equals("employer")) {
            SPUtils.getInstance().put("employerSearch", json);
        } else {
            SPUtils.getInstance().put("housekeepingSearch", json);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recognizer is released and the layout listener removed here, at the end of the
        // screen's life; the listener was added in initEvent.
        mSpeechToText.getMyRecognizer().release();
        mParentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutChangeListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stopping the timer and removing pending tipTime posts ends the countdown for this
        // attempt. mSecond is reset so the next voice tap starts again at 5.
        mTimer.cancel();
        mHandler.removeCallbacks(tipTime);//从消息队列中移除
        mSecond = 5;
        if (mRunning) {
            mTvSaying.setText("点一下说话");
        }
        mRunning = false;
        // Request code 2 is the one used when launching speech recognition in the voice-layout
        // click handler.
        if (requestCode == 2) {
            String message = "";
            // On success the first candidate in "results" goes into the input box. On any other
            // result code the box shows "没有结果" instead. In both cases no search runs until the
            // user triggers one.
            if (resultCode == RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra("results");
                if (null != results && results.size() > 0) {
                    message += results.get(0);
                }
            } else {
                message += "没有结果";
            }
            mEtInput.setText(message);
            int index = message.length();
            // The cursor is placed at the end of the inserted text, e.g. index 4 for a
            // four-character result.
            mEtInput.setSelection(index);
        }
    }

    /**
     * 监听键盘是否弹出，改变底部布局的位置
     */
    ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            // The first layout pass is assumed to happen with the keyboard hidden, so its visible
            // height becomes the fixed baseline.
            if (mRootViewVisibleHeight == 0) {
                mRootViewVisibleHeight = visibleHeight;
            }

            // 根view显示高度已变，可以显示的区域减小，即键盘弹出
            int heightDifference = mRootViewVisibleHeight - visibleHeight;
            boolean isKeyboardShowing = false;
            // A shrink of more than a third of the screen counts as the keyboard. With a
            // 1920-pixel screen and a 1800 baseline, a visible height of 1000 gives 800 > 640, so
            // it is showing.
            if (heightDifference > (mHeight / 3)) {
                isKeyboardShowing = true;
            }
            if (isKeyboardShowing) {
                // The voice bar is shown only while the keyboard is up, moved up by the exact
                // shrink (e.g. -800) so it sits just above the keyboard. Otherwise it is reset and
                // hidden.
                mSayLayout.animate().translationY(-heightDifference).setDuration(200).start();
                mSayLayout.setVisibility(View.VISIBLE);
            } else {
                mSayLayout.animate().translationY(0).start();
                mSayLayout.setVisibility(View.GONE);
            }
        }
    };
}
