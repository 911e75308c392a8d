/*
 * Callbacks for a circular progress view to report progress changes and completion.
 */
package liulan.com.zdl.tml.view;

public interface OnCircleProgressListener {

    /**
     * 进度完成
     */
    void onComplete();


    /**
     * 进度变化回调
     */
    void onProgress(int progress);
}
