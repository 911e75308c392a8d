/*
 * Turns recognition callbacks into Handler messages. Only a final result and the end of a session
 * are forwarded; readiness, partial results and errors are just logged. The receiving Handler
 * tells the two apart by msg.what.
 */
package liulan.com.zdl.tml.listener;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 把识别状态作为消息发给 Handler：STATUS_FINISHED（obj 为识别出的文字），识别结束后 STATUS_EXIT
 */
public class MessageStatusRecogListener implements IRecogListener {
    /**
     * Message codes the Handler switches on; an error sends no message of its own.
     */
    public static final int STATUS_FINISHED = 3;
    public static final int STATUS_EXIT = 4;
    private static final String TAG = "JPush";
    private Handler mHandler;

    public MessageStatusRecogListener(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onAsrReady() {
        Log.i(TAG, "onAsrReady: 引擎就绪，可以开始说话");
    }

    @Override
    public void onAsrPartialResult(String[] results) {
        Log.i(TAG, "onAsrPartialResult: " + results[0]);
    }

    @Override
    public void onAsrFinalResult(String[] results) {
        // Only the first candidate goes out as msg.obj; the others are dropped.
        sendMessage(STATUS_FINISHED, results[0]);
    }

    @Override
    public void onAsrFinishError(int errorCode, String errorMessage) {
        Log.i(TAG, "onAsrFinishError: " + errorCode + " " + errorMessage);
    }

    @Override
    public void onAsrExit() {
        sendMessage(STATUS_EXIT, null);
    }

    private void sendMessage(int what, String text) {
        // Without a Handler, events are silently dropped. Message.obtain takes a pooled message
        // and sets its target, what and obj in one call.
        if (mHandler != null) {
            Message msg = Message.obtain(mHandler, what, text);
            mHandler.sendMessage(msg);
        }
    }
}
