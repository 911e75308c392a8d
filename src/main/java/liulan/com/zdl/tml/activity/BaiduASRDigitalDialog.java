/*
 * Runs one recognition session from start to exit. Before launching, the caller must hand over the
 * recognizer, its listener hub and the start parameters through the static setInput. onCreate
 * copies that input, registers mListener, then starts recognition. The listener updates the status
 * text and keeps the final results, and onAsrExit turns them into the activity result.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.DigitalDialogInput;
import liulan.com.zdl.tml.listener.IRecogListener;

/*
 * 语音识别对话框：开始识别，显示听到的内容，结束后把结果（"results"）返回给调用的界面
 * */
public class BaiduASRDigitalDialog extends AppCompatActivity {

    /**
     * A static hand-off from setInput. It stays set after this activity ends, so a later launch
     * that skips setInput reuses the old input.
     */
    private static DigitalDialogInput sInput;
    private DigitalDialogInput mInput;
    private TextView mTvStatus;
    private Button mBtnFinish;
    private Button mBtnCancel;
    private ArrayList<String> mResults;

    private IRecogListener mListener = new IRecogListener() {
        @Override
        public void onAsrReady() {
            mTvStatus.setText("请说话...");
        }

        @Override
        public void onAsrPartialResult(String[] results) {
            // Only the first candidate is shown while the user is speaking.
            mTvStatus.setText(results[0]);
        }

        @Override
        public void onAsrFinalResult(String[] results) {
            // Keeps every final candidate. If there are several final callbacks, the last one
            // replaces the earlier lists.
            mResults = new ArrayList<>(Arrays.asList(results));
            mTvStatus.setText(results[0]);
        }

        @Override
        public void onAsrFinishError(int errorCode, String errorMessage) {
            mTvStatus.setText("没有听清楚");
        }

        @Override
        public void onAsrExit() {
            // When mResults is null or empty, for example after onAsrFinishError with no final
            // result before it, the activity returns RESULT_CANCELED.
            if (mResults != null && mResults.size() > 0) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("results", mResults);
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    };

    public static void setInput(DigitalDialogInput input) {
        sInput = input;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_asr_digital_dialog);
        mTvStatus = (TextView) findViewById(R.id.tv_asr_status);
        mBtnFinish = (Button) findViewById(R.id.btn_asr_finish);
        mBtnCancel = (Button) findViewById(R.id.btn_asr_cancel);
        mInput = sInput;
        // Without input there is no recognizer to start, so the activity ends at once as
        // cancelled.
        if (mInput == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mBtnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //说完了，等待识别结果
                mInput.getMyRecognizer().stop();
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInput.getMyRecognizer().cancel();
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // The listener is added before start so that the earliest callbacks reach it.
        mInput.getListener().addListener(mListener);
        mInput.getMyRecognizer().start(mInput.getStartParams());
    }

    @Override
    public void onBackPressed() {
        mInput.getMyRecognizer().cancel();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the early return in onCreate. Removing the listener stops
        // callbacks from reaching this destroyed activity.
        if (mInput != null) {
            mInput.getListener().removeListener(mListener);
        }
        super.onDestroy();
    }
}
