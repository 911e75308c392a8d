package com.baidu.tts.client;

/**
 * Stand-in for the Baidu TTS SDK error that SpeechSynthesizerListener.onError receives.
 */
public class SpeechError {
    public int code;
    public String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "(" + code + ")" + description;
    }
}
