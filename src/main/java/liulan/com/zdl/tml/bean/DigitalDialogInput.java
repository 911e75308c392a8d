/*
 * Bundles the recognizer, the listener chain and the start parameters into one object that cannot
 * be reassigned, so all three can be handed to the recognition dialog together.
 */
package liulan.com.zdl.tml.bean;

import java.util.Map;

import liulan.com.zdl.tml.biz.MyRecognizer;
import liulan.com.zdl.tml.listener.ChainRecogListener;

/**
 * 交给语音识别对话框（BaiduASRDigitalDialog）的识别器、监听链和识别参数
 */
public class DigitalDialogInput {
    private MyRecognizer myRecognizer;
    private ChainRecogListener listener;
    /**
     * Held by reference, so changes the caller later makes to the map are seen here.
     */
    private Map<String, Object> startParams;

    /**
     * Stores the three arguments as given, with no null checks.
     */
    public DigitalDialogInput(MyRecognizer myRecognizer, ChainRecogListener listener, Map<String, Object> startParams) {
        this.myRecognizer = myRecognizer;
        this.listener = listener;
        this.startParams = startParams;
    }

    public MyRecognizer getMyRecognizer() {
        return myRecognizer;
    }

    public ChainRecogListener getListener() {
        return listener;
    }

    public Map<String, Object> getStartParams() {
        return startParams;
    }
}
