// Stand-in for com.zhangke.websocket.response.ErrorResponse (WebSocketDemo): the type of
// SocketListener.onSendDataError's argument.
package com.zhangke.websocket.response;

public class ErrorResponse {
}
