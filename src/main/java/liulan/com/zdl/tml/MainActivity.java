/*
 * Runs the app's main screen as a JavaScript-bridged DWebView page and carries out the page's
 * requests natively. Page calls reach JsApi, which is built around the static MyHandler, and
 * MyHandler switches on each message code to chat, article reading, sharing, the city and weather
 * picker, a reminder service, role and wish screens, Alipay and WeChat pay and login, or returning
 * a URL. Article reading runs on ReadBiz; changeProgress polls the progress values that ReadBiz
 * leaves in SPUtils and posts seek-bar updates back to the UI thread, under the static mIsWaitRead
 * flag and a generation counter. The province and city wheels and the city search list are filled
 * from LocationBiz. Startup checks runtime permissions, and the permission result either finishes
 * setup or closes the activity.
 */
package liulan.com.zdl.tml;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.tauth.Tencent;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;
import com.tsy.sdk.myokhttp.response.RawResponseHandler;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import face.com.zdl.cctools.Permission.PermissionResultCallBack;
import face.com.zdl.cctools.Permission.PermissionUtil;
import face.com.zdl.cctools.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import liulan.com.zdl.tml.activity.ChatActivity;
import liulan.com.zdl.tml.activity.CompanyNannyActivity;
import liulan.com.zdl.tml.activity.EmployerActivity;
import liulan.com.zdl.tml.activity.HousekeepingActivity;
import liulan.com.zdl.tml.activity.NannyActivity;
import liulan.com.zdl.tml.activity.WishActivity;
import liulan.com.zdl.tml.activity.WishShareActivity;
import liulan.com.zdl.tml.adapter.CityAdapter;
import liulan.com.zdl.tml.bean.ArticleParameter;
import liulan.com.zdl.tml.bean.BaseBean;
import liulan.com.zdl.tml.bean.CityResult;
import liulan.com.zdl.tml.bean.CityWeather;
import liulan.com.zdl.tml.bean.LogInfo;
import liulan.com.zdl.tml.bean.MessageEvent;
import liulan.com.zdl.tml.bean.PayResult;
import liulan.com.zdl.tml.bean.UpLoadBean;
import liulan.com.zdl.tml.bean.WebPayResult;
import liulan.com.zdl.tml.biz.ChatBiz;
import liulan.com.zdl.tml.biz.ChatInfoBiz;
import liulan.com.zdl.tml.biz.CompanyRemindBiz;
import liulan.com.zdl.tml.biz.LocationBiz;
import liulan.com.zdl.tml.biz.ReadBiz;
import liulan.com.zdl.tml.biz.UpdateAppBiz;
import liulan.com.zdl.tml.listener.BaseUiListener;
import liulan.com.zdl.tml.listener.TentListner;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.net.OkHtpputils;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.GlideImageLoader;
import liulan.com.zdl.tml.util.GsonUtil;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.util.WxShareUtil;
import liulan.com.zdl.tml.view.LoadingDialog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import wendu.dsbridge.DWebView;

/**
 * The static fields below (myHandler, jsApi, mLocationClient, mLocationOption, mIsWaitRead, adUrl)
 * belong to the class rather than one instance, so any new instance overwrites them and other
 * classes can read them through MainActivity.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Created when the activity is constructed; gifAndMusic releases it and replaces it with a
     * player for the raw track, and onDestroy releases it and sets it to null.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Assigned in initView with a weak reference to the current activity, so each new MainActivity
     * replaces the handler that JsApi and the pay threads post to.
     */
    private static MyHandler myHandler;
    private GifImageView mGif;
    private DWebView collectWeb;
    /**
     * Built in webset around myHandler; MyHandler's 523 case reads its handler field to answer the
     * page.
     */
    public static JsApi jsApi;
    private OpenFileWebChromeClient chromeClient;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always counts as the first of a pair.
     */
    private long timeMillis;
    /**
     * Message code for an Alipay result; both requestPay and the 520 case post the payV2 result
     * map under it.
     */
    private static final int SDK_PAY_FLAG = 1001;
    /**
     * On API 23+ checkAllPermission overwrites this with the length of its permission list (7),
     * and onRequestPermissionsResult needs at least that many results before it treats the grant
     * as complete.
     */
    private int mPermissoinNum = 20;                      //申请权限个数
    private SeekBar mSeekBar;                                //进度条
    private TextView mProgressShow;                         //进度条进度显示
    private LinearLayout mProgressLayout;                   //进度条布局
    /**
     * Percent shown on the seek bar, kept between 0 and 100 by changeProgress; it is written on
     * the worker thread and read on the UI thread by mUpdateProgress.
     */
    private int mProgress = 0;                              //真实进度
    /**
     * Running total of the PROGRESS units that changeProgress has seen across the segments ReadBiz
     * reports.
     */
    private int mReadProgress = 0;                          //阅读的进度
    /**
     * Last PROGRESS value that changeProgress read; comparing against it shows whether reading
     * moved forward or a new segment restarted from a lower value.
     */
    private int mLastProgress = 0;                          //上次朗读的进度位置
    /**
     * Created while the activity is constructed on the main thread, so every runnable posted to it
     * runs on the UI thread.
     */
    private Handler mHandler = new Handler();                        //UI线程的Handler
    /**
     * Set by MyHandler case 503 from the page's article parameters; passed to ReadBiz.readyText
     * again when the seek bar is dragged.
     */
    private String mContentText;                            //阅读内容
    /**
     * Play option from the page; "back" stops reading in case 503, and changeProgress also keeps
     * running while it equals "pause".
     */
    private String mPlayType;                               //播放类型
    LoadingDialog loadingDialogFragment;
    private EditText mEtInput;
    private WheelView mWheelView;                           //省
    private WheelView mWheelView2;                          //市
    private ArrayWheelAdapter mProvinceWheelAdapter;
    private ArrayWheelAdapter mCityWheelAdapter;
    /**
     * Backing list of CityAdapter. It is cleared and refilled in place, so notifyDataSetChanged on
     * the existing adapter picks up new rows.
     */
    private List<CityResult> mCityInfo = new ArrayList<>();
    /**
     * Seeded with one placeholder province in initView and replaced by initWheelData with the
     * provinces from the LocationBiz database.
     */
    private List<String> mProvinceList = new ArrayList<>();
    /**
     * Maps a province name to its cities; the first wheel uses it through joinDatas to refill the
     * second wheel.
     */
    private HashMap<String, List<String>> mCityList = new HashMap<>();
    private LinearLayout mCityLayout;
    private ListView mCityListView;
    private CityAdapter mCityAdapter;
    private TextView mTvCancel;                              //取消
    private TextView mTvFinish;                              //完成
    private Intent myServiceIntent = null;
    /**
     * Request codes for the image picker: IMAGE_PICKER returns images to the page's file chooser,
     * while IMAGE_PICKER2 uploads them and sends the resulting URLs to the page.
     */
    public static final int IMAGE_PICKER = 300;
    public static final int IMAGE_PICKER2 = 302;
    /**
     * "longitude,latitude" text written by mLocationListener on each fix and returned by
     * getlocation; null until the first fix.
     */
    private String location;
    // 声明AMapLocationClient类对象
    public static AMapLocationClient mLocationClient = null;
    /**
     * 声明AMapLocationClientOption对象
     */
    public static AMapLocationClientOption mLocationOption = null;
    //开启语音播放判断标志
    public static volatile boolean mIsWaitRead = true;
    /**
     * Created lazily by initWheelData, searchCity or MyHandler case 505, whichever runs first.
     */
    private LocationBiz mLocationBiz;

    /**
     * initView has to run before initEvent, because initEvent attaches listeners to the views it
     * finds and webset needs the myHandler it creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initEvent();
    }

    /**
     * Wires up the web page, the location client, the permission check, the wheel data, the update
     * check, the image loader and every listener on the reading and city views.
     */
    private void initEvent() {
        initpulltorefresh();
        webset();
        mapsetting();
        // On API 23+ this may only show the system dialog, so the AllGranted flag read next comes
        // from an earlier run; on a first launch the wheel data and update check are left to
        // onRequestPermissionsResult.
        checkAllPermission();
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        videoSig(uid);
        boolean isAllGranted = (boolean) SPUtils.getInstance().get("AllGranted", false);            //是否所有权限都已授予
        if (Build.VERSION.SDK_INT >= 23) {
            if (isAllGranted) {
                //初始化省、市数据
                initWheelData();
                // The update check starts 2000 ms after setup, on the UI-thread handler.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //检测升级
                        new UpdateAppBiz().getApkInfo(MainActivity.this);
                    }
                }, 2000);
            }

        } else {
            initWheelData();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //检测升级
                    new UpdateAppBiz().getApkInfo(MainActivity.this);
                }
            }, 2000);
        }
        imagepic();
        // Clears any progress stored by a previous session before reading can start.
        SPUtils.getInstance().put(Contents.PROGRESS, 0);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Grabbing the seek bar clears the run flag so the current progress thread leaves
                // its loop, and zeroes every counter, including ReadBiz.mTemLength, so the new
                // position starts from a clean total.
                mIsWaitRead = false;
                mProgress = 0;
                mLastProgress = 0;
                mReadProgress = 0;
                ReadBiz.mTemLength = 0;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Current speech is stopped before reading resumes from the dropped position.
                if (ReadBiz.mTextToSpeech != null && ReadBiz.mTextToSpeech.getSynthesizer() != null) {
                    ReadBiz.mTextToSpeech.getSynthesizer().stop();
                }
                // Dropping at exactly 0 or 100 only shows the number; any value in between
                // restarts the progress thread and hands that percent to readyText, for example a
                // drop at 40 resumes reading at 40.
                if (seekBar.getProgress() == 0 || seekBar.getProgress() == 100) {
                    mProgressShow.setText(seekBar.getProgress() + "%");
                } else {
                    mIsWaitRead = true;
                    changeProgress();
                    ReadBiz.readyText(mContentText, MainActivity.this, mPlayType, seekBar.getProgress());
                }
            }
        });
        //输入框监听
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is empty after trimming, such as "  ", hides the result list; anything
                // else is searched on each edit.
                if (s.toString().trim().equals("")) {
                    mCityListView.setVisibility(View.INVISIBLE);
                } else {
                    if (s.toString().trim().length() > 0) {
                        searchCity(s.toString().trim());
                    }
                }
            }
        });
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows come from mCityInfo by position, so the list and the adapter have to stay
                // in step.
                CityResult cityResult = mCityInfo.get(position);
                // The "not found" placeholder row has an empty admin area, so tapping it does
                // nothing; a real row loads its weather and saves the city.
                if (!cityResult.getAdminArea().equals("")) {
                    mLocationBiz.weather(cityResult.getCity(), cityResult.getCityId());
                    // These three keys are what MyHandler case 505 reads to prefill the list the
                    // next time the panel opens.
                    SPUtils.getInstance().put("currentCity", cityResult.getCity());
                    SPUtils.getInstance().put("currentProvince", cityResult.getAdminArea());
                    SPUtils.getInstance().put("currentCityId", cityResult.getCityId());
                    mCityLayout.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0); //强制隐藏键盘
                    }
                }
            }
        });
        // Finish only closes the panel and keyboard; the city was already saved when its row was
        // tapped.
        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCityLayout.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0); //强制隐藏键盘
                }
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCityLayout.setVisibility(View.GONE);
                // Cancel also clears the static LocationBiz.mHandler, which later getLocation2
                // calls in case 505 receive as their handler.
                LocationBiz.mHandler = null;
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0); //强制隐藏键盘
                }
            }
        });
    }

    private void initView() {
        mGif = (GifImageView) findViewById(R.id.gif_view);
        collectWeb = (DWebView) findViewById(R.id.native_web);
        mSeekBar = (SeekBar) findViewById(R.id.progressBar);
        mProgressShow = (TextView) findViewById(R.id.tv_endTip);
        mProgressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        // Created here so that webset, which runs later, can pass it to JsApi.
        myHandler = new MyHandler(this);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);//获取光传感器
        // Registers the Event subscriber; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        loadingDialogFragment = new LoadingDialog(MainActivity.this);
        // The loading dialog cannot be dismissed by the user.
        loadingDialogFragment.setCancelable(false);

        mCityLayout = (LinearLayout) findViewById(R.id.ll_layout);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvFinish = (TextView) findViewById(R.id.tv_finish);
        mEtInput = (EditText) findViewById(R.id.et_input);
        mCityListView = (ListView) findViewById(R.id.listView);
        mWheelView = (WheelView) findViewById(R.id.wheelView);
        mWheelView2 = (WheelView) findViewById(R.id.wheelView2);

        // One style is shared by both wheels: selected text at size 20 and other rows at 16.
        final WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;

        mWheelView.setSkin(WheelView.Skin.Holo);
        mWheelView.setStyle(style);
        mWheelView2.setSkin(WheelView.Skin.Holo);
        mWheelView2.setStyle(style);
        // Placeholder data of one province with three cities, so the wheels have rows before
        // initWheelData loads the database.
        mProvinceList.add("北京");
        String[] city = {"密云", "朝阳", "海淀"};
        mCityList.put("北京", Arrays.asList(city));
        mProvinceWheelAdapter = new ArrayWheelAdapter(this);
        mWheelView.setWheelAdapter(mProvinceWheelAdapter);
        mWheelView.setWheelData(mProvinceList);
        mCityWheelAdapter = new ArrayWheelAdapter(this);
        mWheelView2.setWheelAdapter(mCityWheelAdapter);
        // The city wheel starts on the city list of whichever province the first wheel has
        // selected.
        mWheelView2.setWheelData(mCityList.get(mProvinceList.get(mWheelView.getSelection())));
        // Joining the wheels makes a province change load the matching list from mCityList into
        // the city wheel.
        mWheelView.join(mWheelView2);
        mWheelView.joinDatas(mCityList);
    }

    //判断当前进程是否为应用主进程
    public boolean isAppProcess() {
        String packagename = getProcessName();
        if (packagename != null && packagename.equalsIgnoreCase(getPackageName())) {
            return true;
        }
        return false;
    }

    //获取当前进程名
    public String getProcessName() {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        Iterator iterator = activityManager.getRunningAppProcesses()
                .iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo runningProcsessInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
            if (runningProcsessInfo.pid == pid) {
                processName = runningProcsessInfo.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * Opens the location database and replaces the placeholder wheel contents in place, then
     * refreshes both adapters. It runs from initEvent when permissions were granted before or on
     * API below 23, and from onRequestPermissionsResult.
     */
    private void initWheelData() {
        mLocationBiz = new LocationBiz();
        mLocationBiz.openDatabase(this);
        mProvinceList.clear();
        mProvinceList.addAll(mLocationBiz.createProvinceDatas());
        mCityList.clear();
        mCityList.putAll(mLocationBiz.createCityDatas());
        mProvinceWheelAdapter.notifyDataSetChanged();
        mCityWheelAdapter.notifyDataSetChanged();
    }

    //全屏代码
    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                View decorView = activity.getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * EventBus subscriber: a non-null message payload is cast to a String and passed to the page's
     * tentWxData handler; a null payload is ignored.
     */
    @Subscribe
    public void Event(MessageEvent messageEvent) {
        Log.e("tag", "");
        String dataJson = (String) messageEvent.getMsg();
        if (dataJson != null) {
            collectWeb.callHandler("tentWxData", new Object[]{dataJson});
        }
    }

    /**
     * Builds the JsApi bridge around myHandler, so page calls end up in MyHandler, then loads
     * adUrl and sets the chrome client that the image picker callback later uses.
     */
    private void webset() {
        jsApi = new JsApi(this, myHandler, new BaseUiListener(this, tentListner));
        DWebView.setWebContentsDebuggingEnabled(true);
        collectWeb.addJavascriptObject(jsApi, null);
        // adUrl is static and may have been replaced by start() before this activity was created.
        collectWeb.loadUrl(adUrl);
        chromeClient = new OpenFileWebChromeClient(this);
        collectWeb.setWebChromeClient(chromeClient);

        collectWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation the page asks for is recorded in nowurl.
                nowurl = url;
                boolean isLoad = false;
                // Below API 26 the URL is loaded in this view and the load reported as handled;
                // from API 26 false is returned and the WebView loads it itself, so navigation
                // stays in this view on every version.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url);
                    isLoad = true;
                }
                return isLoad;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (loadingDialogFragment != null) {
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadingDialogFragment != null) {
                }
            }
        });
        // Back inside page history goes back a page; at adUrl or adUrl + "/index" false is
        // returned, so the key reaches onKeyDown and its double-press exit.
        collectWeb.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean webViewBack = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        String nowUrl = collectWeb.getUrl();
                        if (collectWeb.canGoBack() && !nowUrl.equals(adUrl) && !nowUrl.equals(adUrl + "/index")) {
                            collectWeb.goBack();
                            mIsWaitRead = false;
                            mProgressLayout.setVisibility(View.GONE);
                            // Clearing STARTREAD and PROGRESS keeps a running progress thread from
                            // showing the bar again after the page has gone back.
                            SPUtils.getInstance().put(Contents.STARTREAD, "");
                            SPUtils.getInstance().put(Contents.PROGRESS, 0);
                            mProgress = 0;
                            mLastProgress = 0;
                            mReadProgress = 0;
                            ReadBiz.mTemLength = 0;
                            if (ReadBiz.mTextToSpeech != null && ReadBiz.mTextToSpeech.getSynthesizer() != null) {
                                ReadBiz.mTextToSpeech.getSynthesizer().stop();
                            }
                            webViewBack = true;
                        }
                    }
                }
                return webViewBack;
            }
        });

    }

    /**
     * Asks LocationBiz for cities matching the text and shows only results where the result name
     * and the query contain one another.
     */
    private void searchCity(final String city) {
        if (mLocationBiz == null) {
            mLocationBiz = new LocationBiz();
        }
        mLocationBiz.city(city, new CommonCallback1<CityWeather>() {
            @Override
            public void onError(Exception e) {
                Log.i("JPush", "onError: 城市失败：" + e);
                T.showToast("网络异常，查找失败！");
            }

            @Override
            public void onSuccess(CityWeather response) {
                // A null basic list means nothing was found; one placeholder row with an empty
                // admin area is shown, and tapping that row is ignored.
                if (response.getHeWeather6().get(0).getBasic() == null) {
                    mCityInfo.clear();
                    mCityInfo.add(new CityResult("没找到您搜索的城市", "", null));
                    mCityListView.setVisibility(View.VISIBLE);
                    // The adapter is created once over mCityInfo, and later searches only notify
                    // it; setAdapter is called on every result.
                    if (mCityAdapter == null) {
                        mCityAdapter = new CityAdapter(MainActivity.this, mCityInfo);
                    } else {
                        mCityAdapter.notifyDataSetChanged();
                    }
                    mCityListView.setAdapter(mCityAdapter);
                } else {
                    int number = response.getHeWeather6().get(0).getBasic().size();
                    List<CityWeather.HeWeather6Bean.BasicBean> basic = response.getHeWeather6().get(0).getBasic();
                    mCityInfo.clear();
                    mCityListView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < number; i++) {
                        // Matching runs in both directions: the query "海淀" keeps a result named
                        // "海淀区", and the query "北京市" keeps a result named "北京".
                        if (basic.get(i).getLocation().contains(city) || city.contains(basic.get(i).getLocation())) {
                            CityResult cityResult = new CityResult(basic.get(i).getLocation(), basic.get(i).getAdmin_area(), basic.get(i).getCid());
                            mCityInfo.add(cityResult);
                        }
                    }
                    if (mCityAdapter == null) {
                        mCityAdapter = new CityAdapter(MainActivity.this, mCityInfo);
                    } else {
                        mCityAdapter.notifyDataSetChanged();
                    }
                    mCityListView.setAdapter(mCityAdapter);
                }
            }
        });
    }


    private void initpulltorefresh() {
    }

    //图片选择器用 Glide 加载图片
    private void imagepic() {
        // Sets Glide as the picker's image loader before any picker screen opens.
        ImagePicker.getInstance().setImageLoader(new GlideImageLoader());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 11101 are passed to the Tencent SDK with a BaseUiListener that
        // reports through tentListner.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener(this, tentListner));
            if (requestCode == 10100 && resultCode == 11101) {
                Tencent.handleResultData(data, new BaseUiListener(this, tentListner));
            }
        }
        //请求相册或相机
        if (resultCode == 1004) {
            // The request code picks the path: IMAGE_PICKER fills the page's file chooser,
            // IMAGE_PICKER2 uploads; null data or another code shows a "no data" toast.
            if (data != null && requestCode == IMAGE_PICKER) {
                //添加图片返回
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                callback(images);
            } else if (data != null && requestCode == IMAGE_PICKER2) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                callbackFile(images);
            } else {
                Toast.makeText(MainActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
        if (resultCode == 400) {
            Log.e("tag", "");
        }
    }

    /**
     * 将选中的图片回传给网页的文件选择回调
     *
     * @param images
     */
    private void callback(ArrayList<ImageItem> images) {
        // Each picked path becomes a file Uri in the same order. The chooser callback has to have
        // been stored on chromeClient when the page opened the chooser.
        Uri[] imgUris = new Uri[images.size()];
        for (int i = 0; i < images.size(); i++) {
            Uri imgUrl = Uri.fromFile(new File(images.get(i).path));
            imgUris[i] = (imgUrl);
        }
        chromeClient.mFilePathCallbacks.onReceiveValue(imgUris);
    }

    /**
     * 上传图片后调用JavaScript方法
     *
     * @param images
     */
    private void callbackFile(final List<ImageItem> images) {
        // Every picked path is sent with the user id in one POST; the OkHttp callback then runs on
        // a background thread.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            File f = new File(images.get(i).path);
            list.add(images.get(i).path);
        }
        final HashMap<String, String> map = new HashMap<>();
        map.put("userId", JsApi.userId);
        new OkHtpputils().doPostRequest("https://www.app-host.example/Tmallpost/uploadPost.do", map, list, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("tag", "aaa");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final Reader reader = response.body().charStream();
                Gson gson = new Gson();

                // The response body is read as an UpLoadBean, and its data list becomes the
                // arguments of the page's lookImage handler.
                final UpLoadBean upLoadBean = gson.fromJson(reader, UpLoadBean.class);
                collectWeb.callHandler("lookImage", getString(upLoadBean.getData()));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
    }

    /**
     * Copies the strings into an Object array in the same order, the argument form that
     * callHandler takes, so each URL is passed as its own argument.
     */
    public Object[] getString(List<String> list) {
        Object[] p = new Object[list.size()];
        for (int i = 0; i < list.size(); i++) {
            p[i] = list.get(i);
        }
        return p;
    }

    /**
     * 调用JavaScript方法
     *
     * @param images
     */
    private void callback2(ArrayList<ImageItem> images) {
        // Only the first picked image is uploaded as the user's head image, so the list must not
        // be empty; the returned data goes to the page's image handler.
        OkHtpputils okHtpputils = new OkHtpputils().getInstance(this);
        okHtpputils.uploadHead("userId", JsApi.userId, images.get(0).path, new GsonResponseHandler<BaseBean>() {
            @Override
            public void onSuccess(int i, BaseBean upLoadBean) {
                collectWeb.callHandler("image", new Object[]{upLoadBean.getData()});
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });

    }

    //支付参数
    public void requestPay(String userId, String money, String studentsId) {
        // Asks the server for the Alipay order string, then runs payV2 on a new Thread off the UI
        // thread; the result map comes back through myHandler as SDK_PAY_FLAG.
        new OkHtpputils().getInstance(this)
                .goPayparams(userId, money, studentsId, "/user/goPay.do", new RawResponseHandler() {
                    @Override
                    public void onSuccess(int i, final String s) {
                        Log.e("tag", "");
                        final Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(MainActivity.this);
                                Map<String, String> result = alipay.payV2(s, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                myHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        Log.e("tag", "");
                    }
                });

    }

    /**
     * Start page of the web view. It is static so start() can replace it before launching, and the
     * back-key listener compares against it.
     */
    private static String adUrl = "https://www.app-host.example/Tmall";
    private String nowurl;

    /**
     * Returns the URL one step behind the current history entry; for history [A, B, C] with index
     * 2 it gives B. With no earlier entry, or empty history, it returns "".
     */
    public String myLastUrl() {
        String uri = "";
        WebBackForwardList backForwardList = collectWeb.copyBackForwardList();
        if (backForwardList != null && backForwardList.getSize() != 0) {
            int currentIndex = backForwardList.getCurrentIndex();
            WebHistoryItem item = backForwardList.getItemAtIndex(currentIndex - 1);
            if (null != item) {
                uri = item.getUrl();
            }
        }
        return uri;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("tag", "aaa");
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }

    }

    /**
     * Holds the activity through a WeakReference, so queued messages in this static handler do not
     * keep a finished activity alive.
     */
    private static class MyHandler extends android.os.Handler {
        WeakReference<MainActivity> mWeakReference;

        private MyHandler(MainActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        /**
         * 处理网页端及支付回调发来的消息
         *
         * @param msg 内容
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final MainActivity mainActivity = mWeakReference.get();
            switch (msg.what) {
                // Before opening chat, the chat data is synced and the shared speech engine is
                // released and cleared; the 200 ms sleep runs on the UI thread.
                case 501:
                    //聊天
                    ChatInfoBiz.chatDBAndChatInfo(mainActivity);
                    if (ReadBiz.mTextToSpeech != null && ReadBiz.mTextToSpeech.getSynthesizer() != null) {
                        ReadBiz.mTextToSpeech.getSynthesizer().release();
                        ReadBiz.mTextToSpeech = null;
                    }
                    try {
                        Thread.sleep(200);
                        ChatActivity.startActivity(mainActivity);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    break;
                case 502:   //用户头像获取
                    // The uid saved here is the one that case 506, initEvent and
                    // onRequestPermissionsResult read back, with "0" as the default.
                    SPUtils.getInstance().put(Contents.UID, (String) msg.obj);
                    Log.i("JPush", "保存的用户uid：" + SPUtils.getInstance().get(Contents.UID, "00"));
                    ChatBiz.userIcon();     //头像
                    break;
                case 503: //读文章
                    String paraString = (String) msg.obj;
                    // The JSON payload gives the article text path and the play option.
                    ArticleParameter articleParameter = GsonUtil.getGson().fromJson(paraString, ArticleParameter.class);
                    mainActivity.mContentText = articleParameter.getTxtpath();
                    mainActivity.mPlayType = articleParameter.getAudioopt();
                    // "back" stops reading, hides the bar and zeroes every counter, then returns
                    // without calling readyText.
                    if (mainActivity.mPlayType.equals("back")) {
                        ReadBiz.pauseText();
                        ReadBiz.mLastContent = "";
                        mIsWaitRead = false;
                        mainActivity.mProgressLayout.setVisibility(View.GONE);
                        SPUtils.getInstance().put(Contents.PROGRESS, 0);
                        mainActivity.mProgress = 0;
                        mainActivity.mLastProgress = 0;
                        mainActivity.mReadProgress = 0;
                        ReadBiz.mTemLength = 0;
                        return;
                    } else {
                        // Only content that starts with "http" or "HTTP" starts the progress
                        // tracker; any option other than "back" then reaches readyText.
                        if (mainActivity.mContentText.startsWith("http") || mainActivity.mContentText.startsWith("HTTP")) {
                            mIsWaitRead = true;
                            mainActivity.changeProgress();
                        }
                    }
                    // -1 is passed as the start position here, whereas the seek bar passes the
                    // percent the user dropped it at.
                    ReadBiz.readyText(mainActivity.mContentText, mainActivity, mainActivity.mPlayType, -1);
                    break;
                case 504:   //文章点赞，分享
                    // "add" and "type" are saved, then the whole payload is shared through
                    // whichever activity is in the foreground; with no foreground activity nothing
                    // is shared.
                    String webJson = msg.obj.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(webJson);
                        String add = jsonObject.getString("add");
                        String type = jsonObject.getString("type");
                        SPUtils.getInstance().put(Contents.ADD, add);
                        SPUtils.getInstance().put(Contents.TYPE, type);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.i("JPush", "handleMessage: 文章等分享数据解析异常：" + e.toString());
                    }
                    if (App.getmForegroundActivity() != null) {
                        WxShareUtil.shareWeb(App.getmForegroundActivity(), msg.obj, new BaseUiListener(mainActivity, mainActivity.tentListner));
                    }
                    break;
                case 505:    //点击菜单事件
                    // A missing "eventkey" leaves this empty, so the non-click location branch
                    // runs.
                    String eventKey = "";
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        eventKey = jsonObject.getString("eventkey");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // "click" opens the city panel and, when a city was saved, shows it as the
                    // only row.
                    if (eventKey.equals("click")) {
                        mainActivity.mCityLayout.setVisibility(View.VISIBLE);
                        String getCity = (String) SPUtils.getInstance().get("currentCity", "");
                        String getProvince = (String) SPUtils.getInstance().get("currentProvince", "");
                        String cityId = (String) SPUtils.getInstance().get("currentCityId", "");
                        if (!getCity.equals("")) {
                            CityResult cityResult = new CityResult(getCity, getProvince, cityId);
                            mainActivity.mCityInfo.clear();
                            mainActivity.mCityInfo.add(cityResult);
                            mainActivity.mCityListView.setVisibility(View.VISIBLE);
                            if (mainActivity.mCityAdapter == null) {
                                mainActivity.mCityAdapter = new CityAdapter(mainActivity, mainActivity.mCityInfo);
                            } else {
                                mainActivity.mCityAdapter.notifyDataSetChanged();
                            }
                            mainActivity.mCityListView.setAdapter(mainActivity.mCityAdapter);
                        }
                    } else {
                        // firstOpen is 0 until the first non-click event; that first request is
                        // delayed 3000 ms and later ones run at once.
                        int tem = (int) SPUtils.getInstance().get("firstOpen", 0);
                        if (tem > 0) {
                            if (mainActivity.mLocationBiz == null) {
                                mainActivity.mLocationBiz = new LocationBiz();
                                mainActivity.mLocationBiz.getLocation2(mainActivity, LocationBiz.mHandler);
                            } else {
                                mainActivity.mLocationBiz.getLocation2(mainActivity, LocationBiz.mHandler);
                            }
                        } else {
                            //第一次打开
                            SPUtils.getInstance().put("firstOpen", 1);
                            // The delayed request goes through the static myHandler and reuses or
                            // creates mLocationBiz at run time.
                            myHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mainActivity.mLocationBiz == null) {
                                        mainActivity.mLocationBiz = new LocationBiz();
                                        mainActivity.mLocationBiz.getLocation2(mainActivity, LocationBiz.mHandler);
                                    } else {
                                        mainActivity.mLocationBiz.getLocation2(mainActivity, LocationBiz.mHandler);
                                    }
                                }
                            }, 3000);
                        }

                    }
                    break;

                case 506:   //开启提醒服务
                    // The reminder service starts only when it is not already bound and a uid
                    // other than the default "0" is saved; otherwise a login toast is shown.
                    if (CompanyRemindBiz.mMyBinder == null) {
                        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
                        if (!uid.equals("0")) {
                            new CompanyRemindBiz().openRemindService(mainActivity);
                        } else {
                            Toast.makeText(mainActivity, "请先登录，否则无法对您进行相关的提醒！", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case 507:   //保姆提交
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // The role text chooses which screen opens; an unknown role opens nothing.
                        String peopleType = jsonObject.getString("role");
                        if (peopleType.equals("普通")) {
                            CompanyNannyActivity.openActivity(mainActivity);
                        } else if (peopleType.equals("阿姨")) {
                            NannyActivity.openActivity(mainActivity, false);
                        } else if (peopleType.equals("雇主")) {
                            EmployerActivity.openActivity(mainActivity, false);
                        } else if (peopleType.equals("家政合伙人")) {
                            HousekeepingActivity.openActivity(mainActivity, false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.i("JPush", "companyNanny: 悦享保姆接口异常：" + e.toString());
                    }
                    break;
                case 508:   //心愿提交
                    Intent intent = new Intent(mainActivity, WishActivity.class);
                    mainActivity.startActivity(intent);
                    break;
                case 509:   //关闭心愿页
                    // Broadcasts the "com.close.webView" action with a text extra for receivers
                    // registered elsewhere.
                    Intent close_Intent = new Intent("com.close.webView");
                    close_Intent.putExtra("zhh", "123456广播");
                    mainActivity.sendBroadcast(close_Intent);
                    break;
                case 510:   //保存一个心愿id，启动心愿分享页面
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String wishId = jsonObject.getString("wishId");
                        String money = jsonObject.getString("money");
                        Intent wisnIntent = new Intent(mainActivity, WishShareActivity.class);
                        // wishId has to be a decimal string because it is converted with
                        // Long.valueOf before being put into the intent.
                        wisnIntent.putExtra("wishId", Long.valueOf(wishId));
                        wisnIntent.putExtra("money", money);
                        mainActivity.startActivity(wisnIntent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.i("JPush", "handleMessage: 心愿分享数据解析异常：" + e.toString());
                    }
                    break;
                case 520:   //支付宝支付
                    // The payload is the signed order string; payV2 runs on a new Thread and its
                    // result returns as SDK_PAY_FLAG.
                    String pay_info = msg.obj.toString();
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(mainActivity);
                            Map<String, String> result = alipay.payV2(pay_info, true);
                            Log.i("JPush", result.toString());

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            myHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    break;
                case SDK_PAY_FLAG:  //支付宝回调
                    // Wraps the map that payV2 returned; the branch is chosen by its status text.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();  //支付状态
                    WebPayResult webPayResult = new WebPayResult(); //保存返回网页支付信息
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(mainActivity, "支付成功", Toast.LENGTH_SHORT).show();
                        mainActivity.collectWeb.reload();
                        if (JsApi.mWebHandler != null) {
                            webPayResult.setType(1);
                            webPayResult.setResult(0);
                            String json = GsonUtil.getGson().toJson(webPayResult);
                            JsApi.mWebHandler.complete(json);    //网页回传结果
                            // The handler is cleared after it completes, so each pay request is
                            // answered only once.
                            JsApi.mWebHandler = null;
                            Log.i("JPush", "handleMessage: 支付宝支付结果回传");
                        }
                        Log.i("JPush", "handleMessage: 支付宝支付成功");
                    } else {
                        // “8000”代表还在等待支付结果确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Log.i("JPush", "handleMessage: 支付宝还在等待支付结果确认");
                        } else {
                            Toast.makeText(mainActivity, "支付失败", Toast.LENGTH_SHORT).show();
                            if (JsApi.mWebHandler != null) {
                                webPayResult.setType(1);
                                webPayResult.setResult(1);
                                String json = GsonUtil.getGson().toJson(webPayResult);
                                JsApi.mWebHandler.complete(json);    //网页回传结果
                                JsApi.mWebHandler = null;
                                Log.i("JPush", "handleMessage: 支付宝支付结果回传");
                            }
                            Log.i("JPush", "handleMessage: 支付宝支付失败");
                        }
                    }
                    break;
                case 1002:   //微信支付
                    // The order fields come from a JSONObject payload whose keys map one to one
                    // onto the PayReq fields, then the request goes out through App.mWxApi.
                    JSONObject weChatPayResult = (JSONObject) msg.obj;
                    Gson gson = new Gson();
                    PayReq payReq = new PayReq();
                    payReq.appId = "YOUR_WECHAT_APP_ID";
                    try {
                        payReq.partnerId = weChatPayResult.getString("partnerId");    //微信支付分配的商户号
                        payReq.prepayId = weChatPayResult.getString("prepayId");  //微信返回的支付交易会话ID
                        payReq.nonceStr = weChatPayResult.getString("nonceStr");  //随机字符串
                        payReq.timeStamp = weChatPayResult.getString("timeStamp");    //时间戳
                        payReq.packageValue = weChatPayResult.getString("packages");
                        payReq.sign = weChatPayResult.getString("sign");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShortToast(mainActivity, e.getMessage());
                    }
                    App.mWxApi.sendReq(payReq);
                    break;
                case 1003:   //微信登录
                    // send oauth request
                    SendAuth.Req login_req = new SendAuth.Req();
                    // Requests the user-info scope from the WeChat SDK through App.mWxApi.
                    login_req.scope = "snsapi_userinfo";
                    login_req.state = "wechat_sdk_demo_test";
                    App.mWxApi.sendReq(login_req);
                    break;
                case 523:   //回传上一页地址
                    // Answers the page's pending bridge call with the previous history URL from
                    // myLastUrl, or "" if there is none.
                    String lastUrl = mainActivity.myLastUrl();
                    MainActivity.jsApi.handler.complete(lastUrl);
                    break;
            }
        }
    }


    //连按两次返回键退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing back at t = 10000 with timeMillis = 0 shows the toast and consumes the key; a
        // second press at 11500 is within 2000 ms, so reading stops and the default back handling
        // runs.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - timeMillis) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                timeMillis = currentTime;
                result = true;
            } else {
                // Drops any queued code-500 messages from the UI handler before leaving.
                mHandler.removeMessages(500);
                ReadBiz.pauseText();
                mIsWaitRead = false;       //关闭阅读进度线程
                mProgressLayout.setVisibility(View.GONE);
                result = super.onKeyDown(keyCode, event);
            }
            return result;
        }
        // Keys other than back-down get the default handling.
        result = super.onKeyDown(keyCode, event);
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates stop while the activity is paused; mLocationBiz may still be null if
        // none of its creators has run.
        if (mLocationBiz != null) {
            mLocationBiz.stopGetLocation();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checking registration first means unregister is only called for a subscriber that is
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mMediaPlayer.release();
        mMediaPlayer = null;
        // The static client is destroyed and cleared, so other code sees null rather than a
        // destroyed client.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        // PLAY, STARTREAD and PROGRESS are reset so the next session starts with no playback or
        // read progress.
        SPUtils.getInstance().put(Contents.PLAY, "noPlay");

        // The shared speech engine is released and cleared, as case 501 does.
        if (ReadBiz.mTextToSpeech != null && ReadBiz.mTextToSpeech.getSynthesizer() != null) {
            ReadBiz.mTextToSpeech.getSynthesizer().release();
            ReadBiz.mTextToSpeech = null;
        }
        SPUtils.getInstance().put(Contents.STARTREAD, "");
        SPUtils.getInstance().put(Contents.PROGRESS, 0);
    }


    public static void start(Context context, String str) {
        // Stores the URL in the static adUrl before launch, so webset in the new instance loads
        // it.
        adUrl = str;
        ComponentName cn = new ComponentName("liulan.com.zdl.tml", "liulan.com.zdl.tml.MainActivity");
        Intent intent = new Intent();
        intent.setComponent(cn);
        // NEW_TASK lets callers launch from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void videoSig(String uid) {
        // Opens the app-level websocket only when the App instance exists.
        if (App.getInstance() != null) {
            App.getInstance().initWebSocket();
        }
    }

    //动画与音乐播放
    public void gifAndMusic() {
        // Any earlier player is released before a new one plays the raw track.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.newyear);
        mMediaPlayer.start();
        int time = mMediaPlayer.getDuration();
        // Timers are set from both durations: with an 8000 ms track and a 3000 ms GIF, the view
        // changes to the still frame at 3000 ms and hides at 8000 ms.
        mHandler.postDelayed(mShutGif, time);
        try {
            mGif.setVisibility(View.VISIBLE);
            GifDrawable drawable = new GifDrawable(getResources(), R.drawable.newyears);
            mGif.setImageDrawable(drawable);
            int time2 = drawable.getDuration();
            Log.i("JPush", "动画时长：" + time2);
            mHandler.postDelayed(mUpdateGif, time2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Runnable mUpdateGif = new Runnable() {
        @Override
        public void run() {
            mGif.setImageResource(R.drawable.newyear1);
        }
    };
    private Runnable mShutGif = new Runnable() {
        @Override
        public void run() {
            mGif.setVisibility(View.GONE);
        }
    };

    private Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            // mProgress is read when this runs on the UI thread, so it shows the latest value the
            // worker thread wrote.
            mSeekBar.setProgress(mProgress);
            mProgressShow.setText(mProgress + "%");
        }
    };

    private Runnable mShutProgress = new Runnable() {
        @Override
        public void run() {
            mProgressLayout.setVisibility(View.GONE);
            // Clearing PROGRESS keeps a later poll from reading the finished value again.
            SPUtils.getInstance().put(Contents.PROGRESS, 0);
        }
    };
    private Runnable mOpenProgress = new Runnable() {
        @Override
        public void run() {
            mProgressLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Each changeProgress call takes a new generation, and older threads see the mismatch and
     * leave, so only the newest tracker keeps updating.
     */
    private volatile int mProgressGen = 0;                  //进度线程代次

    private void changeProgress() {
        // The generation is captured before the thread starts; the loop below compares it with the
        // current field on every pass.
        final int gen = ++mProgressGen;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (mIsWaitRead && gen == mProgressGen) {
                    // Waits in 50 ms steps until ReadBiz has loaded the text, so the length below
                    // is not read from a null text.
                    if (ReadBiz.mText == null) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    int temProgress = (int) SPUtils.getInstance().get(Contents.PROGRESS, 0);
                    String isStar = (String) SPUtils.getInstance().get(Contents.STARTREAD, "");
                    // The bar is shown only after ReadBiz has marked reading as started and
                    // reported progress above 0.
                    if (isStar.equals("startReadText") && temProgress > 0) {
                        mHandler.post(mOpenProgress);
                    }
                    if (mIsWaitRead || mPlayType.equals("pause")) {
                        // PROGRESS going 30, 80, 20 adds 50 and then 20: a rise adds the
                        // difference, a drop counts as a new segment starting at 0, and an equal
                        // value adds nothing.
                        if (temProgress > mLastProgress) {
                            mReadProgress = mReadProgress + (temProgress - mLastProgress);
                        } else if (temProgress < mLastProgress) {
                            mReadProgress = mReadProgress + temProgress;
                        }
                        mLastProgress = temProgress;
                        // With mReadProgress 150, mTemLength 50 and a text length of 400, this
                        // gives 200 / 400 * 100 + 1 = 51; the +1 makes the start show 1%, and
                        // results above 100 are capped.
                        mProgress = (int) ((mReadProgress + ReadBiz.mTemLength) * 1.0 / ReadBiz.mText.length() * 100 + 1);
                        if (mProgress > 100) {
                            mProgress = 100;
                        }
                        String isEnd = (String) SPUtils.getInstance().get(Contents.ENDREAD, "0");
                        // Below 100 the value is shown as is; at 100 the bar waits for ENDREAD to
                        // read "end" and holds 99 until then, so 100% appears only at the real
                        // end.
                        if (mProgress < 100) {
                            mHandler.post(mUpdateProgress);

                        } else {
                            // At the end the bar shows 100, then closes after 500 ms; the counters
                            // reset and the run flag clears, so the loop exits on its next test.
                            if (isEnd.equals("end")) {
                                mHandler.post(mUpdateProgress);
                                SPUtils.getInstance().put(Contents.PROGRESS, 0);
                                try {

                                    Thread.sleep(500);
                                    mHandler.post(mShutProgress);
                                    mProgress = 0;
                                    mLastProgress = 0;
                                    mReadProgress = 0;
                                    ReadBiz.mLastContent = "";
                                    ReadBiz.mTemLength = 0;
                                    mIsWaitRead = false;
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else if (!isEnd.equals("end")) {
                                mProgress = 99;
                                mHandler.post(mUpdateProgress);
                            }
                        }
                        try {
                            // Polls every 500 ms while reading continues.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Reached when the run flag was cleared after the loop test and the play
                        // option is not "pause"; the total resets and the thread exits.
                        mReadProgress = 0;
                        break;
                    }
                }
            }
        }).start();
    }

    private void mapsetting() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置运动模式
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
        if (null != mLocationClient) {
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(5000);
            //设置是否只定位一次
            mLocationOption.setOnceLocation(true);
            //设置是否获取最近的一次定位结果
            mLocationOption.setOnceLocationLatest(true);
            //设置是否返回地址信息
            mLocationOption.setNeedAddress(true);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        }
    }

    /**
     * 声明定位回调监听器
     */
    AMapLocationListener mLocationListener = new AMapLocationListener() {
        private String json;

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            Log.e("tag", "");
            // Every fix overwrites location as "longitude,latitude".
            location = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
        }
    };

    public String getlocation() {
        // Returns null until the first fix arrives.
        return location;
    }

    private void Permission() {
        // Requests the location, camera, network and settings permissions through PermissionUtil.
        PermissionUtil.getInstance().request(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WRITE_SETTINGS, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE}, new PermissionResultCallBack() {
            @Override
            public void onPerAllAllow() {
                Log.e("tag", "");
                // Once all are allowed, the client is stopped and started again so a fresh
                // one-shot fix runs.
                mLocationClient.stopLocation();
                mLocationClient.startLocation();
            }

            @Override
            public void onPerAllowList(String... allAllowPermission) {
            }

            @Override
            public void onPerNegativeAndNoRemind(String... negativeAndNoRemind) {
            }

            @Override
            public void onPerNegativeAndRemind(String... negativeAndRemind) {
            }

        });
    }

    /**
     * Passed into BaseUiListener by webset, onActivityResult and case 504. A successful login
     * sends the id and token to the page's tentData handler; the other outcomes only log.
     */
    TentListner tentListner = new TentListner() {
        @Override
        public void loginsuccess(String id, String token) {
            Log.e("tag", "");
            collectWeb.callHandler("tentData", new Object[]{id, token});
        }

        @Override
        public void loginonError() {
            Log.e("tag", "");
        }

        @Override
        public void loginonCancel() {
            Log.e("tag", "");
        }

        @Override
        public void onError() {
            Log.e("tag", "");
        }

        @Override
        public void onCancel() {
            Log.e("tag", "");
        }
    };
    private SensorEventListener sensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            float[] value = sensorEvent.values;
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The first sensor value is scaled by 1/255 into window brightness, so a reading of 51
            // gives 0.2.
            lp.screenBrightness = value[0] * (1f / 255f);
            getWindow().setAttributes(lp);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    /**
     * On API 23+ the list length becomes mPermissoinNum, and the first missing permission triggers
     * one request for the whole list under code 789; lower APIs skip the check. The log entry is
     * recorded either way.
     */
    private void checkAllPermission() {
        //6.0之以下版本不需要检查
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] allPermission = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
            // Must match the number of permissions requested, since onRequestPermissionsResult
            // requires at least this many results.
            mPermissoinNum = allPermission.length;
            //检查是否有相应的权限
            for (String permission : allPermission) {
                boolean isAllGranted = ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
                if (!isAllGranted) {
                    //如果有没有被允许的权限，就再次申请权限。
                    Log.i("JPush", "没有授予的权限: " + permission);
                    ActivityCompat.requestPermissions(this, allPermission, 789);
                    break;
                }
            }
        }
        Log.i("JPush", "checkAllChatPermission: 检查权限调用");
        Contents.LOGINFOLIST.add(new LogInfo("权限检查回调", new Date()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true, so results with other request codes never reach the failure branch.
        boolean isAllGranted = true;
        if (requestCode == 789) {
            int i = 0;
            // The scan stops at the first denial; for seven results with the third denied, i ends
            // at 2 and the flag is false.
            for (; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;

                }
            }
            // Setup runs only when every requested result came back granted; an empty result array
            // leaves i at 0, so nothing is set up and the activity stays open.
            if (i >= mPermissoinNum && isAllGranted) {
                Log.i("JPush", "onRequestPermissionsResult: 结果：" + isAllGranted);
                // Saving AllGranted lets the next launch load the wheels and check for updates in
                // initEvent without waiting for this callback.
                SPUtils.getInstance().put("AllGranted", true);
                initWheelData();
                // A location request starts only when LocationBiz has no city saved yet.
                if (LocationBiz.cityInfo == null || LocationBiz.cityInfo.equals("")) {
                    new LocationBiz().getLocation2(this, LocationBiz.mHandler);
                }
                if (CompanyRemindBiz.mMyBinder == null) {
                    String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
                    if (!uid.equals("0")) {
                        new CompanyRemindBiz().openRemindService(this);
                    } else {
                        Toast.makeText(this, "请先登录，否则无法对您进行相关的提醒！", Toast.LENGTH_LONG).show();
                    }
                }
                if (myServiceIntent == null) {
                }
            }
        }
        //失败
        if (!isAllGranted) {
            // Any denial shows a settings toast, plus one toast for each permission the system
            // would still explain, and then closes the activity.
            T.showToast("请到设置中授予“悦享生活”需要的权限，否则影响功能使用");
            for (String permission : permissions) {
                boolean isHave = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                if (isHave) {
                    T.showToast("请授予" + permission + "权限，否则影响功能使用");
                }
            }
            finish();
        }
        Log.i("JPush", "onRequestPermissionsResult: 权限检查回调");
    }

}
