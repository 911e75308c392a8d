/*
 * Shows a reminder over the lock screen with the user's pet GIF and plays the reminder's voice
 * from the server. A caller first stores the pet, the reminder, a type string ("drug", "health" or
 * "simple") and a record id in static fields through one of the start overloads, then launches the
 * activity. After the GIF downloads, the close button appears and the matching voice starts
 * playing. Tapping the GIF or the close button opens the matching reminder screen with the same
 * record id, releases the player and closes this screen.
 */
package liulan.com.zdl.tml.activity;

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

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.Alarm;
import liulan.com.zdl.tml.bean.Drugalarm;
import liulan.com.zdl.tml.bean.Pets;
import liulan.com.zdl.tml.bean.Remind;
import liulan.com.zdl.tml.bean.SimpleReminder;
import liulan.com.zdl.tml.util.GifDownload;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 提示锁屏界面
 */
public class PetTipLockActivity extends Activity {
    /**
     * Static fields are written by start before launch and read later by the new instance. Each
     * call overwrites the pet, type and record id. Reminder fields of other types keep earlier
     * values but are ignored, because mType selects which one is read.
     */
    private static Pets mPets;
    private static SimpleReminder mSimpleReminder;
    private static Remind mRemind;
    private static Drugalarm mDrugalarm;
    private GifImageView mGifImageView;
    private static String mType;
    private static Long mRecordId;
    /**
     * Set to null once released; the GIF callback and onDestroy test for null to learn that the
     * screen has already been closed.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private TextView mTvShut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pet_tip_lock);
        // A translucent navigation bar is requested only on API 19 and above, where the flag
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        Window win = getWindow();
        // These flags let the window appear over the keyguard, wake the display and keep it on
        // while the reminder is shown.
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        mGifImageView = (GifImageView) findViewById(R.id.gif_view);
        mTvShut = (TextView) findViewById(R.id.tv_shut);
        initEvent();
    }

    private void initEvent() {
        // An unrecognised type opens nothing, but the player is still released and the screen
        // closes.
        mTvShut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType.equals("drug")) {
                    DrugRemindActivity.start(PetTipLockActivity.this, mDrugalarm, mRecordId);
                } else if (mType.equals("health")) {
                    HealthRemindActivity.start(PetTipLockActivity.this, mRemind, mRecordId);
                } else if (mType.equals("simple")) {
                    SimpleAlarmActivity.start(PetTipLockActivity.this, mSimpleReminder, mRecordId);
                }
                // Releasing and nulling here makes onDestroy skip a second release and makes a
                // late GIF callback do nothing.
                mMediaPlayer.release();
                mMediaPlayer = null;
                finish();
            }
        });
        // Tapping the pet GIF behaves exactly like the close button.
        mGifImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType.equals("drug")) {
                    DrugRemindActivity.start(PetTipLockActivity.this, mDrugalarm, mRecordId);
                } else if (mType.equals("health")) {
                    HealthRemindActivity.start(PetTipLockActivity.this, mRemind, mRecordId);
                } else if (mType.equals("simple")) {
                    SimpleAlarmActivity.start(PetTipLockActivity.this, mSimpleReminder, mRecordId);
                }

                mMediaPlayer.release();
                mMediaPlayer = null;
                finish();
            }
        });
        //宠物的图片
        //图片地址
        String url = "https://www.pet-care.example" + mPets.getPetsgif();
        // Both the sound and the close button wait for the GIF download to finish.
        GifDownload gifDownload = new GifDownload(PetTipLockActivity.this, url, new GifDownload.DownloadListener() {
            @Override
            public void onFinish(final File file) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen was already closed by a tap, so neither the GIF nor the sound
                        // is set up.
                        if (mMediaPlayer == null) {
                            return;
                        }
                        //下载完成后，获取图片
                        try {
                            GifDrawable gifDrawable = new GifDrawable(file);
                            mGifImageView.setImageDrawable(gifDrawable);
                            // The close button becomes visible only after the GIF loads
                            // successfully.
                            mTvShut.setVisibility(View.VISIBLE);

                            // The listener is set before prepareAsync, so playback starts as soon
                            // as preparation completes.
                            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mp.start();
                                }
                            });
                            //加载语音
                            if (mType.equals("drug")) {
                                String ring = "https://www.pet-care.example" + mDrugalarm.getRing();
                                try {
                                    mMediaPlayer.setDataSource(PetTipLockActivity.this, Uri.parse(ring));
                                    // prepareAsync() returns at once; playback starts when the
                                    // remote stream is ready.
                                    mMediaPlayer.prepareAsync();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else if (mType.equals("health")) {
                                // A health reminder plays the voice of its first alarm, so its
                                // alarm list must contain at least one entry.
                                Alarm alarm = mRemind.getAlarms().get(0);
                                String ring = "https://www.pet-care.example" + alarm.getVoice();
                                try {
                                    mMediaPlayer.setDataSource(PetTipLockActivity.this, Uri.parse(ring));
                                    mMediaPlayer.prepareAsync();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else if (mType.equals("simple")) {
                                String ring = "https://www.pet-care.example" + mSimpleReminder.getVoice();
                                try {
                                    mMediaPlayer.setDataSource(PetTipLockActivity.this, Uri.parse(ring));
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
        gifDownload.start();
    }

    @Override
    protected void onDestroy() {
        // The null check prevents a second release after a tap has already released the player.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * The type passed must be "simple" for this reminder to be opened on tap and for its voice to
     * play.
     */
    public static void start(Context context, Pets pets, SimpleReminder simpleReminder, String type, Long recordId) {
        mPets = pets;
        mSimpleReminder = simpleReminder;
        mType = type;
        mRecordId = recordId;
        Intent intent = new Intent(context, PetTipLockActivity.class);
        // NEW_TASK is needed because callers may pass a non-Activity context, such as a service or
        // receiver.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context, Pets pets, Remind remind, String type, Long recordId) {
        mPets = pets;
        mRemind = remind;
        mType = type;
        mRecordId = recordId;
        Intent intent = new Intent(context, PetTipLockActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context, Pets pets, Drugalarm drugalarm, String type, Long recordId) {
        mPets = pets;
        mDrugalarm = drugalarm;
        mType = type;
        mRecordId = recordId;
        // Builds an explicit component from the package and class names instead of a class
        // literal; it targets this same activity as long as those names match.
        ComponentName componentName = new ComponentName("liulan.com.zdl.tml", "liulan.com.zdl.tml.activity.PetTipLockActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
