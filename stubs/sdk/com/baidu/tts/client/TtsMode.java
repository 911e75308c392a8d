package com.baidu.tts.client;

/**
 * Stand-in for the Baidu TTS SDK synthesis mode passed to SpeechSynthesizer.initTts (the app
 * uses the mixed online/offline mode only).
 */
public enum TtsMode {
    MIX
}
