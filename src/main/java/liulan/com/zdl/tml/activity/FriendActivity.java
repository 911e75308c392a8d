/*
 * Shows a medicine reminder screen for the Drugalarm handed to start(), which stores it in a
 * static field before launching the activity, so start() must run first. When the screen opens, it
 * asks RemindBiz for the user behind the alarm's uid and fills in the name and portrait when that
 * call returns. Without waiting for that call, it streams the alarm's ring sound, lists the
 * alarm's drugs through RemindAdapter and shows the alarm time. The shut button and onDestroy both
 * release the shared MediaPlayer, and the field is nulled so the player is released only once.
 */
package liulan.com.zdl.tml.activity;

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

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.RemindAdapter;
import liulan.com.zdl.tml.bean.Drug;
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
     * Set by start() just before the launch intent is sent; the intent carries no extras, so
     * initEvent reads the alarm from here.
     */
    private static Drugalarm mDrugalarm;
    /**
     * Starts as an empty User so the name and avatar code below has an object to read even when
     * the lookup returns null.
     */
    private User mUser=new User();
    private MediaPlayer mMediaPlayer=new MediaPlayer();
    private TextView mTvShut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        initView();
        initEvent();

    }

    private void initView() {
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mPortrait = (ImageView) findViewById(R.id.iv_portrait);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mList = (ListView) findViewById(R.id.listView);
        mTvShut = (TextView) findViewById(R.id.tv_shut);

    }

    private void initEvent() {
        // The lookup is asynchronous, so the drug list, time and sound are set up before the user
        // arrives. onError is empty, so a failed lookup leaves the name and portrait as the layout
        // defines them.
        new RemindBiz().userData(mDrugalarm.getAlarmuid(), new CommonCallback1<User>() {
            @Override
            public void onError(Exception exception) {

            }

            @Override
            public void onSuccess(User user) {
                if (user != null) {
                    mUser=user;
                }
                Log.i("JPush", "onSuccess: 用户实体："+user);
                // Falls back to the phone number when the name is null or empty.
                if (mUser.getName()!=null&&!mUser.getName().equals("")) {
                    mTvName.setText(mUser.getName());
                }else{
                    mTvName.setText(mUser.getPhone());
                }

                //展示用户头像的处理
                String avatarurl = mUser.getAvatar();
                // A relative avatar path gets the server prefix. A value starting with "http" or
                // "HTTP", which includes https, loads as is. A null avatar leaves the portrait
                // untouched.
                if (avatarurl != null && (!avatarurl.startsWith("http"))&&(!avatarurl.startsWith("HTTP"))){
                    final String domin="https://www.server.example/Tmall/";
                    avatarurl=domin+avatarurl;
                    Picasso.with(FriendActivity.this).load(avatarurl).into(mPortrait);
                }else if (avatarurl != null){
                    Picasso.with(FriendActivity.this).load(avatarurl).into(mPortrait);
                }
                
            }
        });
        final  String  domin="http://203.0.113.10";
        // The ring value is appended directly to the host prefix with no separator added.
        String filepath=domin+mDrugalarm.getRing();

        //直接在线播放
        try {
            mMediaPlayer.setDataSource(FriendActivity.this,Uri.parse(filepath));
            // prepareAsync() loads the stream in the background, and start() runs once it is ready. On
            // IOException the sound never starts, but the rest of the screen is still set up.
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

        //对listview进行设置
        List<Drug> mDrugs = mDrugalarm.getDrugs();
        RemindAdapter adapter = new RemindAdapter(FriendActivity.this, mDrugs);
        mList.setAdapter(adapter);
        //设置时间
        SimpleDateFormat formatter= new SimpleDateFormat("HH:mm:ss");
        // Formats the alarm time on a 24-hour clock, so 8:05:09 pm shows as 20:05:09.
        String  dateString=formatter.format(mDrugalarm.getAlarmtime());
        mTvTime.setText(dateString);

        //点击主动挂断
        mTvShut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //停止播放语音文件
                mMediaPlayer.release();
                mMediaPlayer=null;
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // The field is already null if the shut button released the player.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Starts the activity by explicit component name. FLAG_ACTIVITY_NEW_TASK lets a Context that
     * is not an Activity start it.
     */
    public static void start(Context context, Drugalarm drugalarm) {
        mDrugalarm = drugalarm;
        ComponentName compName = new ComponentName("liulan.com.zdl.tml",
                "liulan.com.zdl.tml.activity.FriendActivity");
        Intent intent = new Intent();
        intent.setComponent(compName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

}
