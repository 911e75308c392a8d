/*
 * Picks an hour and minute for a new one-day plan and hands the plan to the reminder service.
 * startActivity stores the plan name, reminder type and date in static fields. initView fills the
 * hour wheel from CompanyRemindBiz.hours() and joins the minute wheel to it, so the minute choices
 * follow the hour. On finish the plan is built from these fields, the wheels and the ring chosen
 * in AddPlanActivity, added to the shared CompanyRemindBiz list and passed to the service binder;
 * if the binder is null only a toast is shown.
 */
package liulan.com.zdl.tml.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.SimplePlan;
import liulan.com.zdl.tml.biz.CompanyRemindBiz;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

/**
 * 新建计划界面的时间选择界面
 */
public class TimeActivity extends Activity {

    private WheelView mWheelHour;
    private WheelView mWheelMinute;
    private TextView mTvFinish;
    private static String mPlanName;
    private static String mRemindType;
    /**
     * Used as both the start and the end date, so the plan covers a single day.
     */
    private static String mDateStr;    //关于日期的字符串

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_dialog);
        // Translucent navigation needs API 19 or later, hence the version check.
        if (Build.VERSION.SDK_INT >= 19) {
            // 导航栏透明化
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        initView();
        initEvent();
    }

    private void initEvent() {
        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //服务为null时提示重新登录，否则添加计划
                if (CompanyRemindBiz.mMyBinder == null) {
                    T.showToast("请您重新登录后，添加计划");
                } else {
                    SimplePlan simplePlan = new SimplePlan();
                    // The uid is stored as a string, "0" when none is saved, and parseLong turns
                    // it into the plan's numeric uid.
                    String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
                    simplePlan.setUid(Long.parseLong(uid));
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   //设置时间格式
                    // dateid records the moment finish is pressed, in the yyyy-MM-dd HH:mm:ss
                    // pattern.
                    simplePlan.setDateid(sdf.format(new Date()));               //放入当前时间
                    simplePlan.setName(mPlanName);
                    // The time is the two wheel texts joined by a colon; if the wheels show 8 and
                    // 30 the plan time is "8:30".
                    simplePlan.setTime(mWheelHour.getSelectionItem().toString() +
                            ":" + mWheelMinute.getSelectionItem().toString());
                    simplePlan.setDatestart(mDateStr);
                    simplePlan.setDateend(mDateStr);
                    simplePlan.setType(mRemindType);
                    // One occurrence in total, none done yet.
                    simplePlan.setTotaltimes(1);
                    simplePlan.setFinishtimes(0);
                    simplePlan.setRing(AddPlanActivity.mRingPath);
                    simplePlan.setRingname(AddPlanActivity.mRingName);
                    String weekmonth = simplePlan.getWeekmonth();
                    // The date and a trailing comma are appended to what weekmonth already held; a
                    // date d adds "d,".
                    weekmonth = weekmonth + mDateStr + ",";
                    simplePlan.setWeekmonth(weekmonth);
                    // The plan goes into the shared CompanyRemindBiz list as well as to the
                    // service binder.
                    CompanyRemindBiz.mSimplePlanLists.add(simplePlan);

                    CompanyRemindBiz.mMyBinder.toAddPlan(simplePlan);

                    finish();
                }
            }
        });

        mWheelMinute.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {

            @Override
            public void onItemSelected(int position, Object o) {
            }
        });
    }

    private void initView() {

        mWheelHour = (WheelView) findViewById(R.id.wheelView1);
        mWheelMinute = (WheelView) findViewById(R.id.wheelView2);
        mTvFinish = (TextView) findViewById(R.id.tv_finish);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;
        mWheelHour.setLoop(true);
        mWheelHour.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        mWheelHour.setSkin(WheelView.Skin.Holo); // Holo皮肤
        mWheelHour.setWheelData(CompanyRemindBiz.hours());  // 数据集合
        mWheelHour.setStyle(style);

        // The minute wheel's first data is the minutes-map entry for the hour at the hour wheel's
        // current selection.
        mWheelMinute.setWheelData((List) CompanyRemindBiz.minutes().get(CompanyRemindBiz.hours()
                .get(mWheelHour.getSelection())));

        mWheelMinute.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        mWheelMinute.setSkin(WheelView.Skin.Holo); // Holo皮肤
        mWheelMinute.setStyle(style);

        // join and joinDatas link the wheels: choosing an hour switches the minute wheel to that
        // hour's entry in the minutes map.
        mWheelHour.join(mWheelMinute);
        mWheelHour.joinDatas(CompanyRemindBiz.minutes());

    }

    /**
     * Values go into static fields, not extras, so a second call before finish also replaces them
     * for a screen that is already open.
     */
    public static void startActivity(Context context, String name, String remindType, String date) {
        mPlanName = name;
        mRemindType = remindType;
        mDateStr = date;
        Intent intent = new Intent(context, TimeActivity.class);
        context.startActivity(intent);
    }
}
