/*
 * Receives JPush broadcasts and turns custom messages into on-screen reminders. A MESSAGE_RECEIVED
 * payload is parsed into AlarmHelp, and its remind type decides which class its data string
 * becomes and which screen follows. For drug, health and simple reminders, petData asks RemindBiz
 * for the user's pet and opens either a pet screen, chosen by lock state, or a plain reminder
 * screen. Article messages only store a URL in Contents.ARTICLEURL, which a later
 * NOTIFICATION_OPENED broadcast opens in MainActivity and then clears.
 */
package liulan.com.zdl.tml;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

import liulan.com.zdl.tml.activity.DrugRemindActivity;
import liulan.com.zdl.tml.activity.FriendActivity;
import liulan.com.zdl.tml.activity.HealthRemindActivity;
import liulan.com.zdl.tml.activity.PetTipLockActivity;
import liulan.com.zdl.tml.activity.PetTipUnLockActivity;
import liulan.com.zdl.tml.activity.SimpleAlarmActivity;
import liulan.com.zdl.tml.bean.AlarmHelp;
import liulan.com.zdl.tml.bean.Drugalarm;
import liulan.com.zdl.tml.bean.Pets;
import liulan.com.zdl.tml.bean.Remind;
import liulan.com.zdl.tml.bean.SimpleReminder;
import liulan.com.zdl.tml.biz.RemindBiz;
import liulan.com.zdl.tml.net.CommonCallbackPet;
import liulan.com.zdl.tml.util.Contents;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    private String message = "";
    private String alert = "";
    private Gson mGson = new Gson();
    /**
     * Set on each MESSAGE_RECEIVED broadcast; the petData callbacks read its record id when they
     * run, so they use whatever this field holds at that moment.
     */
    private AlarmHelp mAlarmHelp;
    private KeyguardManager mKm;// 屏幕锁管理器


    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        Log.i(TAG, "onReceive: " + intent.getAction());
        // Refreshed on every broadcast, so it is set before any petData callback checks the lock
        // state.
        mKm = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);//初始化锁管理类
        // A displayed notification is only logged; no screen is opened for it.
        if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            alert = bundle.getString("cn.jpush.android.ALERT");
            String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            Log.i(TAG, "onReceive: " + alert + "-----" + title);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            message = bundle.getString("cn.jpush.android.MESSAGE");
            // message must be AlarmHelp JSON; remindType is compared exactly, and a type that
            // matches none of the five branches does nothing.
            mAlarmHelp = mGson.fromJson(message, AlarmHelp.class);
            if (mAlarmHelp.getRemindType().equals("drug")) {// 药物提醒

                // Drug reminders call RemindBiz.friendRemind before the pet lookup; the Drugalarm
                // overload of petData is picked by the declared type of data.
                Drugalarm data = getObject();
                new RemindBiz().friendRemind(data);
                petData(data.getUid(), context, data, "drug");

            } else if (mAlarmHelp.getRemindType().equals("health")) {// 健康提醒
                Remind rem = mGson.fromJson(mAlarmHelp.getData(), Remind.class);
                petData(rem.getUid(), context, rem, "health");
                Log.i(TAG, "健康提醒：" + rem.getName());
            } else if (mAlarmHelp.getRemindType().equals("drugFir")) {// 药物第一次提醒
                // drugFir skips the pet lookup and opens FriendActivity directly with the parsed
                // alarm.
                Drugalarm data = mGson.fromJson(mAlarmHelp.getData(), Drugalarm.class);
                FriendActivity.start(context, data);
            } else if (mAlarmHelp.getRemindType().equals("simple")) {// 简单提醒
                SimpleReminder rem = mGson.fromJson(mAlarmHelp.getData(), SimpleReminder.class);
                petData(rem.getUid(), context, rem, "simple");
            } else if (mAlarmHelp.getRemindType().equals("article")) {// 健康宣教推送

                // Only stores the address: data is appended to the server base, so data "/x" gives
                // the base followed by "/x". Nothing opens until the user taps the notification.
                Contents.ARTICLEURL = "https://www.app-server.example" + mAlarmHelp.getData();
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {// 健康宣教推送通知点击事件
            // An empty ARTICLEURL means no article is pending, so taps on other notifications open
            // nothing; clearing it afterwards stops a second tap from reopening the same article.
            if (!Contents.ARTICLEURL.equals("")) {
                MainActivity.start(context, Contents.ARTICLEURL);
                Contents.ARTICLEURL = "";
            }
        }
    }

    /**
     * Parses the current mAlarmHelp data as a Drugalarm, so it depends on mAlarmHelp having been
     * assigned in onReceive first.
     */
    private Drugalarm getObject() {
        Drugalarm data = mGson.fromJson(mAlarmHelp.getData(), Drugalarm.class);

        return data;
    }

    /**
     * Looks up the pet for uid and opens one reminder screen. A pet with a non-empty petsgif leads
     * to a pet screen and sets RemindBiz.mIsPet to true. An error, a null pet, or a null or empty
     * petsgif sets it to false and falls back to SimpleAlarmActivity.
     */
    private void petData(final Long uid, final Context context, final SimpleReminder simpleReminder, final String type) {
        RemindBiz biz = new RemindBiz();
        biz.petsData(uid, new CommonCallbackPet<Pets>() {
            @Override
            public void onError(Exception e) {
                RemindBiz.mIsPet = false;
                SimpleAlarmActivity.start(context, simpleReminder, mAlarmHelp.getRecordId());
            }

            @Override
            public void onSuccess(Pets response) {
                if (response == null) {
                    RemindBiz.mIsPet = false;
                    SimpleAlarmActivity.start(context, simpleReminder, mAlarmHelp.getRecordId());
                } else if (response.getPetsgif() != null && !response.getPetsgif().equals("")) {
                    Log.i(TAG, "onSuccess: 宠物：" + response.getPetsgif());
                    RemindBiz.mIsPet = true;
                    // inKeyguardRestrictedInputMode is true while the lock screen blocks input,
                    // which selects PetTipLockActivity over PetTipUnLockActivity.
                    if (mKm.inKeyguardRestrictedInputMode()) {
                        //是否在锁屏状态
                        PetTipLockActivity.start(context, response, simpleReminder, type, mAlarmHelp.getRecordId());
                    } else {
                        PetTipUnLockActivity.start(context, response, simpleReminder, type, mAlarmHelp.getRecordId());

                    }
                } else {
                    RemindBiz.mIsPet = false;
                    SimpleAlarmActivity.start(context, simpleReminder, mAlarmHelp.getRecordId());
                }

            }


        });
    }

    /**
     * Makes the same decision as the SimpleReminder overload, with HealthRemindActivity as the
     * fallback; type reaches the pet screens unchanged, "health" when called from onReceive.
     */
    private void petData(final Long uid, final Context context, final Remind remind, final String type) {
        RemindBiz biz = new RemindBiz();
        biz.petsData(uid, new CommonCallbackPet<Pets>() {
            @Override
            public void onError(Exception e) {
                RemindBiz.mIsPet = false;
                HealthRemindActivity.start(context, remind, mAlarmHelp.getRecordId());
            }

            @Override
            public void onSuccess(Pets response) {
                if (response == null) {
                    RemindBiz.mIsPet = false;
                    HealthRemindActivity.start(context, remind, mAlarmHelp.getRecordId());
                } else if (response.getPetsgif() != null && !response.getPetsgif().equals("")) {
                    Log.i(TAG, "onSuccess: 宠物：" + response.getPetsgif());
                    RemindBiz.mIsPet = true;
                    if (mKm.inKeyguardRestrictedInputMode()) {
                        //是否在锁屏状态
                        PetTipLockActivity.start(context, response, remind, type, mAlarmHelp.getRecordId());
                    } else {
                        PetTipUnLockActivity.start(context, response, remind, type, mAlarmHelp.getRecordId());

                    }

                } else {
                    RemindBiz.mIsPet = false;
                    HealthRemindActivity.start(context, remind, mAlarmHelp.getRecordId());
                }

            }


        });
    }

    /**
     * Makes the same decision for drug reminders, falling back to DrugRemindActivity; unlike the
     * other two overloads, it does not log the pet gif.
     */
    private void petData(final Long uid, final Context context, final Drugalarm data, final String type) {
        RemindBiz biz = new RemindBiz();
        biz.petsData(uid, new CommonCallbackPet<Pets>() {
            @Override
            public void onError(Exception e) {
                RemindBiz.mIsPet = false;
                DrugRemindActivity.start(context, data, mAlarmHelp.getRecordId());
            }

            @Override
            public void onSuccess(Pets response) {
                if (response == null) {
                    RemindBiz.mIsPet = false;
                    DrugRemindActivity.start(context, data, mAlarmHelp.getRecordId());
                } else if (response.getPetsgif() != null && !response.getPetsgif().equals("")) {
                    RemindBiz.mIsPet = true;
                    if (mKm.inKeyguardRestrictedInputMode()) {
                        //是否在锁屏状态
                        PetTipLockActivity.start(context, response, data, type, mAlarmHelp.getRecordId());
                    } else {
                        PetTipUnLockActivity.start(context, response, data, type, mAlarmHelp.getRecordId());

                    }
                } else {
                    RemindBiz.mIsPet = false;
                    DrugRemindActivity.start(context, data, mAlarmHelp.getRecordId());
                }

            }


        });
    }


}
