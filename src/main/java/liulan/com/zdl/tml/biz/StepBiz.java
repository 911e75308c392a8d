/*
 * Stores and uploads the day's step count. stepTimeType drives it: the first call only saves a
 * timestamp built from " 22:00:00". Later calls read the stored count and, once nearly 24 hours
 * have passed since that stamp, upload it, reset the pedometer service and save a new stamp.
 * Otherwise every fifth call uploads. Uploads go through stepDataUpload, which needs a logged-in
 * uid.
 */
package liulan.com.zdl.tml.biz;

import android.os.RemoteException;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import liulan.com.zdl.tml.IPedometerService;
import liulan.com.zdl.tml.bean.Step;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.DateUtil;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

public class StepBiz {
    /**
     * Counts calls that fall before the daily cutoff; it belongs to the instance, so the
     * every-fifth-call pattern holds only while the same StepBiz is reused.
     */
    private int mTimes = 0;

    /**
     * 获取计步记录
     */
    public void stepRecord(CommonCallback1<List<Step>> commonCallback1) {
        // A missing uid is read as "0" and sent to the server as is.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        OkHttpUtils.post()
                .url("https://health-app.example/Tmall/stepRecord")
                .addParams("uid", uid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    /**
     * 步数上传服务器
     */
    public void stepDataUpload(int num, String stepTime, String isPush, CommonCallback1<String> commonCallback1) {
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // A uid of "0" means no login: a toast is shown, nothing is sent, and the callback is
        // never called.
        if (uid.equals("0")) {
            T.showToast("请进行登录，否则数据无法上传");
        } else {
            OkHttpUtils.post()
                    .url("https://health-app.example/Tmall/run/addRunData")
                    .addParams("uid", uid)
                    .addParams("num", String.valueOf(num))
                    .tag(this)
                    .build()
                    .execute(commonCallback1);
            Log.i("JPush", "stepDataUpload: 运动步数上传");
        }
    }


    /**
     * 判断时间是否是22点，并存储步数，并上传到服务器
     */
    public void stepTimeType(final IPedometerService iPedometerService, final String isPush, boolean isUpload) {
        long step_midnight = (long) SPUtils.getInstance().get("midnight", 0l);
        // A stored 0 means no stamp yet; this call only saves one and neither uploads nor counts.
        if (step_midnight == 0) {//初始化记录当日22点的时间
            Log.i("JPush", "isMidnight: 存储当日22点时间戳");
            SPUtils.getInstance().put("midnight", DateUtil.sometimeStamp(" 22:00:00"));
        } else {
            int steps = (int) SPUtils.getInstance().get("stepCount", 0);//当天的步数
            Log.i("JPush", "stepTimeType: 步数：" + steps);
            String stepTime = (String) SPUtils.getInstance().get("stepTime", "0");
            // The cutoff is 24 h minus 5 min, which is 86,100,000 ms after the stored stamp; a
            // stamp of 22:00 would trigger at about 21:55 the next day.
            long currentTimes = System.currentTimeMillis();
            //判断极差是否超过23：55分,5分钟的误差
            if (currentTimes - step_midnight >= 1000 * 60 * 60 * 24 - 1000 * 60 * 5) {
                // The upload is not awaited, so the pedometer is reset whether or not it succeeds.
                stepDataUpload(steps, stepTime, isPush, new CommonCallback1<String>() {
                    @Override
                    public void onError(Exception e) {
                        Log.i("JPush", "onError: 22点55分计步器数据上传失败");
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i("JPush", "onSuccess: 22点55分计步器数据上传成功");
                    }
                });
                try {
                    // The count is cleared, then counting is stopped and restarted; a
                    // RemoteException skips the remaining service calls, but the stamp and flags
                    // below are still reset.
                    iPedometerService.resetCount();//清空计步器信息
                    iPedometerService.stopSetpsCount();//暂停计步
                    iPedometerService.startSetpsCount();//重新开始计步
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // The new stamp moves the next cutoff forward, and stepPush is reset to 0.
                SPUtils.getInstance().put("midnight", DateUtil.sometimeStamp(" 22:00:00"));
                SPUtils.getInstance().put("stepPush", 0);//清空上传标识
                mTimes = 0;//重置5分钟的上传计数器
            } else {
                // Before the cutoff each call bumps mTimes, and calls 5, 10, 15 and so on upload
                // the current count.
                mTimes++;
                Log.i("JPush", "stepTimeType: 5分钟的时间记录：" + mTimes);
                //上传5分钟的计步器信息
                if (mTimes % 5 == 0) {
                    Log.i("JPush", "stepTimeType: 每5分钟数据上传");
                    stepDataUpload(steps, stepTime, isPush, new CommonCallback1<String>() {
                        @Override
                        public void onError(Exception e) {
                            Log.i("JPush", "onError: 每5分钟的计步器数据上传失败");
                        }

                        @Override
                        public void onSuccess(String response) {
                            Log.i("JPush", "onSuccess: 每5分钟的计步器数据上传成功");
                        }
                    });
                }
            }
        }
    }
}
