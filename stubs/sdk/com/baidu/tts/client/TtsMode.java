package com.baidu.tts.client;

/**
 * Stand-in for the Baidu TTS SDK synthesis mode (online, offline, mixed), passed to
 * SpeechSynthesizer.initTts.
 */
public enum TtsMode {
    ONLINE,
    OFFLINE,
    MIX
}
