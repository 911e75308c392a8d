// Stand-in for com.zhangke.websocket.WebSocketSetting (WebSocketDemo): the connection settings
// the chat rooms set.
package com.zhangke.websocket;

public class WebSocketSetting {
    private String mConnectUrl;
    private int mConnectTimeout;
    private int mConnectionLostTimeout;
    private int mReconnectFrequency;

    public String getConnectUrl() {
        return mConnectUrl;
    }

    public void setConnectUrl(String connectUrl) {
        mConnectUrl = connectUrl;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    /** Connect timeout in milliseconds. */
    public void setConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
    }

    public int getConnectionLostTimeout() {
        return mConnectionLostTimeout;
    }

    /** Seconds between pings; a connection that answers none is counted as lost. */
    public void setConnectionLostTimeout(int connectionLostTimeout) {
        mConnectionLostTimeout = connectionLostTimeout;
    }

    public int getReconnectFrequency() {
        return mReconnectFrequency;
    }

    /** How many times a failed or lost connection is tried again. */
    public void setReconnectFrequency(int reconnectFrequency) {
        mReconnectFrequency = reconnectFrequency;
    }

    /** Accepted for the call form: this stand-in does not watch the network for changes. */
    public void setReconnectWithNetworkChanged(boolean reconnectWithNetworkChanged) {
    }
}
