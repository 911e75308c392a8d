/*
 * Uploads the buffered log entries in Contents.LOGINFOLIST to the log server as one JSON form
 * field, then empties the buffer.
 */
package liulan.com.zdl.tml.biz;

import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Date;

import liulan.com.zdl.tml.bean.LogInfo;
import liulan.com.zdl.tml.bean.LogInfoLists;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.GsonUtil;

public class LogInfoBiz {

    private String url = "http://203.0.113.10:8080/WebLove/loginfo";

    public void uploadLogInfo(CommonCallback1<String> onNextListener) {
        LogInfoLists logInfoLists = new LogInfoLists();
        logInfoLists.setInfoList(Contents.LOGINFOLIST);
        // Serialised before the upload marker entry is added, so this request does not include
        // that marker.
        String logInfoJson = GsonUtil.getGson().toJson(logInfoLists);
        Log.i("JPush", "日志信息数量：" + Contents.LOGINFOLIST.size());
        // With no buffered entries no request is sent and the callback is never called.
        if (Contents.LOGINFOLIST.size() != 0) {
            Log.i("JPush", "日志上传");
            Contents.LOGINFOLIST.add(new LogInfo("日志上传", new Date()));
            OkHttpUtils.post()
                    .url(url)
                    .addParams("logInfo", logInfoJson)
                    .tag(this)
                    .build()
                    .execute(onNextListener);
            // Cleared as soon as the request is queued, whether or not it later succeeds.
            Contents.LOGINFOLIST.clear();
        }
    }

}
