package com.baidu.tts.client;

/**
 * Stand-in for the Baidu TTS SDK error that SpeechSynthesizerListener.onError receives (the
 * type of the app's listener method; this stand-in reports no synthesis errors).
 */
public class SpeechError {
}
