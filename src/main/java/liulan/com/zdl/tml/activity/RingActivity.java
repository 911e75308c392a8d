/*
 * Lists built-in rings and recordings found in a voice folder on external storage, saves the
 * tapped one under the "someRing" preference, and plays a preview. mRingNames and mRingPaths are
 * parallel lists indexed like the ListView rows: a built-in entry stores its name, a recording
 * stores its absolute file path. The static play method turns such a value into a looping
 * MediaPlayer and is also used by the reminder screens.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.util.SPUtils;

/**
 * 铃声选择：自带铃声和 /sdcard/voice 下录制的自定义铃声，选中的写入 SP "someRing"
 */
public class RingActivity extends AppCompatActivity {

    private static final String[] RINGS = {"夜空", "清晨"};
    /**
     * Parallel to RINGS: RING_RAWS[i] is the sound for RINGS[i].
     */
    private static final int[] RING_RAWS = {R.raw.yekong, R.raw.qingchen};
    private ImageView mIvBack;
    private ListView mListView;
    private List<String> mRingNames = new ArrayList<>();
    private List<String> mRingPaths = new ArrayList<>();
    private MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mListView = (ListView) findViewById(R.id.listView);
        for (String ring : RINGS) {
            mRingNames.add(ring + "铃声");
            mRingPaths.add(ring);
        }
        // listFiles returns null when the folder is missing or unreadable; in that case only the
        // built-in rings are listed.
        File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/voice").listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                mRingNames.add("自定义" + (i + 1) + "铃声");
                mRingPaths.add(files[i].getAbsolutePath());
            }
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, mRingNames));
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The default "夜空" selects the first built-in row when nothing has been saved.
        mListView.setItemChecked(mRingPaths.indexOf(SPUtils.getInstance().get("someRing", "夜空")), true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SPUtils.getInstance().put("someRing", mRingPaths.get(position));
                // The previous preview is released before a new one starts, so only one ring plays
                // at a time.
                stop();
                mMediaPlayer = play(RingActivity.this, mRingPaths.get(position));
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stop();
    }

    /**
     * 播放铃声：自带铃声名或录音文件路径；放不了时返回 null
     */
    public static MediaPlayer play(Context context, String ring) {
        MediaPlayer mediaPlayer = null;
        // Example: "清晨" is not a file, so the loop finds index 1; null, an unknown name or a
        // deleted recording falls back to index 0, the first built-in ring.
        if (ring != null && new File(ring).isFile()) {
            mediaPlayer = MediaPlayer.create(context, Uri.fromFile(new File(ring)));
        } else {
            int index = 0;
            for (int i = 0; i < RINGS.length; i++) {
                if (RINGS[i].equals(ring)) {
                    index = i;
                }
            }
            mediaPlayer = MediaPlayer.create(context, RING_RAWS[index]);
        }
        if (mediaPlayer != null) {
            // Looping never stops on its own, so each caller must keep the returned player and
            // release it, as stop does here on destroy.
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
        return mediaPlayer;
    }
}
