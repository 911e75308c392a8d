/*
 * Shows a pet reminder screen: it plays the pet's animated GIF along with a ring sound, and hands
 * off to a detail screen for the reminder. One of the static start overloads must run before the
 * activity is created. Each one stores the pet, the reminder object, a type string and a record id
 * in static fields, and onCreate and the click handlers later read those fields. onCreate
 * downloads the pet's GIF with GifDownload. On the UI thread it then displays the GIF, reveals the
 * close text and streams the ring that matches the type. Tapping either the GIF or the close text
 * opens the type's detail activity, releases the player and finishes.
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
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.Drugalarm;
import liulan.com.zdl.tml.bean.Pets;
import liulan.com.zdl.tml.bean.Remind;
import liulan.com.zdl.tml.bean.SimpleReminder;
import liulan.com.zdl.tml.util.GifDownload;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PetTipUnLockActivity extends Activity {

    private GifImageView mGifImageView;
    private TextView mTvShut;
    /**
     * These static fields carry the arguments of start into the new instance. Because they are
     * shared, a later start call overwrites them for any instance that is still showing.
     */
    private static Pets mPets;
    private static Remind mRemind;
    private static Drugalarm mDrugalarm;
    private static SimpleReminder mSimpleReminder;
    /**
     * The player is set to null once released. The download callback checks for null to tell that
     * the screen has already been closed.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer(); //播放响铃
    private static String mType;
    private static Long mRecordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_tip_lock);
        // API 19 (KitKat) is the first level that supports a translucent navigation bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        mGifImageView = findViewById(R.id.gif_view);
        mTvShut = findViewById(R.id.tv_shut);
        // initEvent reads mPets and mType, so start must have filled them before the activity
        // launches.
        initEvent();
    }

    private void initEvent() {
        mTvShut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "drug", "health" and "simple" open a detail screen. Any other type just
                // stops the sound and closes.
                if (mType.equals("drug")) {
                    DrugRemindActivity.start(PetTipUnLockActivity.this, mDrugalarm, mRecordId);
                } else if (mType.equals("health")) {
                    HealthRemindActivity.start(PetTipUnLockActivity.this, mRemind, mRecordId);
                } else if (mType.equals("simple")) {
                    SimpleAlarmActivity.start(PetTipUnLockActivity.this, mSimpleReminder, mRecordId);
                }
                // The player is released and nulled before finish(), so the null check in
                // onDestroy skips a second release.
                mMediaPlayer.release();
                mMediaPlayer = null;
                finish();
            }
        });

        mGifImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType.equals("drug")) {
                    DrugRemindActivity.start(PetTipUnLockActivity.this, mDrugalarm, mRecordId);
                } else if (mType.equals("health")) {
                    HealthRemindActivity.start(PetTipUnLockActivity.this, mRemind, mRecordId);
                } else if (mType.equals("simple")) {
                    SimpleAlarmActivity.start(PetTipUnLockActivity.this, mSimpleReminder, mRecordId);
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
                finish();
            }
        });

        // The GIF address is the server base address plus the pet's relative GIF path.
        String url = "https://www.server.example" + mPets.getPetsgif();

        new GifDownload(this, url, new GifDownload.DownloadListener() {
            @Override
            public void onFinish(final File file) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The download can complete after a tap or after onDestroy has already
                        // released the player. In that case the GIF and sound are not applied.
                        if (mMediaPlayer == null) {
                            return;
                        }
                        // The listener is registered before prepareAsync, so playback starts as
                        // soon as the streamed source is ready.
                        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                            }
                        });
                        try {
                            // If the downloaded file cannot be decoded as a GIF, this throws
                            // IOException. The outer catch then skips both the display and the
                            // ring.
                            GifDrawable gifDrawable = new GifDrawable(file);
                            mGifImageView.setImageDrawable(gifDrawable);
                            // The close text is revealed only after the GIF is in place.
                            mTvShut.setVisibility(View.VISIBLE);
                            if (mType.equals("drug")) {
                                String url = "https://www.server.example" + mDrugalarm.getRing();
                                try {
                                    // A failed setDataSource is only logged. The GIF stays on
                                    // screen with no sound.
                                    mMediaPlayer.setDataSource(PetTipUnLockActivity.this, Uri.parse(url)); //设置铃声的路径
                                    mMediaPlayer.prepareAsync();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else if (mType.equals("health")) {
                                // The health ring comes from the first alarm in the reminder's
                                // list, so that list needs at least one entry.
                                String url = "https://www.server.example" + mRemind.getAlarms().get(0).getVoice();
                                try {
                                    mMediaPlayer.setDataSource(PetTipUnLockActivity.this, Uri.parse(url)); //设置铃声的路径
                                    mMediaPlayer.prepareAsync();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else if (mType.equals("simple")) {
                                String url = "https://www.server.example" + mSimpleReminder.getVoice();
                                try {
                                    mMediaPlayer.setDataSource(PetTipUnLockActivity.this, Uri.parse(url)); //设置铃声的路径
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

        }).start();

    }

    @Override
    protected void onDestroy() {
        // The click handlers may already have released and nulled the player, hence the check.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 简单提醒
     */
    public static void start(Context context, Pets pets, SimpleReminder simpleReminder, String type, Long recordId) {
        // Only the simple reminder field is replaced here. The health and drug fields keep
        // whatever an earlier call stored.
        mPets = pets;
        mSimpleReminder = simpleReminder;
        mType = type;
        mRecordId = recordId;
        Intent intent = new Intent(context, PetTipUnLockActivity.class);
        // Starting an activity from a non-Activity context such as a service or receiver requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 健康提醒
     */
    public static void start(Context context, Pets pets, Remind remind, String type, Long recordId) {
        // This stores the health reminder for the "health" branches of the click handlers and the
        // ring selection.
        mPets = pets;
        mRemind = remind;
        mType = type;
        mRecordId = recordId;
        Intent intent = new Intent(context, PetTipUnLockActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 用药提醒
     */
    public static void start(Context context, Pets pets, Drugalarm drugalarm, String type, Long recordId) {
        // This stores the drug alarm that the "drug" branches use for the ring URL and the detail
        // screen.
        mPets = pets;
        mDrugalarm = drugalarm;
        mType = type;
        mRecordId = recordId;
        // This overload targets the activity by explicit package and class name instead of a class
        // literal. It resolves to the same component in this package.
        ComponentName componentName = new ComponentName(
                "liulan.com.zdl.tml",
                "liulan.com.zdl.tml.activity.PetTipUnLockActivity"
        );
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
