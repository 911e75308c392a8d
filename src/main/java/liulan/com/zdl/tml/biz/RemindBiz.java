/*
 * Sends the reminder backend's POST requests with OkHttpUtils. Each method builds one request,
 * tags it with this instance and passes the response to the caller's callback asynchronously. Some
 * methods send form fields and others put the id in the query string. friendRemind is the only
 * method with its own logic: it uploads for a task only when the task has a linked relative user
 * id.
 */
package liulan.com.zdl.tml.biz;

import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import liulan.com.zdl.tml.bean.DrugDay;
import liulan.com.zdl.tml.bean.DrugInfo;
import liulan.com.zdl.tml.bean.Drugalarm;
import liulan.com.zdl.tml.bean.Pets;
import liulan.com.zdl.tml.bean.User;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.net.CommonCallbackPet;

public class RemindBiz {
    public  static boolean mIsPet = true;
    public RemindBiz() {
    }
    /*更新推送记录数据*/
    public void upData(long id,boolean status,long recordId, CommonCallback1<String> mCommonCallback1){
        // Boolean and long arguments are sent as their string forms, so status true becomes "true"
        // and id 5 becomes "5".
        OkHttpUtils.post()
                .url("https://health-app.example/Tmall/finishAlarm")
                .addParams("id", String.valueOf(id))
                .addParams("status", String.valueOf(status))
                .addParams("recordId", String.valueOf(recordId))
                .tag(this)
                .build()
                .execute(mCommonCallback1);

    }
    /*记录健康数据*/
    public void upHealthData(long uid, long aid, String content, long recordId,CommonCallback1<String> mCommonCallback1){
        // content is added to the form as given, and the three ids are stringified as in upData.
        OkHttpUtils.post()
                .url("https://health-app.example/Tmall/finishRecord")
                .addParams("uid", String.valueOf(uid))
                .addParams("aid", String.valueOf(aid))
                .addParams("content", content)
                .addParams("recordId", String.valueOf(recordId))
                .tag(this)
                .build()
                .execute(mCommonCallback1);
    }
    /*获取宠物信息*/
    public void petsData(long uid, CommonCallbackPet<Pets> mCommonCallbackPet){
        // uid goes into the query string rather than a form field, so the request body carries no
        // parameters.
        OkHttpUtils.post()
                .url("https://health-app.example/Tmall/getPets?uid=" + uid)
                .tag(this)
                .build()
                .execute(mCommonCallbackPet);
    }
    /*获取用户信息*/
    public void userData(long uid,CommonCallback1<User> mCommonCallback1){
        // Uses the same query-string style as petsData, with the callback typed to a User result.
        OkHttpUtils.post()
                .url("https://health-app.example/Tmall/getAlarmUser?uid=" + uid)
                .tag(this)
                .build()
                .execute(mCommonCallback1);
    }
    /*上传亲友服务*/
    public void upFriendData(long id,CommonCallback1<String> mCommonCallback1){
        // Only the alarm id is sent, in the query string; the response is a plain string.
        OkHttpUtils.post()
                .url("https://health-app.example/Tmall/toUserAlarm?id=" + id)
                .tag(this)
                .build()
                .execute(mCommonCallback1);
    }
    /*推送到亲友端*/
    public void friendRemind(Drugalarm drugAlarm){
        //判断该任务是否有亲友
        if (drugAlarm.getAlarmuid() != null && !drugAlarm.getAlarmuid().equals("")) {
            Log.i("JPush","亲友提醒开启！！！");
            // Only a task with a non-null, non-empty alarmuid gets here; the task id is uploaded,
            // and a failure is silently ignored.
            upFriendData(drugAlarm.getId(), new CommonCallback1<String>() {
                @Override
                public void onError(Exception e) {
                    //亲友上传数据失败
                }
                @Override
                public void onSuccess(String response) {
                    Log.i("JPush","亲友上传数据成功！ ");
                }
            });
        }
    }
    //完成简单的提醒记录并上传数据
    public void upSimpleAlarmData(boolean status, long recordId, CommonCallback1<String> commonCallback1) {
        // The record id is sent under the field name "id", while upData sends id and recordId as
        // separate fields.
        OkHttpUtils.post()
                .url("https://health-app.example/Tmall/simple_finishRecord")
                .addParams("status", String.valueOf(status))
                .addParams("id", String.valueOf(recordId))
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    /**
     * get the pushing information for tmall
     *
     */
    public   void drugRemind(String uid, CommonCallback1<List<DrugDay>> commonCallback1) {
        // uid is already a string here and is sent unchanged; the callback expects a list of
        // DrugDay entries.
        OkHttpUtils.post()
                .url("https://health-app.example/Tmall/getTaskOfDayTodayRemind")
                .addParams("uid", uid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    /**
     * get the user task info
     *
     */
    public   void drugInfo( String uid,CommonCallback1<DrugInfo> commonCallback1) {
        // Same endpoint style as drugRemind, but the result is a single DrugInfo.
        OkHttpUtils.post()
                .url("https://health-app.example/Tmall/getTaskOfDrugInfo")
                .addParams("uid", uid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

}
