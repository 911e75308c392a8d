/*
 * Shows a full-screen pet animation that can appear over the lock screen and wake the display, and
 * acts as a gateway to the matching reminder screen. One of the start() overloads first stores the
 * pet, the drug alarm or remind, and a type string in static fields. initEvent then downloads the
 * pet GIF; when it arrives the GIF is shown, the shut button appears and the reminder's sound
 * streams. Tapping the GIF or the shut button opens the drug or health reminder screen according
 * to the type, releases the sound and closes this screen.
 */
package liulan.com.zdl.tml;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import liulan.com.zdl.tml.bean.Alarm;
import liulan.com.zdl.tml.bean.Drugalarm;
import liulan.com.zdl.tml.bean.Pets;
import liulan.com.zdl.tml.bean.Remind;
import liulan.com.zdl.tml.util.GifDownload;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 锁屏上显示宠物动画提醒
 */
public class PetTipLockActivity extends Activity {

    private GifImageView mGifImageView;
    private TextView mTvShut;
    /**
     * Set to null once released; the download callback checks for null to do nothing after the
     * screen has been dismissed.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Static fields written by start(); all instances share them, so the most recent call wins.
     */
    private static Pets mPets;
    private static Drugalarm mDrugalarm;
    private static Remind mRemind;
    /**
     * Only "drug" and "health" pick a reminder screen and a sound source; any other value opens
     * nothing and plays nothing.
     */
    private static String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_tip_lock);
        // Translucent navigation is only requested from API 19 up, where the flag exists.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        Window win = getWindow();
        // Lets the window show above the keyguard, keeps the screen on while it is visible, and
        // turns the display on when it opens.
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        mGifImageView = (GifImageView) findViewById(R.id.gif_view);
        mTvShut = (TextView) findViewById(R.id.tv_shut);
        initEvent();
    }

    private void initEvent() {
        // The shut text and the GIF itself both dismiss the screen in the same way.
        mTvShut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mType.equals("drug")) {
                    //弹出服药提醒
                    RemindActivity.start(PetTipLockActivity.this, mDrugalarm);
                } else if (mType.equals("health")) {
                    HealthRemindActivity.start(PetTipLockActivity.this, mRemind);
                }
                // Released and nulled before finish() so a pending download callback and onDestroy
                // both see null and skip.
                mMediaPlayer.release();
                mMediaPlayer = null;
                finish();
            }
        });
        mGifImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mType.equals("drug")) {
                    //弹出服药提醒
                    RemindActivity.start(PetTipLockActivity.this, mDrugalarm);
                } else if (mType.equals("health")) {
                    HealthRemindActivity.start(PetTipLockActivity.this, mRemind);
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
                finish();
            }
        });
        // The pet's GIF path is appended to the server root; nothing is shown until onFinish hands
        // over the file.
        String url = "http://203.0.113.10:80" + mPets.getPetsgif();
        GifDownload downloader = new GifDownload(this, url, new GifDownload.DownloadListener() {
            @Override
            public void onFinish(final File file) {
                // Posted to the UI thread because the body updates views and the player.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null means the screen was already dismissed, so the GIF is neither shown
                        // nor played.
                        if (mMediaPlayer == null) {
                            return;
                        }
                        // The listener is in place before either prepareAsync below, so playback
                        // starts as soon as buffering ends.
                        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                            }
                        });
                        try {
                            GifDrawable gifDrawable = new GifDrawable(file);
                            mGifImageView.setImageDrawable(gifDrawable);
                            // The shut button only becomes visible once the GIF is in place.
                            mTvShut.setVisibility(View.VISIBLE);
                            if (mType.equals("drug")) {
                                String ring = "http://203.0.113.10" +
                                        mDrugalarm.getRing();
                                try {
                                    mMediaPlayer.setDataSource(PetTipLockActivity.this,
                                            Uri.parse(ring));
                                    mMediaPlayer.prepareAsync();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else if (mType.equals("health")) {
                                // Health reminders use the voice of the first alarm, so
                                // getAlarms() must not be empty.
                                String ring = "http://203.0.113.10" + ((Alarm) mRemind.getAlarms().get(0)).getVoice();
                                try {
                                    mMediaPlayer.setDataSource(PetTipLockActivity.this,
                                            Uri.parse(ring));
                                    mMediaPlayer.prepareAsync();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        downloader.start();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first here, then the player is released if a dismiss handler has
        // not done so already.
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Health overload: it sets the remind but leaves mDrugalarm as it was, and launches by class
     * in a new task so a non-activity caller can use it.
     */
    public static void start(Context mContext, Pets pets, Remind remind, String type) {
        mPets = pets;
        mRemind = remind;
        mType = type;
        Intent intent = new Intent(mContext,
                PetTipLockActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Drug overload: it sets the alarm but leaves mRemind as it was, and launches by explicit
     * component name.
     */
    public static void start(Context mContext, Pets pets, Drugalarm drugalarm, String type) {
        mPets = pets;
        mDrugalarm = drugalarm;
        mType = type;
        ComponentName componentName = new ComponentName("liulan.com.zdl.tml", "liulan.com.zdl.tml.PetTipLockActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
