/*
 * Reads text aloud through MySyntherizer with the speaker given by style and fixed volume, speed
 * and pitch. The synthesizer callbacks record playback state in SPUtils. Each speak call queues
 * its text under the next numeric utterance id. Only the finish of the most recent id marks
 * reading as ended.
 */
package liulan.com.zdl.tml.biz;

import android.content.Context;
import android.util.Log;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;

import java.util.HashMap;
import java.util.Map;

import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

/**
 * 语音朗读：style 为发音人（0 女声、1 男声、3 情感男声、4 童声）。
 * 朗读进度写入 SP：Contents.STARTREAD 开始为 "startReadText"，Contents.PROGRESS 为本段已读字数，
 * 最后一段读完 Contents.ENDREAD 为 "end"
 */
public class TextToSpeech {
    private MySyntherizer mSynthesizer;
    /**
     * Id of the latest queued utterance; it starts at 0, so the first speak uses "1".
     */
    private int mLastId = 0;

    public TextToSpeech(Context context, int style) {
        Map<String, String> params = new HashMap<>();
        params.put(SpeechSynthesizer.PARAM_SPEAKER, String.valueOf(style));
        params.put(SpeechSynthesizer.PARAM_VOLUME, "9");
        params.put(SpeechSynthesizer.PARAM_SPEED, "5");
        params.put(SpeechSynthesizer.PARAM_PITCH, "5");
        // mListener is set by a field initializer, which runs before this constructor body, so it
        // is already non-null here.
        mSynthesizer = new MySyntherizer(context, params, mListener);
    }

    public MySyntherizer getSynthesizer() {
        return mSynthesizer;
    }

    /*接着当前内容排队朗读（暂停中则继续）*/
    public void speak(String text) {
        // Resumes first so a paused synthesizer continues before the new text is queued.
        mSynthesizer.resume();
        mLastId++;
        mSynthesizer.speak(text, String.valueOf(mLastId));
    }

    private SpeechSynthesizerListener mListener = new SpeechSynthesizerListener() {
        @Override
        public void onSynthesizeStart(String utteranceId) {
        }

        @Override
        public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {
        }

        @Override
        public void onSynthesizeFinish(String utteranceId) {
        }

        @Override
        public void onSpeechStart(String utteranceId) {
            SPUtils.getInstance().put(Contents.STARTREAD, "startReadText");
        }

        @Override
        public void onSpeechProgressChanged(String utteranceId, int progress) {
            // Overwritten on each callback, so it holds only the latest utterance's progress.
            SPUtils.getInstance().put(Contents.PROGRESS, progress);
        }

        @Override
        public void onSpeechFinish(String utteranceId) {
            // Finishes of earlier utterances are ignored. After speak("A") and speak("B"), only
            // the finish of id "2" writes "end".
            if (utteranceId.equals(String.valueOf(mLastId))) {
                SPUtils.getInstance().put(Contents.ENDREAD, "end");
            }
        }

        @Override
        public void onError(String utteranceId, SpeechError speechError) {
            Log.i("JPush", "onError: 语音合成错误：" + speechError);
        }
    };
}
