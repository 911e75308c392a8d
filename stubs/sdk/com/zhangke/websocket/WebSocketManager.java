// Stand-in for com.zhangke.websocket.WebSocketManager (WebSocketDemo): one connection made with
// OkHttp's WebSocket; events reach the listeners on the Android main thread.
package com.zhangke.websocket;

import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Unlike the library's WebSocketManager, this stub has no send methods, so a connection made here
 * only receives messages.
 */
public class WebSocketManager {
    private static final long RECONNECT_DELAY_MS = 5000;

    private final WebSocketSetting mSetting;
    private final List<SocketListener> mListeners = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private WebSocket mWebSocket;
    private boolean mStopped;
    private int mReconnectCount;

    WebSocketManager(WebSocketSetting setting) {
        mSetting = setting;
    }

    public void addListener(SocketListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(SocketListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        mStopped = false;
        connect();
    }

    public void disConnect() {
        mStopped = true;
        if (mWebSocket != null) {
            mWebSocket.close(1000, "disconnect");
            mWebSocket = null;
        }
    }

    private void connect() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(mSetting.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .pingInterval(mSetting.getConnectionLostTimeout(), TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(mSetting.getConnectUrl()).build();
        mWebSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                mReconnectCount = 0;
                post(new Event() {
                    @Override
                    public void to(SocketListener l) {
                        l.onConnected();
                    }
                });
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                post(new Event() {
                    @Override
                    public void to(SocketListener l) {
                        l.onMessage(text, text);
                    }
                });
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                final ByteBuffer buffer = bytes.asByteBuffer();
                post(new Event() {
                    @Override
                    public void to(SocketListener l) {
                        l.onMessage(buffer.duplicate(), buffer.duplicate());
                    }
                });
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                post(new Event() {
                    @Override
                    public void to(SocketListener l) {
                        l.onDisconnect();
                    }
                });
                reconnect(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, final Throwable t, Response response) {
                post(new Event() {
                    @Override
                    public void to(SocketListener l) {
                        l.onConnectFailed(t);
                    }
                });
                reconnect(webSocket);
            }
        });
    }

    private void reconnect(final WebSocket closed) {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mStopped && closed == mWebSocket && mReconnectCount < mSetting.getReconnectFrequency()) {
                    mReconnectCount++;
                    connect();
                }
            }
        }, RECONNECT_DELAY_MS);
    }

    private interface Event {
        void to(SocketListener listener);
    }

    private void post(final Event event) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SocketListener l : new ArrayList<>(mListeners)) {
                    event.to(l);
                }
            }
        });
    }
}
