// Stand-in for com.zhangke.websocket.WebSocketHandler (WebSocketDemo): named WebSocketManagers.
package com.zhangke.websocket;

import java.util.HashMap;
import java.util.Map;

public class WebSocketHandler {
    private static final Map<String, WebSocketManager> sManagers = new HashMap<>();

    /** Makes the manager for key from setting; an older one under the same key is disconnected and replaced. */
    public static synchronized WebSocketManager initGeneralWebSocket(String key, WebSocketSetting setting) {
        WebSocketManager old = sManagers.remove(key);
        if (old != null) {
            old.disConnect();
        }
        WebSocketManager manager = new WebSocketManager(setting);
        sManagers.put(key, manager);
        return manager;
    }

    public static synchronized WebSocketManager getWebSocket(String key) {
        return sManagers.get(key);
    }
}
