package liulan.com.zdl.tml.listener;

public interface ProgressListener {
    /**
     * done 为 true 表示上传完成
     */
    void onProgress(long currentBytes, long contentLength, boolean done);
}
