/**
 * Stand-in for the Baidu TTS SDK synthesizer (the real one is a jar plus native engines). It makes
 * no sound: each spoken text is queued and "played" one character per CHAR_MS on the main thread,
 * calling the listener back in the SDK's order (onSynthesizeStart, onSynthesizeFinish,
 * onSpeechStart, onSpeechProgressChanged per character, onSpeechFinish). pause/resume/stop/release
 * act on that playback.
 */
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "spk";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";

    static final long CHAR_MS = 200;

    private static SpeechSynthesizer instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();
    private final LinkedList<String[]> mQueue = new LinkedList<>();
    private Context mContext;
    private SpeechSynthesizerListener mListener;
    private boolean mInited;
    private boolean mPaused;
    private String[] mCurrent;
    private int mPosition;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mCurrent == null) {
                return;
            }
            String id = mCurrent[0];
            mPosition++;
            if (mListener != null) {
                mListener.onSpeechProgressChanged(id, mPosition);
            }
            if (mPosition >= mCurrent[1].length()) {
                mCurrent = null;
                if (mListener != null) {
                    mListener.onSpeechFinish(id);
                }
                playNext();
            } else {
                mHandler.postDelayed(this, CHAR_MS);
            }
        }
    };

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        mListener = listener;
    }

    /**
     * Every key is accepted and kept, but mParams is never read, so speaker, volume, speed and
     * pitch change nothing in the timed playback. The SDK applies these parameters to the voice it
     * synthesizes.
     */
    public int setParam(String key, String value) {
        mParams.put(key, value);
        return 0;
    }

    public int initTts(TtsMode ttsMode) {
        if (mContext == null) {
            return -1;
        }
        mInited = true;
        return 0;
    }

    public int speak(final String text, final String utteranceId) {
        if (!mInited || text == null || text.length() == 0) {
            return -1;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                mQueue.add(new String[]{utteranceId, text});
                if (mCurrent == null && !mPaused) {
                    playNext();
                }
            }
        });
        return 0;
    }

    public int pause() {
        onMain(new Runnable() {
            @Override
            public void run() {
                mPaused = true;
                mHandler.removeCallbacks(mTick);
            }
        });
        return 0;
    }

    public int resume() {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (!mPaused) {
                    return;
                }
                mPaused = false;
                if (mCurrent != null) {
                    mHandler.postDelayed(mTick, CHAR_MS);
                } else {
                    playNext();
                }
            }
        });
        return 0;
    }

    public int stop() {
        onMain(new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacks(mTick);
                mQueue.clear();
                mCurrent = null;
                mPaused = false;
            }
        });
        return 0;
    }

    public int release() {
        stop();
        onMain(new Runnable() {
            @Override
            public void run() {
                mListener = null;
                mInited = false;
                synchronized (SpeechSynthesizer.class) {
                    if (instance == SpeechSynthesizer.this) {
                        instance = null;
                    }
                }
            }
        });
        return 0;
    }

    private void playNext() {
        mCurrent = mQueue.poll();
        mPosition = 0;
        if (mCurrent == null) {
            return;
        }
        String id = mCurrent[0];
        if (mListener != null) {
            mListener.onSynthesizeStart(id);
            mListener.onSynthesizeFinish(id);
            mListener.onSpeechStart(id);
        }
        mHandler.postDelayed(mTick, CHAR_MS);
    }

    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
