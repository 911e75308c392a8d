/*
 * Sets up a plan's reminder. It shows the plan's picture and name and lets the user pick a
 * reminder type from a radio group. Four types switch among four fragments stacked in one
 * container, and the interval type instead shows three linked wheels. startActivity must run
 * first, because it stores the name and picture index that initEvent reads. The ringtone label is
 * read from SPUtils on creation and again when RingActivity returns with request code 22. Pressing
 * next sends the interval wheel values to TodayTimeActivity and sets mIsClose, so onResume
 * finishes this screen when the user comes back to it.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.fragment.MonthFragment;
import liulan.com.zdl.tml.fragment.SelfFragment;
import liulan.com.zdl.tml.fragment.TodayFragment;
import liulan.com.zdl.tml.fragment.WeekFragment;
import liulan.com.zdl.tml.util.SPUtils;

public class AddPlanActivity extends AppCompatActivity{

    private LinearLayout mContainer;
    private ImageView mIvBack;
    private LinearLayout mRingSet;
    private ImageView mIvPic;
    private TextView mTvShowName;
    private RadioGroup mRgType;
    private RadioButton mRbSelf;
    private RadioButton mRbToday;
    private RadioButton mRbWeek;
    private RadioButton mRbMonth;
    private RadioButton mRbInterval;
    /**
     * Both objects come from the XML layout params of rb_self and rb_today in initView; the radio
     * listener reassigns these shared objects so one button looks highlighted and the rest look
     * plain.
     */
    private LinearLayout.LayoutParams mCheckedParams;
    private LinearLayout.LayoutParams mUnCheckedParams;
    /**
     * Created eagerly for the first launch; after a recreation initView replaces them with the
     * instances the fragment manager restored by tag.
     */
    private SelfFragment mSelfFragment = new SelfFragment();
    private TodayFragment mTodayFragment = new TodayFragment();
    private WeekFragment mWeekFragment = new WeekFragment();
    private MonthFragment mMonthFragment = new MonthFragment();
    private TextView mTvNext;

    /**
     * 间隔的布局
     */
    private LinearLayout mIntervalLayout;
    /**
     * 显示“每”
     */
    private WheelView mWheel;
    /**
     * 间隔的数值
     */
    private WheelView mWheelNum;
    /**
     * 间隔的单位：天，周，月
     */
    private WheelView mWheelType;

    private List<String> mListPer = new ArrayList<>();
    private List<String> mListType = new ArrayList<>();
    /**
     * Number choices for the interval wheel: 31 for days, 5 for weeks, 12 for months, zero-padded
     * so parseInt in the next handler gives 1 to 31, 1 to 5 or 1 to 12.
     */
    private String[] mDays = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10",
            "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25",
            "26", "27", "28", "29", "30", "31"};
    private String[] mWeeks = new String[]{"01", "02", "03", "04", "05"};
    private String[] mMonths = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10",
            "11", "12"};
    /**
     * Indexed by mPicPosition, so a position outside 0 to 12 passed to startActivity throws in
     * initEvent before the screen is usable.
     */
    private int[] mPic = new int[]{R.mipmap.edit, R.mipmap.learn, R.mipmap.game, R.mipmap.fit
            , R.mipmap.water, R.mipmap.family, R.mipmap.run, R.mipmap.drug, R.mipmap.meeting,
            R.mipmap.interest, R.mipmap.fun, R.mipmap.fix, R.mipmap.pary};
    /**
     * Static so startActivity can set them before the activity exists; every instance reads the
     * values left by the most recent call.
     */
    private static int mPicPosition;
    public static String mPlanName;

    /**
     * Starts as "每天" and is overwritten by every radio case, including the interval case.
     */
    public String mRemindType = "每天";
    public static String mRingName;
    /**
     * Directory that ring() lists to turn a stored file path into a numbered custom ringtone
     * label.
     */
    private String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/voice";
    public static String mRingPath;

    /**
     * Set only when next is pressed; onResume then finishes this activity as soon as the user
     * returns from TodayTimeActivity.
     */
    public boolean mIsClose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_plan);
        initView();
        initEvent();
    }

    private void initEvent() {
        // mPicPosition must already be set by startActivity, otherwise the static default of 0
        // picks the first picture.
        Picasso.with(this).load(mPic[mPicPosition]).into(mIvPic);
        mTvShowName.setText(mPlanName);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mRingSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddPlanActivity.this, RingActivity.class);
                // Request code 22 is the only one onActivityResult handles, and it re-reads the
                // ringtone label.
                startActivityForResult(intent, 22);
            }
        });

        mRgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each fragment case commits one transaction that shows exactly one of the four
                // fragments and hides the other three. It also hands the checked layout params to
                // the button matching the shown fragment.
                switch (checkedId) {
                    case R.id.rb_self:
                        mRemindType = "自定义";
                        mIntervalLayout.setVisibility(View.GONE);
                        mContainer.setVisibility(View.VISIBLE);
                        getSupportFragmentManager().beginTransaction().show(mTodayFragment).hide(mSelfFragment).hide(mWeekFragment).hide(mMonthFragment).commit();
                        mRbSelf.setLayoutParams(mUnCheckedParams);
                        mRbToday.setLayoutParams(mCheckedParams);
                        mRbWeek.setLayoutParams(mUnCheckedParams);
                        mRbMonth.setLayoutParams(mUnCheckedParams);
                        mRbInterval.setLayoutParams(mUnCheckedParams);
                        break;

                    case R.id.rb_today:
                        mRemindType = "每天";
                        mIntervalLayout.setVisibility(View.GONE);
                        mContainer.setVisibility(View.VISIBLE);
                        getSupportFragmentManager().beginTransaction().show(mSelfFragment).hide(mTodayFragment).hide(mWeekFragment).hide(mMonthFragment).commit();
                        mRbSelf.setLayoutParams(mCheckedParams);
                        mRbToday.setLayoutParams(mUnCheckedParams);
                        mRbWeek.setLayoutParams(mUnCheckedParams);
                        mRbMonth.setLayoutParams(mUnCheckedParams);
                        mRbInterval.setLayoutParams(mUnCheckedParams);
                        break;

                    case R.id.rb_week:
                        mRemindType = "每周";
                        mIntervalLayout.setVisibility(View.GONE);
                        mContainer.setVisibility(View.VISIBLE);
                        getSupportFragmentManager().beginTransaction().show(mWeekFragment).hide(mTodayFragment).hide(mSelfFragment).hide(mMonthFragment).commit();
                        mRbSelf.setLayoutParams(mUnCheckedParams);
                        mRbToday.setLayoutParams(mUnCheckedParams);
                        mRbWeek.setLayoutParams(mCheckedParams);
                        mRbMonth.setLayoutParams(mUnCheckedParams);
                        mRbInterval.setLayoutParams(mUnCheckedParams);
                        break;

                    case R.id.rb_month:
                        mRemindType = "每月";
                        mIntervalLayout.setVisibility(View.GONE);
                        mContainer.setVisibility(View.VISIBLE);
                        getSupportFragmentManager().beginTransaction().show(mMonthFragment).hide(mTodayFragment).hide(mWeekFragment).hide(mSelfFragment).commit();
                        mRbSelf.setLayoutParams(mUnCheckedParams);
                        mRbToday.setLayoutParams(mUnCheckedParams);
                        mRbWeek.setLayoutParams(mUnCheckedParams);
                        mRbMonth.setLayoutParams(mCheckedParams);
                        mRbInterval.setLayoutParams(mUnCheckedParams);
                        break;

                    // The interval case leaves the fragments unchanged and hides their whole
                    // container, so only the wheel layout is visible.
                    case R.id.rb_interval:
                        mRemindType = "间隔";
                        mContainer.setVisibility(View.GONE);
                        mIntervalLayout.setVisibility(View.VISIBLE);
                        mRbSelf.setLayoutParams(mUnCheckedParams);
                        mRbToday.setLayoutParams(mUnCheckedParams);
                        mRbWeek.setLayoutParams(mUnCheckedParams);
                        mRbMonth.setLayoutParams(mUnCheckedParams);
                        mRbInterval.setLayoutParams(mCheckedParams);

                        break;
                }
            }
        });


        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number wheel holds zero-padded strings, so "07" becomes 7. The type wheel
                // holds "天", "周" or "月", and that choice decides which array the number came from.
                int time = Integer.parseInt(mWheelNum.getSelectionItem().toString());
                String type = mWheelType.getSelectionItem().toString();
                // The flag is set before launching, so this screen closes on return instead of
                // staying under the time screen.
                mIsClose = true;
                // Always sends "间隔" as the type, whatever mRemindType currently holds.
                TodayTimeActivity.startActivity3(AddPlanActivity.this, "间隔", mPlanName, type, time);
            }
        });
    }

    private void initView() {
        mContainer = (LinearLayout) findViewById(R.id.container);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mRingSet = (LinearLayout) findViewById(R.id.ringSet);
        mIvPic = (ImageView) findViewById(R.id.iv_pic);
        mTvShowName = (TextView) findViewById(R.id.tv_name);
        mRgType = (RadioGroup) findViewById(R.id.rg_type);
        mRbSelf = (RadioButton) findViewById(R.id.rb_self);
        mRbToday = (RadioButton) findViewById(R.id.rb_today);
        mRbWeek = (RadioButton) findViewById(R.id.rb_week);
        mRbMonth = (RadioButton) findViewById(R.id.rb_month);
        mRbInterval = (RadioButton) findViewById(R.id.rb_interval);
        // Captured before any listener runs, so they hold the params the XML gave these two
        // buttons; rb_self's params become the highlighted look.
        mCheckedParams = (LinearLayout.LayoutParams) mRbSelf.getLayoutParams();
        mUnCheckedParams = (LinearLayout.LayoutParams) mRbToday.getLayoutParams();
        // ring() runs here so mRingPath and mRingName are filled before the fragments are added.
        ring();
        // On first creation all four fragments go into one container in a single commit, and only
        // mSelfFragment is left visible. After recreation the restored fragments are reused.
        if (getSupportFragmentManager().findFragmentByTag("self") == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, mSelfFragment, "self")
                    .add(R.id.container, mTodayFragment, "today").hide(mTodayFragment).add(R.id.container, mWeekFragment, "week")
                    .hide(mWeekFragment).add(R.id.container, mMonthFragment, "month").hide(mMonthFragment).commit();
        } else {
            mSelfFragment = (SelfFragment) getSupportFragmentManager().findFragmentByTag("self");
            mTodayFragment = (TodayFragment) getSupportFragmentManager().findFragmentByTag("today");
            mWeekFragment = (WeekFragment) getSupportFragmentManager().findFragmentByTag("week");
            mMonthFragment = (MonthFragment) getSupportFragmentManager().findFragmentByTag("month");
        }
        mIntervalLayout = (LinearLayout) findViewById(R.id.interval_layout);
        mWheelType = (WheelView) findViewById(R.id.wheelView3);
        mWheelNum = (WheelView) findViewById(R.id.wheelView2);
        mWheel = (WheelView) findViewById(R.id.wheelView1);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        // The lists must be filled before interval(), because typeNumber reads mListType indexes 0
        // to 2 and perNumber hands out mListPer.
        mListType.add("天");
        mListType.add("周");
        mListType.add("月");
        mListPer.add("每");
        interval();

    }

    private void interval() {
        // One style object is shared by all three wheels, so changing a size here changes every
        // wheel.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;

        mWheelType.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelType.setSkin(WheelView.Skin.Holo);
        mWheelType.setWheelData(mListType);
        mWheelType.setStyle(style);


        // The initial numbers follow the type wheel's current selection. At selection 0 the key is
        // "天", which gives the 31 entries of mDays.
        mWheelNum.setWheelData(typeNumber().get(mListType.get(mWheelType.getSelection())));
        mWheelNum.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelNum.setSkin(WheelView.Skin.Holo);
        mWheelNum.setStyle(style);

        // join plus joinDatas link the wheels, so picking a new unit swaps the number wheel's data
        // for that unit's list from the map.
        mWheelType.join(mWheelNum);
        mWheelType.joinDatas(typeNumber());

        // The "每" wheel's data comes from perNumber, keyed by the selected number string; every
        // key maps to mListPer, so it always shows the single "每" item.
        mWheel.setWheelData(perNumber().get(typeNumber().get(mWheelType.getSelectionItem().toString()).get(mWheelNum.getSelection())));
        mWheel.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheel.setSkin(WheelView.Skin.Holo);
        mWheel.setStyle(style);

        // The number-to-"每" link keeps the third wheel populated whichever number list is
        // currently shown.
        mWheelNum.join(mWheel);
        mWheelNum.joinDatas(perNumber());
    }

    /**
     * Builds a fresh map on each call, keyed by the three unit strings and wrapping the arrays
     * with Arrays.asList.
     */
    private HashMap<String, List<String>> typeNumber() {
        HashMap<String, List<String>> map = new HashMap<>();
        map.put(mListType.get(0), Arrays.asList(mDays));
        map.put(mListType.get(1), Arrays.asList(mWeeks));
        map.put(mListType.get(2), Arrays.asList(mMonths));
        return map;
    }

    /**
     * Every key maps to the same mListPer. "01" to "05" appear in all three arrays and "06" to
     * "12" in two, and the later puts store the same list, so the map ends with 31 keys.
     */
    private HashMap<String, List<String>> perNumber() {
        HashMap<String, List<String>> map = new HashMap<>();
        for (int i = 0; i < mDays.length; i++) {
            map.put(mDays[i], mListPer);
        }
        for (int i = 0; i < mWeeks.length; i++) {
            map.put(mWeeks[i], mListPer);
        }
        for (int i = 0; i < mMonths.length; i++) {
            map.put(mMonths[i], mListPer);
        }
        return map;
    }


    /**
     * Falls back to "夜空" when nothing is stored, giving "夜空铃声". If a file in mPath has an absolute
     * path equal to the stored value, the label becomes "自定义" plus its 1-based position, so a
     * match at index 2 gives "自定义3铃声". The number follows listFiles order, which File does not
     * guarantee. A missing directory makes listFiles return null, and the default label is kept.
     */
    private void ring() {
        //铃声查找
        mRingPath = (String) SPUtils.getInstance().get("someRing", "夜空");
        mRingName = mRingPath + "铃声";
        File file = new File(mPath);
        File[] files = file.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                int flag = i + 1;
                if (files[i].getAbsolutePath().equals(mRingPath)) {
                    mRingName = "自定义" + String.valueOf(flag) + "铃声";
                }
            }
        }
    }

    /**
     * Stores the name and picture index in static fields instead of intent extras; the launched
     * instance reads them in initEvent.
     */
    public static void startActivity(Context context, String name, int position) {
        mPlanName = name;
        mPicPosition = position;
        Intent intent = new Intent(context, AddPlanActivity.class);
        context.startActivity(intent);
    }

    /**
     * This also runs on first display, when mIsClose is still false, so the screen only closes
     * after next was pressed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mIsClose) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored, so the ringtone is re-read from preferences even if
        // RingActivity was cancelled.
        switch (requestCode) {
            case 22:
                ring();
                break;
        }
    }
}
