/*
 * Collects one reminder (a time from three linked wheel pickers, an importance tag, a category, a
 * ring and text typed or dictated) and either creates a Schedule or rewrites an existing one
 * through CompanyRemindBiz.mMyBinder. Edit mode is carried by the static mModify and mSchedule
 * fields, which startActivity sets before launching and onDestroy clears. The tag and category
 * overlays first record a choice in a string field; their confirm buttons copy it into the visible
 * views. saveSchedule and modifySchedule then read the values back from those views' texts, so
 * what is on screen is what gets stored. The confirm button, the back icon and the hardware back
 * key all run the same save-or-stay checks.
 */
package liulan.com.zdl.tml.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.Schedule;
import liulan.com.zdl.tml.biz.CompanyRemindBiz;
import liulan.com.zdl.tml.biz.SpeechToText;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

/**
 * The screen for adding or editing one schedule entry. Open it through the static startActivity to
 * edit; a plain Intent leaves mModify at its last value, which is false after any earlier instance
 * was destroyed.
 */
public class ScheduleActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private TextView mTvSetTime;
    private TextView mTvShowTime;
    private TextView mTvTag;
    private TextView mTvSetType;
    private LinearLayout mSortLayout;
    private TextView mTvRing;
    private EditText mEtInput;
    private ImageView mIvVoice;
    private TextView mTvSure;
    private TextView mTvTagTitle;
    private TextView mTvTypeTitle;
    private TextView mTvContentTitle;
    private ImageView mIvTag;
    private ImageView mIvType;
    private ImageView mIvContent;
    private LinearLayout mImportantLayout;
    private TextView mTvImportantSure;
    private LinearLayout mZhongJi;
    private LinearLayout mZhongBuJi;
    private LinearLayout mJiBuZhong;
    private LinearLayout mBuZhongBuJi;
    /**
     * Importance option last tapped in the tag overlay, or empty before any tap; it reaches the
     * screen only when the overlay's confirm button is pressed.
     */
    private String mImportantContent = "";
    private LinearLayout mThingLayout;
    private LinearLayout mPrivate;
    private LinearLayout mWork;
    private LinearLayout mHealth;
    private LinearLayout mLearn;
    private LinearLayout mFun;
    /**
     * Category option last tapped in the category overlay, or empty before any tap; applied to the
     * screen only by mTvSortSure.
     */
    private String mThingContent = "";
    private ImageView mIvTypePic;
    private TextView mTvTypeName;
    private TextView mTvSortSure;
    private LinearLayout mDateLayout;
    private TextView mTvDateCancel;
    private TextView mTvDateSure;
    private WheelView mWheelDate;
    private WheelView mWheelHour;
    private WheelView mWheelMinute;
    private LinearLayout mNothing;
    private SpeechToText mSpeechToText;
    /**
     * Created on the UI thread in the field initializer, so the countdown Runnable posted from the
     * Timer thread runs where it may show toasts and touch the recognizer.
     */
    private Handler mHandler = new Handler();
    /**
     * True while a speech-recognition activity is open; it stops a second tap from launching
     * another one until onActivityResult clears it.
     */
    private boolean running = false;
    private Timer mTimer;
    /**
     * Countdown shown in the last seconds of a recording; it starts at 5 and is reset to 5 after
     * every recognition result.
     */
    private int mSecond = 5;
    /**
     * Either a preset ring name read from SPUtils, with "夜空" as the default, or the absolute path
     * of a file under mPath; it is stored on the Schedule as the ring.
     */
    private String mRingPath;
    private String mRingName;
    /**
     * Static, so the flag set by startActivity is visible to the new instance's onCreate;
     * onDestroy resets it so a later plain launch creates a new entry.
     */
    private static boolean mModify = false;
    /**
     * The entry being edited; it is read only when mModify is true, for prefilling the views and
     * for the id, uid, dateId and scheduleType kept by modifySchedule.
     */
    private static Schedule mSchedule;
    /**
     * Directory scanned by ring() to tell whether mRingPath points at one of its files.
     */
    private String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/voice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        // initView must run first, because initEvent attaches listeners to the views it looks up
        // and, in edit mode, fills those views.
        initView();
        initEvent();
    }

    private void initEvent() {
        // Only warns; the real guard is in saveSchedule, which silently stores nothing while the
        // UID is "0".
        if (SPUtils.getInstance().get(Contents.UID,"0").equals("0")){
            T.showToast("请先登录，否则无法添加日程");
        }
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaving by the back icon saves when a time is set. With text but no time it
                // shows a toast and keeps the screen open. With neither it just closes. The same
                // rules are repeated in mTvSure and onKeyDown.
                String content = mEtInput.getText().toString();
                String time = mTvShowTime.getText().toString();
                if (content != null && content.length() > 0) {
                    // A time counts as set only when the display text differs from the
                    // placeholder, which stays until the date dialog's confirm button writes a
                    // real value.
                    if (time != null && time.length() > 0 && !time.equals("轻触设置时间")) {
                        if (mModify) {
                            // Set before modifySchedule, which tells CompanyRemindBiz that an
                            // existing entry changed; a new entry is added to mScheduleList
                            // directly in saveSchedule.
                            CompanyRemindBiz.mModifyFresh = true;
                            modifySchedule();
                        } else {
                            saveSchedule();
                        }
                        finish();
                    } else {

                        Log.i("JPush", "onClick: 用户没有输入时间");
                        T.showToast("请设置提醒时间");
                    }
                } else {
                    if (time != null && time.length() > 0 && !time.equals("轻触设置时间")) {
                        if (mModify) {
                            CompanyRemindBiz.mModifyFresh = true;
                            modifySchedule();
                        } else {
                            saveSchedule();
                        }
                        finish();
                    } else {
                        finish();
                    }
                }

            }
        });
        mTvSetTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDateLayout.setVisibility(View.VISIBLE);
            }
        });
        mTvDateCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDateLayout.setVisibility(View.INVISIBLE);
            }
        });
        mTvDateSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the placeholder view for the display view, so later taps on the time go
                // through mTvShowTime and reopen the same dialog.
                mTvSetTime.setVisibility(View.GONE);
                mTvShowTime.setVisibility(View.VISIBLE);
                // The shown time is the date item, four spaces, then hour and minute joined by a
                // colon; modifySchedule later slices this text by position, so keep the layout in
                // step with it.
                String timeStr = mWheelDate.getSelectionItem().toString() + "    " + mWheelHour.getSelectionItem().toString() + ":" + mWheelMinute.getSelectionItem().toString();
                mTvShowTime.setText(timeStr);
                mDateLayout.setVisibility(View.INVISIBLE);
                // The contentbg2 background marks the next field to fill: once a time is chosen,
                // the tag placeholder is highlighted if no tag has been picked.
                if (mTvTag.getText().toString().equals("轻触选择标签")){
                    mTvTag.setBackground(getResources().getDrawable(R.drawable.contentbg2));
                }
            }
        });
        mTvShowTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDateLayout.setVisibility(View.VISIBLE);
            }
        });
        mTvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImportantLayout.setVisibility(View.VISIBLE);
            }
        });
        mTvImportantSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each known option gets its own background drawable and the same white text,
                // black title and sign1 icon. If no option was tapped, mImportantContent is empty,
                // nothing matches, and the overlay just closes with the tag view unchanged.
                if (mImportantContent.equals("重要且紧急")) {
                    mTvTag.setBackground(getResources().getDrawable(R.drawable.zhongji));
                    mTvTag.setText(mImportantContent);
                    mTvTag.setTextColor(getResources().getColor(R.color.white));
                    mTvTagTitle.setTextColor(getResources().getColor(R.color.black));
                    mIvTag.setBackground(getResources().getDrawable(R.mipmap.sign1));
                } else if (mImportantContent.equals("重要不紧急")) {
                    mTvTag.setBackground(getResources().getDrawable(R.drawable.zhongbuji));
                    mTvTag.setText(mImportantContent);
                    mTvTag.setTextColor(getResources().getColor(R.color.white));
                    mTvTagTitle.setTextColor(getResources().getColor(R.color.black));
                    mIvTag.setBackground(getResources().getDrawable(R.mipmap.sign1));
                } else if (mImportantContent.equals("紧急不重要")) {
                    mTvTag.setBackground(getResources().getDrawable(R.drawable.jibuzhong));
                    mTvTag.setText(mImportantContent);
                    mTvTag.setTextColor(getResources().getColor(R.color.white));
                    mTvTagTitle.setTextColor(getResources().getColor(R.color.black));
                    mIvTag.setBackground(getResources().getDrawable(R.mipmap.sign1));
                } else if (mImportantContent.equals("不重要不紧急")) {
                    mTvTag.setBackground(getResources().getDrawable(R.drawable.buzhongbuji));
                    mTvTag.setText(mImportantContent);
                    mTvTag.setTextColor(getResources().getColor(R.color.white));
                    mTvTagTitle.setTextColor(getResources().getColor(R.color.black));
                    mIvTag.setBackground(getResources().getDrawable(R.mipmap.sign1));
                } else if (mImportantContent.equals("无")) {
                    mTvTag.setBackground(getResources().getDrawable(R.drawable.nothing));
                    mTvTag.setText(mImportantContent);
                    mTvTag.setTextColor(getResources().getColor(R.color.white));
                    mTvTagTitle.setTextColor(getResources().getColor(R.color.black));
                    mIvTag.setBackground(getResources().getDrawable(R.mipmap.sign1));
                }
                mImportantLayout.setVisibility(View.GONE);
                // Continues the guided order: after a tag is confirmed, the category placeholder
                // is highlighted if no category is shown yet.
                if (mTvSetType.getText().toString().equals("轻触选择分类")){
                    mTvSetType.setBackground(getResources().getDrawable(R.drawable.contentbg2));
                }
            }
        });
        mZhongJi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The five option rows act as a single-choice group: the tapped row gets the
                // highlight color, the other four go back to white, and the choice is recorded as
                // a string.
                mZhongJi.setBackgroundColor(getResources().getColor(R.color.lightgraypurple1));
                mZhongBuJi.setBackgroundColor(getResources().getColor(R.color.white));
                mJiBuZhong.setBackgroundColor(getResources().getColor(R.color.white));
                mBuZhongBuJi.setBackgroundColor(getResources().getColor(R.color.white));
                mNothing.setBackgroundColor(getResources().getColor(R.color.white));
                mImportantContent = "重要且紧急";
            }
        });
        mZhongBuJi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZhongBuJi.setBackgroundColor(getResources().getColor(R.color.lightgraypurple1));
                mZhongJi.setBackgroundColor(getResources().getColor(R.color.white));
                mJiBuZhong.setBackgroundColor(getResources().getColor(R.color.white));
                mBuZhongBuJi.setBackgroundColor(getResources().getColor(R.color.white));
                mNothing.setBackgroundColor(getResources().getColor(R.color.white));
                mImportantContent = "重要不紧急";
            }
        });
        mJiBuZhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mJiBuZhong.setBackgroundColor(getResources().getColor(R.color.lightgraypurple1));
                mZhongJi.setBackgroundColor(getResources().getColor(R.color.white));
                mZhongBuJi.setBackgroundColor(getResources().getColor(R.color.white));
                mBuZhongBuJi.setBackgroundColor(getResources().getColor(R.color.white));
                mNothing.setBackgroundColor(getResources().getColor(R.color.white));
                mImportantContent = "紧急不重要";
            }
        });
        mBuZhongBuJi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBuZhongBuJi.setBackgroundColor(getResources().getColor(R.color.lightgraypurple1));
                mZhongJi.setBackgroundColor(getResources().getColor(R.color.white));
                mZhongBuJi.setBackgroundColor(getResources().getColor(R.color.white));
                mJiBuZhong.setBackgroundColor(getResources().getColor(R.color.white));
                mNothing.setBackgroundColor(getResources().getColor(R.color.white));
                mImportantContent = "不重要不紧急";
            }
        });
        mNothing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNothing.setBackgroundColor(getResources().getColor(R.color.lightgraypurple1));
                mZhongJi.setBackgroundColor(getResources().getColor(R.color.white));
                mZhongBuJi.setBackgroundColor(getResources().getColor(R.color.white));
                mJiBuZhong.setBackgroundColor(getResources().getColor(R.color.white));
                mBuZhongBuJi.setBackgroundColor(getResources().getColor(R.color.white));
                mImportantContent = "无";
            }
        });
        mTvSetType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mThingLayout.setVisibility(View.VISIBLE);
            }
        });
        mTvSortSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a match the placeholder is hidden and the sort layout shows the category icon
                // and name. mTvTypeName is what the save methods read, so the stored type is
                // exactly this text. With no choice made, nothing changes and the overlay just
                // closes.
                if (mThingContent.equals("私事")) {
                    mTvSetType.setVisibility(View.INVISIBLE);
                    mSortLayout.setVisibility(View.VISIBLE);
                    mIvTypePic.setBackgroundResource(R.mipmap.privatepic);
                    mTvTypeName.setText("私事");
                    mTvTypeTitle.setTextColor(getResources().getColor(R.color.black));
                    mIvType.setBackground(getResources().getDrawable(R.mipmap.type1));
                } else if (mThingContent.equals("工作")) {
                    mTvSetType.setVisibility(View.INVISIBLE);
                    mSortLayout.setVisibility(View.VISIBLE);
                    mIvTypePic.setBackgroundResource(R.mipmap.workpic);
                    mTvTypeName.setText("工作");
                    mTvTypeTitle.setTextColor(getResources().getColor(R.color.black));
                    mIvType.setBackground(getResources().getDrawable(R.mipmap.type1));
                } else if (mThingContent.equals("健康")) {
                    mTvSetType.setVisibility(View.INVISIBLE);
                    mSortLayout.setVisibility(View.VISIBLE);
                    mIvTypePic.setBackgroundResource(R.mipmap.healthpic);
                    mTvTypeName.setText("健康");
                    mTvTypeTitle.setTextColor(getResources().getColor(R.color.black));
                    mIvType.setBackground(getResources().getDrawable(R.mipmap.type1));
                } else if (mThingContent.equals("学习")) {
                    mTvSetType.setVisibility(View.INVISIBLE);
                    mSortLayout.setVisibility(View.VISIBLE);
                    mIvTypePic.setBackgroundResource(R.mipmap.learnpic);
                    mTvTypeName.setText("学习");
                    mTvTypeTitle.setTextColor(getResources().getColor(R.color.black));
                    mIvType.setBackground(getResources().getDrawable(R.mipmap.type1));
                } else if (mThingContent.equals("娱乐")) {
                    mTvSetType.setVisibility(View.INVISIBLE);
                    mSortLayout.setVisibility(View.VISIBLE);
                    mIvTypePic.setBackgroundResource(R.mipmap.funpic);
                    mTvTypeName.setText("娱乐");
                    mTvTypeTitle.setTextColor(getResources().getColor(R.color.black));
                    mIvType.setBackground(getResources().getDrawable(R.mipmap.type1));
                }
                mThingLayout.setVisibility(View.GONE);
            }
        });
        mPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category rows follow the same single-choice pattern as the tag rows:
                // highlight the tapped one, whiten the others, record the name.
                mPrivate.setBackgroundColor(getResources().getColor(R.color.lightgraypurple1));
                mWork.setBackgroundColor(getResources().getColor(R.color.white));
                mHealth.setBackgroundColor(getResources().getColor(R.color.white));
                mLearn.setBackgroundColor(getResources().getColor(R.color.white));
                mFun.setBackgroundColor(getResources().getColor(R.color.white));
                mThingContent = "私事";
            }
        });
        mWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWork.setBackgroundColor(getResources().getColor(R.color.lightgraypurple1));
                mPrivate.setBackgroundColor(getResources().getColor(R.color.white));
                mHealth.setBackgroundColor(getResources().getColor(R.color.white));
                mLearn.setBackgroundColor(getResources().getColor(R.color.white));
                mFun.setBackgroundColor(getResources().getColor(R.color.white));
                mThingContent = "工作";
            }
        });
        mHealth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHealth.setBackgroundColor(getResources().getColor(R.color.lightgraypurple1));
                mPrivate.setBackgroundColor(getResources().getColor(R.color.white));
                mWork.setBackgroundColor(getResources().getColor(R.color.white));
                mLearn.setBackgroundColor(getResources().getColor(R.color.white));
                mFun.setBackgroundColor(getResources().getColor(R.color.white));
                mThingContent = "健康";
            }
        });
        mLearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLearn.setBackgroundColor(getResources().getColor(R.color.lightgraypurple1));
                mPrivate.setBackgroundColor(getResources().getColor(R.color.white));
                mWork.setBackgroundColor(getResources().getColor(R.color.white));
                mHealth.setBackgroundColor(getResources().getColor(R.color.white));
                mFun.setBackgroundColor(getResources().getColor(R.color.white));
                mThingContent = "学习";
            }
        });
        mFun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFun.setBackgroundColor(getResources().getColor(R.color.lightgraypurple1));
                mPrivate.setBackgroundColor(getResources().getColor(R.color.white));
                mWork.setBackgroundColor(getResources().getColor(R.color.white));
                mHealth.setBackgroundColor(getResources().getColor(R.color.white));
                mLearn.setBackgroundColor(getResources().getColor(R.color.white));
                mThingContent = "娱乐";
            }
        });
        // Once a category is shown, tapping its display reopens the overlay; the previous
        // highlight and mThingContent are kept.
        mSortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mThingLayout.setVisibility(View.VISIBLE);
            }
        });
        mIvVoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Recording is capped by the countdown: tipTask first runs 55 seconds after the
                // tap and then every second, posting tipTime to the UI thread, which stops the
                // recognizer when mSecond reaches zero.
                T.showToast("最长录音60秒~");
                TimerTask tipTask = new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.post(tipTime);
                    }
                };
                // A new Timer is created on every tap, after the previous one is cancelled.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                mTimer.schedule(tipTask, 55 * 1000, 1000);
                // The timer is restarted on every tap, but a new recognition is started only if
                // none is open; its result comes back to onActivityResult with request code 2.
                if (!running) {
                    running = true;
                    startActivityForResult(mSpeechToText.start(), 2);
                }
            }
        });
        // Edit mode prefills the screen from mSchedule. It uses the same drawables, colors and
        // visibility changes as the overlay confirm buttons, so an edited entry looks the same as
        // one just filled in.
        if (mModify) {
            mTvSetTime.setVisibility(View.GONE);
            mTvShowTime.setVisibility(View.VISIBLE);
            // The stored date is shown as is, so it must keep the layout written by the date
            // confirm button for modifySchedule's position-based parsing to work.
            mTvShowTime.setText(mSchedule.getDate());
            if (mSchedule.getTag() != null){
                if (mSchedule.getTag().equals("重要且紧急")) {
                    mTvTag.setBackground(getResources().getDrawable(R.drawable.zhongji));
                    mTvTag.setText(mSchedule.getTag());
                    mTvTag.setTextColor(getResources().getColor(R.color.white));
                    mTvTagTitle.setTextColor(getResources().getColor(R.color.black));
                    mIvTag.setBackground(getResources().getDrawable(R.mipmap.sign1));
                } else if (mSchedule.getTag().equals("重要不紧急")) {
                    mTvTag.setBackground(getResources().getDrawable(R.drawable.zhongbuji));
                    mTvTag.setText(mSchedule.getTag());
                    mTvTag.setTextColor(getResources().getColor(R.color.white));
                    mTvTagTitle.setTextColor(getResources().getColor(R.color.black));
                    mIvTag.setBackground(getResources().getDrawable(R.mipmap.sign1));
                } else if (mSchedule.getTag().equals("紧急不重要")) {
                    mTvTag.setBackground(getResources().getDrawable(R.drawable.jibuzhong));
                    mTvTag.setText(mSchedule.getTag());
                    mTvTag.setTextColor(getResources().getColor(R.color.white));
                    mTvTagTitle.setTextColor(getResources().getColor(R.color.black));
                    mIvTag.setBackground(getResources().getDrawable(R.mipmap.sign1));
                } else if (mSchedule.getTag().equals("不重要不紧急")) {
                    mTvTag.setBackground(getResources().getDrawable(R.drawable.buzhongbuji));
                    mTvTag.setText(mSchedule.getTag());
                    mTvTag.setTextColor(getResources().getColor(R.color.white));
                    mTvTagTitle.setTextColor(getResources().getColor(R.color.black));
                    mIvTag.setBackground(getResources().getDrawable(R.mipmap.sign1));
                } else if (mSchedule.getTag().equals("无")) {
                    mTvTag.setBackground(getResources().getDrawable(R.drawable.nothing));
                    mTvTag.setText(mSchedule.getTag());
                    mTvTag.setTextColor(getResources().getColor(R.color.white));
                    mTvTagTitle.setTextColor(getResources().getColor(R.color.black));
                    mIvTag.setBackground(getResources().getDrawable(R.mipmap.sign1));
                }
            }else {
                mTvTag.setBackground(getResources().getDrawable(R.drawable.contentbg2));
            }
            if (mSchedule.getType() != null){
                if (mSchedule.getType().equals("私事")) {
                    mTvSetType.setVisibility(View.INVISIBLE);
                    mSortLayout.setVisibility(View.VISIBLE);
                    mIvTypePic.setBackgroundResource(R.mipmap.privatepic);
                    mTvTypeName.setText("私事");
                    mTvTypeTitle.setTextColor(getResources().getColor(R.color.black));
                    mIvType.setBackground(getResources().getDrawable(R.mipmap.type1));
                } else if (mSchedule.getType().equals("工作")) {
                    mTvSetType.setVisibility(View.INVISIBLE);
                    mSortLayout.setVisibility(View.VISIBLE);
                    mIvTypePic.setBackgroundResource(R.mipmap.workpic);
                    mTvTypeName.setText(mSchedule.getType());
                    mTvTypeTitle.setTextColor(getResources().getColor(R.color.black));
                    mIvType.setBackground(getResources().getDrawable(R.mipmap.type1));
                } else if (mSchedule.getType().equals("健康")) {
                    mTvSetType.setVisibility(View.INVISIBLE);
                    mSortLayout.setVisibility(View.VISIBLE);
                    mIvTypePic.setBackgroundResource(R.mipmap.healthpic);
                    mTvTypeName.setText(mSchedule.getType());
                    mTvTypeTitle.setTextColor(getResources().getColor(R.color.black));
                    mIvType.setBackground(getResources().getDrawable(R.mipmap.type1));
                } else if (mSchedule.getType().equals("学习")) {
                    mTvSetType.setVisibility(View.INVISIBLE);
                    mSortLayout.setVisibility(View.VISIBLE);
                    mIvTypePic.setBackgroundResource(R.mipmap.learnpic);
                    mTvTypeName.setText(mSchedule.getType());
                    mTvTypeTitle.setTextColor(getResources().getColor(R.color.black));
                    mIvType.setBackground(getResources().getDrawable(R.mipmap.type1));
                } else if (mSchedule.getType().equals("娱乐")) {
                    mTvSetType.setVisibility(View.INVISIBLE);
                    mSortLayout.setVisibility(View.VISIBLE);
                    mIvTypePic.setBackgroundResource(R.mipmap.funpic);
                    mTvTypeName.setText("娱乐");
                    mTvTypeTitle.setTextColor(getResources().getColor(R.color.black));
                    mIvType.setBackground(getResources().getDrawable(R.mipmap.type1));
                }
            }else {
                // With no type but a tag present, the category placeholder becomes the highlighted
                // next step, the same as after confirming a tag.
                if (mSchedule.getTag() != null) {
                    mTvSetType.setBackground(getResources().getDrawable(R.drawable.contentbg2));
                }
            }
            if (mSchedule.getContent() != null) {
                mEtInput.setText(mSchedule.getContent());
                // Puts the cursor after the prefilled text; setText here also triggers the
                // TextWatcher below only if it is already attached, so the title and icon colors
                // are set explicitly.
                mEtInput.setSelection(mSchedule.getContent().length());
                mTvContentTitle.setTextColor(getResources().getColor(R.color.black));
                mIvContent.setBackground(getResources().getDrawable(R.mipmap.content1));
            }
            if (mSchedule.getRingName() != null) {
                mTvRing.setText(mSchedule.getRingName());
            }
            // Edit mode keeps the entry's own ring, overriding the default that initView's call to
            // ring() loaded from SPUtils.
            mRingPath = mSchedule.getRing();
            mRingName = mSchedule.getRingName();
        }
        mTvRing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ScheduleActivity.this, RingActivity.class);
                // RingActivity returns with request code 20; onActivityResult then reloads the
                // ring from SPUtils whatever the result code is.
                startActivityForResult(intent, 20);
            }
        });
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the content title and icon in step with the input: black and content1
                // while there is text, grey and the plain icon once it is emptied.
                if (s != null && s.length() > 0) {
                    mTvContentTitle.setTextColor(getResources().getColor(R.color.black));
                    mIvContent.setBackground(getResources().getDrawable(R.mipmap.content1));
                } else {
                    mTvContentTitle.setTextColor(getResources().getColor(R.color.grey));
                    mIvContent.setBackground(getResources().getDrawable(R.mipmap.content));
                }
            }
        });
        // Same save rules as the back icon, except that with neither content nor time it does
        // nothing and the screen stays open.
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtInput.getText().toString();
                String time = mTvShowTime.getText().toString();
                if (content != null && content.length() > 0) {
                    if (time != null && time.length() > 0 && !time.equals("轻触设置时间")) {
                        if (mModify) {
                            CompanyRemindBiz.mModifyFresh = true;
                            modifySchedule();
                        } else {
                            saveSchedule();
                        }
                        finish();
                    } else {
                        Log.i("JPush", "onClick: 用户没有输入时间");
                        T.showToast("请设置提醒时间");
                    }
                } else {
                    if (time != null && time.length() > 0 && !time.equals("轻触设置时间")) {
                        if (mModify) {
                            CompanyRemindBiz.mModifyFresh = true;
                            modifySchedule();
                        } else {
                            saveSchedule();
                        }
                        finish();
                    }
                }
            }
        });
    }

    private void initView() {

        // Created before the listeners that call start() and before onDestroy releases its
        // recognizer.
        mSpeechToText = new SpeechToText(this);

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvSetTime = (TextView) findViewById(R.id.tv_setTime);
        mTvShowTime = (TextView) findViewById(R.id.tv_showTime);
        mTvTag = (TextView) findViewById(R.id.tv_tag);
        mTvSetType = (TextView) findViewById(R.id.tv_type);
        mSortLayout = (LinearLayout) findViewById(R.id.sort_layout);
        mIvTypePic = (ImageView) findViewById(R.id.iv_typePic);
        mTvTypeName = (TextView) findViewById(R.id.tv_typeName);
        mTvRing = (TextView) findViewById(R.id.tv_ring);
        mEtInput = (EditText) findViewById(R.id.et_input);
        mIvVoice = (ImageView) findViewById(R.id.iv_voice);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        mTvTagTitle = (TextView) findViewById(R.id.tv_tagTitle);
        mTvTypeTitle = (TextView) findViewById(R.id.tv_typeTitle);
        mTvContentTitle = (TextView) findViewById(R.id.tv_contentTitle);
        mIvTag = (ImageView) findViewById(R.id.iv_tagPic);
        mIvType = (ImageView) findViewById(R.id.iv_typePic1);
        mIvContent = (ImageView) findViewById(R.id.iv_contentPic);
        mImportantLayout = (LinearLayout) findViewById(R.id.important_layout);
        mTvImportantSure = (TextView) findViewById(R.id.tv_importantSure);
        mZhongJi = (LinearLayout) findViewById(R.id.zhongji_layout);
        mZhongBuJi = (LinearLayout) findViewById(R.id.zhongbuji_layout);
        mJiBuZhong = (LinearLayout) findViewById(R.id.jibuzhong_layout);
        mBuZhongBuJi = (LinearLayout) findViewById(R.id.buzhongbuji_layout);
        mNothing = (LinearLayout) findViewById(R.id.nothing_layout);
        mThingLayout = (LinearLayout) findViewById(R.id.thingSort_layout);
        mTvSortSure = (TextView) findViewById(R.id.tv_sortSure);
        mPrivate = (LinearLayout) findViewById(R.id.private_layout);
        mWork = (LinearLayout) findViewById(R.id.work_layout);
        mHealth = (LinearLayout) findViewById(R.id.health_layout);
        mLearn = (LinearLayout) findViewById(R.id.learn_layout);
        mFun = (LinearLayout) findViewById(R.id.fun_layout);
        mDateLayout = (LinearLayout) findViewById(R.id.date_layout);
        mTvDateCancel = (TextView) findViewById(R.id.tv_dateCancel);
        mTvDateSure = (TextView) findViewById(R.id.tv_dateSure);
        mWheelDate = (WheelView) findViewById(R.id.wheelView1);
        mWheelHour = (WheelView) findViewById(R.id.wheelView2);
        mWheelMinute = (WheelView) findViewById(R.id.wheelView3);
        // Loads the default ring name before the wheels are set up; edit mode later replaces it
        // with the entry's own values.
        ring();
        // One style object is shared by all three wheels, giving 20 for the selected item and 16
        // for the others.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;
        mWheelDate.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        mWheelDate.setSkin(WheelView.Skin.Holo); // Holo皮肤
        mWheelDate.setWheelData(CompanyRemindBiz.monthDayWeekday()); // 数据集合
        mWheelDate.setStyle(style); // 样式
        // The hour list depends on the chosen date: dateHour() maps each date item's text to its
        // hours, and the current date selection picks the first list shown.
        mWheelHour.setWheelData(CompanyRemindBiz.dateHour().get(mWheelDate.getSelectionItem().toString()));
        mWheelHour.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        mWheelHour.setSkin(WheelView.Skin.Holo); // Holo皮肤
        mWheelHour.setStyle(style); // 样式
        // join with joinDatas makes a change on the date wheel reload the hour wheel from the same
        // map, keyed by the newly selected date text.
        mWheelDate.join(mWheelHour);
        mWheelDate.joinDatas(CompanyRemindBiz.dateHour());
        // The minute list is looked up in minutes() by the hour item at the hour wheel's current
        // index; the hour wheel is joined to the minute wheel in the same way as date to hour.
        mWheelMinute.setWheelData(CompanyRemindBiz.minutes().get(CompanyRemindBiz.dateHour().get(mWheelDate.getSelectionItem().toString()).get(mWheelHour.getSelection())));
        mWheelMinute.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        mWheelMinute.setSkin(WheelView.Skin.Holo); // Holo皮肤
        mWheelMinute.setStyle(style);
        mWheelHour.join(mWheelMinute);
        mWheelHour.joinDatas(CompanyRemindBiz.minutes());
        // Days per month for a non-leap year, used to turn today's date into a day-of-year index.
        int[] monthdays = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH)+1;
        int day = Calendar.getInstance().get(Calendar.DATE);
        // Gregorian leap rule: divisible by 4 and not by 100, or divisible by 400. A year
        // divisible by 100 but not by 400 keeps 28 days in February.
        if(year%4 == 0 && year%100 != 0 || year%400 == 0)
            monthdays[1] = 29;
        int pos = 0;
        // Sums the lengths of all months before the current one. For March 5 in a leap year: 31 +
        // 29 = 60, and 60 + 5 - 1 = 64 is the index.
        for(int i=0; i<month -1; i++)
        pos += monthdays[i];
        // The index counts days from January 1, so it lands on today only if the date wheel lists
        // every day of the year in order starting at January 1.
        mWheelDate.setSelection(pos +day -1);
    }

    private void ring() {
        // The stored value may be a preset name or a file path. The default name becomes "夜空铃声"
        // unless the path matches a recorded file.
        mRingPath = (String) SPUtils.getInstance().get("someRing", "夜空");
        mRingName = mRingPath + "铃声";
        File file = new File(mPath);
        File[] files = file.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                int flag = i + 1;
                // A match against the file at position i renames the ring by its 1-based position:
                // the third file in the listing gives "自定义3铃声". The listing order comes from
                // File.listFiles, which does not promise any particular order.
                if (files[i].getAbsolutePath().equals(mRingPath)) {
                    mRingName = "自定义" + flag + "铃声";
                }
            }
            // The label is updated only when the directory could be listed; if it could not,
            // mRingName is still set but mTvRing keeps its previous text.
            mTvRing.setText(mRingName);
        }
    }

    /**
     * Puts the screen into edit mode by setting both static fields before the Intent is sent, so
     * they are in place when the new instance's onCreate reads them.
     */
    public static void startActivity(Context context, Schedule schedule) {
        mModify = true;
        mSchedule = schedule;
        Intent intent = new Intent(context, ScheduleActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is handled. Returning super.onKeyDown lets the default back
        // handling close the screen after saving.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            String content = mEtInput.getText().toString();
            String time = mTvShowTime.getText().toString();
            if (content != null && content.length() > 0) {
                if (time != null && time.length() > 0 && !time.equals("轻触设置时间")) {
                    if (mModify) {
                        CompanyRemindBiz.mModifyFresh = true;
                        modifySchedule();

                    } else {
                        saveSchedule();
                    }
                    // Saving happens before the default handling, so the entry is sent while the
                    // screen is still open.
                    return super.onKeyDown(keyCode, event);
                } else {
                    Log.i("JPush", "onClick: 用户没有输入时间");
                    T.showToast("请设置提醒时间");
                    // consume the back key so the user can still set a time
                    return true;
                }
            } else {
                // With no content, a set time still saves; with no time, the default back handling
                // closes the screen without saving.
                if (time.length() > 0 && !time.equals("轻触设置时间")) {
                    if (mModify) {
                        CompanyRemindBiz.mModifyFresh = true;
                        modifySchedule();
                    } else {
                        saveSchedule();
                    }
                    return super.onKeyDown(keyCode, event);
                }
            }
            return super.onKeyDown(keyCode, event);
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            // The recognition has ended, so the countdown timer and any tipTime already posted are
            // cancelled, and the countdown and running flag are reset for the next recording.
            mTimer.cancel();
            mHandler.removeCallbacks(tipTime);
            mSecond = 5;
            running = false;
            String srt = "";
            if (resultCode == Activity.RESULT_OK) {
                // Only the first candidate is used. The result replaces the input text rather than
                // being added to it, because srt starts empty.
                ArrayList<String> results = data.getStringArrayListExtra("results");
                if (results != null && results.size() > 0) {
                    srt += results.get(0);
                }
            } else {
                // Any result code other than RESULT_OK puts the fixed no-result text into the
                // input instead.
                srt += "没有结果";
            }
            mEtInput.setText(srt);
            mEtInput.setSelection(srt.length());
        }
        if (requestCode == 20) {
            ring();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the speech recognizer owned by mSpeechToText.
        mSpeechToText.getMyRecognizer().release();
        // Clearing the static flag keeps a later plain launch from treating the stale mSchedule as
        // the entry being edited.
        mModify = false;
    }

    // ---实现计时器的方法---//
    private Runnable tipTime = new Runnable() {
        @Override
        public void run() {
            // With the timer starting at 55 seconds and ticking each second, the toasts show 5, 4,
            // 3, 2 and 1 at seconds 55 to 59. At second 60 the count reaches 0 and the recognizer
            // is stopped. Later ticks repeat this until onActivityResult cancels the timer.
            if (mSecond == 0) {
                T.showToast(mSecond + "  秒");
                mSpeechToText.getMyRecognizer().stop();

            } else {
                T.showToast(mSecond + "  秒");
                mSecond--;
            }
        }
    };

    private void saveSchedule() {

        // The UID comes from SPUtils as a string; "0" means no login, and in that case no schedule
        // is built or sent.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        boolean wxRemind = (boolean) SPUtils.getInstance().get("wxRemind",false);
        if (!uid.equals("0")){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateStr = mTvShowTime.getText().toString().trim();
            String tagStr = mTvTag.getText().toString().trim();
            String typeStr = mTvTypeName.getText().toString().trim();
            String contenStr = mEtInput.getText().toString().trim();
            Schedule schedule = new Schedule();
            // The creation time, formatted to the second, becomes the dateId; modifySchedule
            // copies this field from the edited entry, so it does not change on later edits.
            schedule.setDateId(sdf.format(new Date()));
            schedule.setDate(dateStr);
            // The placeholder text means no tag was chosen, so the tag is left unset rather than
            // stored as the placeholder; an empty type name likewise leaves the type unset.
            if (!tagStr.equals("轻触选择标签")){
                schedule.setTag(tagStr);
            }
            if (!typeStr.equals("")){
                schedule.setType(typeStr);
            }
            schedule.setRing(mRingPath);
            schedule.setRingName(mRingName);
            schedule.setContent(contenStr);
            // Safe to parse here only because the "0" check above has already passed; a
            // non-numeric UID string would throw NumberFormatException.
            schedule.setUid(Long.parseLong(uid));
            // New entries always start with schedule type 1 and isFinish 0.
            schedule.setScheduleType(1);
            schedule.setIsFinish(0);
            schedule.setWxRemind(wxRemind);
            // Without a binder the entry is dropped with a toast. Otherwise it goes into the local
            // mScheduleList first and is then handed to the binder.
            if (CompanyRemindBiz.mMyBinder == null){
                T.showToast("您没有登录，添加日程失败！");
            }else {
                CompanyRemindBiz.mScheduleList.add(schedule);
                CompanyRemindBiz.mMyBinder.toAddSchedule(schedule);
            }

        }

    }
    private void modifySchedule(){
        // Builds a new Schedule from the current view texts. The identity fields id, uid, dateId
        // and scheduleType are copied from mSchedule, so the binder can match the entry being
        // replaced.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Schedule schedule = new Schedule();
        boolean wxRemind = (boolean) SPUtils.getInstance().get("wxRemind",false);
        String dateStr = mTvShowTime.getText().toString().trim();
        String tagStr = mTvTag.getText().toString().trim();
        String typeStr = mTvTypeName.getText().toString().trim();
        String contenStr = mEtInput.getText().toString().trim();
        schedule.setDate(dateStr);
        if (!tagStr.equals("轻触选择标签")){
            schedule.setTag(tagStr);
        }
        if (!typeStr.equals("")){
            schedule.setType(typeStr);
        }
        schedule.setRing(mRingPath);
        schedule.setRingName(mRingName);
        schedule.setContent(contenStr);
        schedule.setId(mSchedule.getId());
        schedule.setUid(mSchedule.getUid());
        schedule.setDateId(mSchedule.getDateId());
        schedule.setScheduleType(mSchedule.getScheduleType());
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Rebuilds a full timestamp from the shown text: characters 0 to 1 as month, 3 to 4 as
        // day, and the last six as the time with its leading separator, all in the current year,
        // with ":00" for seconds. A shown text starting "03-05" and ending "08:30" yields month
        // 03, day 05, 08:30:00.
        String dateStrModify = year+"-"+dateStr.substring(0,2)+"-"+dateStr.substring(3,5)+" "+dateStr.substring(dateStr.length()-6)+":00";
        try {
            Date dateModify = sdf.parse(dateStrModify);
            Calendar calendarModify = Calendar.getInstance();
            calendarModify.setTime(dateModify);
            long modifyMillis = calendarModify.getTimeInMillis();
            long currentTimeMillis = System.currentTimeMillis();
            // A time still in the future marks the entry unfinished (0); a time now or in the past
            // marks it finished (1), so editing an entry to an earlier time closes it.
            if (modifyMillis > currentTimeMillis){
                schedule.setIsFinish(0);
            }else {
                schedule.setIsFinish(1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Log.i("JPush", "modifySchedule: 日程修改时间异常："+e.toString());
        }

        schedule.setWxRemind(wxRemind);
        // Like saveSchedule, a missing binder only shows a toast; the edited entry is sent to the
        // binder but is not put into mScheduleList here.
        if (CompanyRemindBiz.mMyBinder == null){
            T.showToast("您没有登录，修改日程失败！");
        }else {
            CompanyRemindBiz.mMyBinder.toModifySchedule(schedule);
        }
    }
}
