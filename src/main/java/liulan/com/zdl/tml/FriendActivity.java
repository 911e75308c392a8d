/*
 * Shows the reminder for a drug alarm handed over by start(): the alarm's time, its drug list and
 * the name and portrait of the user whose id the alarm carries. start() puts the alarm in a static
 * field before launching, and initEvent reads that field during onCreate, so start() has to run
 * first. The user lookup through RemindBiz is asynchronous and fills the name and portrait when it
 * returns, while the ring audio streams from the server and the list and time are set at once. The
 * shut button stops the sound and closes the screen.
 */
package liulan.com.zdl.tml;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

import liulan.com.zdl.tml.adapter.RemindAdapter;
import liulan.com.zdl.tml.bean.Drug1;
import liulan.com.zdl.tml.bean.Drugalarm;
import liulan.com.zdl.tml.bean.User;
import liulan.com.zdl.tml.biz.RemindBiz;
import liulan.com.zdl.tml.net.CommonCallback1;

public class FriendActivity extends AppCompatActivity {
    private TextView mTvTime;
    private ImageView mPortrait;
    private TextView mTvName;
    private ListView mList;
    /**
     * One player per screen, streaming the alarm's ring; set to null once released so later code
     * can tell it is gone.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private TextView mTvShut;
    /**
     * Static so start() can pass the alarm in before the activity exists; every instance reads the
     * alarm from the most recent start() call.
     */
    private static Drugalarm mDrugalarm;
    /**
     * Starts as an empty User so the name and avatar code below still has an object to read when
     * the lookup returns null.
     */
    private User mUser = new User();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        // The shut button may already have released and nulled the player; the check prevents a
        // second release.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    private void initView() {
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mPortrait = (ImageView) findViewById(R.id.iv_portrait);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mList = (ListView) findViewById(R.id.listView);
        mTvShut = (TextView) findViewById(R.id.tv_shut);
    }

    private void initEvent() {
        RemindBiz remindBiz = new RemindBiz();
        // Asynchronous lookup of the alarm's user; the sound, list and time below are set without
        // waiting for it.
        remindBiz.userData(mDrugalarm.getAlarmuid(), new CommonCallback1<User>() {

            @Override
            public void onSuccess(User response) {
                if (response != null) {
                    mUser = response;
                }
                Log.i("JPush", "onSuccess: 用户实体：" + response);
                // Falls back to the phone number when the name is null or empty.
                if (mUser.getName() == null || mUser.getName().equals("")) {
                    mTvName.setText(mUser.getPhone());
                } else {
                    mTvName.setText(mUser.getName());
                }
                String avatar = mUser.getAvatar();
                if (avatar == null) {
                    return;
                }
                // Avatars starting with an http scheme, in lower or upper case, load as given; any
                // other value is treated as a path and appended to the server's image folder.
                if (avatar.startsWith("http") ||
                        avatar.startsWith("HTTP")) {
                    Picasso.with(FriendActivity.this)
                            .load(avatar)
                            .into(mPortrait);
                } else {
                    String url = "http://203.0.113.10:80/Tmall/" + avatar;
                    Picasso.with(FriendActivity.this)
                            .load(url)
                            .into(mPortrait);
                }

            }

            // Errors are ignored, so the name and portrait keep whatever the layout shows.
            @Override
            public void onError(Exception e) {

            }
        });

        // The ring value is appended directly to the host with no separator added.
        String ring = "http://203.0.113.10" +
                mDrugalarm.getRing();
        try {
            mMediaPlayer.setDataSource(this,
                    Uri.parse(ring));
            // prepareAsync() buffers the stream off the main thread and start() runs once it is
            // ready; on IOException the screen still shows, silently.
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
        List<Drug1> drug1List = mDrugalarm.getDrugs();
        RemindAdapter remindAdapter = new RemindAdapter(this, drug1List);
        mList.setAdapter(remindAdapter);
        // Only the time of day is shown, in 24-hour form, e.g. 08:05:00; the date part is dropped.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        String dateString = formatter.format(mDrugalarm.getAlarmtime());
        mTvTime.setText(dateString);
        // Releasing and nulling before finish() lets onDestroy's null check skip a second release.
        mTvShut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMediaPlayer.release();
                mMediaPlayer = null;
                finish();
            }
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when the caller is not an activity, such as a service or
     * receiver.
     */
    public static void start(Context mContext, Drugalarm drugalarm) {
        mDrugalarm = drugalarm;
        ComponentName componentName = new ComponentName("liulan.com.zdl.tml", "liulan.com.zdl.tml.FriendActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
