package liulan.com.zdl.tml.listener;

/**
 * 语音识别（百度 ASR）的回调
 */
public interface IRecogListener {
    /**
     * 引擎就绪，可以说话了
     */
    void onAsrReady();

    /**
     * 临时识别结果
     */
    void onAsrPartialResult(String[] results);

    /**
     * 最终识别结果，第一个最可信
     */
    void onAsrFinalResult(String[] results);

    /**
     * 识别出错（没有声音、没有匹配结果等）
     */
    void onAsrFinishError(int errorCode, String errorMessage);

    /**
     * 本次识别结束，引擎空闲
     */
    void onAsrExit();
}
