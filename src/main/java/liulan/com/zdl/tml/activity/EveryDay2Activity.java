/*
 * Drives a daily home screen. On creation it wires the views, picks seasonal artwork and greeting
 * lines, and requests the user's home data and a location fix. Once the fix arrives it requests
 * current weather, a seven-day forecast and air quality, and writes each result into the weather
 * card. Three stacked tip cards rotate on a leftward fling: flag records the front card, the
 * animators move the cards, and a listener on the last animation step swaps card text from
 * mTipList using mTipIndex and mScrollNum. Taps open other screens, the horn reads weather or tips
 * aloud through the shared ReadBiz speech engine, and a handler cycles the greeting every seven
 * seconds until onDestroy clears it.
 */
package liulan.com.zdl.tml.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.squareup.picasso.Picasso;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import interfaces.heweather.com.interfacesmodule.bean.air.AirNowBean;
import interfaces.heweather.com.interfacesmodule.bean.base.Code;
import interfaces.heweather.com.interfacesmodule.bean.base.Lang;
import interfaces.heweather.com.interfacesmodule.bean.base.Unit;
import interfaces.heweather.com.interfacesmodule.bean.weather.WeatherDailyBean;
import interfaces.heweather.com.interfacesmodule.bean.weather.WeatherNowBean;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.EverydayHome;
import liulan.com.zdl.tml.bean.MessageHome;
import liulan.com.zdl.tml.biz.EverydayBiz;
import liulan.com.zdl.tml.biz.MySyntherizer;
import liulan.com.zdl.tml.biz.ReadBiz;
import liulan.com.zdl.tml.biz.TextToSpeech;
import liulan.com.zdl.tml.dialogfragment.SignDialogFragment;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.DeviceUtil;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.view.calendar.LunarCalendar;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * 天天首页
 */
public class EveryDay2Activity extends AppCompatActivity {

    /**
     * Log tag for this screen's output; some calls pass the same literal directly instead of using
     * the field.
     */
    private String TAG = "JPush";
    private LinearLayout mContentView1;
    private TextView mTvContent1;
    private LinearLayout mContentView2;
    private TextView mTvContent2;
    private LinearLayout mContentView3;
    private TextView mTvContent3;
    private TextView mTvAir;
    private TextView mTvTemperature;
    private TextView mTvCloud;
    /**
     * Which tip card (1, 2 or 3) is currently in front. Only the front card accepts a fling, and
     * each accepted fling advances it 1→2→3→1.
     */
    private int flag = 1;
    /**
     * Set by each card's touch listener just before the event reaches the gesture detector, so
     * onFling knows whether the touched card is the front one.
     */
    private boolean mCanScroll = false;
    private TextView mTvHello;
    private GifImageView mGifPerson;
    private ImageView mIvBack;
    private LinearLayout mWeatherLayout;
    /**
     * Absolute URL of the message page, filled by msgHome after relative paths are prefixed;
     * clicks on the message area do nothing while it is null.
     */
    private String mOpenMsgUrl;
    private ImageView mIvFunction1;
    private ImageView mIvFunction2;
    private ImageView mIvFunction3;
    private ImageView mIvFunction4;
    /**
     * Six tips rebuilt by showHome. Entry 0 is the fixed weather entry shown through the weather
     * layout; entries 1-5 carry server text that may be null.
     */
    private ArrayList<Tips> mTipList;
    /**
     * Next tip to load into a card. It starts at 3 because cards 1-3 already show entries 0, 1 and
     * 2, and it wraps from 6 back to 0.
     */
    private int mTipIndex = 3;
    private LinearLayout mTaskLayout;
    private EverydayBiz mDayBiz;
    private TextView mTvTomorrow;
    private ArrayList<String> mSpringSayList;
    private ArrayList<String> mSummerSayList;
    private ArrayList<String> mAutumnSayList;
    private ArrayList<String> mWinterSayList;
    private GifImageView mGifBg;
    private GifImageView mGifSign;
    /**
     * Count of card rotations started so far. Modulo 3 picks which card's text is replaced; modulo
     * 6 picks what the horn reads.
     */
    private int mScrollNum = 0;
    private StringBuffer mSb;
    private GestureDetector mGestureDetector;
    /**
     * Tip index currently shown on card 1; onSingleTapUp uses it to choose the menu entry to open.
     */
    private int mIndexView1 = 0;
    /**
     * Tip index currently shown on card 2, initially entry 1.
     */
    private int mIndexView2 = 1;
    /**
     * Tip index currently shown on card 3, initially entry 2.
     */
    private int mIndexView3 = 2;
    /**
     * Card (1-3) touched most recently, set in the touch listeners and read by onSingleTapUp to
     * decide which card was tapped.
     */
    private int mClickFlag;
    private TextView mTvHealthCard;
    private TextView mTvSay;
    /**
     * Text margins for the front card: 10dp on the left, 15dp on the right and 6dp above and
     * below.
     */
    private LinearLayout.LayoutParams mMargin1;
    /**
     * Text margins for cards behind the front one. The left margin is 50dp instead of 10dp;
     * onFling swaps these two objects between the text views as the cards change places.
     */
    private LinearLayout.LayoutParams mMargin2;
    /**
     * Position in mSayList that mSayRunnable shows next; it cycles 0, 1, 2.
     */
    private int mTempIndex = 0;
    private TencentLocationManager mLocationManager;
    private TextView mTvPosition;
    private TextView mTvMsgNum;
    private RelativeLayout mMsgLayout;
    private HashMap<String, String> mFestivalSayMap;
    private HashMap<String, String> mTomorrowMap;
    /**
     * Main-thread handler for the greeting cycle and the sign-tip timeouts. onDestroy removes
     * every callback it holds.
     */
    private Handler mHandler = new Handler();
    private ArrayList<String> mSayList;
    /**
     * Holds the female value by default. showHome overwrites it only when the server reports "男",
     * which switches the artwork and the horn's speaker.
     */
    private String mGender = "女";
    private ImageView mIvHorn;
    /**
     * True while the horn is playing. Each horn tap toggles between playing and paused.
     */
    private boolean mIsPlay = false;
    /**
     * When true, the next play starts reading its text from the beginning instead of resuming. A
     * fling sets it, and so does the stored end marker.
     */
    private boolean mFirstPlay = true;
    private LinearLayout mShadowLayout;
    private TextView mTvSignTip;
    /**
     * Last home data from the server, kept for the health-card click; it stays null until the
     * request succeeds with a non-null body.
     */
    private EverydayHome mEverydayHome;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_every_day2);
        // initView must run first, because initEvent uses mDayBiz, the gesture detector and the
        // views that initView creates.
        initView();
        initEvent();
    }

    private void initEvent() {

        // User id from preferences, "0" when none is stored. It is reused by the home request and,
        // through capture, by the sign-in click.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        //定位
        getLocation();
        //首页
        mDayBiz.everydayHome(uid, new CommonCallback1<EverydayHome>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 获取天天首页基础数据失败：" + e.toString());
            }

            @Override
            public void onSuccess(EverydayHome response) {
                // A null response leaves the default views untouched and mEverydayHome null.
                if (response != null) {
                    mEverydayHome = response;
                    showHome(response);
                }
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //滑动事件
        mContentView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only the card currently in front may start a rotation. Touches on the other
                // cards still reach the detector, so taps on them work.
                if (flag == 1) {
                    mCanScroll = true;
                } else {
                    mCanScroll = false;
                }
                mClickFlag = 1;
                // The detector's result is returned; because onDown returns true, the view keeps
                // receiving the rest of the gesture.
                return mGestureDetector.onTouchEvent(event);
            }
        });
        mContentView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (flag == 2) {
                    mCanScroll = true;
                } else {
                    mCanScroll = false;
                }
                mClickFlag = 2;
                return mGestureDetector.onTouchEvent(event);
            }
        });
        mContentView3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (flag == 3) {
                    mCanScroll = true;
                } else {
                    mCanScroll = false;
                }
                mClickFlag = 3;
                return mGestureDetector.onTouchEvent(event);
            }
        });

        //签到
        mGifSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while the request is in flight so repeated taps cannot send a second
                // sign-in. Each outcome re-enables it, either at once or after the tip timeout.
                mGifSign.setEnabled(false);
                mDayBiz.everydaySign(uid, new CommonCallback1<Integer>() {
                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "onError: 签到失败：" + e.toString());
                        mTvSignTip.setVisibility(View.VISIBLE);
                        mTvSignTip.setText("签到失败！");
                        // The failure tip stays visible for 3000 ms, then it is hidden and the
                        // button re-enabled.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTvSignTip.setVisibility(View.GONE);
                                mGifSign.setEnabled(true);
                            }
                        }, 3000);
                    }

                    @Override
                    public void onSuccess(Integer response) {
                        // A non-negative result is the coin reward: 5 yields the message
                        // "恭喜您获得5金币" in the dialog. A negative result shows the duplicate-sign tip
                        // for 3000 ms instead.
                        if (response >= 0) {
                            // mSb is shared with the horn handler, so it is emptied before each
                            // reuse.
                            mSb.setLength(0);
                            mSb.append("恭喜您获得");
                            mSb.append(response);
                            mSb.append("金币");
                            SignDialogFragment dialogFragment = SignDialogFragment.newInstance(mSb.toString());
                            dialogFragment.show(getSupportFragmentManager(), "sign");
                            mGifSign.setEnabled(true);
                        } else {
                            mTvSignTip.setVisibility(View.VISIBLE);
                            mTvSignTip.setText("不能重复签到！");
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mTvSignTip.setVisibility(View.GONE);
                                    mGifSign.setEnabled(true);
                                }
                            }, 3000);
                        }
                    }
                });

            }
        });

        //跳转到天天任务
        mTaskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EveryDay2Activity.this, EverydayTaskActivity.class);
                startActivity(intent);
            }
        });

        //健康云卡
        mTvHealthCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until home data has arrived and carries a health-card URL.
                if (mEverydayHome != null) {
                    String healthcardurl = mEverydayHome.getHealthcardurl();
                    if (healthcardurl != null) {
                        mTvHealthCard.setVisibility(View.VISIBLE);
                        // Relative paths are prefixed with the fixed site root. Values already
                        // starting with "http" or "HTTP" are used unchanged.
                        if (!(healthcardurl.startsWith("http") || healthcardurl.startsWith("HTTP"))) {
                            healthcardurl = "https://www.app-host.example" + healthcardurl;
                        }
                        DWebViewActivity.start(EveryDay2Activity.this, healthcardurl, 0, false);
                    }
                }
            }
        });

        //底部喇叭
        mIvHorn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For male users the synthesizer's speaker parameter is changed before reading.
                // This needs both the shared TextToSpeech and its synthesizer to exist; otherwise
                // the current speaker stays.
                if (mGender.equals("男") && ReadBiz.mTextToSpeech != null && ReadBiz.mTextToSpeech.getSynthesizer() != null) {
                    MySyntherizer synthesizer = ReadBiz.mTextToSpeech.getSynthesizer();
                    Map<String, String> params = new HashMap<>();
                    // 男性用户换用男声发音人
                    params.put(SpeechSynthesizer.PARAM_SPEAKER, "1");
                    synthesizer.setParams(params);
                }
                // When the rotation count is a multiple of six, including before any rotation, the
                // weather summary is read. It is assembled from the labels as air text, "今天" plus
                // temperature, condition and tomorrow's text. Other counts read the tip at
                // mScrollNum % 6, so a count of 7 reads entry 1.
                if (mScrollNum % 6 == 0) {
                    mSb.setLength(0);
                    mSb.append(mTvAir.getText().toString().trim());
                    mSb.append("，");
                    mSb.append("今天");
                    mSb.append(mTvTemperature.getText().toString().trim());
                    mSb.append("℃");
                    mSb.append("，");
                    mSb.append(mTvCloud.getText().toString().trim());
                    mSb.append("，");
                    mSb.append(mTvTomorrow.getText().toString().trim());
                    playTip(mSb.toString());
                } else {
                    // Guards against a tip list that showHome has not filled yet; tips with null
                    // content are skipped silently.
                    if (mTipList.size() > mScrollNum % 6) {
                        String content = mTipList.get(mScrollNum % 6).getContent();
                        if (content != null) {
                            playTip(content);
                        }
                    }
                }
            }
        });

        //跳转到消息提醒页
        mMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // msgHome supplies this URL, so the area stays inert until the message request has
                // succeeded.
                if (mOpenMsgUrl != null) {
                    DWebViewActivity.start(EveryDay2Activity.this, mOpenMsgUrl, 0, false);
                }
            }
        });

    }

    private void initView() {
        mGifBg = (GifImageView) findViewById(R.id.gif_bg);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mGifSign = (GifImageView) findViewById(R.id.gif_sign);
        mTvPosition = (TextView) findViewById(R.id.tv_position);
        mTvHello = (TextView) findViewById(R.id.tv_hello);
        mIvFunction1 = (ImageView) findViewById(R.id.iv_function1);
        mIvFunction2 = (ImageView) findViewById(R.id.iv_function2);
        mIvFunction3 = (ImageView) findViewById(R.id.iv_function3);
        mIvFunction4 = (ImageView) findViewById(R.id.iv_function4);
        mTaskLayout = (LinearLayout) findViewById(R.id.layout_task);
        mTvHealthCard = (TextView) findViewById(R.id.tv_healthCard);
        mContentView1 = (LinearLayout) findViewById(R.id.view_layout1);
        mTvContent1 = (TextView) findViewById(R.id.tv_view1);
        mWeatherLayout = (LinearLayout) findViewById(R.id.weather_layout);
        mTvAir = (TextView) findViewById(R.id.tv_air);
        mTvTemperature = (TextView) findViewById(R.id.tv_temperature);
        mTvCloud = (TextView) findViewById(R.id.tv_cloud);
        mTvTomorrow = (TextView) findViewById(R.id.tv_tomorrow);
        mContentView2 = (LinearLayout) findViewById(R.id.view_layout2);
        mTvContent2 = (TextView) findViewById(R.id.tv_view2);
        mContentView3 = (LinearLayout) findViewById(R.id.view_layout3);
        mTvContent3 = (TextView) findViewById(R.id.tv_view3);
        mTvSay = (TextView) findViewById(R.id.tv_say);
        mGifPerson = (GifImageView) findViewById(R.id.gif_person);
        mShadowLayout = (LinearLayout) findViewById(R.id.shadow_layout);
        mIvHorn = (ImageView) findViewById(R.id.iv_horn);
        mTvSignTip = (TextView) findViewById(R.id.tv_signTip);
        mMsgLayout = (RelativeLayout) findViewById(R.id.msg_layout);
        mTvMsgNum = (TextView) findViewById(R.id.tv_msgNum);

        mSpringSayList = new ArrayList<>();
        mSummerSayList = new ArrayList<>();
        mAutumnSayList = new ArrayList<>();
        mWinterSayList = new ArrayList<>();
        mFestivalSayMap = new HashMap<>();
        mTomorrowMap = new HashMap<>();
        mSayList = new ArrayList<>();
        mTipList = new ArrayList<>();
        mSb = new StringBuffer();
        // The speech engine is a static field shared through ReadBiz. It is created here only when
        // absent, for example after onDestroy or the constitution test released it.
        if (ReadBiz.mTextToSpeech == null) {
            ReadBiz.mTextToSpeech = new TextToSpeech(this, 0);
        }
        //给TextView设置缩进以及左右边距
        mMargin1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mMargin1.setMargins(DeviceUtil.Dp2Px(this, 10), DeviceUtil.Dp2Px(this, 6), DeviceUtil.Dp2Px(this, 15), DeviceUtil.Dp2Px(this, 6));
        // Dp2Px converts dp to pixels for this device, so both parameter sets scale with screen
        // density.
        mMargin2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mMargin2.setMargins(DeviceUtil.Dp2Px(this, 50), DeviceUtil.Dp2Px(this, 6), DeviceUtil.Dp2Px(this, 15), DeviceUtil.Dp2Px(this, 6));
        // gestureListener is a field initializer, so it already exists when the detector is built
        // here.
        mGestureDetector = new GestureDetector(this, gestureListener);
        mDayBiz = new EverydayBiz();
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to get 1-12. Months 3-5 count as spring, 6-8
        // as summer, 9-11 as autumn and the rest as winter; this split repeats in weatherData and
        // showHome.
        int month = calendar.get(Calendar.MONTH) + 1;
        if (month >= 3 && month <= 5) {
            //春
            mGifPerson.setImageResource(R.drawable.springfallgirl);
            mGifBg.setBackgroundResource(R.drawable.springsun);
        } else if (month >= 6 && month <= 8) {
            //夏
            mGifPerson.setImageResource(R.drawable.summergirl);
            mGifBg.setBackgroundResource(R.drawable.summersun);
        } else if (month >= 9 && month <= 11) {
            //秋
            mGifPerson.setImageResource(R.drawable.springfallgirl);
            mGifBg.setBackgroundResource(R.drawable.autumnsun);
        } else {
            //冬
            mGifPerson.setImageResource(R.drawable.wintergirl);
            mGifBg.setBackgroundResource(R.drawable.wintersun);
        }

        //将第二、三区域往左移动
        ViewCompat.animate(mContentView2).translationX(-DeviceUtil.Dp2Px(this, 40)).setDuration(0).start();
        ViewCompat.animate(mContentView3).translationX(-DeviceUtil.Dp2Px(this, 40)).setDuration(0).start();

        //人物要说的话
        initSay();
        personSay();
        //获取明日提示信息
        tomorrowWeather();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //消息通知
        msgHome();
    }

    private void msgHome() {
        // Same stored user id as initEvent, read again because this runs on every resume.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mDayBiz.msgHome(uid, new CommonCallback1<MessageHome>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 获取消息通知失败：" + e.toString());
            }

            @Override
            public void onSuccess(MessageHome response) {
                Log.i(TAG, "onSuccess: 获取消息通知成功：" + response);
                if (response != null) {
                    int num = response.getNum();
                    mOpenMsgUrl = response.getOpenurl();
                    // The badge shows the count only when it is above zero; a zero or negative
                    // count hides it.
                    if (num > 0) {
                        mTvMsgNum.setText("" + num);
                        mTvMsgNum.setVisibility(View.VISIBLE);
                    } else {
                        mTvMsgNum.setVisibility(View.GONE);
                    }
                    if (mOpenMsgUrl != null) {
                        // Relative message paths get the same site-root prefix as the health card
                        // and icons.
                        if (!(mOpenMsgUrl.startsWith("http") || mOpenMsgUrl.startsWith("HTTP"))) {
                            mOpenMsgUrl = "https://www.app-host.example" + mOpenMsgUrl;
                        }
                    }
                }
            }
        });
    }

    /**
     * 小喇叭
     */
    private void playTip(String content) {
        // The first tap starts or resumes reading and shows the pause icon; the next tap pauses
        // and restores the horn icon.
        if (!mIsPlay) {
            mIsPlay = true;
            mIvHorn.setBackgroundResource(R.mipmap.hornpause);
            //播放
            String endread = (String) SPUtils.getInstance().get(Contents.ENDREAD, "0");
            // When the stored ENDREAD value is "end", the previous text finished, so the next play
            // starts over instead of resuming.
            if (endread.equals("end")) {
                //说明已经读完
                mFirstPlay = true;
            }
            if (mFirstPlay) {
                // A fresh read of the given content; later plays resume it until a fling or the
                // end marker sets mFirstPlay again.
                ReadBiz.longTextRead(EveryDay2Activity.this, content);
                mFirstPlay = false;
            } else {
                ReadBiz.resumeText();
            }
        } else {
            mIsPlay = false;
            mIvHorn.setBackgroundResource(R.mipmap.horn2);
            ReadBiz.pauseText();
        }
    }

    /**
     * 根据坐标获取对应的天气信息,并更新UI布局
     */
    private void weatherData(double longitude, double latitude) {
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        //根据当前月份获取背景
        Calendar calendar = Calendar.getInstance();
        // The month is used only to choose a rain or snow background for the season.
        int month = calendar.get(Calendar.MONTH) + 1;
        //获取当前天气、湿度等
        String currentLocation = longitude + "," + latitude;
        /**
         * 实况天气
         */
        HeWeather.getWeatherNow(this, currentLocation, Lang.ZH_HANS, Unit.METRIC, new HeWeather.OnResultWeatherNowListener() {
            @Override
            public void onError(Throwable e) {
                Log.i("JPush", "onError: 和风天气错误：" + e);
            }

            @Override
            public void onSuccess(WeatherNowBean dataObject) {
                // Only code "200" counts as success. Other codes are mapped through Code.toEnum
                // and logged, leaving the labels as they were.
                if (dataObject.getCode().equalsIgnoreCase("200")) {
                    WeatherNowBean.NowBaseBean now = dataObject.getNow();
                    if (now != null) {
                        //温度
                        String temp = now.getTemp();
                        //天气状况的名字
                        String condText = now.getText();

                        if (temp != null) {
                            mTvTemperature.setText(temp);
                        }
                        if (condText != null) {
                            mTvCloud.setText(condText);
                            // Rain changes the background only in months 3-11. Snow changes it
                            // only in months 12, 1 and 2. Any other condition keeps the seasonal
                            // sun background chosen in initView.
                            if (condText.contains("雨")) {
                                if (month >= 3 && month <= 5) {
                                    //春
                                    mGifBg.setBackgroundResource(R.drawable.springrain);
                                } else if (month >= 6 && month <= 8) {
                                    //夏
                                    mGifBg.setBackgroundResource(R.drawable.summerrain);
                                } else if (month >= 9 && month <= 11) {
                                    //秋
                                    mGifBg.setBackgroundResource(R.drawable.autumnrain);
                                }
                            } else if (condText.contains("雪")) {
                                if (month == 12 || month == 1 || month == 2) {
                                    //冬
                                    mGifBg.setBackgroundResource(R.drawable.wintersnow);
                                }
                            }
                        }
                    }
                } else {
                    //在此查看返回数据失败的原因
                    String codeStr = dataObject.getCode();
                    Code code = Code.toEnum(codeStr);
                    Log.i("JPush", "onSuccess: 和风天气失败码：" + code);
                }
            }
        });

        /**
         * 7日天气预报
         */
        //获取明天的天气
        HeWeather.getWeather7D(this, currentLocation, Lang.ZH_HANS, Unit.METRIC, new HeWeather.OnResultWeatherDailyListener() {
            // Both outcomes chain into airTemperature; on failure it receives a null forecast, so
            // the air-quality request still follows every forecast answer.
            @Override
            public void onError(Throwable throwable) {
                Log.i(TAG, "onError: 获取一周天气失败：" + throwable.toString());
                //获取空气质量
                airTemperature(currentLocation, null);
            }

            @Override
            public void onSuccess(WeatherDailyBean weatherDailyBean) {
                airTemperature(currentLocation, weatherDailyBean);
            }
        });
    }

    /**
     * 更新界面
     */
    private void showHome(EverydayHome everydayHome) {
        //你好，xxx
        String nickname = everydayHome.getNickname();
        // A null nickname keeps the layout's default greeting.
        if (nickname != null) {
            mTvHello.setText(nickname + ",欢迎回来~");
        }

        //性别
        String gender = everydayHome.getGender();
        if (gender != null) {
            if (gender.equals("男")) {
                // For male users the shadow layout's top margin becomes 256dp and the seasonal boy
                // artwork replaces the girl artwork chosen in initView.
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) mShadowLayout.getLayoutParams();
                marginParams.setMargins(0, DeviceUtil.Dp2Px(this, 256), 0, 0);
                mShadowLayout.setLayoutParams(marginParams);
                mGender = gender;
                Calendar calendar = Calendar.getInstance();
                int month = calendar.get(Calendar.MONTH) + 1;
                if (month >= 3 && month <= 5) {
                    //春
                    mGifPerson.setImageResource(R.drawable.springboy);
                } else if (month >= 6 && month <= 8) {
                    //夏
                    mGifPerson.setImageResource(R.drawable.summerboy);
                } else if (month >= 9 && month <= 11) {
                    //秋
                    mGifPerson.setImageResource(R.drawable.fallboy);
                } else {
                    //冬
                    mGifPerson.setImageResource(R.drawable.winterboy);
                }
            }
        }
        //首页功能模块
        ArrayList<EverydayHome.Functions> functions = everydayHome.getFunctions();
        if (functions != null) {
            // Items 0-2 fill icons 1-3, and every later item writes into icon 4. With five
            // functions, the fifth therefore replaces the fourth's image and click target.
            for (int i = 0; i < functions.size(); i++) {
                String functionname = functions.get(i).getFunctionname();
                String functionicon = functions.get(i).getFunctionicon();
                String functionurl = functions.get(i).getFunctionurl();
                // These values are per-iteration locals, so each icon's listener opens its own
                // function.
                Object functiondata = functions.get(i).getFunctiondata();
                if (i == 0) {
                    mIvFunction1.setVisibility(View.VISIBLE);
                    // Icon paths follow the same rule as URLs: absolute ones load directly, and
                    // relative ones are prefixed with the site root before Picasso loads them.
                    if (functionicon.startsWith("http") || functionicon.startsWith("HTTP")) {
                        Picasso.with(this).load(functionicon).into(mIvFunction1);
                    } else {
                        String url = "https://www.app-host.example" + functionicon;
                        Picasso.with(this).load(url).into(mIvFunction1);
                    }
                    mIvFunction1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFunction(functionname, functionurl, functiondata);
                        }
                    });
                } else if (i == 1) {
                    mIvFunction2.setVisibility(View.VISIBLE);
                    if (functionicon.startsWith("http") || functionicon.startsWith("HTTP")) {
                        Picasso.with(this).load(functionicon).into(mIvFunction2);
                    } else {
                        String url = "https://www.app-host.example" + functionicon;
                        Picasso.with(this).load(url).into(mIvFunction2);
                    }
                    mIvFunction2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFunction(functionname, functionurl, functiondata);
                        }
                    });
                } else if (i == 2) {
                    mIvFunction3.setVisibility(View.VISIBLE);
                    if (functionicon.startsWith("http") || functionicon.startsWith("HTTP")) {
                        Picasso.with(this).load(functionicon).into(mIvFunction3);
                    } else {
                        String url = "https://www.app-host.example" + functionicon;
                        Picasso.with(this).load(url).into(mIvFunction3);
                    }
                    mIvFunction3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFunction(functionname, functionurl, functiondata);
                        }
                    });
                } else {
                    mIvFunction4.setVisibility(View.VISIBLE);
                    if (functionicon.startsWith("http") || functionicon.startsWith("HTTP")) {
                        Picasso.with(this).load(functionicon).into(mIvFunction4);
                    } else {
                        String url = "https://www.app-host.example" + functionicon;
                        Picasso.with(this).load(url).into(mIvFunction4);
                    }
                    mIvFunction4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFunction(functionname, functionurl, functiondata);
                        }
                    });
                }
            }
        }


        // The list is cleared first so a repeated response does not append a second set. The
        // second argument is the 1-based id later passed as "menu" to EveryDayMenuActivity.
        mTipList.clear();
        // Entry 0 has a fixed non-null title, so a tap on card 1 while it shows the weather always
        // opens menu 1.
        mTipList.add(new Tips("天气温馨小提示", 1));
        mTipList.add(new Tips(everydayHome.getPettip(), 2));
        mTipList.add(new Tips(everydayHome.getPregnanttip(), 3));
        mTipList.add(new Tips(everydayHome.getDrugtip(), 4));
        mTipList.add(new Tips(everydayHome.getNannytip(), 5));
        mTipList.add(new Tips(everydayHome.getWishtip(), 6));
        // Cards 2 and 3 start on entries 1 and 2. Null server text leaves their layout text in
        // place.
        String tipContent = mTipList.get(1).getContent();
        if (tipContent != null) {
            mTvContent2.setText(tipContent);
        }
        String tipContent1 = mTipList.get(2).getContent();
        if (tipContent1 != null) {
            mTvContent3.setText(tipContent1);
        }
    }

    /**
     * 首页图标打开功能
     *
     * @param functionname
     * @param functionurl
     * @param functiondata
     */
    private void openFunction(String functionname, String functionurl, Object functiondata) {
        // Dispatches on the function name; a null name does nothing.
        if (functionname != null) {
            if (functionname.equals("星语心愿")) {
                Intent intent = new Intent(EveryDay2Activity.this, WishActivity.class);
                startActivity(intent);
                finish();
            } else if (functionname.equals("相伴保姆")) {
                try {
                    // functiondata is parsed as JSON, and its "role" string chooses the screen to
                    // open. An unknown role opens nothing and keeps this screen; malformed JSON is
                    // only logged.
                    JSONObject dataJson = new JSONObject(functiondata.toString());
                    String role = dataJson.getString("role");
                    if (role.equals("普通")) {
                        //普通
                        CompanyNannyActivity.openActivity(EveryDay2Activity.this);
                        finish();
                    } else if (role.equals("阿姨")) {
                        //阿姨
                        NannyActivity.openActivity(EveryDay2Activity.this, false);
                        finish();
                    } else if (role.equals("雇主")) {
                        //雇主
                        EmployerActivity.openActivity(EveryDay2Activity.this, false);
                        finish();
                    } else if (role.equals("家政合伙人")) {
                        //家政合伙人
                        HousekeepingActivity.openActivity(EveryDay2Activity.this, false);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("JPush", "companyNanny: 相伴保姆天天里打开异常：" + e.toString());
                }
            } else if (functionname.equals("体质自测")) {
                // The shared synthesizer is released and the static cleared before the
                // constitution screen starts. Unlike the other branches, this screen stays open.
                if (ReadBiz.mTextToSpeech != null) {
                    if (ReadBiz.mTextToSpeech.getSynthesizer() != null) {
                        ReadBiz.mTextToSpeech.getSynthesizer().release();
                        ReadBiz.mTextToSpeech = null;
                    }
                }
                ConstitutionActivity.startActivity(EveryDay2Activity.this);
            } else {
                // Any other name opens its URL in the web view, prefixing relative paths with the
                // site root, and then closes this screen.
                if (!(functionurl.startsWith("http") || functionurl.startsWith("HTTP"))) {
                    String url = "https://www.app-host.example" + functionurl;
                    DWebViewActivity.start(EveryDay2Activity.this, url, 0, false);
                } else {
                    DWebViewActivity.start(EveryDay2Activity.this, functionurl, 0, false);
                }
                finish();
            }
        }
    }


    /**
     * 获取明天提示信息
     *
     * @param currentLocation
     * @param weatherDailyBean
     */
    private void airTemperature(String currentLocation, WeatherDailyBean weatherDailyBean) {
        // The buffer is filled later inside the air-quality callback. With min "3", max "12" and
        // category "良" the label becomes "空气良\n3℃/12℃". Without a category it becomes "3℃/12℃",
        // and without temperatures it becomes "空气良".
        StringBuffer sb = new StringBuffer();
        String finalTempMin = null;
        String finalTempMax = null;
        String textDay = null;
        if (weatherDailyBean != null && weatherDailyBean.getCode().equals("200")) {
            List<WeatherDailyBean.DailyBean> daily = weatherDailyBean.getDaily();
            // Entry 0 supplies today's min and max, and entry 1 supplies tomorrow's daytime
            // condition, so at least two days are required. Otherwise both temperatures stay null.
            if (daily != null && daily.size() > 1) {
                String tempMax = daily.get(0).getTempMax();
                String tempMin = daily.get(0).getTempMin();
                finalTempMin = tempMin;
                finalTempMax = tempMax;

                textDay = daily.get(1).getTextDay();
                // Plain "明天" plus the condition, replaced below when the phrase map has a matching
                // key.
                mTvTomorrow.setText("明天" + textDay);
            }
        }

        // Copied into final locals so the anonymous listener can capture them.
        final String finalTempMax1 = finalTempMax;
        final String finalTempMin1 = finalTempMin;
        //获取空气质量
        HeWeather.getAirNow(this, currentLocation, Lang.ZH_HANS, new HeWeather.OnResultAirNowListener() {
            @Override
            public void onError(Throwable throwable) {
                Log.i(TAG, "onError: 获取空气质量失败：" + throwable);
                // On failure only the temperature range is shown, and only when both values exist;
                // otherwise the air label keeps its previous text.
                if (finalTempMax1 != null && finalTempMin1 != null) {
                    sb.append(finalTempMin1);
                    sb.append("℃");
                    sb.append("/");
                    sb.append(finalTempMax1);
                    sb.append("℃");
                    mTvAir.setText(sb.toString());
                }
            }

            @Override
            public void onSuccess(AirNowBean airNowBean) {
                // A non-200 code falls back to the temperature range, the same as a request error.
                if (airNowBean.getCode().equalsIgnoreCase("200")) {
                    AirNowBean.NowBean now = airNowBean.getNow();
                    if (now != null) {
                        String category = now.getCategory();
                        if (category != null) {
                            sb.append("空气");
                            sb.append(category);
                            if (finalTempMax1 != null && finalTempMin1 != null) {
                                sb.append("\n");
                                sb.append(finalTempMin1);
                                sb.append("℃");
                                sb.append("/");
                                sb.append(finalTempMax1);
                                sb.append("℃");
                            }
                            mTvAir.setText(sb.toString());
                        } else {
                            if (finalTempMax1 != null && finalTempMin1 != null) {
                                sb.append(finalTempMin1);
                                sb.append("℃");
                                sb.append("/");
                                sb.append(finalTempMax1);
                                sb.append("℃");
                                mTvAir.setText(sb.toString());
                            }
                        }
                    }
                } else {
                    if (finalTempMax1 != null && finalTempMin1 != null) {
                        sb.append(finalTempMin1);
                        sb.append("℃");
                        sb.append("/");
                        sb.append(finalTempMax1);
                        sb.append("℃");
                        mTvAir.setText(sb.toString());
                    }
                }
            }
        });

        //明天要说的话
        if (textDay != null) {
            for (int i = 0; i < mTomorrowMap.size(); i++) {
                String tomorrowDay = mTomorrowMap.get(textDay);
                if (tomorrowDay != null) {
                    mTvTomorrow.setText(tomorrowDay);
                    break;
                }
            }
        }
    }


    /**
     * 获取当前地
     */
    private void getLocation() {
        TencentLocationRequest request = TencentLocationRequest.create();
        // 86400000 ms is 24 hours between fixes.
        request.setInterval(86400000);//1天定位一次
        request.setRequestLevel(3);
        request.setAllowCache(true);//设置是否允许缓存
        TencentLocationListener tencentLocationListener = new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation tencentLocation, int errorNo, String reason) {
                // The error code and reason are not checked; whatever fields the fix carries are
                // used.
                String city = tencentLocation.getCity();
                String district = tencentLocation.getDistrict();
                String province = tencentLocation.getProvince();
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                StringBuffer sb = new StringBuffer();
                // An empty district shows "province city"; otherwise "province district" is shown.
                // Without a province only the city or district appears. The "null" check skips
                // display when that single part was null, since StringBuffer appends null as
                // "null".
                if (district != null && district.equals("")) {
                    if (province != null) {
                        sb.append(province);
                        sb.append(" ");
                        sb.append(city);
                        if (!sb.toString().equals("null")) {
                            mTvPosition.setText(sb.toString());
                        }
                    } else {
                        sb.append(city);
                        if (!sb.toString().equals("null")) {
                            mTvPosition.setText(sb.toString());
                        }
                    }
                } else {
                    if (province != null) {
                        sb.append(province);
                        sb.append(" ");
                        sb.append(district);
                        if (!sb.toString().equals("null")) {
                            mTvPosition.setText(sb.toString());
                        }
                    } else {
                        sb.append(district);
                        if (!sb.toString().equals("null")) {
                            mTvPosition.setText(sb.toString());
                        }
                    }
                }
                Log.i(TAG, "onLocationChanged: 天天首页位置信息：" + sb.toString());
                //获取位置信息，获取天气状况
                weatherData(tencentLocation.getLongitude(), tencentLocation.getLatitude());
            }

            @Override
            public void onStatusUpdate(String s, int i, String s1) {

            }
        };

        // The listener is registered with the singleton manager, which delivers fixes according to
        // the request above.
        mLocationManager = TencentLocationManager.getInstance(this);
        //开始定位
        mLocationManager.requestLocationUpdates(request, tencentLocationListener);
    }


    /**
     * 将对应的View左移、纵向移动后再移回
     *
     * @param view
     */
    private void view1Animator(final View view, float upX, float upY, float upX1) {
        // Dp2Px receives the magnitude and the sign is applied afterwards, so -200 becomes the
        // negative of 200 dp in pixels. All targets are absolute translation values, not deltas.
        float upPx1 = upX < 0 ? -DeviceUtil.Dp2Px(this, -upX) : DeviceUtil.Dp2Px(this, upX);
        float upPy1 = upY < 0 ? -DeviceUtil.Dp2Px(this, -upY) : DeviceUtil.Dp2Px(this, upY);
        float upPx2 = upX1 < 0 ? -DeviceUtil.Dp2Px(this, -upX1) : DeviceUtil.Dp2Px(this, upX1);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationX", upPx1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY", upPy1);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(view, "translationX", upPx2);

        AnimatorSet animatorSet = new AnimatorSet();
        // The duration set on the AnimatorSet applies to each child, so the three steps take 100
        // ms each and play one after another.
        animatorSet.setDuration(100);
        animatorSet.playSequentially(animator1, animator2, animator3);
        animatorSet.start();

        //动画监听器
        animator3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Card 1 alternates between the weather layout, when the incoming tip is entry 0,
                // and plain tip text. mTipIndex is read here before it advances.
                if (view.getId() == R.id.view_layout1) {
                    //如果是第一个区域
                    if (mTipIndex == 0) {
                        //显示天气布局
                        mWeatherLayout.setVisibility(View.VISIBLE);
                        mTvContent1.setVisibility(View.GONE);
                    } else {
                        mWeatherLayout.setVisibility(View.GONE);
                        mTvContent1.setVisibility(View.VISIBLE);
                    }
                }
                // Trace from the start: the first fling makes the count 1, card 1 gets tip 3 and
                // the index becomes 4. The second gives card 2 tip 4. The third gives card 3 tip 5
                // and wraps the index to 0. The fourth gives card 1 entry 0 and shows the weather
                // layout.
                mScrollNum++;
                if (mScrollNum % 3 == 1) {
                    mIndexView1 = mTipIndex;
                    // Size checks cover rotations made before showHome has filled the list; a null
                    // tip content sets empty text.
                    if (mTipList.size() > mTipIndex) {
                        if (mTipList.get(mTipIndex) != null) {
                            mTvContent1.setText(mTipList.get(mTipIndex).getContent());
                        }
                    }
                } else if (mScrollNum % 3 == 2) {
                    mIndexView2 = mTipIndex;
                    if (mTipList.size() > mTipIndex) {
                        if (mTipList.get(mTipIndex) != null) {
                            mTvContent2.setText(mTipList.get(mTipIndex).getContent());
                        }
                    }
                } else if (mScrollNum % 3 == 0) {
                    mIndexView3 = mTipIndex;
                    if (mTipList.size() > mTipIndex) {
                        if (mTipList.get(mTipIndex) != null) {
                            mTvContent3.setText(mTipList.get(mTipIndex).getContent());
                        }
                    }
                }
                mTipIndex++;
                if (mTipIndex >= 6) {
                    mTipIndex = 0;
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * 将对应的View上移
     *
     * @param view
     */
    private void view2Animator(View view, float upX, float upY) {
        // Moves the view to an absolute X and Y together over 200 ms; onFling uses it to bring the
        // next card to the front position.
        float upPx1 = upX < 0 ? -DeviceUtil.Dp2Px(this, -upX) : DeviceUtil.Dp2Px(this, upX);
        float upPy1 = upY < 0 ? -DeviceUtil.Dp2Px(this, -upY) : DeviceUtil.Dp2Px(this, upY);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationX", upPx1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY", upPy1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(animator1, animator2);
        animatorSet.start();
    }

    /**
     * 将对应的View上移
     *
     * @param view
     */
    private void view3Animator(View view, float upY) {
        // Changes only the vertical offset, over 200 ms; onFling uses it for the card two places
        // behind the front.
        float upPy1 = upY < 0 ? -DeviceUtil.Dp2Px(this, -upY) : DeviceUtil.Dp2Px(this, upY);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY", upPy1);

        animator2.setDuration(200);
        animator2.start();
    }


    /**
     * 手势滑动事件
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Returning true claims the gesture, so later fling and tap callbacks are delivered.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // A tap on any card, front or not, opens the menu for the tip that card shows,
            // provided its content is not null. Card 1 showing entry 0 sends menu 1.
            if (mClickFlag == 1) {
                if (mTipList.size() > mIndexView1) {
                    if (mTipList.get(mIndexView1).getContent() != null) {
                        Intent intent = new Intent(EveryDay2Activity.this, EveryDayMenuActivity.class);
                        intent.putExtra("menu", mTipList.get(mIndexView1).getIndex());
                        startActivity(intent);
                    }
                }
            } else if (mClickFlag == 2) {
                if (mTipList.size() > mIndexView2) {
                    if (mTipList.get(mIndexView2).getContent() != null) {
                        Intent intent = new Intent(EveryDay2Activity.this, EveryDayMenuActivity.class);
                        intent.putExtra("menu", mTipList.get(mIndexView2).getIndex());
                        startActivity(intent);
                    }
                }
            } else if (mClickFlag == 3) {
                if (mTipList.size() > mIndexView3) {
                    if (mTipList.get(mIndexView3).getContent() != null) {
                        Intent intent = new Intent(EveryDay2Activity.this, EveryDayMenuActivity.class);
                        intent.putExtra("menu", mTipList.get(mIndexView3).getIndex());
                        startActivity(intent);
                    }
                }
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float v, float v1) {
            // A rotation needs the front card and a leftward fling of more than 10 px (start x
            // minus end x). From flag 1, card 1 moves to x -200dp, y 200dp and back to x -40dp,
            // while card 2 rises 100dp to x 0 and card 3 rises 100dp.
            if (mCanScroll) {
                float x = motionEvent1.getX() - motionEvent2.getX();
                if (x > 10.0F) {
                    if (flag == 1) {
                        view1Animator(mContentView1, -200, 200, -40);
                        view2Animator(mContentView2, 0, -100);
                        view3Animator(mContentView3, -100);
                        flag = 2;
                        // After each rotation the new front card's text gets mMargin1 and the
                        // others get mMargin2; the weather layout always follows card 1's text.
                        mWeatherLayout.setLayoutParams(mMargin2);
                        mTvContent1.setLayoutParams(mMargin2);
                        mTvContent2.setLayoutParams(mMargin1);
                        mTvContent3.setLayoutParams(mMargin2);
                    } else if (flag == 2) {
                        // From flag 2, card 2 sinks to the back at 100dp while card 3 rises to the
                        // front at -200dp and card 1 moves down to 100dp.
                        view1Animator(mContentView2, -200, 100, -40);
                        view2Animator(mContentView3, 0, -200);
                        view3Animator(mContentView1, 100);
                        flag = 3;
                        mWeatherLayout.setLayoutParams(mMargin2);
                        mTvContent1.setLayoutParams(mMargin2);
                        mTvContent2.setLayoutParams(mMargin2);
                        mTvContent3.setLayoutParams(mMargin1);
                    } else if (flag == 3) {
                        // From flag 3, card 3 drops to y 0, and cards 1 and 2 return to y 0 with
                        // card 1 at x 0, which restores the starting arrangement.
                        view1Animator(mContentView3, -200, 0, -40);
                        view2Animator(mContentView1, 0, 0);
                        view3Animator(mContentView2, 0);
                        flag = 1;
                        mWeatherLayout.setLayoutParams(mMargin1);
                        mTvContent1.setLayoutParams(mMargin1);
                        mTvContent2.setLayoutParams(mMargin2);
                        mTvContent3.setLayoutParams(mMargin2);
                    }
                    // The next horn tap reads the new content from the start instead of resuming
                    // the previous text.
                    mFirstPlay = true;
                }
            }
            return false;
        }
    };


    /**
     * 天天提示
     */
    private static class Tips {
        /**
         * Content may be null when the server omitted that tip. index is the 1-based menu id sent
         * to EveryDayMenuActivity.
         */
        private String content;
        private int index;

        public Tips(String content, int index) {
            this.content = content;
            this.index = index;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }


    /**
     * 初始化要说的话
     */
    private void initSay() {
        //春季
        mSpringSayList.add("几场潇潇的春雨后，山青了，水绿了，山下那淙淙流动的一条小溪，愈发湍急秀丽起来。");
        mSpringSayList.add("每当春末，大花蝴蝶成群飞聚蝴蝶洞，似一片片流动的晚霞，又恰如一朵朵灿烂的云锦。");
        mSpringSayList.add("柔和的春风吹青了一望无际的麦田，吹皱了静静流淌的河水。");
        mSpringSayList.add("春天，是人们播种希望的季节。");
        mSpringSayList.add("又是元气满满的一天~");
        mSpringSayList.add("万物复苏了，让我们一起加油！");

        //夏季
        mSummerSayList.add("不管我们的距离有多遥远，关怀你的心是永远不变的。");
        mSummerSayList.add("在这充满温馨的季节里，给你我真挚的祝福及深深的思念。");
        mSummerSayList.add("我用所有的喜悦，为你祈祷，愿你在这一年里平安、快乐。");
        mSummerSayList.add("天气逐渐转暖，小心防暑哦~");
        mSummerSayList.add("又是元气满满的一天~");
        mSummerSayList.add("路在自己脚下，没有人可以决定我的方向。");

        //秋季
        mAutumnSayList.add("金秋时节，大地一片金黄，万物都改变了他们的面貌。");
        mAutumnSayList.add("无边落木萧萧下，不尽长江滚滚来。");
        mAutumnSayList.add("一生温暖纯良，不舍爱与自由。");
        mAutumnSayList.add("唯有热爱方能抵御岁月漫长。");
        mAutumnSayList.add("又是元气满满的一天~");
        mAutumnSayList.add("天气逐渐转冷，记得多加衣服~");

        //冬季
        mWinterSayList.add("远处巍峨的群山，在阳光照映下，披上了金黄色的外衣，显得格外美丽。");
        mWinterSayList.add("像棉絮一般的雪，像芦花一般的雪，像蒲公英的带绒毛的种子一般的雪，在风中飞舞。");
        mWinterSayList.add("太阳一年操劳到头，忙到冬天，就筋疲力尽，几乎放不出热力来了。");
        mWinterSayList.add("冬天，我愿和你雪中漫步，不为浪漫，只求一路到白头。");
        mWinterSayList.add("又是元气满满的一天~");
        mWinterSayList.add("路面积雪，小心打滑哦~");

        //节日
        mFestivalSayMap.put("春节", "新年好，新的一年要健康快乐哦。");
        mFestivalSayMap.put("元宵", "今天是正月十五，夜晚的月亮圆吗？");
        mFestivalSayMap.put("端午", "端午安康，记得吃粽子哦。");
        mFestivalSayMap.put("七夕", "牛郎织女相会之日，你有和喜欢的人看星星吗？");
        mFestivalSayMap.put("中秋", "中秋团圆节，乐活助手祝您阖家欢乐。");
        mFestivalSayMap.put("重阳", "九九重阳节，登高思故乡，在异乡的你要照顾好自己。");
        mFestivalSayMap.put("腊八", "今天腊八，你喝腊八粥了没？");
        mFestivalSayMap.put("小年", "小年到，除尘是首要，带着家人打扫起来吧。");
        mFestivalSayMap.put("除夕", "辞旧迎新，没有春晚的年夜饭是没有灵魂的，我们一起看春晚过大年。");

    }

    /**
     * The lunar date string keys the festival map. On a match the festival line comes first
     * followed by two seasonal lines; otherwise three seasonal lines are used. mSayList therefore
     * always holds exactly three entries, which mSayRunnable relies on.
     */
    private void personSay() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        boolean isHaveFestival = false;
        LunarCalendar lunarCalendar = new LunarCalendar();
        // The last argument is passed as false to the lunar converter; only the returned string is
        // used, as a map key.
        String lunarDate = lunarCalendar.getLunarDate(year, month, day, false);
        mSayList.clear();
        // Iterating up to the map size repeats the same lookup, so the first hit decides.
        for (int i = 0; i < mFestivalSayMap.size(); i++) {
            String festival = mFestivalSayMap.get(lunarDate);
            if (festival != null) {
                //节日
                isHaveFestival = true;
                mSayList.add(festival);
                break;
            }
        }
        Random random = new Random();
        // Three distinct indices are drawn by rejection: repeats are discarded until the slots
        // fill. Draws 4, 4, 1, 4, 0 give 4, 1, 0. Each season list must hold at least three
        // entries or the loop never ends.
        int[] index = {-1, -1, -1};
        if (month >= 3 && month <= 5) {
            //春
            while (true) {
                int randomIndex = random.nextInt(mSpringSayList.size());
                if (index[0] == -1) {
                    index[0] = randomIndex;
                } else {
                    if (index[1] == -1 && randomIndex != index[0]) {
                        index[1] = randomIndex;
                    } else {
                        if (randomIndex != index[0] && randomIndex != index[1]) {
                            index[2] = randomIndex;
                            break;
                        }
                    }
                }
            }

            if (isHaveFestival) {
                mSayList.add(mSpringSayList.get(index[0]));
                mSayList.add(mSpringSayList.get(index[1]));
            } else {
                mSayList.add(mSpringSayList.get(index[0]));
                mSayList.add(mSpringSayList.get(index[1]));
                mSayList.add(mSpringSayList.get(index[2]));
            }
        } else if (month >= 6 && month <= 8) {
            //夏
            while (true) {
                int randomIndex = random.nextInt(mSummerSayList.size());
                if (index[0] == -1) {
                    index[0] = randomIndex;
                } else {
                    if (index[1] == -1 && randomIndex != index[0]) {
                        index[1] = randomIndex;
                    } else {
                        if (randomIndex != index[0] && randomIndex != index[1]) {
                            index[2] = randomIndex;
                            break;
                        }
                    }
                }
            }

            if (isHaveFestival) {
                mSayList.add(mSummerSayList.get(index[0]));
                mSayList.add(mSummerSayList.get(index[1]));
            } else {
                mSayList.add(mSummerSayList.get(index[0]));
                mSayList.add(mSummerSayList.get(index[1]));
                mSayList.add(mSummerSayList.get(index[2]));
            }
        } else if (month >= 9 && month <= 11) {
            //秋
            while (true) {
                int randomIndex = random.nextInt(mAutumnSayList.size());
                if (index[0] == -1) {
                    index[0] = randomIndex;
                } else {
                    if (index[1] == -1 && randomIndex != index[0]) {
                        index[1] = randomIndex;
                    } else {
                        if (randomIndex != index[0] && randomIndex != index[1]) {
                            index[2] = randomIndex;
                            break;
                        }
                    }
                }
            }

            if (isHaveFestival) {
                mSayList.add(mAutumnSayList.get(index[0]));
                mSayList.add(mAutumnSayList.get(index[1]));
            } else {
                mSayList.add(mAutumnSayList.get(index[0]));
                mSayList.add(mAutumnSayList.get(index[1]));
                mSayList.add(mAutumnSayList.get(index[2]));
            }
        } else {
            //冬
            while (true) {
                int randomIndex = random.nextInt(mWinterSayList.size());
                if (index[0] == -1) {
                    index[0] = randomIndex;
                } else {
                    if (index[1] == -1 && randomIndex != index[0]) {
                        index[1] = randomIndex;
                    } else {
                        if (randomIndex != index[0] && randomIndex != index[1]) {
                            index[2] = randomIndex;
                            break;
                        }
                    }
                }
            }

            if (isHaveFestival) {
                mSayList.add(mWinterSayList.get(index[0]));
                mSayList.add(mWinterSayList.get(index[1]));
            } else {
                mSayList.add(mWinterSayList.get(index[0]));
                mSayList.add(mWinterSayList.get(index[1]));
                mSayList.add(mWinterSayList.get(index[2]));
            }
        }
        // Posted at once so the first greeting appears without the seven-second wait.
        mHandler.post(mSayRunnable);
    }

    /**
     * 轮询要说的话
     */
    private Runnable mSayRunnable = new Runnable() {
        @Override
        public void run() {
            // Shows the current line, advances with a wrap after three to match mSayList's size,
            // and reposts itself every 7000 ms until onDestroy clears the handler.
            mTvSay.setText(mSayList.get(mTempIndex));
            mTempIndex++;
            if (mTempIndex >= 3) {
                mTempIndex = 0;
            }
            mHandler.postDelayed(mSayRunnable, 7000);
        }
    };


    private void tomorrowWeather() {
        // Keys are forecast condition names matched exactly against tomorrow's daytime text in
        // airTemperature.
        mTomorrowMap.put("晴", "明日天气晴，出门前要记得涂好防晒霜");
        mTomorrowMap.put("多云", "明日多云，天气较为凉爽，宜运动");
        mTomorrowMap.put("阴", "明日是阴天，温度较低，出门最好穿外套");
        mTomorrowMap.put("阵雨", "明日会有阵雨，出门记得合理穿衣");
        mTomorrowMap.put("雷阵雨", "明日有雷阵雨，出门记得关好门窗");
        mTomorrowMap.put("冰雹", "明日有冰雹，若出行，一定要注意安全");
        mTomorrowMap.put("雨夹雪", "明日有雨夹雪，乐活助手提醒您出门务必带伞");
        mTomorrowMap.put("小雨", "明日有小雨，不要认为雨小就不打伞，容易感冒哒");
        mTomorrowMap.put("中雨", "明日有中雨，路滑开车一定要慢一点哦");
        mTomorrowMap.put("大雨", "明日有大雨，出行注意避雨");
        mTomorrowMap.put("暴雨", "明日有暴雨，雨水大，建议穿防水的衣服和鞋");
        mTomorrowMap.put("大暴雨", "明日有大暴雨，出行建议躲雨，打伞也会淋雨的");
        mTomorrowMap.put("特大暴雨", "明日有特大暴雨，出行注意路况和路上的电线");
        mTomorrowMap.put("阵雪", ":明日有阵雪，出门记得带伞，天气冷了，注意添衣");
        mTomorrowMap.put("小雪", "明日有小雪，道路湿滑，小心脚下");
        mTomorrowMap.put("中雪", "明日有中雪，道路结冰，注意防滑");
        mTomorrowMap.put("大雪", "明日有大雪，出门记得穿防滑鞋，老人少出门");
        mTomorrowMap.put("暴雪", "明日有暴雪，局部地区会迎来极端天气");
        mTomorrowMap.put("雾", "明日有雾，出门请减去慢行，带上口罩做好防护");
        mTomorrowMap.put("冻雨", "明日有冻雨，家居注意防冻，行车一定要减速慢行");
        mTomorrowMap.put("沙尘暴", "明日有沙尘暴，出门一定要带防尘口罩");
        mTomorrowMap.put("小到中雨", "明日小到中雨，出行记得带伞");
        mTomorrowMap.put("中到大雨", "明日中到大雨，一定要注意做好防护措施");
        mTomorrowMap.put("大到暴雨", "明日大到暴雨，雨水大，远离路上的电线");
        mTomorrowMap.put("小到中雪", "明日小到中雪，出行要小心路滑");
        mTomorrowMap.put("中到大雪", "明日中到大雪，天气寒冷，一定要穿棉衣");
        mTomorrowMap.put("大到暴雪", "明日大到暴雪，昼夜温差大，小心风寒");
        mTomorrowMap.put("浮尘", "明日为浮尘天气，最好不要出门");
        mTomorrowMap.put("扬沙", ":明日有扬沙，能见度低，谨慎慢行");
        mTomorrowMap.put("霾", "明日有霾，尽量避免户外停留时间过长");


    }


    @Override
    protected void onDestroy() {
        // The shared synthesizer is released and the static cleared so the next screen that needs
        // speech builds a new one, as initView does.
        if (ReadBiz.mTextToSpeech != null) {
            if (ReadBiz.mTextToSpeech.getSynthesizer() != null) {
                ReadBiz.mTextToSpeech.getSynthesizer().release();
                ReadBiz.mTextToSpeech = null;
            }
        }
        super.onDestroy();
        // Removes the greeting cycle and any pending sign-tip timeouts so none run after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        mContentView1.clearAnimation();
        mContentView2.clearAnimation();
        mContentView3.clearAnimation();
    }
}
