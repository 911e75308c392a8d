/*
 * Shows a full-screen medication reminder for one Drugalarm handed over through the static start
 * method. It lists the alarm's drugs and shows the alarm time. Unless RemindBiz.mIsPet is set, it
 * also streams the alarm's ring from the server. The two buttons report the dose as taken or not
 * taken through RemindBiz.upData, release the ring player and close the screen. start must run
 * before the activity is created, because onCreate reads the alarm from the static field that
 * start sets.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

import liulan.com.zdl.tml.adapter.RemindAdapter;
import liulan.com.zdl.tml.bean.Drug1;
import liulan.com.zdl.tml.bean.Drugalarm;
import liulan.com.zdl.tml.biz.RemindBiz;
import liulan.com.zdl.tml.net.CommonCallback1;

public class RemindActivity extends AppCompatActivity {
  private TextView mTvTime;

  private TextView mTvUsed;
  private TextView mTvNotUsed;
  private ListView mListView;
  /**
   * Streams the alarm ring; it is set to null once released, so later release attempts in the
   * click handlers and onDestroy are skipped.
   */
  private  MediaPlayer mMediaPlayer=new MediaPlayer();
  /**
   * Plays the reward sound after a successful taken report; the success callback replaces it with
   * a player from MediaPlayer.create.
   */
  private MediaPlayer mMediaPlayer1=new MediaPlayer();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_remind);
    // mDrugalarm is only filled by start, so a launch without it (for example after the process
    // restarted and static fields were reset) closes at once instead of dereferencing null in
    // initEvent.
    if (mDrugalarm == null) {
      finish();
      return;
    }
    initView();
    initEvent();
  }

  private void initEvent() {
    final List<Drug1> drug1List = mDrugalarm.getDrugs();
    RemindAdapter adapter = new RemindAdapter(this, drug1List);
    mListView.setAdapter(adapter);
    if (!RemindBiz.mIsPet) {
      String ring = ("http://203.0.113.10" + mDrugalarm.getRing());
      try {
        // The player is prepared asynchronously and started from the prepared listener; an
        // IOException from setDataSource is only logged, and the reminder stays silent.
        mMediaPlayer.setDataSource(RemindActivity.this, Uri.parse(ring));
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
          @Override public void onPrepared(MediaPlayer mp) {
            mp.start();
          }
        });
        mMediaPlayer.prepareAsync();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    mTvUsed.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Reports the alarm as taken, and the reply string decides the feedback: "true" shows the
        // reward toast and plays the money sound, "false" shows the limit toast, and any other
        // reply shows nothing.
        new RemindBiz().upData(mDrugalarm.getId(), true, 0, new CommonCallback1<String>() {
          @Override public void onError(Exception e) {
            Log.i("JPush","已服药数据请求失败："+e);
            Toast.makeText(RemindActivity.this, "网络等原因，获取金币失败！", Toast.LENGTH_SHORT).show();
          }

          @Override public void onSuccess(String response) {
            Log.i("JPush","已服药数据返回："+response);
              if (response.equals("true")){
                Toast.makeText(RemindActivity.this, "恭喜您，获得20金币！", Toast.LENGTH_SHORT).show();
                // MediaPlayer.create returns an already prepared player, so start can follow
                // directly; the completion listener releases it once the sound ends.
                mMediaPlayer1 = MediaPlayer.create(RemindActivity.this, R.raw.money);
                mMediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                  @Override public void onCompletion(MediaPlayer mp) {
                    mp.release();
                  }
                });
                mMediaPlayer1.start();
              }else if (response.equals("false")){
                Toast.makeText(RemindActivity.this, "今日您已达到100金币赠予上限，暂无金币赠予哟~~~", Toast.LENGTH_SHORT).show();
              }

          }
        });
        // The click handler does not wait for the reply. It releases the ring, pauses 500 ms,
        // releases whatever reward player exists at that moment and finishes, while the reply
        // arrives later.
        if (mMediaPlayer != null) {
          mMediaPlayer.release();
          mMediaPlayer = null;
        }
        try {
          Thread.sleep(500);//休眠500ms
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        if (mMediaPlayer1 != null) {
          mMediaPlayer1.release();
          mMediaPlayer1 = null;
        }
        finish();
      }
    });
    mTvNotUsed.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Toast.makeText(RemindActivity.this, "赶快服用吧~~~", Toast.LENGTH_SHORT).show();
      // Reports the alarm as not taken; both outcomes of the request are ignored.
      new RemindBiz().upData(mDrugalarm.getId(), false, 0, new CommonCallback1<String>() {
          @Override public void onError(Exception e) {

          }

          @Override public void onSuccess(String response) {

          }
        });
        if (mMediaPlayer != null) {
          mMediaPlayer.release();
          mMediaPlayer = null;
        }
        finish();
      }
    });
    // HH gives 24-hour time, so an alarm at 2:05:09 in the afternoon shows as 14:05:09.
    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
    String dateString = formatter.format(mDrugalarm.getAlarmtime());
    mTvTime.setText(dateString);
  }

  @Override protected void onDestroy() {
    // The null check is needed because either button may already have released and cleared the
    // ring player.
    if (mMediaPlayer != null) {
      mMediaPlayer.release();
      mMediaPlayer = null;
    }
    super.onDestroy();
  }

  private void initView() {
    mTvTime = (TextView) findViewById(R.id.tv_time);
    mTvUsed = (TextView) findViewById(R.id.tv_used);
    mTvNotUsed = (TextView) findViewById(R.id.tv_not_used);
    mListView = (ListView) findViewById(R.id.listView);
  }

  /**
   * Carries the alarm from start to the next instance that is created; each later start overwrites
   * it.
   */
  private static Drugalarm mDrugalarm;

  public static void start(Context context, Drugalarm drugalarm) {
    mDrugalarm = drugalarm;
    // Explicit component for this app's own activity. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
    // context, such as a service or receiver, start it, which Android otherwise rejects.
    ComponentName componentName = new ComponentName("liulan.com.zdl.tml", "liulan.com.zdl.tml.RemindActivity");
    Intent intent = new Intent();
    intent.setComponent(componentName);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
