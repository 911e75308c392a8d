/*
 * Fans each speech-recognition callback out to every registered listener, in the order they were
 * added, so one recognition session can reach several consumers through a single listener object.
 */
package liulan.com.zdl.tml.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把识别回调依次转给加入的每个监听
 */
public class ChainRecogListener implements IRecogListener {
    /**
     * Copy-on-write so listeners can be added or removed during dispatch, even from inside a
     * callback, without a ConcurrentModificationException; each loop walks a snapshot, so a
     * listener removed mid-dispatch still gets the current event.
     */
    private List<IRecogListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Adding the same listener twice makes it receive every event twice; remove drops one
     * occurrence.
     */
    public void addListener(IRecogListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(IRecogListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onAsrReady() {
        // An exception thrown by one listener stops delivery to the listeners after it.
        for (IRecogListener listener : mListeners) {
            listener.onAsrReady();
        }
    }

    @Override
    public void onAsrPartialResult(String[] results) {
        for (IRecogListener listener : mListeners) {
            listener.onAsrPartialResult(results);
        }
    }

    @Override
    public void onAsrFinalResult(String[] results) {
        for (IRecogListener listener : mListeners) {
            listener.onAsrFinalResult(results);
        }
    }

    @Override
    public void onAsrFinishError(int errorCode, String errorMessage) {
        for (IRecogListener listener : mListeners) {
            listener.onAsrFinishError(errorCode, errorMessage);
        }
    }

    @Override
    public void onAsrExit() {
        for (IRecogListener listener : mListeners) {
            listener.onAsrExit();
        }
    }
}
