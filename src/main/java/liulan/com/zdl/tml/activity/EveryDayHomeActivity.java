/*
 * Builds a dress-up home screen. On creation it picks season and weather artwork for a default
 * female figure, fills the local clothing drawable tables, and then asks EverydayBiz for the
 * user's home data. When that data arrives, showHome switches to male artwork if needed, picks a
 * pet image from the feeding time, and draws the worn hair, jacket, pants and shoes by list
 * position. Four buttons open one shared grid panel; confirming a dialog calls the matching buy
 * method, which updates mEverydayHome's lists in place and redraws.
 */
package liulan.com.zdl.tml.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.DayHairAdapter;
import liulan.com.zdl.tml.adapter.DayJacketAdapter;
import liulan.com.zdl.tml.adapter.DayPantsAdapter;
import liulan.com.zdl.tml.adapter.DayShoesAdapter;
import liulan.com.zdl.tml.bean.DayHairUse;
import liulan.com.zdl.tml.bean.DayJacketUse;
import liulan.com.zdl.tml.bean.DayPantsUse;
import liulan.com.zdl.tml.bean.DayShoesUse;
import liulan.com.zdl.tml.bean.EverydayHome;
import liulan.com.zdl.tml.biz.EverydayBiz;
import liulan.com.zdl.tml.dialogfragment.TipDialogFragment4;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.DeviceUtil;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.calendar.MyGridView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Holds the fetched home data, four lazily built adapters and eight drawable tables. Each position
 * in a server item list is used directly as an index into the table for the current gender, so the
 * order of the lists and the order of the tables must match.
 */
public class EveryDayHomeActivity extends AppCompatActivity {

    /**
     * Tag passed to every Log.i call on this screen.
     */
    private String TAG = "JPush";

    /**
     * 首页的头部布局
     */
    private RelativeLayout mHeadLayout;
    /**
     * 首页背景图
     */
    private GifImageView mGivBg;
    /**
     * 返回
     */
    private ImageView mIvBack;
    /**
     * 人的布局
     */
    private RelativeLayout mPersonLayout;
    /**
     * 阴影布局
     */
    private LinearLayout mShadowLayout;
    /**
     * 人的动图
     */
    private GifImageView mGivPerson;
    /**
     * 猫和狗的动图
     */
    private GifImageView mGifAnimal;
    /**
     * 衣服布局
     */
    private LinearLayout mClothesLayout;
    /**
     * 发型选择
     */
    private ImageView mIvHairChoice;
    /**
     * 衬衫选择
     */
    private ImageView mIvShirtChoice;
    /**
     * 裤子选择
     */
    private ImageView mIvPantsChoice;
    /**
     * 鞋子选择
     */
    private ImageView mIvShoesChoice;
    /**
     * 发型选择布局
     */
    private LinearLayout mHairSelectLayout;
    /**
     * 发型选择关闭按钮
     */
    private ImageView mIvCloseHair;
    /**
     * 发型选择确定按钮
     */
    private TextView mTvSureHair;
    /**
     * 发型选择标题
     */
    private TextView mTvTitleHair;
    /**
     * 发型选择列表
     */
    private MyGridView mHairGrid;
    /**
     * 人物背景图片
     */
    private GifImageView mPersonBg;
    /**
     * 首页返回的数据
     */
    private EverydayHome mEverydayHome;
    /**
     * 鞋子的图片
     */
    private ImageView mIvShoes;
    /**
     * 裤子的图片
     */
    private ImageView mIvPants;
    /**
     * 上衣的图片
     */
    private ImageView mIvJacket;
    /**
     * 上衣2的图片
     */
    private ImageView mIvJacket2;
    /**
     * 头发的图片
     */
    private ImageView mIvHair;
    /**
     * 女生的头发穿戴
     */
    private ArrayList<Integer> mHairGirlId;
    /**
     * 男生的头发穿戴
     */
    private ArrayList<Integer> mHairBoyId;
    /**
     * 女生的衣服穿戴
     */
    private ArrayList<Integer> mJacketGirlId;
    /**
     * 男生的衣服穿戴
     */
    private ArrayList<Integer> mJacketBoyId;
    /**
     * 女生的裤子穿戴
     */
    private ArrayList<Integer> mPantsGirlId;
    /**
     * 男生的裤子穿戴
     */
    private ArrayList<Integer> mPantsBoyId;
    /**
     * 女生的鞋子穿戴
     */
    private ArrayList<Integer> mShoesGirlId;
    /**
     * 男生的鞋子穿戴
     */
    private ArrayList<Integer> mShoesBoyId;
    /**
     * 性别选择
     */
    private String mGender = "女";

    /**
     * Request helper created in initView. Every network call here goes through it, so it must
     * exist before initEvent or any buy method runs.
     */
    private EverydayBiz mDayBiz;

    /**
     * One reusable buffer for dialog messages. Each dialog branch clears it with setLength(0)
     * before appending, so text from an earlier prompt never carries into the next one.
     */
    private StringBuffer mSb;
    /**
     * 天气
     */
    private String mWeather = null;
    /**
     * Each adapter is built on the first open of its category and then reused. It receives the
     * list from mEverydayHome and mGender as they are at that moment. The buy callbacks change
     * item types in that same list and then call notifyDataSetChanged on it.
     */
    private DayHairAdapter mHairAdapter;
    private DayJacketAdapter mJacketAdapter;
    private DayPantsAdapter mPantsAdapter;
    private DayShoesAdapter mShoesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_every_day_home);
        // initView must run before initEvent, because initEvent uses mDayBiz and the view fields,
        // and those stay null until initView assigns them.
        initView();
        initEvent();
    }

    private void initEvent() {
        // The uid is read from shared preferences and falls back to "0" when none is stored. Each
        // buy method repeats the same lookup.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // Asynchronous fetch of the home data. Until it succeeds, mEverydayHome is null and all
        // four change methods return without doing anything.
        mDayBiz.everydayHome(uid, new CommonCallback1<EverydayHome>() {
            @Override
            public void onError(Exception e) {
                // On failure the code only logs and shows a toast. mEverydayHome stays null, so
                // the choice buttons stay inert.
                Log.i(TAG, "onError: 获取天天的家数据失败：" + e.toString());
                T.showToast("获取数据失败，请检查网络");
            }

            @Override
            public void onSuccess(EverydayHome response) {
                // A null response is ignored, which leaves the default female artwork from
                // initView on screen.
                if (response != null) {
                    // This must be stored before showHome runs. showHome reads the item lists
                    // through mEverydayHome rather than through its parameter, and the same object
                    // later backs the adapters and the buy methods.
                    mEverydayHome = response;
                    showHome(response);
                }
            }
        });
        // Back closes the screen. Any outstanding request callback can still arrive afterwards.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All four choice buttons open the same selection panel. The method each one calls swaps
        // in its own title and grid adapter.
        mIvHairChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeHair();
            }
        });
        mIvShirtChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeJacket();
            }
        });
        mIvPantsChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePants();
            }
        });
        mIvShoesChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeShoes();
            }
        });
        // Close and confirm both only hide the panel. Choices are applied through the per-item
        // dialogs, not through these buttons.
        mIvCloseHair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHairSelectLayout.setVisibility(View.GONE);
            }
        });
        mTvSureHair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHairSelectLayout.setVisibility(View.GONE);
            }
        });
    }

    private void initView() {
        mHeadLayout = (RelativeLayout) findViewById(R.id.head_layout);
        mGivBg = (GifImageView) findViewById(R.id.gifPic_bg);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mPersonLayout = (RelativeLayout) findViewById(R.id.person_layout);
        mShadowLayout = (LinearLayout) findViewById(R.id.shadow_layout);
        mGivPerson = (GifImageView) findViewById(R.id.gif_person);
        mGifAnimal = (GifImageView) findViewById(R.id.gif_animal);
        mClothesLayout = (LinearLayout) findViewById(R.id.clothes_layout);
        mIvHairChoice = (ImageView) findViewById(R.id.iv_hairChoice);
        mIvShirtChoice = (ImageView) findViewById(R.id.iv_shirtChoice);
        mIvPantsChoice = (ImageView) findViewById(R.id.iv_pantsChoice);
        mIvShoesChoice = (ImageView) findViewById(R.id.iv_shoesChoice);
        // The panel's field names mention hair, but it serves all four categories. The title view
        // and grid below are shared in the same way.
        mHairSelectLayout = (LinearLayout) findViewById(R.id.houseSelect_layout);
        mIvCloseHair = (ImageView) findViewById(R.id.iv_close);
        mTvSureHair = (TextView) findViewById(R.id.tv_sure);
        mTvTitleHair = (TextView) findViewById(R.id.tv_houseTitle);
        mHairGrid = (MyGridView) findViewById(R.id.gridView);
        mPersonBg = (GifImageView) findViewById(R.id.gif_personBg);
        mIvShoes = (ImageView) findViewById(R.id.iv_shoes);
        mIvPants = (ImageView) findViewById(R.id.iv_pants);
        mIvJacket = (ImageView) findViewById(R.id.iv_jacket);
        mIvJacket2 = (ImageView) findViewById(R.id.iv_jacket2);
        mIvHair = (ImageView) findViewById(R.id.iv_hair);

        mDayBiz = new EverydayBiz();
        // The eight tables are created empty here and filled by hairClothes at the end of this
        // method.
        mSb = new StringBuffer();
        mHairBoyId = new ArrayList<>();
        mHairGirlId = new ArrayList<>();
        mJacketBoyId = new ArrayList<>();
        mJacketGirlId = new ArrayList<>();
        mPantsBoyId = new ArrayList<>();
        mPantsGirlId = new ArrayList<>();
        mShoesBoyId = new ArrayList<>();
        mShoesGirlId = new ArrayList<>();
        // The weather comes from the launching intent's "weather" extra. When the extra is absent,
        // mWeather stays null and the plain backgrounds are used.
        if (getIntent() != null) {
            mWeather = getIntent().getStringExtra("weather");
        }
        // Calendar.MONTH is zero-based, hence the +1. For example, January gives 0 + 1 = 1, which,
        // like 12 and 2, falls through to the final else branch.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // Female artwork is the default; showHome replaces it only when the server gender is "男".
        // Spring and autumn share the person image, and all three non-winter branches share one
        // background.
        if (month >= 3 && month <= 5) {
            mGivPerson.setImageResource(R.drawable.springfallgirl);
            mGivBg.setBackgroundResource(R.mipmap.nvchunxiaqiu);
            // contains matches anywhere in the text, so any weather string that includes "雨"
            // selects the rainy background in place of the one just set.
            if (mWeather != null && mWeather.contains("雨")) {
                mGivBg.setBackgroundResource(R.drawable.nvchunxiaqiuyu);
            }
        } else if (month >= 6 && month <= 8) {
            mGivPerson.setImageResource(R.drawable.summergirl);
            mGivBg.setBackgroundResource(R.mipmap.nvchunxiaqiu);
            if (mWeather != null && mWeather.contains("雨")) {
                mGivBg.setBackgroundResource(R.drawable.nvchunxiaqiuyu);
            }
        } else if (month >= 9 && month <= 11) {
            mGivPerson.setImageResource(R.drawable.springfallgirl);
            mGivBg.setBackgroundResource(R.mipmap.nvchunxiaqiu);
            if (mWeather != null && mWeather.contains("雨")) {
                mGivBg.setBackgroundResource(R.drawable.nvchunxiaqiuyu);
            }
        } else {
            mGivPerson.setImageResource(R.drawable.wintergirl);
            mGivBg.setBackgroundResource(R.mipmap.nvdong);
            if (mWeather != null && mWeather.contains("雪")) {
                mGivBg.setBackgroundResource(R.drawable.nvdongxue);
            }
        }

        // The tables must be filled before any server data arrives, because showHome and the buy
        // methods index them by list position.
        hairClothes();
    }

    /**
     * Draws the home from the fetched data. Any gender other than exactly "男", null included,
     * keeps the female artwork from initView and indexes the girl tables.
     */
    private void showHome(EverydayHome everydayHome) {
        String gender = everydayHome.getGender();
        if (gender != null && gender.equals("男")) {
            // The header colour changes only for the male theme; otherwise it keeps what the
            // layout sets.
            mHeadLayout.setBackgroundColor(Color.parseColor("#72c1c8"));
            // Moves the shadow to suit the male figure. Only the top offset is meaningful: it is
            // converted from dp by DeviceUtil, and the other three margins become 0.
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) mShadowLayout.getLayoutParams();
            marginParams.setMargins(0, DeviceUtil.Dp2Px(this, 357.0F), 0, 0);
            mShadowLayout.setLayoutParams(marginParams);
            // mGender changes here, so any adapter created after this point receives "男". Until a
            // male response arrives, the field stays "女".
            mGender = gender;
            mPersonBg.setImageResource(R.drawable.manbg);

            // This uses the same month split as initView but male images. Here autumn has its own
            // person image instead of sharing spring's.
            int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            if (month >= 3 && month <= 5) {
                mGivPerson.setImageResource(R.drawable.springboy);
                mGivBg.setBackgroundResource(R.mipmap.nanchunxiaqiu);
                if (mWeather != null && mWeather.contains("雨")) {
                    mGivBg.setBackgroundResource(R.drawable.nanchunxiaqiuyu);
                }
            } else if (month >= 6 && month <= 8) {
                mGivPerson.setImageResource(R.drawable.summerboy);
                mGivBg.setBackgroundResource(R.mipmap.nanchunxiaqiu);
                if (mWeather != null && mWeather.contains("雨")) {
                    mGivBg.setBackgroundResource(R.drawable.nanchunxiaqiuyu);
                }
            } else if (month >= 9 && month <= 11) {
                mGivPerson.setImageResource(R.drawable.fallboy);
                mGivBg.setBackgroundResource(R.mipmap.nanchunxiaqiu);
                if (mWeather != null && mWeather.contains("雨")) {
                    mGivBg.setBackgroundResource(R.drawable.nanchunxiaqiuyu);
                }
            } else {
                mGivPerson.setImageResource(R.drawable.winterboy);
                mGivBg.setBackgroundResource(R.mipmap.nandong);
                if (mWeather != null && mWeather.contains("雪")) {
                    mGivBg.setBackgroundResource(R.drawable.nandongxue);
                }
            }
        }

        // foodtime must match yyyy-MM-dd HH:mm:ss. A null or unparseable value leaves hourNum at
        // 0, which keeps the awake pet image.
        String foodtime = everydayHome.getFoodtime();
        int hourNum = 0;//喂食间隔的小时
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date fromDate = null;
        Calendar calendar = Calendar.getInstance();
        if (foodtime != null) {
            try {
                fromDate = sdf.parse(foodtime);
                calendar.setTime(fromDate);
                long fromMillis = calendar.getTimeInMillis();
                calendar.setTime(new Date());
                long toMillis = calendar.getTimeInMillis();
                // Gives whole hours since feeding, truncated by integer division. A foodtime 25
                // hours ago gives 90,000,000 / 3,600,000 = 25. 20 h 59 min gives 20, which does
                // not pass the > 20 test below. A future foodtime gives a negative count.
                hourNum = (int) ((toMillis - fromMillis) / (60 * 60 * 1000));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // A pet image is set only when the server reports a pet and its name is exactly "猫" or
        // "狗". Any other name leaves mGifAnimal as the layout had it.
        boolean haveanimal = everydayHome.isHaveanimal();
        if (haveanimal) {
            String animalName = everydayHome.getAnimalname();
            if (animalName != null) {
                if (animalName.equals("猫")) {
                    mGifAnimal.setBackgroundResource(R.drawable.maokan);
                    // More than 20 whole hours since feeding replaces the image just set with the
                    // other drawable.
                    if (hourNum > 20) {//喂食间隔大于20小时
                        mGifAnimal.setBackgroundResource(R.drawable.maoshui);
                    }
                } else if (animalName.equals("狗")) {
                    mGifAnimal.setBackgroundResource(R.drawable.goukan);
                    if (hourNum > 20) {//喂食间隔大于20小时
                        mGifAnimal.setBackgroundResource(R.drawable.goushui);
                    }
                }
            }
        }

        //头发穿戴改变
        List<DayHairUse> hairuselist = mEverydayHome.getHairuselist();
        // The first entry whose type is 1 is taken as worn, and its position selects the drawable.
        // For example, if the second hair entry is worn, a girl gets mHairGirlId.get(1),
        // girlhair2. The break stops the scan there. If no entry has type 1, the layout's own
        // image remains.
        if (hairuselist != null) {
            for (int i = 0; i < hairuselist.size(); i++) {
                if (hairuselist.get(i).getType() == 1) {
                    if (gender != null && gender.equals("男")) {
                        mIvHair.setImageResource(mHairBoyId.get(i));
                    } else {
                        mIvHair.setImageResource(mHairGirlId.get(i));
                    }
                    break;
                }
            }
        }
        //上衣穿戴改变
        List<DayJacketUse> jacketuselist = mEverydayHome.getJacketuselist();
        if (jacketuselist != null) {
            for (int i = 0; i < jacketuselist.size(); i++) {
                // The girl jacket image goes to both jacket views. Which of the two is visible is
                // decided by the pants block below, so that block must run after this one.
                // Positions past the two girl jackets are skipped by the size check.
                if (jacketuselist.get(i).getType() == 1) {
                    if (gender != null && gender.equals("男")) {
                        mIvJacket.setImageResource(mJacketBoyId.get(i));
                    } else {
                        if (mJacketGirlId.size() > i) {
                            mIvJacket.setImageResource(mJacketGirlId.get(i));
                            mIvJacket2.setImageResource(mJacketGirlId.get(i));
                        }
                    }
                    break;
                }
            }
        }
        //裤子穿戴改变
        List<DayPantsUse> pantsuselist = mEverydayHome.getPantsuselist();
        if (pantsuselist != null) {
            // The pants position also decides which jacket view is visible. For girls, position 3
            // shows only mIvJacket2, position 4 hides both, and any other position shows only
            // mIvJacket. For "男", only mIvJacket is shown.
            for (int i = 0; i < pantsuselist.size(); i++) {
                if (pantsuselist.get(i).getType() == 1) {
                    if (gender != null && gender.equals("男")) {
                        mIvJacket.setVisibility(View.VISIBLE);
                        mIvJacket2.setVisibility(View.INVISIBLE);
                        mIvPants.setImageResource(mPantsBoyId.get(i));
                    } else {
                        if (i == 3) {
                            mIvJacket.setVisibility(View.INVISIBLE);
                            mIvJacket2.setVisibility(View.VISIBLE);
                        } else if (i == 4) {
                            mIvJacket.setVisibility(View.INVISIBLE);
                            mIvJacket2.setVisibility(View.INVISIBLE);
                        } else {
                            mIvJacket.setVisibility(View.VISIBLE);
                            mIvJacket2.setVisibility(View.INVISIBLE);
                        }
                        // The girl pants table has five entries, which is why positions 3 and 4
                        // are the special cases above.
                        mIvPants.setImageResource(mPantsGirlId.get(i));
                    }
                    break;
                }
            }
        }
        //鞋子的穿戴改变
        List<DayShoesUse> shoesuselist = mEverydayHome.getShoesuselist();
        // Same first-worn-wins scan as hair; the position indexes the shoes table for the gender.
        if (shoesuselist != null) {
            for (int i = 0; i < shoesuselist.size(); i++) {
                if (shoesuselist.get(i).getType() == 1) {
                    if (gender != null && gender.equals("男")) {
                        mIvShoes.setImageResource(mShoesBoyId.get(i));
                    } else {
                        mIvShoes.setImageResource(mShoesGirlId.get(i));
                    }
                    break;
                }
            }
        }

        // The three main areas are made visible only at the end, after every image for this
        // response has been set.
        mHeadLayout.setVisibility(View.VISIBLE);
        mGivBg.setVisibility(View.VISIBLE);
        mPersonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the shared panel for shoes. changePants, changeJacket and changeHair follow the same
     * steps with their own list, adapter and buy method.
     */
    private void changeShoes() {
        // This is a no-op until the home data has loaded, because both the list and the later buy
        // call read mEverydayHome.
        if (mEverydayHome == null) {
            return;
        }
        mTvTitleHair.setText("鞋子选择");
        final List<DayShoesUse> shoesuselist = mEverydayHome.getShoesuselist();
        // When the list is null the panel stays closed, although the title above has already
        // changed.
        if (shoesuselist != null) {
            if (mShoesAdapter == null) {
                // Built once and cached. Later opens reuse the same list object, which shoesBuy
                // updates in place, and the gender captured now.
                mShoesAdapter = new DayShoesAdapter(EveryDayHomeActivity.this, shoesuselist, mGender) {
                    @Override
                    public void clickPic(final int place) {
                        super.clickPic(place);
                        if (place == 0) {
                            if (shoesuselist.get(place).getType() != 1) {
                                mSb.setLength(0);
                                mSb.append("是否使用默认鞋子");
                                TipDialogFragment4 dialogFragment4 = TipDialogFragment4.newInstance(mSb.toString());
                                dialogFragment4.show(getSupportFragmentManager(), "dialog");
                                dialogFragment4.setmListener(new TipDialogFragment4.InputContentListener() {
                                    @Override
                                    public void inputContent() {
                                        // isUse true changes only the wording of the failure
                                        // toast; the request is sent the same way as a purchase.
                                        shoesBuy("默认", 1, true);
                                    }
                                });
                            }
                        } else {
                            if (shoesuselist.get(place).getType() != 1) {
                                if (shoesuselist.get(place).getType() == 0) {
                                    mSb.setLength(0);
                                    mSb.append("是否花费");
                                    mSb.append(shoesuselist.get(place).getPrice());
                                    mSb.append("金币购买");
                                    // The message reads as a purchase prompt built from price then
                                    // name. It is rebuilt in full for every tap because mSb is
                                    // shared.
                                    mSb.append(shoesuselist.get(place).getName());
                                    TipDialogFragment4 dialogFragment4 = TipDialogFragment4.newInstance(mSb.toString());
                                    dialogFragment4.show(getSupportFragmentManager(), "dialog");
                                    dialogFragment4.setmListener(new TipDialogFragment4.InputContentListener() {
                                        @Override
                                        public void inputContent() {
                                            // The item's name is passed, so shoesBuy finds the
                                            // item again by name, not by position.
                                            shoesBuy(shoesuselist.get(place).getName(), 1, false);
                                        }
                                    });
                                } else if (shoesuselist.get(place).getType() == 2) {
                                    mSb.setLength(0);
                                    mSb.append("是否使用");
                                    mSb.append(shoesuselist.get(place).getName());
                                    TipDialogFragment4 dialogFragment4 = TipDialogFragment4.newInstance(mSb.toString());
                                    dialogFragment4.show(getSupportFragmentManager(), "dialog");
                                    dialogFragment4.setmListener(new TipDialogFragment4.InputContentListener() {
                                        @Override
                                        public void inputContent() {
                                            // Type 2 leads to a use request; type 0 above leads to
                                            // a purchase with isUse false.
                                            shoesBuy(shoesuselist.get(place).getName(), 1, true);
                                        }
                                    });
                                }
                            }
                        }
                    }
                };
            }
            // Replaces whatever adapter the shared grid had from another category.
            mHairGrid.setAdapter(mShoesAdapter);
            mHairSelectLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pants version of changeShoes. Confirmed choices go to pantsBuy, which also changes which
     * jacket view is visible.
     */
    private void changePants() {
        if (mEverydayHome == null) {
            return;
        }
        mTvTitleHair.setText("裤子选择");
        final List<DayPantsUse> pantsuselist = mEverydayHome.getPantsuselist();
        if (pantsuselist != null) {
            if (mPantsAdapter == null) {
                // Created once with the current mGender. If the male response arrived before this
                // first open, the adapter receives "男".
                mPantsAdapter = new DayPantsAdapter(EveryDayHomeActivity.this, pantsuselist, mGender) {
                    @Override
                    public void clickPic(final int place) {
                        super.clickPic(place);
                        if (place == 0) {
                            if (pantsuselist.get(place).getType() != 1) {
                                mSb.setLength(0);
                                mSb.append("是否使用默认裤子");
                                TipDialogFragment4 dialogFragment4 = TipDialogFragment4.newInstance(mSb.toString());
                                dialogFragment4.show(getSupportFragmentManager(), "dialog");
                                dialogFragment4.setmListener(new TipDialogFragment4.InputContentListener() {
                                    @Override
                                    public void inputContent() {
                                        // Requests the item named "默认"; pantsBuy marks as worn
                                        // whichever list entry carries that name.
                                        pantsBuy("默认", 1, true);
                                    }
                                });
                            }
                        } else {
                            if (pantsuselist.get(place).getType() != 1) {
                                if (pantsuselist.get(place).getType() == 0) {
                                    mSb.setLength(0);
                                    mSb.append("是否花费");
                                    mSb.append(pantsuselist.get(place).getPrice());
                                    mSb.append("金币购买");
                                    mSb.append(pantsuselist.get(place).getName());
                                    TipDialogFragment4 dialogFragment4 = TipDialogFragment4.newInstance(mSb.toString());
                                    dialogFragment4.show(getSupportFragmentManager(), "dialog");
                                    dialogFragment4.setmListener(new TipDialogFragment4.InputContentListener() {
                                        @Override
                                        public void inputContent() {
                                            // A type 0 item is bought, so a failure reports a
                                            // purchase error.
                                            pantsBuy(pantsuselist.get(place).getName(), 1, false);
                                        }
                                    });
                                } else if (pantsuselist.get(place).getType() == 2) {
                                    mSb.setLength(0);
                                    mSb.append("是否使用");
                                    mSb.append(pantsuselist.get(place).getName());
                                    TipDialogFragment4 dialogFragment4 = TipDialogFragment4.newInstance(mSb.toString());
                                    dialogFragment4.show(getSupportFragmentManager(), "dialog");
                                    dialogFragment4.setmListener(new TipDialogFragment4.InputContentListener() {
                                        @Override
                                        public void inputContent() {
                                            // A type 2 item is switched to. A failure reports a
                                            // use error.
                                            pantsBuy(pantsuselist.get(place).getName(), 1, true);
                                        }
                                    });
                                }
                            }
                        }
                    }
                };
            }
            // This swaps the pants adapter into the same grid that the other categories use.
            mHairGrid.setAdapter(mPantsAdapter);
            mHairSelectLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Jacket version of changeShoes. Confirmed choices go to jacketBuy.
     */
    private void changeJacket() {
        if (mEverydayHome == null) {
            return;
        }
        mTvTitleHair.setText("上衣选择");
        final List<DayJacketUse> jacketuselist = mEverydayHome.getJacketuselist();
        if (jacketuselist != null) {
            if (mJacketAdapter == null) {
                mJacketAdapter = new DayJacketAdapter(EveryDayHomeActivity.this, jacketuselist, mGender) {
                    @Override
                    public void clickPic(final int place) {
                        super.clickPic(place);
                        if (place == 0) {
                            if (jacketuselist.get(place).getType() != 1) {
                                mSb.setLength(0);
                                mSb.append("是否使用默认上衣");
                                TipDialogFragment4 dialogFragment4 = TipDialogFragment4.newInstance(mSb.toString());
                                dialogFragment4.show(getSupportFragmentManager(), "dialog");
                                dialogFragment4.setmListener(new TipDialogFragment4.InputContentListener() {
                                    @Override
                                    public void inputContent() {
                                        // The default jacket is requested by the name "默认", the
                                        // same as the other categories.
                                        jacketBuy("默认", 1, true);
                                    }
                                });
                            }
                        } else {
                            if (jacketuselist.get(place).getType() != 1) {
                                if (jacketuselist.get(place).getType() == 0) {
                                    mSb.setLength(0);
                                    mSb.append("是否花费");
                                    mSb.append(jacketuselist.get(place).getPrice());
                                    mSb.append("金币购买");
                                    mSb.append(jacketuselist.get(place).getName());
                                    TipDialogFragment4 dialogFragment4 = TipDialogFragment4.newInstance(mSb.toString());
                                    dialogFragment4.show(getSupportFragmentManager(), "dialog");
                                    dialogFragment4.setmListener(new TipDialogFragment4.InputContentListener() {
                                        @Override
                                        public void inputContent() {
                                            // The name is looked up again in jacketBuy to find the
                                            // position that picks the drawable.
                                            jacketBuy(jacketuselist.get(place).getName(), 1, false);
                                        }
                                    });
                                } else if (jacketuselist.get(place).getType() == 2) {
                                    mSb.setLength(0);
                                    mSb.append("是否使用");
                                    mSb.append(jacketuselist.get(place).getName());
                                    TipDialogFragment4 dialogFragment4 = TipDialogFragment4.newInstance(mSb.toString());
                                    dialogFragment4.show(getSupportFragmentManager(), "dialog");
                                    dialogFragment4.setmListener(new TipDialogFragment4.InputContentListener() {
                                        @Override
                                        public void inputContent() {
                                            jacketBuy(jacketuselist.get(place).getName(), 1, true);
                                        }
                                    });
                                }
                            }
                        }
                    }
                };
            }
            // This shows the jacket grid in the shared panel.
            mHairGrid.setAdapter(mJacketAdapter);
            mHairSelectLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hair version of changeShoes. Confirmed choices go to hairBuy.
     */
    private void changeHair() {
        if (mEverydayHome == null) {
            return;
        }
        mTvTitleHair.setText("发型选择");
        final List<DayHairUse> hairuselist = mEverydayHome.getHairuselist();
        if (hairuselist != null) {
            if (mHairAdapter == null) {
                mHairAdapter = new DayHairAdapter(EveryDayHomeActivity.this, hairuselist, mGender) {
                    @Override
                    public void clickPic(final int place) {
                        super.clickPic(place);
                        if (place == 0) {
                            if (hairuselist.get(place).getType() != 1) {
                                mSb.setLength(0);
                                mSb.append("是否使用默认发型");
                                TipDialogFragment4 dialogFragment4 = TipDialogFragment4.newInstance(mSb.toString());
                                dialogFragment4.show(getSupportFragmentManager(), "dialog");
                                dialogFragment4.setmListener(new TipDialogFragment4.InputContentListener() {
                                    @Override
                                    public void inputContent() {
                                        // The default hair is requested by the name "默认".
                                        hairBuy("默认", 1, true);
                                    }
                                });
                            }
                        } else {
                            if (hairuselist.get(place).getType() != 1) {
                                if (hairuselist.get(place).getType() == 0) {
                                    mSb.setLength(0);
                                    mSb.append("是否花费");
                                    mSb.append(hairuselist.get(place).getPrice());
                                    mSb.append("金币购买");
                                    mSb.append(hairuselist.get(place).getName());
                                    TipDialogFragment4 dialogFragment4 = TipDialogFragment4.newInstance(mSb.toString());
                                    dialogFragment4.show(getSupportFragmentManager(), "dialog");
                                    dialogFragment4.setmListener(new TipDialogFragment4.InputContentListener() {
                                        @Override
                                        public void inputContent() {
                                            // A type 0 hair item is bought, with its price shown
                                            // in the prompt above.
                                            hairBuy(hairuselist.get(place).getName(), 1, false);
                                        }
                                    });
                                } else if (hairuselist.get(place).getType() == 2) {
                                    mSb.setLength(0);
                                    mSb.append("是否使用");
                                    mSb.append(hairuselist.get(place).getName());
                                    TipDialogFragment4 dialogFragment4 = TipDialogFragment4.newInstance(mSb.toString());
                                    dialogFragment4.show(getSupportFragmentManager(), "dialog");
                                    dialogFragment4.setmListener(new TipDialogFragment4.InputContentListener() {
                                        @Override
                                        public void inputContent() {
                                            hairBuy(hairuselist.get(place).getName(), 1, true);
                                        }
                                    });
                                }
                            }
                        }
                    }
                };
            }
            // This shows the hair grid in the shared panel.
            mHairGrid.setAdapter(mHairAdapter);
            mHairSelectLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 鞋子购买
     */
    private void shoesBuy(final String name, int type, final boolean isUse) {
        // Every call in this class passes type 1 and either an item name or "默认". isUse is read
        // only in onError to pick the toast text.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // Gender is read once when the request starts. mEverydayHome is non-null here because this
        // method is reached only from dialogs opened after changeShoes passed its null check.
        final String gender = mEverydayHome.getGender();
        mDayBiz.buyShoes(uid, name, type, new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 购买或者使用鞋子失败：" + e.toString());
                if (isUse) {
                    T.showToast("使用此鞋子失败");
                } else {
                    T.showToast("购买此鞋子失败");
                }
            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "onSuccess: 购买或使用鞋子成功：" + response);
                // Any non-null reply other than the literal "false" counts as success. Both
                // "false" and null lead to the not-enough-coins toast.
                if (response != null && !response.equals("false")) {
                    List<DayShoesUse> shoesuselist = mEverydayHome.getShoesuselist();
                    // When names are unique, this leaves exactly one worn item. The matching entry
                    // becomes type 1 and any other type 1 entry becomes 2. For example, [默认(1),
                    // A(0), B(2)] after buying A becomes [默认(2), A(1), B(2)]. If no name matches,
                    // the old worn entry is still set to 2.
                    for (int i = 0; i < shoesuselist.size(); i++) {
                        if (name.equals(shoesuselist.get(i).getName())) {
                            shoesuselist.get(i).setType(1);
                            // The girl image is set first, guarded by the table size. For "男" it
                            // is then replaced with the boy image at the same position.
                            if (mShoesGirlId.size() > i) {
                                mIvShoes.setImageResource(mShoesGirlId.get(i));
                            }
                            if (gender != null && gender.equals("男")) {
                                mIvShoes.setImageResource(mShoesBoyId.get(i));
                            }
                        } else {
                            if (shoesuselist.get(i).getType() == 1) {
                                shoesuselist.get(i).setType(2);
                            }
                        }
                    }
                    // Refreshes the grid so each cell reflects the types just changed.
                    if (mShoesAdapter != null) {
                        mShoesAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Shown for a "false" or null reply; the list is left unchanged.
                    T.showToast("金币不足，购买失败");
                }
            }
        });
    }

    /**
     * 裤子购买
     */
    private void pantsBuy(final String name, int type, final boolean isUse) {
        // The uid lookup is the same as in shoesBuy, falling back to "0".
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        final String gender = mEverydayHome.getGender();
        // The parameters and reply handling match shoesBuy, but the request goes to the pants
        // endpoint helper.
        mDayBiz.buyPants(uid, name, type, new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 购买或者使用裤子失败：" + e.toString());
                if (isUse) {
                    T.showToast("使用此裤子失败");
                } else {
                    T.showToast("购买此裤子失败");
                }
            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "onSuccess: 购买或使用裤子成功：" + response);
                if (response != null && !response.equals("false")) {
                    List<DayPantsUse> pantsuselist = mEverydayHome.getPantsuselist();
                    // This uses the same worn/demote rule as shoesBuy, and the same jacket
                    // visibility rule as showHome. A girl at position 3 shows only mIvJacket2; at
                    // position 4 both jacket views are hidden.
                    for (int i = 0; i < pantsuselist.size(); i++) {
                        if (name.equals(pantsuselist.get(i).getName())) {
                            pantsuselist.get(i).setType(1);
                            if (i == 3) {
                                mIvJacket.setVisibility(View.INVISIBLE);
                                mIvJacket2.setVisibility(View.VISIBLE);
                            } else if (i == 4) {
                                mIvJacket.setVisibility(View.INVISIBLE);
                                mIvJacket2.setVisibility(View.INVISIBLE);
                            } else {
                                mIvJacket.setVisibility(View.VISIBLE);
                                mIvJacket2.setVisibility(View.INVISIBLE);
                            }
                            // The girl pants image is set for every gender first. For "男" it is
                            // then replaced with the boy image, and the jacket layout is reset to
                            // mIvJacket only.
                            mIvPants.setImageResource(mPantsGirlId.get(i));
                            if (gender != null && gender.equals("男")) {
                                mIvJacket.setVisibility(View.VISIBLE);
                                mIvJacket2.setVisibility(View.INVISIBLE);
                                mIvPants.setImageResource(mPantsBoyId.get(i));
                            }
                        } else {
                            if (pantsuselist.get(i).getType() == 1) {
                                pantsuselist.get(i).setType(2);
                            }
                        }
                    }
                    // Redraws the pants grid with the new types.
                    if (mPantsAdapter != null) {
                        mPantsAdapter.notifyDataSetChanged();
                    }
                } else {
                    T.showToast("金币不足，购买失败");
                }
            }
        });
    }

    /**
     * 上衣购买
     */
    private void jacketBuy(final String name, int type, final boolean isUse) {
        // The uid and gender are read once per request, as in the other buy methods.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        final String gender = mEverydayHome.getGender();
        // A successful reply updates the jacket list and both jacket views.
        mDayBiz.buyJacket(uid, name, type, new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 购买或者使用上衣失败：" + e.toString());
                if (isUse) {
                    T.showToast("使用此上衣失败");
                } else {
                    T.showToast("购买此上衣失败");
                }
            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "onSuccess: 购买或使用上衣成功：" + response);
                if (response != null && !response.equals("false")) {
                    List<DayJacketUse> jacketuselist = mEverydayHome.getJacketuselist();
                    for (int i = 0; i < jacketuselist.size(); i++) {
                        if (name.equals(jacketuselist.get(i).getName())) {
                            jacketuselist.get(i).setType(1);
                            // Both jacket views get the girl image, so whichever one the pants
                            // rule leaves visible shows it. For "男", only mIvJacket is replaced.
                            if (mJacketGirlId.size() > i) {
                                mIvJacket.setImageResource(mJacketGirlId.get(i));
                                mIvJacket2.setImageResource(mJacketGirlId.get(i));
                            }
                            if (gender != null && gender.equals("男")) {
                                mIvJacket.setImageResource(mJacketBoyId.get(i));
                            }
                        } else {
                            // Demotes the previously worn jacket to type 2, so the grid can offer
                            // it again as a use option instead of a purchase.
                            if (jacketuselist.get(i).getType() == 1) {
                                jacketuselist.get(i).setType(2);
                            }
                        }
                    }
                    // Redraws the jacket grid with the new types.
                    if (mJacketAdapter != null) {
                        mJacketAdapter.notifyDataSetChanged();
                    }
                } else {
                    T.showToast("金币不足，购买失败");
                }
            }
        });
    }

    /**
     * 发型购买
     */
    private void hairBuy(final String name, int type, final boolean isUse) {
        // Follows the same request and reply handling as shoesBuy, for hair.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        final String gender = mEverydayHome.getGender();
        mDayBiz.buyHair(uid, name, type, new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 购买或者使用发型失败：" + e.toString());
                if (isUse) {
                    T.showToast("使用此发型失败");
                } else {
                    T.showToast("购买此发型失败");
                }
            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "onSuccess: 购买或使用发型成功：" + response);
                // A null or "false" reply leaves the hair list and image as they were.
                if (response != null && !response.equals("false")) {
                    List<DayHairUse> hairuselist = mEverydayHome.getHairuselist();
                    // This uses the same worn/demote rule as the other buy methods, keyed by name.
                    for (int i = 0; i < hairuselist.size(); i++) {
                        if (name.equals(hairuselist.get(i).getName())) {
                            hairuselist.get(i).setType(1);
                            // The girl image is set without a size check, then replaced for "男"
                            // with the boy image at the same position.
                            mIvHair.setImageResource(mHairGirlId.get(i));
                            if (gender != null && gender.equals("男")) {
                                mIvHair.setImageResource(mHairBoyId.get(i));
                            }
                        } else {
                            if (hairuselist.get(i).getType() == 1) {
                                hairuselist.get(i).setType(2);
                            }
                        }
                    }
                    // Redraws the hair grid with the new types.
                    if (mHairAdapter != null) {
                        mHairAdapter.notifyDataSetChanged();
                    }
                } else {
                    T.showToast("金币不足，购买失败");
                }
            }
        });
    }

    /**
     * 发型衣服资源
     */
    private void hairClothes() {
        //女生的头发资源
        mHairGirlId.add(R.mipmap.girlhair1);
        // Order matters: entry k of each table must correspond to entry k of the server list for
        // that category. Table sizes differ: hair has 3 girl and 3 boy images, jackets 2 and 3,
        // pants 5 and 4, and shoes 3 and 4.
        mHairGirlId.add(R.mipmap.girlhair2);
        mHairGirlId.add(R.mipmap.girlhair3);
        //男生的头发资源
        mHairBoyId.add(R.mipmap.manhair1);
        mHairBoyId.add(R.mipmap.manhair2);
        mHairBoyId.add(R.mipmap.manhair3);

        //女生的上衣资源
        mJacketGirlId.add(R.mipmap.girljacket1);
        mJacketGirlId.add(R.mipmap.girljacket2);
        //男生的上衣资源
        mJacketBoyId.add(R.mipmap.manjacket1);
        mJacketBoyId.add(R.mipmap.manjacket2);
        mJacketBoyId.add(R.mipmap.manjacket3);

        //女生的裤子资源
        mPantsGirlId.add(R.mipmap.girlpants1);
        // The five girl pants match the showHome and pantsBuy rules, which treat positions 3 and 4
        // specially.
        mPantsGirlId.add(R.mipmap.girlpants2);
        mPantsGirlId.add(R.mipmap.girlpants3);
        mPantsGirlId.add(R.mipmap.girlpants4);
        mPantsGirlId.add(R.mipmap.girlpants5);
        //男生的裤子资源
        mPantsBoyId.add(R.mipmap.manpants1);
        mPantsBoyId.add(R.mipmap.manpants2);
        mPantsBoyId.add(R.mipmap.manpants3);
        mPantsBoyId.add(R.mipmap.manpants4);

        //女生的鞋子资源
        mShoesGirlId.add(R.mipmap.girlshoes1);
        mShoesGirlId.add(R.mipmap.girlshoes2);
        mShoesGirlId.add(R.mipmap.girlshoes3);
        //男生的鞋子资源
        mShoesBoyId.add(R.mipmap.manshoes1);
        mShoesBoyId.add(R.mipmap.manshoes2);
        mShoesBoyId.add(R.mipmap.manshoes3);
        mShoesBoyId.add(R.mipmap.manshoes4);
    }
}
