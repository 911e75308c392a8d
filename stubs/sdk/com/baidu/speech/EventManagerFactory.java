/**
 * Stand-in for the Baidu ASR SDK factory (the real SDK is a jar plus native decoders). The "asr"
 * manager hands recognition on to Android's SpeechRecognizer and reports its callbacks to the
 * listeners as the SDK's events (asr.ready, asr.partial with "results_recognition" and
 * "result_type", asr.finish with "error" and "desc", asr.exit); Android's error numbers are the
 * same as the SDK's.
 */
package com.baidu.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.baidu.speech.asr.SpeechConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManagerFactory {

    /**
     * The name argument is ignored in this stub, so every call gives the speech-recognition
     * manager. The SDK picks the kind of manager by this name.
     */
    public static EventManager create(Context context, String name) {
        return new AsrManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static class AsrManager implements EventManager, RecognitionListener {
        private final Context mContext;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final List<EventListener> mListeners = new CopyOnWriteArrayList<>();
        private SpeechRecognizer mRecognizer;

        AsrManager(Context context) {
            mContext = context;
        }

        @Override
        public void registerListener(EventListener listener) {
            mListeners.add(listener);
        }

        @Override
        public void unregisterListener(EventListener listener) {
            mListeners.remove(listener);
        }

        @Override
        public void send(final String name, String params, byte[] data, int offset, int length) {
            Runnable command = new Runnable() {
                @Override
                public void run() {
                    // Only the command name is read. The params, data, offset and length are
                    // ignored, so the language is always zh-CN with partial results on. The SDK
                    // instead reads its recognition options from the JSON params.
                    if (SpeechConstant.ASR_START.equals(name)) {
                        if (mRecognizer == null) {
                            mRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
                            mRecognizer.setRecognitionListener(AsrManager.this);
                        }
                        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
                        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
                        mRecognizer.startListening(intent);
                    } else if (SpeechConstant.ASR_STOP.equals(name)) {
                        if (mRecognizer != null) {
                            mRecognizer.stopListening();
                        }
                    } else if (SpeechConstant.ASR_CANCEL.equals(name)) {
                        if (mRecognizer != null) {
                            mRecognizer.cancel();
                            event(SpeechConstant.CALLBACK_EVENT_ASR_EXIT, null);
                        }
                    }
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                mHandler.post(command);
            }
        }

        private void event(String name, String params) {
            for (EventListener listener : mListeners) {
                listener.onEvent(name, params, null, 0, 0);
            }
        }

        private void results(Bundle bundle, String type) {
            ArrayList<String> texts = bundle == null ? null : bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            JSONObject json = new JSONObject();
            try {
                json.put("results_recognition", new JSONArray(texts == null ? new ArrayList<String>() : texts));
                json.put("result_type", type);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            event(SpeechConstant.CALLBACK_EVENT_ASR_PARTIAL, json.toString());
        }

        private void finish(int error, String desc) {
            JSONObject json = new JSONObject();
            try {
                json.put("error", error);
                json.put("desc", desc);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            event(SpeechConstant.CALLBACK_EVENT_ASR_FINISH, json.toString());
            event(SpeechConstant.CALLBACK_EVENT_ASR_EXIT, null);
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
            event(SpeechConstant.CALLBACK_EVENT_ASR_READY, null);
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
            finish(error, "Speech recognize error " + error);
        }

        @Override
        public void onResults(Bundle results) {
            results(results, "final_result");
            finish(0, "Speech Recognize success.");
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            results(partialResults, "partial_result");
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
