/*
 * Shows the same pet animation and reminder handoff, but as an ordinary window with none of the
 * flags for showing over the keyguard or waking the screen. One of the start() overloads stores
 * the pet, the drug alarm or remind, and a type string in static fields before launching.
 * initEvent downloads the pet GIF; when it arrives the GIF is shown, the shut button appears and
 * either the alarm's ring or the first health alarm's voice streams. Tapping the GIF or the shut
 * button opens the drug or health reminder screen according to the type, releases the sound and
 * finishes.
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

public class PetTipUnLockActivity extends Activity {

    private GifImageView mGifImageView;
    private TextView mTvShut;
    /**
     * Set to null once released; the download callback uses that to detect a dismissed screen.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Static fields filled by start(); shared by all instances, so the latest call's values are
     * used.
     */
    private static Pets mPets;
    private static Drugalarm mDrugalarm;
    private static Remind mRemind;
    /**
     * Only "drug" and "health" select a reminder screen and a sound; any other value opens nothing
     * and plays nothing.
     */
    private static String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the lock-screen layout; only the window flags for showing over the keyguard and
        // turning the screen on are left out.
        setContentView(R.layout.activity_pet_tip_lock);
        // Translucent navigation is requested only from API 19 up, where the flag exists.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        mGifImageView = (GifImageView) findViewById(R.id.gif_view);
        mTvShut = (TextView) findViewById(R.id.tv_shut);
        initEvent();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, then the player is released unless a dismiss handler already
        // did it.
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void initEvent() {
        // The shut text and the GIF both dismiss the screen with identical handlers.
        mTvShut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mType.equals("drug")) {
                    //弹出服药提醒
                    RemindActivity.start(PetTipUnLockActivity.this, mDrugalarm);
                } else if (mType.equals("health")) {
                    HealthRemindActivity.start(PetTipUnLockActivity.this, mRemind);
                }
                // Release and null come before finish() so the download callback and onDestroy
                // find null and skip.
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
                    RemindActivity.start(PetTipUnLockActivity.this, mDrugalarm);
                } else if (mType.equals("health")) {
                    HealthRemindActivity.start(PetTipUnLockActivity.this, mRemind);
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
                finish();
            }
        });
        // The pet's GIF path is appended to the server root; the screen shows nothing until the
        // file arrives.
        String url = "http://203.0.113.10:80" + mPets.getPetsgif();
        GifDownload downloader = new GifDownload(this, url, new GifDownload.DownloadListener() {
            @Override
            public void onFinish(final File file) {
                // Posted to the UI thread because the body updates views and the player.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null means the user already dismissed the screen, so the GIF is not
                        // shown.
                        if (mMediaPlayer == null) {
                            return;
                        }
                        try {
                            GifDrawable gifDrawable = new GifDrawable(file);
                            mGifImageView.setImageDrawable(gifDrawable);
                            // The shut button only becomes visible after the GIF is set.
                            mTvShut.setVisibility(View.VISIBLE);
                            if (mType.equals("drug")) {
                                String ring = "http://203.0.113.10" +
                                        mDrugalarm.getRing();
                                try {
                                    mMediaPlayer.setDataSource(PetTipUnLockActivity.this,
                                            Uri.parse(ring));
                                    // Here the prepared listener is attached separately in each
                                    // branch, after the data source is set and before
                                    // prepareAsync.
                                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            mp.start();
                                        }
                                    });
                                    mMediaPlayer.prepareAsync();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else if (mType.equals("health")) {
                                // Health reminders play the first alarm's voice, so getAlarms()
                                // must hold at least one entry.
                                String ring = "http://203.0.113.10" + ((Alarm) mRemind.getAlarms().get(0)).getVoice();
                                try {
                                    mMediaPlayer.setDataSource(PetTipUnLockActivity.this,
                                            Uri.parse(ring));
                                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            mp.start();
                                        }
                                    });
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

    /**
     * Health overload: it sets the remind, leaves mDrugalarm unchanged, and launches by class in a
     * new task for non-activity callers.
     */
    public static void start(Context mContext, Pets pets, Remind remind, String type) {
        mPets = pets;
        mRemind = remind;
        mType = type;
        Intent intent = new Intent(mContext,
                PetTipUnLockActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Drug overload: it sets the alarm, leaves mRemind unchanged, and launches by explicit
     * component name.
     */
    public static void start(Context mContext, Pets pets, Drugalarm drugalarm, String type) {
        mPets = pets;
        mDrugalarm = drugalarm;
        mType = type;
        ComponentName componentName = new ComponentName("liulan.com.zdl.tml", "liulan.com.zdl.tml.PetTipUnLockActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
