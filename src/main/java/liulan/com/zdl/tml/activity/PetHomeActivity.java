/*
 * Shows the user's pet screen: it fetches the pet's data from the server, fills the hunger, health
 * and remaining-days bars, picks the pet's speech bubble and downloads the pet's GIF. Once the
 * pet's end time has passed, hunger and then health drop by 10 every two hours. mReduceValue
 * reposts itself on mHandler to apply these drops while the screen is open. The bars' current
 * progress is the state that petAndTalk reads, so every bar update is followed by a call to it.
 * onDestroy stops the repeating task and blocks late network results.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.Pets;
import liulan.com.zdl.tml.biz.PetBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.GifDownload;
import liulan.com.zdl.tml.util.T;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 我的宠物界面
 */
public class PetHomeActivity extends AppCompatActivity {
    /**
     * Starts as an empty Pets and is replaced by the server response in onSuccess; mReduceValue
     * reads its end time on every run.
     */
    private Pets mPets = new Pets();
    private RelativeLayout mRlParent;
    private ImageView mIvBack;
    private ProgressBar mPbHunger;
    private TextView mTvHungerShow;
    private ProgressBar mPbHealth;
    private TextView mTvHealthShow;
    private ProgressBar mPbSurplus;
    private TextView mTvSurplusShow;
    private ImageView mIvHouse;
    private ImageView mIvHouseShow;
    private GifImageView mGifAnimal;
    private TextView mTvTalk;
    private RadioButton mRbAdopt;
    private RadioButton mRbRemind;
    private RadioButton mRbFeed;
    /**
     * Number of two-hour steps counted since the pet's end time. onSuccess sets it from the
     * elapsed time, each mReduceValue run adds one, and it alone decides the hunger and health
     * values.
     */
    private int mFlag = 0;
    private Handler mHandler;
    /**
     * Set in onDestroy so that a network response arriving after the screen closes neither touches
     * its views nor schedules mReduceValue again.
     */
    private boolean mDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_home);
        // Views must be bound before initEvent, because its listeners and the network callback
        // write to them.
        initView();
        initEvent();
    }

    private void initView() {
        mRlParent = (RelativeLayout) findViewById(R.id.rlayout_parent);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mPbHunger = (ProgressBar) findViewById(R.id.pb_hunger);
        mTvHungerShow = (TextView) findViewById(R.id.tv_hungerShow);
        mPbHealth = (ProgressBar) findViewById(R.id.pb_health);
        mTvHealthShow = (TextView) findViewById(R.id.tv_healthShow);
        mPbSurplus = (ProgressBar) findViewById(R.id.pb_surplus);
        mTvSurplusShow = (TextView) findViewById(R.id.tv_surplusShow);
        mIvHouse = (ImageView) findViewById(R.id.iv_house);
        mIvHouseShow = (ImageView) findViewById(R.id.iv_animalShow);
        mTvTalk = (TextView) findViewById(R.id.tv_talk);
        mGifAnimal = (GifImageView) findViewById(R.id.gif_animal);
        mRbAdopt = (RadioButton) findViewById(R.id.rb_adopt);
        mRbRemind = (RadioButton) findViewById(R.id.rb_remind);
        mRbFeed = (RadioButton) findViewById(R.id.rb_feed);
        mHandler = new Handler();
    }

    private void initEvent() {
        // The pet data arrives asynchronously; everything that depends on it, including the first
        // scheduling of mReduceValue, happens inside onSuccess.
        new PetBiz().petData(new CommonCallback1<Pets>() {
            @Override
            public void onError(Exception e) {
                T.showToast("网络异常，加载数据失败");
            }

            @Override
            public void onSuccess(Pets response) {
                if (mDestroyed) {
                    return;
                }
                Log.i("JPush", "onSuccess: 宠物首页数据，宠物名字：" + response.getName());
                mPets = response;
                // Only a positive remaining-days value changes the background and fills the
                // surplus bar; with zero or less, the bar and text keep their layout values.
                if (mPets.getSurplus() > 0) {
                    mRlParent.setBackground(getResources().getDrawable(R.drawable.indexbg2));
                    mPbSurplus.setProgress(mPets.getSurplus());
                    mTvSurplusShow.setText(mPets.getSurplus() + "天");
                }
                if (System.currentTimeMillis() >= mPets.getEndtime()) {
                    long intervalTime = System.currentTimeMillis() - mPets.getEndtime();
                    //每2小时扣减一次
                    mFlag = (int) (intervalTime / (1000 * 60 * 60 * 2));
                    if (mFlag <= 20) {
                        // Through step 10 only hunger falls, and health keeps its current value.
                        // After that hunger stays at 0 and health falls instead: step 12 gives 200
                        // - 120 = 80.
                        if (mFlag <= 10) {
                            mPbHunger.setProgress(100 - mFlag * 10);
                            mTvHungerShow.setText(100 - mFlag * 10 + "/100");
                        } else {
                            mPbHunger.setProgress(0);
                            mTvHungerShow.setText("0/100");
                            mPbHealth.setProgress(200 - mFlag * 10);
                            mTvHealthShow.setText(200 - mFlag * 10 + "/100");
                        }
                        // At step 20 health reaches 0, so no further run is scheduled and the
                        // countdown stops.
                        if (mFlag < 20) {
                            mHandler.postDelayed(mReduceValue, 7200000);//2小时
                        }
                    } else {
                        mPbHunger.setProgress(0);
                        mTvHungerShow.setText("0/100");
                        mPbHealth.setProgress(0);
                        mTvHealthShow.setText("0/100");
                    }
                } else {
                    // The end time has not been reached yet, so the check is repeated hourly;
                    // mReduceValue begins counting steps once the time has passed.
                    mHandler.postDelayed(mReduceValue, 3600000);//1小时
                }

                //宠物和气泡语，首次进入
                petAndTalk();

                //图片地址
                String url = "https://www.pet-care.example" + mPets.getPetsgif();
                // The pet GIF path from the server is appended to the fixed host to form the
                // download address.
                GifDownload gifDownload = new GifDownload(PetHomeActivity.this, url, new GifDownload.DownloadListener() {
                    @Override
                    public void onFinish(final File file) {
                        // onFinish is not assumed to run on the main thread, so the drawable is
                        // set through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //下载完成后，获取图片
                                try {
                                    GifDrawable gifDrawable = new GifDrawable(file);
                                    mGifAnimal.setImageDrawable(gifDrawable);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
                gifDownload.start();
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //领养
        mRbAdopt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens PetFunctionActivity with 0; the remind and feed buttons pass 1 and 2 to
                // the same method.
                PetFunctionActivity.startActivity(PetHomeActivity.this, 0);
            }
        });
        //提醒
        mRbRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PetFunctionActivity.startActivity(PetHomeActivity.this, 1);
            }
        });
        //喂养
        mRbFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PetFunctionActivity.startActivity(PetHomeActivity.this, 2);
            }
        });
    }


    /**
     * Chooses the pet's and bubble's visibility and text from the bars' current progress. Health 0
     * hides both. Hunger 1–50 asks to be fed. Hunger 0 picks a line by health band, for example
     * health 80 falls in the 71–90 band. Hunger above 50 leaves the bubble as it was.
     */
    private void petAndTalk() {
        int hungry = mPbHunger.getProgress();
        int health = mPbHealth.getProgress();
        if (health > 0) {
            mGifAnimal.setVisibility(View.VISIBLE);
            if (hungry > 0 && hungry <= 50) {
                mTvTalk.setVisibility(View.VISIBLE);
                mTvTalk.setText("铲屎官，该喂我吃饭饭啦。");
            } else if (hungry == 0) {
                mTvTalk.setVisibility(View.VISIBLE);
                if (health >= 10 && health <= 30) {
                    mTvTalk.setText("铲屎官，你是不是在外面有别的宝宝了，所以不要本宝宝了哦。");
                } else if (health > 30 && health <= 50) {
                    mTvTalk.setText("铲屎官，你再不喂我，本宝宝再也不理你了哦。");
                } else if (health > 50 && health <= 70) {
                    mTvTalk.setText("铲屎官，你再不喂我，本宝宝就要生气气了哦。");
                } else if (health > 70 && health <= 90) {
                    mTvTalk.setText("铲屎官，你是不是忘了本宝宝了哦。");
                } else if (health > 90 && health < 100) {
                    mTvTalk.setText("铲屎官，本宝宝饿了哦。");
                }
            }
        } else {
            mGifAnimal.setVisibility(View.INVISIBLE);
            mTvTalk.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Repeating task that re-checks the end time: hourly before it passes, then one two-hour step
     * per run until step 20.
     */
    private Runnable mReduceValue = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() >= mPets.getEndtime()) {
                // Once past the end time, the remaining-days display is forced to zero and the
                // other background is restored.
                mRlParent.setBackground(getResources().getDrawable(R.drawable.indexbg));
                mPbSurplus.setProgress(0);
                mTvSurplusShow.setText("0天");
                // If the end time passed while the screen was open, mFlag was 0, so the first run
                // sets it to 1 and hunger to 90.
                mFlag += 1;
                if (mFlag <= 20) {
                    if (mFlag <= 10) {
                        mPbHunger.setProgress(100 - mFlag * 10);
                        mTvHungerShow.setText(100 - mFlag * 10 + "/100");
                    } else {
                        mPbHunger.setProgress(0);
                        mTvHungerShow.setText("0/100");
                        mPbHealth.setProgress(200 - mFlag * 10);
                        mTvHealthShow.setText(200 - mFlag * 10 + "/100");
                    }
                    // Reposting stops at step 20, when health is 0, which ends the chain.
                    if (mFlag < 20) {
                        mHandler.postDelayed(mReduceValue, 7200000);//2小时
                    }
                }
            } else {
                // The end time has not passed yet, so the task checks again in an hour.
                mHandler.postDelayed(mReduceValue, 3600000);
            }
            //气泡语显示
            petAndTalk();
        }
    };

    /**
     * Convenience launcher; the screen loads its own data, so no extras are passed.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PetHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //当退出当前页面时，移除待执行的扣减任务
        mDestroyed = true;
        // Removing the pending task stops it from touching views of a destroyed activity and from
        // rescheduling itself forever.
        mHandler.removeCallbacks(mReduceValue);
    }
}
