/*
 * Builds a mood-diary screen where the user picks one of five mood icons, types up to 10000
 * characters and uploads the entry through EverydayBiz. onCreate runs initView before initEvent,
 * because every listener and showDate read the view fields that initView fills. The five icon
 * listeners share one selection state: each click gives the clicked icon its resource without the
 * "2" suffix, gives the other four their "2" variants, and stores a code from 0 to 4 in mEmoji.
 * The user id is read once during setup, and "0" is treated as not logged in, which blocks saving.
 * Saving trims the text, packs it with today's date, weekday label and mood code into a Diary, and
 * closes the screen once the upload callback reports success.
 */
package liulan.com.zdl.tml.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.Diary;
import liulan.com.zdl.tml.biz.EverydayBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.UnderlineEditText;

/**
 * 心情日记
 */
public class DayDiaryActivity extends AppCompatActivity {
    /**
     * The five mood views act as one single-choice group; their background images, not a checked
     * state, show which mood is selected.
     */
    private ImageView mIvBack,//返回
            mIvHappy, //情绪
            mIvCalm,
            mIvAngry,
            mIvSad,
            mIvCry;

    private TextView mTvSave,//保存
            mTvDate;//日期星期
    private UnderlineEditText mEtInput;//输入文字的地方

    /**
     * Indexed by DAY_OF_WEEK minus one after Sunday is remapped from 1 to 8, so only indexes 1 to
     * 7 are ever read; for example Monday is 2 and maps to index 1, and Sunday becomes 8 and maps
     * to index 7.
     */
    private String[] mWeekStr = new String[]{"", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日",}; //方便根据星期索引转星期
    /**
     * Codes follow the listeners: happy 0, calm 1, angry 2, sad 3, cry 4; the default 0 matches
     * the happy icon highlighted at startup.
     */
    private int mEmoji = 0;//情绪标识符
    private EverydayBiz mEverydayBiz;//上传日记

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_diary);
        initView();
        initEvent();
    }

    /**
     * 加载监听事件
     */
    private void initEvent() {
        // Declared final so the save listener can capture it; it produces year-month-day text with
        // zero padding, unlike the slash format in showDate.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //返回
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DayDiaryActivity.this.finish();
            }
        });
        //初始化顶部日期
        showDate();
        //初始化emoji表情颜色
        mIvHappy.setBackgroundResource(R.mipmap.happyemo);
        // Starting state mirrors the happy click handler, so the picture and mEmoji agree before
        // any tap.
        mIvCalm.setBackgroundResource(R.mipmap.calmemo2);
        mIvAngry.setBackgroundResource(R.mipmap.angryemo2);
        mIvSad.setBackgroundResource(R.mipmap.sademo2);
        mIvCry.setBackgroundResource(R.mipmap.cryemo2);

        //emoji监听事件
        mIvHappy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All five handlers reset all five backgrounds rather than only the previously
                // chosen one, so no earlier selection can stay highlighted.
                mIvHappy.setBackgroundResource(R.mipmap.happyemo);
                mIvCalm.setBackgroundResource(R.mipmap.calmemo2);
                mIvAngry.setBackgroundResource(R.mipmap.angryemo2);
                mIvSad.setBackgroundResource(R.mipmap.sademo2);
                mIvCry.setBackgroundResource(R.mipmap.cryemo2);
                mEmoji = 0;

            }
        });
        mIvCalm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIvHappy.setBackgroundResource(R.mipmap.happyemo2);
                mIvCalm.setBackgroundResource(R.mipmap.calmemo);
                mIvAngry.setBackgroundResource(R.mipmap.angryemo2);
                mIvSad.setBackgroundResource(R.mipmap.sademo2);
                mIvCry.setBackgroundResource(R.mipmap.cryemo2);
                mEmoji = 1;

            }
        });
        mIvAngry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIvHappy.setBackgroundResource(R.mipmap.happyemo2);
                mIvCalm.setBackgroundResource(R.mipmap.calmemo2);
                mIvAngry.setBackgroundResource(R.mipmap.angryemo);
                mIvSad.setBackgroundResource(R.mipmap.sademo2);
                mIvCry.setBackgroundResource(R.mipmap.cryemo2);
                mEmoji = 2;

            }
        });
        mIvSad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIvHappy.setBackgroundResource(R.mipmap.happyemo2);
                mIvCalm.setBackgroundResource(R.mipmap.calmemo2);
                mIvAngry.setBackgroundResource(R.mipmap.angryemo2);
                mIvSad.setBackgroundResource(R.mipmap.sademo);
                mIvCry.setBackgroundResource(R.mipmap.cryemo2);
                mEmoji = 3;

            }
        });
        mIvCry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIvHappy.setBackgroundResource(R.mipmap.happyemo2);
                mIvCalm.setBackgroundResource(R.mipmap.calmemo2);
                mIvAngry.setBackgroundResource(R.mipmap.angryemo2);
                mIvSad.setBackgroundResource(R.mipmap.sademo2);
                mIvCry.setBackgroundResource(R.mipmap.cryemo);
                mEmoji = 4;

            }
        });
        //输入框获取焦点,弹出软键盘
        mEtInput.requestFocus();
        // Together with requestFocus this asks the window to show the soft keyboard as soon as the
        // screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Read once here and captured by the listeners below, so all three login checks use the
        // value from when the screen opened; "0" is the default when no id is stored.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        //进入界面时未登录状态，弹土丝提示
        if (uid.equals("0")) {
            T.showToast("请您登录后编写日记");
        }
        //输入文字监听内容变化，上限字数为10000
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            /**
             * 文字变化监听
             * @param s
             * @param start
             * @param before
             * @param count
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            /**
             * 文字变化监听
             * @param s
             */
            @Override
            public void afterTextChanged(Editable s) {
                //未登录并且输入内容了弹土丝提示
                if (uid.equals("0") && s.length() > 0) {
                    // This fires on every text change while logged out, including the second pass
                    // caused by truncation below.
                    T.showToast("请先登录，否则无法发帖");
                }

                //最多输入10000字
                if (s.length() > 10000) {
                    T.showToast("最多10000字");
                    // Setting the text runs this watcher again with exactly 10000 characters,
                    // which fails the length check, so the recursion stops after one pass.
                    mEtInput.setText(s.subSequence(0, 10000));
                    // Places the caret at the end of the cut text, which is always 10000 here.
                    mEtInput.setSelection(s.subSequence(0, 10000).length());
                }


            }
        });
        //点击保存日记
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //未登录情况提示：
                if (uid.equals("0")) {
                    T.showToast("请您登录后保存日记");
                } else {
                    //已登录则获取输入框的文字
                    String content = mEtInput.getText().toString().trim();

                    // The length is checked after trim, so input made only of spaces or line
                    // breaks counts as empty.
                    if (content.length() == 0) {
                        T.showToast("请输入内容");
                    } else {
                        //获取现在的时间，年月日yyyy-MM-dd
                        String nowDateStr = sdf.format(new Date());
                        //获取星期，周日为1，转为8以对应星期日
                        Calendar calendar = Calendar.getInstance();
                        int day = calendar.get(Calendar.DAY_OF_WEEK);
                        // DAY_OF_WEEK gives Sunday as 1 and Saturday as 7; moving Sunday to 8
                        // makes day minus one land on the last label.
                        if (day == 1) {
                            day = 8;
                        }
                        //封装日记
                        Diary diary = new Diary();
                        // At this point uid is not "0", and Long.parseLong needs it to be decimal
                        // digits or it throws NumberFormatException.
                        diary.setUid(Long.parseLong(uid));
                        diary.setContent(content);
                        diary.setDateStr(nowDateStr);
                        diary.setWeekday(mWeekStr[day - 1]);
                        diary.setEmoji(mEmoji);

                        //防止连续点击
                        mTvSave.setClickable(false);

                        //上传日记
                        mEverydayBiz.uploadDiary(uid, diary, new CommonCallback1<String>() {
                            @Override
                            public void onError(Exception e) {
                                // On failure the entry and text are kept and only clicking is
                                // restored, so the user can press save again.
                                Log.i("JPush", "onError: 上传失败：" + e.toString());
                                mTvSave.setClickable(true);
                            }

                            @Override
                            public void onSuccess(String response) {

                                //可以解除连续点击了
                                mTvSave.setClickable(true);
                                //清空输入框
                                mEtInput.setText(null);
                                //重新设置头部的日期
                                showDate();
                                T.showToast("保存成功");
                                //关闭当前页面
                                DayDiaryActivity.this.finish();
                            }
                        });
                    }

                }


            }

        });
    }

    /**
     * 更新头部日期
     */
    private void showDate() {
        //获取现在的时间，年/月/日
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March is returned as 2 and shown as 3.
        int month = calendar.get(Calendar.MONTH) +1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        //获取星期，周日为1，转为8以对应星期日
        int dayForWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayForWeek == 1) {
            dayForWeek = 8;
        }
        // No zero padding is added, so the header reads like year/3/5 followed by the weekday
        // label.
        mTvDate.setText(year + "/" + month + "/" + day + " " + mWeekStr[dayForWeek - 1]);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Every lookup must succeed against activity_day_diary, since initEvent calls methods on
        // these fields without null checks.
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvSave = (TextView) findViewById(R.id.tv_save);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mIvHappy = (ImageView) findViewById(R.id.iv_happy);
        mIvCalm = (ImageView) findViewById(R.id.iv_calm);
        mIvAngry = (ImageView) findViewById(R.id.iv_angry);
        mIvSad = (ImageView) findViewById(R.id.iv_sad);
        mIvCry = (ImageView) findViewById(R.id.iv_cry);
        mEtInput = (UnderlineEditText) findViewById(R.id.et_input);
        mEverydayBiz = new EverydayBiz();
    }
}
