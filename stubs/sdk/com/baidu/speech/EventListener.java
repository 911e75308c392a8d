package com.baidu.speech;

/**
 * Stand-in for the Baidu ASR SDK event listener: every recognition event arrives here by name,
 * with its JSON params.
 */
public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
