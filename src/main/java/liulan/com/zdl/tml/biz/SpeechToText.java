/*
 * Prepares speech recognition for a dialog activity. Each constructor creates a MyRecognizer with
 * a MessageStatusRecogListener, then sets a ChainRecogListener holding a second such listener as
 * its event listener. start() reads the recognition parameters, adds pid 15373 and stores them,
 * with the recognizer and chain listener, in the dialog's static input slot. It then returns an
 * Intent for that dialog, which the caller must launch.
 */
package liulan.com.zdl.tml.biz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import java.util.Map;

import liulan.com.zdl.tml.activity.BaiduASRDigitalDialog;
import liulan.com.zdl.tml.bean.DigitalDialogInput;
import liulan.com.zdl.tml.bean.OnlineRecogParams;
import liulan.com.zdl.tml.listener.ChainRecogListener;
import liulan.com.zdl.tml.listener.IRecogListener;
import liulan.com.zdl.tml.listener.MessageStatusRecogListener;

public class SpeechToText {
    private static String TAG = "JPush";
    protected MyRecognizer myRecognizer;
    private CommonRecogParams apiParams = new OnlineRecogParams();
    private Context mContext;
    private ChainRecogListener chainRecogListener;
    private DigitalDialogInput input;

    public SpeechToText(Context context) {
        this.mContext = context;
        IRecogListener listener = new MessageStatusRecogListener(new Handler());
        this.myRecognizer = new MyRecognizer(context, listener);
        this.chainRecogListener = new ChainRecogListener();
        this.chainRecogListener.addListener(new MessageStatusRecogListener(new Handler()));
        this.myRecognizer.setEventListener(this.chainRecogListener);
    }

    /**
     * Same wiring, but the given handler goes only to the listener passed to MyRecognizer; the
     * chained listener still gets a new Handler bound to the calling thread's looper.
     */
    public SpeechToText(Context context, Handler handler) {
        this.mContext = context;
        IRecogListener listener = new MessageStatusRecogListener(handler);
        this.myRecognizer = new MyRecognizer(context, listener);
        this.chainRecogListener = new ChainRecogListener();
        this.chainRecogListener.addListener(new MessageStatusRecogListener(new Handler()));
        this.myRecognizer.setEventListener(this.chainRecogListener);
    }

    /**
     * Each call builds a new input from fresh parameters and overwrites the dialog's static input,
     * so the latest start() decides what the next launched dialog uses.
     */
    public Intent start() {
        Map<String, Object> params = this.fetchParams();
        params.put("pid", 15373);
        this.input = new DigitalDialogInput(this.myRecognizer, this.chainRecogListener, params);
        BaiduASRDigitalDialog.setInput(this.input);
        Intent intent = new Intent(this.mContext, BaiduASRDigitalDialog.class);
        return intent;
    }

    /**
     * Parameters come from the app's default SharedPreferences via apiParams.fetch; start() adds
     * pid to the map returned here.
     */
    public Map<String, Object> fetchParams() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.mContext);
        Map<String, Object> params = this.apiParams.fetch(sp);
        return params;
    }

    public MyRecognizer getMyRecognizer() {
        return myRecognizer;
    }
}
