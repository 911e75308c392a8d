/*
 * Records a microphone clip as an AMR-NB file in a "voice" folder on external storage, toggled by
 * taps on one text view. The first tap starts recording. The next tap stops it and, if a file was
 * kept, stores its absolute path in SPUtils under "someRing". Whether recording is in progress is
 * tracked only by mRecorder being non-null.
 */
package liulan.com.zdl.tml.activity;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

/**
 * 提醒定制：录一段自己的声音存到 /sdcard/voice，作为提醒铃声（SP "someRing"）
 */
public class SelfRingActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private TextView mTvRecord;
    /**
     * Non-null exactly while recording; the click handler uses this to choose between starting and
     * stopping.
     */
    private MediaRecorder mRecorder;
    /**
     * File of the latest recording; set to null when stopping fails so the handler knows nothing
     * usable was saved.
     */
    private File mFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_ring);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvRecord = (TextView) findViewById(R.id.tv_record);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                    if (mFile != null) {
                        SPUtils.getInstance().put("someRing", mFile.getAbsolutePath());
                        T.showToast("已设为提醒铃声");
                    } else {
                        T.showToast("无法录音");
                    }
                }
            }
        });
    }

    private void startRecord() {
        // The result of mkdirs is not checked; when the folder already exists it simply returns
        // false.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/voice");
        dir.mkdirs();
        // Each clip gets a new millisecond-based name, so earlier recordings are kept rather than
        // overwritten.
        mFile = new File(dir, System.currentTimeMillis() + ".amr");
        mRecorder = new MediaRecorder();
        // MediaRecorder needs the source, then the output format, then the encoder and file, all
        // set in this order before prepare.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(mFile.getAbsolutePath());
        try {
            mRecorder.prepare();
            mRecorder.start();
            mTvRecord.setText("录音中，轻触结束");
        } catch (IOException e) {
            e.printStackTrace();
            // The recorder is released and cleared so the next tap tries a fresh start instead of
            // calling stop on a recorder that never started.
            mRecorder.release();
            mRecorder = null;
            T.showToast("无法录音");
        }
    }

    private void stopRecord() {
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // instance after a very short tap. In that case the unusable file is deleted and mFile
            // cleared, which makes the click handler show "无法录音".
            mRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
            mFile.delete();
            mFile = null;
        }
        // Runs on both paths so the microphone is freed and the next tap starts a new recording.
        mRecorder.release();
        mRecorder = null;
        mTvRecord.setText("轻触开始录音");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases a recorder that is still running when the screen closes, so the microphone is
        // not held.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }
}
