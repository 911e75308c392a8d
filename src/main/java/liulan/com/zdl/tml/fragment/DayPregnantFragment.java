/*
 * Shows a daily pregnancy dashboard whose content depends on a base record fetched for the stored
 * user id. onCreateView inflates the layout, onActivityCreated binds views and listeners, and
 * lazyLoad asks EverydayBiz for the base record. Its period string picks either the preparing
 * layout (temperature chart, horizontal sex-record list, ovum chart via pregnantBeforeData) or the
 * pregnant layout (belly image, temperature and weight charts, next check via pregnantData). Every
 * async callback hides the loading gif and writes the shared mIsHaveData flag, which decides
 * whether showing or resuming triggers another load. The three chart builders format each record's
 * time string into the same yy/MM/dd style x labels.
 */
package liulan.com.zdl.tml.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.DWebViewActivity;
import liulan.com.zdl.tml.adapter.SexRecordAdapter;
import liulan.com.zdl.tml.bean.OvumRecord;
import liulan.com.zdl.tml.bean.PregnantCheck;
import liulan.com.zdl.tml.bean.PregnantTemperature;
import liulan.com.zdl.tml.bean.Pregnanta;
import liulan.com.zdl.tml.bean.SexRecord;
import liulan.com.zdl.tml.bean.WeightRecord;
import liulan.com.zdl.tml.biz.EverydayBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.view.RoundProgress2;

import pl.droidsonroids.gif.GifImageView;

/**
 * 怀孕状态(天天)
 */

public class DayPregnantFragment extends Fragment {
    /**
     * Used as the log tag by every Log.i call in the request callbacks below.
     */
    private String TAG = "JPush";
    private TextView mTvPeriod;//阶段
    private RelativeLayout mGestationLayout,mPregnantLayout;//备孕布局，怀孕布局
    private RoundProgress2 mPregnantProgress;//怀孕圆形进度条
    private TextView mTvProgress,mTvTip;//怀孕进度,怀孕提示（备孕阶段也在使用）
    private ImageView mIvPregnant;//各个阶段的腹部
    private TextView mTvOpenPregnant;//怀孕数据

    private LinearLayout mTemperatureLayout,mSexLayout,mOvumLayout,mWeightLayout;//体温，同房，排卵，体重布局

    private LineChart mChartTemperature;//体温图标
    private RecyclerView mRecyclerView;//同房记录列表
    private LineChart mChartOvum;
    private LineChart mChartWeight;//体重
    private LinearLayout mCheckLayout;//下次产检
    private TextView mTvCheckTime,mTvKeyPoint,mTvCheckContent,mTvCheckSubject;//产检时间,产检重点,产检内容,产检对象

    private EverydayBiz mDayBiz;

    /**
     * Each onSuccess sets this true and each onError sets it false. Several requests run at once,
     * so whichever callback finishes last decides the value that onHiddenChanged and onResume
     * later read.
     */
    private boolean mIsHaveData = false;//是否有数据
    private GifImageView mGifImageView;//加载动画

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.day_pregnant,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView must run first: initEvent dereferences the chart and text fields that initView
        // assigns. getView() is non-null here because onCreateView has already returned the
        // inflated layout.
        initView();

        initEvent();
    }

    /**
     * 显示且还没有数据时才执行lazyLoad
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible matters. A load starts then if nothing has loaded yet, or if
        // the last callback to finish was an error.
        if (hidden){
            //处于隐藏的状态
            //这时候不执行lazyLoad
        }else {
            //处于显示的状态
            if (!mIsHaveData)
                lazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume only refreshes after an earlier load has succeeded. While mIsHaveData is false,
        // no fetch happens here, and loading is left to onHiddenChanged(false).
        if (mIsHaveData)
            lazyLoad();
    }

    private void initEvent(){
        //图表缩放后滑动时，不让父布局拦截触摸事件
        mChartTemperature.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The check reads the view's own scaleY property. While that differs from 1, the
                // parent is told not to intercept, and the request is lifted again on ACTION_UP.
                // Returning false leaves the event to the chart's normal handling.
                if(mChartTemperature.getScaleY() != 1f){
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        // Same parent-intercept handling as the temperature chart, applied to the ovum chart.
        mChartOvum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mChartOvum.getScaleY() != 1f){
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        // Same parent-intercept handling again, for the weight chart.
        mChartWeight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mChartWeight.getScaleY() != 1f){
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        //怀孕数据
        mTvOpenPregnant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.app-host.example/Tmall/gravida/choice";
                // Opens the fixed page in DWebViewActivity with the fragment's context.
                DWebViewActivity.start(getContext(),url,0,false);
            }
        });

    }

    private void initView(){
        // Each lookup goes through getView(), so this method only works after onCreateView has
        // returned a view.
        mTvPeriod = (TextView) getView().findViewById(R.id.tv_period);
        mGestationLayout = (RelativeLayout) getView().findViewById(R.id.before_pregnant);
        mPregnantLayout = (RelativeLayout) getView().findViewById(R.id.pregnant_layout);
        //怀孕
        mIvPregnant = (ImageView) getView().findViewById(R.id.iv_pregnant);
        mPregnantProgress = (RoundProgress2) getView().findViewById(R.id.pregnant_progress);
        mTvProgress = (TextView) getView().findViewById(R.id.tv_progressTip);
        mTvTip = (TextView) getView().findViewById(R.id.tv_tip);
        mTvOpenPregnant = (TextView) getView().findViewById(R.id.tv_openPregnant);
        mChartTemperature = (LineChart) getView().findViewById(R.id.chart);
        mChartTemperature.setDescription("");
        mChartTemperature.setDrawGridBackground(false);
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);

        mChartOvum = (LineChart) getView().findViewById(R.id.chartOvum);
        mChartOvum.setDrawGridBackground(false);
        mChartOvum.setDescription("");
        //各个布局
        mTemperatureLayout = (LinearLayout) getView().findViewById(R.id.temperature_layout);
        mSexLayout = (LinearLayout) getView().findViewById(R.id.sex_layout);
        mOvumLayout = (LinearLayout) getView().findViewById(R.id.ovum_layout);
        mWeightLayout = (LinearLayout) getView().findViewById(R.id.weight_layout);
        //体重
        mChartWeight = (LineChart) getView().findViewById(R.id.chartWeight);
        mChartWeight.setDrawGridBackground(false);
        mChartWeight.setDescription("");
        //产检
        mCheckLayout = (LinearLayout) getView().findViewById(R.id.check_layout);
        mTvCheckTime = (TextView) getView().findViewById(R.id.tv_checkTime);
        mTvKeyPoint = (TextView) getView().findViewById(R.id.tv_checkPoint);
        mTvCheckContent = (TextView) getView().findViewById(R.id.tv_checkContent);
        mTvCheckSubject = (TextView) getView().findViewById(R.id.tv_checkObject);

        mGifImageView = (GifImageView) getView().findViewById(R.id.gif_view);

        // Horizontal orientation makes the sex-record list scroll sideways. The adapter is
        // attached later, in pregnantBeforeData.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);

        // One EverydayBiz instance serves every request in the fetch methods, so lazyLoad must not
        // run before initView.
        mDayBiz = new EverydayBiz();
    }

    /**
     * 获取怀孕数据
     */
    private void lazyLoad(){
        // The user id is read from shared preferences, with "0" as the fallback when no id is
        // stored. The same lookup is repeated in pregnantData and pregnantBeforeData.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID,"0");
        //基础孕育数据
        mDayBiz.pregnantBase(uid, new CommonCallback1<Pregnanta>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: “天天”中获取基础的孕育数据失败：" + e.toString());
                // The loading gif is hidden on both error and success, so it disappears after the
                // first callback to return.
                mGifImageView.setVisibility(View.GONE);
                mIsHaveData = false;
            }

            @Override
            public void onSuccess(Pregnanta response) {
                mGifImageView.setVisibility(View.GONE);
                mIsHaveData = true;
                // A null response leaves every view as it was, although mIsHaveData has already
                // been set true.
                if (response != null){
                    //阶段
                    String period = response.getPeriod();
                    if (period != null){
                        mTvPeriod.setText(period);
                    }
                    //备孕阶段
                    if (period != null && period.equals("备孕阶段")){
                        mGestationLayout.setVisibility(View.VISIBLE);
                        mPregnantLayout.setVisibility(View.GONE);
                        // In the preparing stage the weight and check sections are hidden. The
                        // temperature, sex and ovum sections become visible later, only when their
                        // own requests return non-empty data.
                        mWeightLayout.setVisibility(View.GONE);
                        mCheckLayout.setVisibility(View.GONE);
                        //怀孕进度
                        int probability = response.getProbability();
                        // The same probability drives both the round progress and its label; for
                        // example, 35 shows "35%" beside the progress ring.
                        mPregnantProgress.setProgress(probability);
                        mTvProgress.setText(probability + "%");
                        //怀孕提醒
                        String tip = response.getTip();
                        if (tip != null){
                            mTvTip.setText(tip);
                        }
                        // The stage-specific requests are issued only after the base record has
                        // arrived, because the period decides which set to fetch.
                        pregnantBeforeData();
                    }
                    //怀孕阶段
                    else if (period != null && period.equals("怀孕阶段")){
                        // The pregnant stage hides the sex and ovum sections but does not touch
                        // mTemperatureLayout, which keeps its current visibility. The weight and
                        // check sections are shown later, in pregnantData, once their data
                        // arrives.
                        mPregnantLayout.setVisibility(View.VISIBLE);
                        mGestationLayout.setVisibility(View.GONE);
                        mSexLayout.setVisibility(View.GONE);
                        mOvumLayout.setVisibility(View.GONE);
                        //孕月
                        int month = response.getMonth();
                        // Months 1 to 8 map to pregnant1 through pregnant8. Month 9 reuses
                        // pregnant8, and any other value keeps the image already shown.
                        switch (month){
                            case 1:
                                mIvPregnant.setImageResource(R.mipmap.pregnant1);
                                break;
                            case 2:
                                mIvPregnant.setImageResource(R.mipmap.pregnant2);
                                break;
                            case 3:
                                mIvPregnant.setImageResource(R.mipmap.pregnant3);
                                break;
                            case 4:
                                mIvPregnant.setImageResource(R.mipmap.pregnant4);
                                break;
                            case 5:
                                mIvPregnant.setImageResource(R.mipmap.pregnant5);
                                break;
                            case 6:
                                mIvPregnant.setImageResource(R.mipmap.pregnant6);
                                break;
                            case 7:
                                mIvPregnant.setImageResource(R.mipmap.pregnant7);
                                break;
                            case 8:
                                mIvPregnant.setImageResource(R.mipmap.pregnant8);
                                break;
                            case 9:
                                mIvPregnant.setImageResource(R.mipmap.pregnant8);
                                break;
                            default:
                                break;
                        }
                        //怀孕提醒
                        String tip = response.getTip();
                        if (tip != null){
                            mTvTip.setText(tip);
                        }
                        pregnantData();
                    }

                }
            }
        });
    }

    /**
     * 怀孕数据(包括体温，体重，下次产检)
     */
    private void pregnantData(){
        // The three requests are independent and run concurrently, so their callbacks may arrive
        // in any order. Each one only updates its own section.
        String uid = (String) SPUtils.getInstance().get(Contents.UID,"0");
        //页面数据
        //体温
        mDayBiz.pregnantTemperature(uid, new CommonCallback1<List<PregnantTemperature>>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: “天天”中获取体温记录数据失败：" + e.toString());
                mGifImageView.setVisibility(View.GONE);
                mIsHaveData = false;
            }

            @Override
            public void onSuccess(List<PregnantTemperature> response) {
                mGifImageView.setVisibility(View.GONE);
                mIsHaveData = true;
                // Here the temperature chart is redrawn without changing mTemperatureLayout's
                // visibility, unlike in pregnantBeforeData. An empty list leaves the old chart as
                // it is.
                if (response != null && response.size() > 0){
                    lineDataTemperature(response);
                }
            }
        });
        //体重
        mDayBiz.weightRecord(uid, new CommonCallback1<List<WeightRecord>>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: “天天”中获取体重记录数据失败：" + e.toString());
                mGifImageView.setVisibility(View.GONE);
                mIsHaveData = false;
            }

            @Override
            public void onSuccess(List<WeightRecord> response) {
                mGifImageView.setVisibility(View.GONE);
                mIsHaveData = true;
                if (response != null && response.size() > 0){
                    // The weight section is shown only when at least one record exists. Otherwise
                    // it stays hidden from the base callback.
                    mWeightLayout.setVisibility(View.VISIBLE);
                    lineDataWeight(response);
                }
            }
        });
        //下次产检
        mDayBiz.pregnantCheck(uid, new CommonCallback1<PregnantCheck>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: “天天”中获取下次产检数据失败：" + e.toString());
                mGifImageView.setVisibility(View.GONE);
                mIsHaveData = false;
            }

            @Override
            public void onSuccess(PregnantCheck response) {
                mGifImageView.setVisibility(View.GONE);
                mIsHaveData = true;
                if (response != null){
                    // The check section becomes visible for any non-null response, even when all
                    // its fields are null. A null field keeps whatever text that TextView already
                    // held.
                    mCheckLayout.setVisibility(View.VISIBLE);
                    //产检时间
                    String time = response.getTime();
                    if (time != null){
                        mTvCheckTime.setText("产检时间：" + time);
                    }
                    //产检重点
                    String keypoint = response.getKeypoint();
                    if (keypoint != null){
                        mTvKeyPoint.setText("产检重点：" + keypoint);
                    }
                    //产检内容
                    String content = response.getContent();
                    if (content != null){
                        mTvCheckContent.setText(content);
                    }
                    //产检对象
                    String subject = response.getSubject();
                    if (subject != null){
                        mTvCheckSubject.setText(subject);
                    }

                }
            }
        });
    }

    /**
     * 备孕数据（包括体温，排卵，同房）
     */
    private void pregnantBeforeData(){
        // Fetches the three preparing-stage data sets concurrently. Each section is made visible
        // only when its list is non-empty.
        String uid = (String) SPUtils.getInstance().get(Contents.UID,"0");

        //体温
        mDayBiz.pregnantTemperature(uid, new CommonCallback1<List<PregnantTemperature>>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: “天天”中获取体温记录数据失败：" + e.toString());
                mGifImageView.setVisibility(View.GONE);
                mIsHaveData = false;
            }

            @Override
            public void onSuccess(List<PregnantTemperature> response) {
                Log.i(TAG, "onError: “天天”中获取体温记录数据成功：" +response);
                mGifImageView.setVisibility(View.GONE);
                mIsHaveData = true;
                if (response != null && response.size() > 0){
                    // The section is made visible before the chart is filled. An empty or null
                    // list leaves the section's visibility unchanged.
                    mTemperatureLayout.setVisibility(View.VISIBLE);
                    lineDataTemperature(response);
                }
            }
        });

        //同房记录
        mDayBiz.sleepTogether(uid, new CommonCallback1<List<SexRecord>>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: “天天”中获取同房记录数据失败：" + e.toString());
                mGifImageView.setVisibility(View.GONE);
                mIsHaveData = false;
            }

            @Override
            public void onSuccess(List<SexRecord> response) {
                Log.i(TAG, "onError: “天天”中获取同房记录数据成功：" + response);
                mGifImageView.setVisibility(View.GONE);
                mIsHaveData = true;
                if (response != null && response.size() > 0){
                    mSexLayout.setVisibility(View.VISIBLE);
                    // A fresh adapter is built on every successful load, replacing the list shown
                    // before.
                    SexRecordAdapter adapter = new SexRecordAdapter(getContext(),response);
                    mRecyclerView.setAdapter(adapter);
                }
            }
        });
        //排卵数据
        mDayBiz.ovumRecord(uid, new CommonCallback1<List<OvumRecord>>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: “天天”中获取排卵记录数据失败：" + e.toString());
                mGifImageView.setVisibility(View.GONE);
                mIsHaveData = false;
            }

            @Override
            public void onSuccess(List<OvumRecord> response) {
                Log.i(TAG, "onError: “天天”中获取排卵记录数据成功：" +response);
                mGifImageView.setVisibility(View.GONE);
                mIsHaveData = true;
                if (response != null && response.size() > 0){
                    mOvumLayout.setVisibility(View.VISIBLE);
                    // The ovum section is shown only when records exist, then the chart is rebuilt
                    // from them.
                    lineDataOvum(response);
                }
            }
        });

    }

    /**
     * 体温图标
     *  @param temperatures
     */
    private void lineDataTemperature(List<PregnantTemperature> temperatures){
        // A single buffer is reused for every date label and reset with setLength(0) before each
        // one.
        StringBuffer sb = new StringBuffer();

        ArrayList<String> xVals = new ArrayList<String>();
        // The three series split the records by period code: 2 goes to yVals1 (ovulation day), 1
        // to yVals2 (ovulation phase), 0 to yVals3 (menses). Records with any other code add no
        // point but still add an x label.
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        ArrayList<Entry> yVals3 = new ArrayList<Entry>();

        for (int i=0;i<temperatures.size();i++){
            PregnantTemperature temperatureP = temperatures.get(i);
            String time = temperatureP.getTime();
            int period = temperatureP.getPeriod();
            float temperature = temperatureP.getTemperature();

            // The label takes characters 2-3, 5-6 and 8-9 and joins them with slashes, so a
            // yyyy-MM-dd string becomes yy/MM/dd. A string shorter than 10 characters throws
            // StringIndexOutOfBoundsException. A null time adds no label, which shifts later
            // labels relative to the entries' x indexes.
            if (time != null){
                sb.setLength(0);
                sb.append(time.substring(2,4));
                sb.append("/");
                sb.append(time.substring(5,7));
                sb.append("/");
                sb.append(time.substring(8,10));
                xVals.add(sb+"");
            }
            // When the period changes between neighbours, the previous point is also added to the
            // new series so its line joins on. For periods [0,0,1]: i=0 adds (T0,0) to yVals3, and
            // i=1 adds (T1,1) with no bridge. At i=2, yVals2 gets (T2,2) and then (T1,1). The
            // bridging entry is appended after the current one.
            if (period == 0){
                yVals3.add(new Entry(temperature,i));
                if (i>0){
                    int periodBefore = temperatures.get(i-1).getPeriod();
                    float temperatureBefore = temperatures.get(i-1).getTemperature();
                    if (periodBefore != 0){
                        yVals3.add(new Entry(temperatureBefore,i-1));
                    }
                }
            }
            else if (period == 1){
                yVals2.add(new Entry(temperature,i));
                if (i>0){
                    int periodBefore = temperatures.get(i-1).getPeriod();
                    float temperatureBefore = temperatures.get(i-1).getTemperature();
                    if (periodBefore != 1){
                        yVals2.add(new Entry(temperatureBefore,i-1));
                    }
                }
            }
            else if (period == 2){
                yVals1.add(new Entry(temperature,i));
                if (i>0){
                    int periodBefore = temperatures.get(i-1).getPeriod();
                    float temperatureBefore = temperatures.get(i-1).getTemperature();
                    if (periodBefore != 2){
                        yVals1.add(new Entry(temperatureBefore,i-1));
                    }
                }
            }
        }
        // The trailing empty label adds one x slot past the last record index.
        xVals.add("");


        // All three sets use the left axis with the same width, circle size and circle colour.
        // They differ only in line colour and legend label.
        LineDataSet set1 = new LineDataSet(yVals1,"排卵日");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(Color.parseColor("#8eb7f9"));
        set1.setCircleColor(Color.parseColor("#68d498"));
        set1.setLineWidth(3f);
        set1.setCircleSize(5f);
        set1.setFillAlpha(65);
        set1.setHighLightColor(Color.rgb(55,55,55));
        set1.setHighlightEnabled(false);
        set1.setDrawCircleHole(true);
        set1.setDrawCubic(false);

        LineDataSet set2 = new LineDataSet(yVals2,"排卵期");
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setColor(Color.parseColor("#dae6ff"));
        set2.setCircleColor(Color.parseColor("#68d498"));
        set2.setLineWidth(3f);
        set2.setCircleSize(5f);
        set2.setFillAlpha(65);
        set2.setHighLightColor(Color.rgb(55,55,55));
        set2.setHighlightEnabled(false);
        set2.setDrawCircleHole(true);
        set2.setDrawCubic(false);

        LineDataSet set3 = new LineDataSet(yVals3,"经期");
        set3.setAxisDependency(YAxis.AxisDependency.LEFT);
        set3.setColor(Color.parseColor("#ffdfea"));
        set3.setCircleColor(Color.parseColor("#68d498"));
        set3.setLineWidth(3f);
        set3.setCircleSize(5f);
        set3.setFillAlpha(65);
        set3.setHighLightColor(Color.rgb(55,55,55));
        set3.setHighlightEnabled(false);
        set3.setDrawCircleHole(true);
        set3.setDrawCubic(false);

        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
        sets.add(set1);
        sets.add(set2);
        sets.add(set3);

        // In this chart API, labels are matched to entries by x index, with entry i sitting under
        // label i.
        LineData data = new LineData(xVals,sets);
        data.setValueTextColor(Color.parseColor("#9a9a9a"));
        data.setValueTextSize(9f);
        // Clearing first means a repeated load replaces the old data rather than mixing with it.
        mChartTemperature.clear();
        mChartTemperature.setData(data);
        // The right axis is disabled because every set depends on the left axis.
        mChartTemperature.getAxisRight().setEnabled(false);
        mChartTemperature.getAxisRight().setDrawGridLines(false);
        mChartTemperature.getAxisLeft().setDrawGridLines(false);
        XAxis xAxis = mChartTemperature.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        // Skipping zero labels draws a label under every x index.
        xAxis.setLabelsToSkip(0);
    }

    /**
     * 排卵图标
     */
    private void lineDataOvum(List<OvumRecord> ovumList){
        StringBuffer sb = new StringBuffer();

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        // The y value is the record's integer type, giving one point per record at its list index.
        // The point is added even when time is null and no label is produced.
        for (int i=0;i<ovumList.size();i++){
            OvumRecord ovumRecord = ovumList.get(i);
            int type = ovumRecord.getType();
            String time = ovumRecord.getTime();
            if (time != null){
                sb.setLength(0);
                sb.append(time.substring(2,4));
                sb.append("/");
                sb.append(time.substring(5,7));
                sb.append("/");
                sb.append(time.substring(8,10));
                xVals.add(sb+"");
            }
            yVals.add(new Entry(type,i));
        }
        xVals.add("");


        LineDataSet set = new LineDataSet(yVals,"排卵");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(Color.parseColor("#ffdfea"));
        set.setCircleColor(Color.parseColor("#4393ec"));
        set.setLineWidth(3f);
        set.setCircleSize(5f);
        set.setFillAlpha(65);
        set.setHighLightColor(Color.rgb(155,155,155));
        set.setDrawCircleHole(true);
        set.setHighlightEnabled(false);
        set.setDrawCubic(false);

        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
        sets.add(set);

        LineData data = new LineData(xVals,sets);
        data.setValueTextColor(Color.RED);
        data.setValueTextSize(9f);
        // Point values are not drawn, so the text colour and size set just above do not show on
        // this chart.
        data.setDrawValues(false);
        mChartOvum.clear();
        mChartOvum.setData(data);
        mChartOvum.getAxisRight().setEnabled(false);
        mChartOvum.getAxisRight().setDrawGridLines(false);
        mChartOvum.getAxisLeft().setDrawGridLines(false);
        XAxis xAxis = mChartOvum.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        xAxis.setDrawLabels(true);
        xAxis.setLabelsToSkip(0);
        // Asks for about three left-axis labels without forcing the count, which keeps few ticks
        // for the small integer type values.
        mChartOvum.getAxisLeft().setLabelCount(3,false);
    }

    /**
     * Builds the weight chart the same way as the ovum chart, but plots each record's weight and
     * draws the values above the points. Since setLabelsToSkip is never called, the library
     * chooses the spacing of the x labels.
     */
    private void lineDataWeight(List<WeightRecord> weightList){
        StringBuffer sb = new StringBuffer();

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (int i=0;i<weightList.size();i++){
            WeightRecord weightRecord = weightList.get(i);
            float weight = weightRecord.getWeight();
            String time = weightRecord.getTime();
            if (time != null){
                sb.setLength(0);
                sb.append(time.substring(2,4));
                sb.append("/");
                sb.append(time.substring(5,7));
                sb.append("/");
                sb.append(time.substring(8,10));
                xVals.add(sb+"");
            }
            // One point per record at its list index, added whether or not the time produced a
            // label.
            yVals.add(new Entry(weight,i));
        }
        xVals.add("");


        LineDataSet set = new LineDataSet(yVals,"体重");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(Color.parseColor("#ffdfea"));
        set.setCircleColor(Color.parseColor("#4393ec"));
        set.setLineWidth(3f);
        set.setCircleSize(5f);
        set.setFillAlpha(65);
        set.setHighLightColor(Color.rgb(155,155,155));
        set.setDrawCircleHole(true);
        set.setHighlightEnabled(false);
        set.setDrawCubic(false);

        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
        sets.add(set);

        LineData data = new LineData(xVals,sets);
        data.setValueTextColor(Color.parseColor("#9a9a9a"));
        data.setValueTextSize(9f);
        data.setDrawValues(true);
        // Cleared before setData so each successful reload replaces the previous weight series.
        mChartWeight.clear();
        mChartWeight.setData(data);
        mChartWeight.getAxisRight().setEnabled(false);
        mChartWeight.getAxisRight().setDrawGridLines(false);
        mChartWeight.getAxisLeft().setDrawGridLines(false);
        XAxis xAxis = mChartWeight.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        xAxis.setDrawLabels(true);
    }


}
