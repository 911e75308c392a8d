/*
 * Answers chat questions about a user's medication and health-reminder records for one day. It
 * posts the chosen day to a server and turns the returned list into a single reply string.
 * drugAnswer and healthAnswer read the stored user id, pick the day from a keyword, put a fallback
 * reply in mAnswer and send the request. Their callbacks either deliver that fallback or pass the
 * list to drugRecordInfo or healthRecordInfo, which append the matching entries to mAnswer. Every
 * reply goes out through the abstract messageResult, which subclasses implement. mAnswer and mFlag
 * are instance fields shared by all queries, so overlapping queries write into the same fields.
 */
package liulan.com.zdl.tml.biz;

import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import liulan.com.zdl.tml.bean.Drug;
import liulan.com.zdl.tml.bean.Drugalarm1;
import liulan.com.zdl.tml.bean.DrugalarmRecord;
import liulan.com.zdl.tml.bean.HealthRecord;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.DateUtil;
import liulan.com.zdl.tml.util.SPUtils;

/**
 * 在线聊天的业务层
 */

public abstract class ChatOnlineBiz {
    private String TAG = "JPush";
    /**
     * Holds the reply being built. Each query overwrites it before sending its request, so an
     * onError callback delivers the message for that case rather than this default.
     */
    private String mAnswer = "康康没有理解您的意思";
    /**
     * When true, the next matching entry replaces mAnswer with the header instead of appending to
     * it. The builders set it false on the first match and back to true at the end, so a list with
     * no match leaves the earlier mAnswer unchanged.
     */
    private boolean mFlag = true;

    /**
     * 请求获取吃药记录信息
     * @param uid
     * @param date
     * @param callback
     */
    public void drugRecord(String uid, Date date, CommonCallback1<List<DrugalarmRecord>> callback) {
        // Only the calendar day in the default time zone is kept, and midnight is appended. Any
        // moment of a day therefore requests that whole day's records.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String drugDate = sdf.format(date) + " 00:00:00";
        // The result arrives asynchronously in callback. Tagging with this lets OkHttpUtils cancel
        // these requests by this object.
        OkHttpUtils.post()
                .url("https://app.example/Tmall/getrecordByDate2")
                .addParams("date", drugDate)
                .addParams("uid", uid)
                .tag(this)
                .build()
                .execute(callback);
    }


    /**
     * Builds the same date parameter as drugRecord, but posts it to the health-reminder endpoint.
     */
    public void healthRecord(String uid, Date date, CommonCallback1<List<HealthRecord>> callback) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String healthDate = sdf.format(date) + " 00:00:00";
        OkHttpUtils.post()
                .url("https://app.example/Tmall/remrecordByDate")
                .addParams("date", healthDate)
                .addParams("uid", String.valueOf(uid))
                .tag(this)
                .build()
                .execute(callback);
    }
    /**
     * 根据时间来拼接吃药相关字符串
     * @param time
     */
    public void drugAnswer(String time) {
        // The stored id defaults to "0", which is treated as not logged in; in that case no
        // request is sent.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        if (uid.equals("0")) {
            mAnswer = "您还没有登录呢，请先进行登录吧";
            messageResult(mAnswer);
        } else {
            // The keyword chooses the day and the filter. "明天" gives tomorrow's untaken drugs
            // (type 0), "今天" today's taken ones (type 1), "今天将" today's untaken ones (type 0) and
            // "昨天" yesterday's taken ones (type 1). Any other keyword, including "全部", leaves the
            // switch without calling messageResult.
            switch (time) {
                case "全部":
                    break;
                case "明天":
                    Log.i(TAG, "drugAnswer: 进入明天吃药查询");
                    // This is set before the request so that onError has a case-specific reply to
                    // deliver.
                    mAnswer = "康康查不到您明天将要吃什么药";
                    //根据时间来查询药片
                    Date date = new Date();
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(date);
                    // Calendar.add carries over month and year ends, so the last day of a month
                    // becomes the first day of the next.
                    calendar.add(Calendar.DATE, 1);//把日期往后增加一天
                    //这个时间就是明天
                    date = calendar.getTime();
                    drugRecord(uid, date, new CommonCallback1<List<DrugalarmRecord>>() {
                        @Override
                        public void onError(Exception e) {
                            messageResult(mAnswer);
                        }

                        @Override
                        public void onSuccess(List<DrugalarmRecord> response) {
                            // This replaces the fallback before filtering. If records exist but
                            // none has status false, drugRecordInfo never overwrites mAnswer, and
                            // this sentence is the reply.
                            mAnswer = "您明天没有还需要吃的药";
                            if (response.size() == 0) {
                                messageResult(mAnswer);
                            } else {
                                drugRecordInfo(response, "您明天还需要吃的药如下：", 0);
                            }
                        }
                    });
                    break;
                case "今天":
                    Log.i(TAG, "drugAnswer: 进入明天吃药查询");
                    mAnswer = "康康查不到您今天已吃药记录了";
                    drugRecord(uid, new Date(), new CommonCallback1<List<DrugalarmRecord>>() {

                        @Override
                        public void onError(Exception e) {
                            messageResult(mAnswer);
                        }

                        @Override
                        public void onSuccess(List<DrugalarmRecord> response) {
                            // This wording reaches the user when records exist but none is marked
                            // taken. The empty-list branch swaps in a shorter sentence.
                            mAnswer = "您今天没有吃过的药";
                            if (response.size() == 0) {
                                mAnswer = "您今天没有吃过药";
                                messageResult(mAnswer);
                            } else {
                                drugRecordInfo(response, "您今天吃过的药如下：", 1);
                            }
                        }
                    });
                    break;
                case "今天将":
                    Log.i(TAG, "drugAnswer: 进入明天将吃药查询");
                    mAnswer = "康康查不到您今天将要吃什么吃药";
                    drugRecord(uid, new Date(), new CommonCallback1<List<DrugalarmRecord>>() {

                        @Override
                        public void onError(Exception e) {
                            messageResult(mAnswer);
                        }

                        @Override
                        public void onSuccess(List<DrugalarmRecord> response) {
                            mAnswer = "您今天没有还需要吃的药";
                            if (response.size() == 0) {
                                messageResult(mAnswer);
                            } else {
                                drugRecordInfo(response, "您今天还需要吃的药如下：", 0);
                            }
                        }
                    });
                    break;
                case "康康":
                    mAnswer = "康康自己不吃药";
                    messageResult(mAnswer);
                    break;
                case "昨天":
                    Log.i(TAG, "drugAnswer: 进入昨天吃药查询");
                    mAnswer = "康康查不到您昨天吃了什么药";
                    //根据时间来查询药片
                    Date date1 = new Date();
                    Calendar calendar1 = new GregorianCalendar();
                    calendar1.setTime(date1);
                    // Subtracting a day also crosses month and year boundaries correctly.
                    calendar1.add(Calendar.DATE, -1);//把日期往前减少一天
                    //这个时间就是昨天
                    date1 = calendar1.getTime();
                    drugRecord(uid, date1, new CommonCallback1<List<DrugalarmRecord>>() {

                        @Override
                        public void onError(Exception e) {
                            Log.i(TAG, "昨天吃药历史请求失败");
                            messageResult(mAnswer);
                        }

                        @Override
                        public void onSuccess(List<DrugalarmRecord> response) {
                            mAnswer = "您昨天没有吃过药";
                            if (response.size() == 0) {
                                messageResult(mAnswer);
                            } else {
                                drugRecordInfo(response, "您昨天吃过的药如下：", 1);
                            }
                        }
                    });
                    break;
            }
        }

    }

    /**
     * 根据时间来拼接健康字符串
     * @param time
     */
    public void healthAnswer(String time) {
        // The same login check as drugAnswer: the default "0" means no stored user, so the query
        // is not sent.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        if (uid.equals("0")) {
            mAnswer = "您还没有登录呢，请先进行登录吧";
            messageResult(mAnswer);
        } else {
            switch (time) {
                case "全部":
                    break;
                case "明天":
                    Log.i(TAG, "drugAnswer: 进入明天健康提醒记录查询");
                    mAnswer = "康康查不到您明天将要做什么事情";
                    //根据时间来查询健康提醒
                    Date date = new Date();
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(date);
                    calendar.add(Calendar.DATE, 1);//把日期往后增加一天
                    //这个时间就是明天
                    date = calendar.getTime();
                    healthRecord(uid, date, new CommonCallback1<List<HealthRecord>>() {
                        @Override
                        public void onError(Exception e) {
                            messageResult(mAnswer);
                        }

                        @Override
                        public void onSuccess(List<HealthRecord> response) {
                            // No "nothing found" text is set here. An empty list, or one without
                            // any unfinished entry, therefore delivers the not-found message set
                            // before the request.
                            healthRecordInfo(response, "您明天没有完成的事情如下：", 0);
                        }
                    });
                    break;
                case "今天":
                    Log.i(TAG, "drugAnswer: 进入今天健康查询");
                    mAnswer = "康康查不到您今天已经提醒的健康记录了";
                    healthRecord(uid, new Date(), new CommonCallback1<List<HealthRecord>>() {

                        @Override
                        public void onError(Exception e) {
                            Log.i(TAG, "onError: 健康提醒请求失败");
                            messageResult(mAnswer);
                        }

                        @Override
                        public void onSuccess(List<HealthRecord> response) {
                            // This is the reply whenever no entry in the list is finished, because
                            // healthRecordInfo only overwrites mAnswer on a match.
                            mAnswer = "您今天没有做一些事情";
                            if (response.size() == 0) {
                                messageResult(mAnswer);
                            } else {
                                Log.i(TAG, "onSuccess: 运行到健康提醒今天信息提取这里");
                                healthRecordInfo(response, "您今天完成的事情如下：", 1);
                            }
                        }
                    });
                    break;
                case "今天将":
                    Log.i(TAG, "drugAnswer: 进入今天将健康查询");
                    mAnswer = "康康查不到您今天还没有完成的健康提醒了";
                    healthRecord(uid, new Date(), new CommonCallback1<List<HealthRecord>>() {

                        @Override
                        public void onError(Exception e) {
                            Log.i(TAG, "onError: 健康提醒请求失败");
                            messageResult(mAnswer);
                        }

                        @Override
                        public void onSuccess(List<HealthRecord> response) {
                            mAnswer = "您今天没有还需要做的事情";
                            if (response.size() == 0) {
                                messageResult(mAnswer);
                            } else {
                                healthRecordInfo(response, "您今天没有完成的事情如下：", 0);
                            }
                        }
                    });
                    break;
                case "康康":
                    mAnswer = "康康每天的事情就是为您服务";
                    messageResult(mAnswer);
                    break;
                case "昨天":
                    Log.i(TAG, "drugAnswer: 进入昨天健康提醒记录查询");
                    mAnswer = "康康查不到您昨天已经做了什么事情";
                    //根据时间来查询健康提醒
                    Date date1 = new Date();
                    Calendar calendar1 = new GregorianCalendar();
                    calendar1.setTime(date1);
                    calendar1.add(Calendar.DATE, -1);//把日期往前减少一天
                    //这个时间就是昨天
                    date1 = calendar1.getTime();
                    healthRecord(uid, date1, new CommonCallback1<List<HealthRecord>>() {

                        @Override
                        public void onError(Exception e) {
                            messageResult(mAnswer);
                        }

                        @Override
                        public void onSuccess(List<HealthRecord> response) {
                            // As with the tomorrow case, no replacement text is set. If nothing is
                            // finished, the not-found message set before the request is delivered.
                            healthRecordInfo(response, "您昨天已经完成的事情如下：", 1);
                        }
                    });
                    break;
            }

        }
    }

    /**
     * 拼接字符串
     * 可以用于选择哪一天数据
     * @param recordList
     * @param answerHead
     * @param type //0代表没吃的药（未完成的事件），1代表吃过的药（完成的事件），2代表全部的药
     */
    public void drugRecordInfo(List<DrugalarmRecord> recordList, String answerHead, int type) {
        // isUsed is the status value to keep. Type 0 gives isUsed false, so only records whose
        // isStatus() is false are listed; type 1 keeps status true; type 2 ignores it and lists
        // every record.
        boolean isUsed = true;
        if (type == 0) isUsed = false;
        for (int i = 0; i < recordList.size(); i++) {
            if (type == 0 || type == 1) {
                if (recordList.get(i).isStatus() == isUsed) {  //status为false就是没有吃的药
                    // The first kept record swaps the fallback text for the header plus a newline,
                    // and later records append after it.
                    if (mFlag) {
                        mAnswer = answerHead + "\n";
                        mFlag = false;
                    }
                    Drugalarm1 drugalarm1 = recordList.get(i).getDrugalarm();
                    List<Drug> drugList = drugalarm1.getDrugs();
                    // Each kept record adds its alarm time, converted by DateUtil.timeToDate, on
                    // its own line. Then comes one line per drug: name, a space, the per-dose
                    // amount, unit and remark, with no separators between the last three.
                    mAnswer += DateUtil.timeToDate(drugalarm1.getAlarmtime());
                    mAnswer += "\n";
                    for (int j = 0; j < drugList.size(); j++) {
                        mAnswer += drugList.get(j).getName() + " " + drugList.get(j).getOnenum() + drugList.get(j).getUnit() + drugList.get(j).getRemark() + "\n";
                    }
                }
            } else if (type == 2) {
                if (mFlag) {
                    mAnswer = answerHead + "\n";
                    mFlag = false;
                }
                Drugalarm1 drugalarm1 = recordList.get(i).getDrugalarm();
                List<Drug> drugList = drugalarm1.getDrugs();
                mAnswer += DateUtil.timeToDate(drugalarm1.getAlarmtime());
                mAnswer += "\n";
                for (int j = 0; j < drugList.size(); j++) {
                    mAnswer += drugList.get(j).getName() + " " + drugList.get(j).getOnenum() + drugList.get(j).getUnit() + drugList.get(j).getRemark() + "\n";
                }
            }
        }
        // Reset before delivery, whether or not anything matched, so the next call starts with the
        // header again.
        mFlag = true;
        Log.i(TAG, "拼接的答案如下：" + mAnswer);
        // The reply is delivered even when nothing matched; mAnswer then still holds whatever it
        // held before the call.
        messageResult(mAnswer);
    }


    /**
     * 用于健康提醒的答案拼接
     * 可以用于选择哪一天数据
     * @param healthRecordList
     * @param answerHead
     * @param type 0 为未完成的任务事件，1为完成的任务事件, 2为所有的任务事件
     */
    public void healthRecordInfo(List<HealthRecord> healthRecordList, String answerHead, int type) {
        // Same mapping as drugRecordInfo, applied to isIsfinished(): type 0 keeps unfinished
        // entries and type 1 keeps finished ones.
        boolean isDone = true;
        if (type == 0) isDone = false;
        for (int i = 0; i < healthRecordList.size(); i++) {
            if (type == 0 || type == 1) {
                if (healthRecordList.get(i).isIsfinished() == isDone) {
                    if (mFlag) {
                        mAnswer = answerHead + "\n";
                        mFlag = false;
                    }
                    HealthRecord healthRecord = healthRecordList.get(i);
                    String content = healthRecord.getContent();
                    // Each kept entry adds its finished time, converted by DateUtil.timeToDate,
                    // and its content, each on its own line.
                    mAnswer += DateUtil.timeToDate(healthRecord.getFinishedtime());
                    mAnswer += "\n";
                    mAnswer += content;
                    mAnswer += "\n";
                }
            } else if (type == 2) {
                if (mFlag) {
                    mAnswer = answerHead + "\n";
                    mFlag = false;
                }
                HealthRecord healthRecord = healthRecordList.get(i);
                String content = healthRecord.getContent();
                mAnswer += DateUtil.timeToDate(healthRecord.getFinishedtime());
                mAnswer += "\n";
                mAnswer += content;
                mAnswer += "\n";
            }
        }
        // Reset so the next builder call replaces mAnswer with its header on its first match.
        mFlag = true;
        messageResult(mAnswer);
    }


    /**
     * 结果
     * @param answer
     */
    public abstract void messageResult(String answer);
}
