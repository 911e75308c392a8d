/*
 * Wraps the speech SDK's event manager. The constructor creates an "asr" manager and registers one
 * adapter, which parses each callback's JSON params. The adapter forwards ready, partial, final,
 * error and exit events to the listeners. start serializes the parameter map to JSON and sends the
 * start command, and stop and cancel send their own commands. After release, start, stop, cancel
 * and release itself return at once. A listener set with setEventListener is notified after the
 * constructor's listener.
 */
package liulan.com.zdl.tml.biz;

import android.content.Context;
import android.util.Log;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.baidu.speech.asr.SpeechConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import liulan.com.zdl.tml.listener.IRecogListener;

/**
 * 百度语音识别的封装：start 开始识别，stop 说完了等结果，release 释放引擎。
 * 识别事件转给构造时的监听和 setEventListener 设置的监听。
 */
public class MyRecognizer {
    private static final String TAG = "JPush";
    private EventManager asr;
    private IRecogListener mListener;
    private IRecogListener mEventListener;

    private EventListener mEventAdapter = new EventListener() {
        @Override
        public void onEvent(String name, String params, byte[] data, int offset, int length) {
            if (SpeechConstant.CALLBACK_EVENT_ASR_READY.equals(name)) {
                for (IRecogListener l : listeners()) l.onAsrReady();
            } else if (SpeechConstant.CALLBACK_EVENT_ASR_PARTIAL.equals(name)) {
                try {
                    JSONObject json = new JSONObject(params);
                    JSONArray array = json.getJSONArray("results_recognition");
                    String[] results = new String[array.length()];
                    for (int i = 0; i < results.length; i++) {
                        results[i] = array.getString(i);
                    }
                    // An empty result array is dropped without notifying any listener.
                    if (results.length == 0) {
                        return;
                    }
                    // Partial and final text both arrive under the partial event name; result_type
                    // decides which callback receives them.
                    boolean isFinal = "final_result".equals(json.optString("result_type"));
                    for (IRecogListener l : listeners()) {
                        if (isFinal) {
                            l.onAsrFinalResult(results);
                        } else {
                            l.onAsrPartialResult(results);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (SpeechConstant.CALLBACK_EVENT_ASR_FINISH.equals(name)) {
                try {
                    JSONObject json = new JSONObject(params);
                    int error = json.optInt("error");
                    // A finish with error 0 produces no callback; only failures are reported,
                    // along with their desc text.
                    if (error != 0) {
                        for (IRecogListener l : listeners()) l.onAsrFinishError(error, json.optString("desc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (SpeechConstant.CALLBACK_EVENT_ASR_EXIT.equals(name)) {
                for (IRecogListener l : listeners()) l.onAsrExit();
            }
        }
    };

    public MyRecognizer(Context context, IRecogListener recogListener) {
        mListener = recogListener;
        asr = EventManagerFactory.create(context, "asr");
        asr.registerListener(mEventAdapter);
    }

    public void setEventListener(IRecogListener recogListener) {
        mEventListener = recogListener;
    }

    private IRecogListener[] listeners() {
        // Built on each event, so a listener set later is picked up at the next event, and the
        // constructor's listener stays first.
        return mEventListener == null ? new IRecogListener[]{mListener} : new IRecogListener[]{mListener, mEventListener};
    }

    public EventManager getAsr() {
        return asr;
    }

    /**
     * 开始识别，params 为识别参数
     */
    public void start(Map<String, Object> params) {
        if (asr == null) {
            return;
        }
        // new JSONObject(Map) converts the map, so values should be JSON-compatible, such as the
        // String, Integer and Boolean values from CommonRecogParams.fetch.
        String json = new JSONObject(params).toString();
        Log.i(TAG, "start: 识别参数 " + json);
        asr.send(SpeechConstant.ASR_START, json, null, 0, 0);
    }

    /**
     * 停止录音，等待识别结果
     */
    public void stop() {
        if (asr != null) {
            asr.send(SpeechConstant.ASR_STOP, null, null, 0, 0);
        }
    }

    /**
     * 取消本次识别，不要结果
     */
    public void cancel() {
        if (asr != null) {
            asr.send(SpeechConstant.ASR_CANCEL, null, null, 0, 0);
        }
    }

    public void release() {
        if (asr == null) {
            return;
        }
        // Cancels first so the session in progress ends before the adapter is unregistered.
        // Setting asr to null turns every later command into a no-op.
        cancel();
        asr.unregisterListener(mEventAdapter);
        asr = null;
    }
}
