/*
 * Thin wrapper over the synthesizer from SpeechSynthesizer.getInstance(). The constructor sets the
 * context, the listener and the parameters, then calls initTts in MIX mode. Every other method
 * forwards to the engine and returns its int result unchanged.
 */
package liulan.com.zdl.tml.biz;

import android.content.Context;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.Map;

/**
 * 百度语音合成的封装：初始化、朗读、暂停、继续、停止、释放
 */
public class MySyntherizer {
    private SpeechSynthesizer mSpeechSynthesizer;

    public MySyntherizer(Context context, Map<String, String> params, SpeechSynthesizerListener listener) {
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(context);
        mSpeechSynthesizer.setSpeechSynthesizerListener(listener);
        setParams(params);
        mSpeechSynthesizer.initTts(TtsMode.MIX);
    }

    /**
     * Can also be called after construction. A null map is ignored, and each entry is passed as a
     * key/value string pair.
     */
    public void setParams(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                mSpeechSynthesizer.setParam(e.getKey(), e.getValue());
            }
        }
    }

    public int speak(String text, String utteranceId) {
        return mSpeechSynthesizer.speak(text, utteranceId);
    }

    public int pause() {
        return mSpeechSynthesizer.pause();
    }

    public int resume() {
        return mSpeechSynthesizer.resume();
    }

    public int stop() {
        return mSpeechSynthesizer.stop();
    }

    public void release() {
        mSpeechSynthesizer.release();
    }
}
