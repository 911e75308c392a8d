/*
 * Builds label lists for age, month and year pickers from the current calendar, and wraps the
 * app's server endpoints as form-encoded POST requests. Each request method appends a path to one
 * base address and adds its arguments as text parameters. Beans are first serialized to JSON with
 * the shared Gson instance. The parsed reply goes to the given CommonCallback1. Every request is
 * tagged with this instance, so the library can cancel all of one instance's pending calls
 * together by that tag. Several methods read the stored user id from SPUtils instead of taking it
 * as an argument.
 */
package liulan.com.zdl.tml.biz;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import liulan.com.zdl.tml.bean.ComMessages2;
import liulan.com.zdl.tml.bean.EmployerFollow;
import liulan.com.zdl.tml.bean.EmployerFriend;
import liulan.com.zdl.tml.bean.EmployerInfo;
import liulan.com.zdl.tml.bean.EmployerPayNanny;
import liulan.com.zdl.tml.bean.EmployerSelf;
import liulan.com.zdl.tml.bean.GroupVideo;
import liulan.com.zdl.tml.bean.HelloSet;
import liulan.com.zdl.tml.bean.HousekeepingAunt;
import liulan.com.zdl.tml.bean.HousekeepingInfo;
import liulan.com.zdl.tml.bean.HousekeepingMoney;
import liulan.com.zdl.tml.bean.HousekeepingSelf;
import liulan.com.zdl.tml.bean.JobWanted;
import liulan.com.zdl.tml.bean.NannyComReply;
import liulan.com.zdl.tml.bean.NannyConsult;
import liulan.com.zdl.tml.bean.NannyEmployerFriend;
import liulan.com.zdl.tml.bean.NannyFollow;
import liulan.com.zdl.tml.bean.NannyFriend;
import liulan.com.zdl.tml.bean.NannyInfo;
import liulan.com.zdl.tml.bean.NannyResume;
import liulan.com.zdl.tml.bean.NannySalary;
import liulan.com.zdl.tml.bean.NannySelf;
import liulan.com.zdl.tml.bean.NannyWithdrawal;
import liulan.com.zdl.tml.bean.Recruit;
import liulan.com.zdl.tml.bean.SalaryBill;
import liulan.com.zdl.tml.bean.Train;
import liulan.com.zdl.tml.bean.VideoSig;
import liulan.com.zdl.tml.bean.WorkExperience;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.GsonUtil;
import liulan.com.zdl.tml.util.SPUtils;

/**
 * Holds no mutable state. Picker helpers build fresh collections on each call, and request methods
 * only fire asynchronous calls, so the callback is the only way to get a result.
 */
public class CompanyNannyBiz {

    /**
     * Every request path is appended directly to this base, so it must keep its trailing slash.
     * Most paths start with nanny/, but the withdrawal path does not.
     */
    private static final String REQUEST_URL = "https://www.service-host.example/Tmall/";

    //0到100岁
    public List<String> age100(){
        // Produces 101 labels in ascending order, "0岁" to "100岁". The list index equals the age,
        // and month2 relies on that to find the entry for age zero.
        List<String> yearList = new ArrayList<String>();
        // The bound is exclusive, so 101 iterations are needed to include 100.
        for(int i = 0; i < 101; i++){
            yearList.add(i + "岁");
        }
        return yearList;
    }

    //每个年龄对应的月数，0岁从1个月开始
    public HashMap<String,List<String>> month2(){
        // Maps each age label to its month labels. Age zero gets months 1 to 11 (11 entries), and
        // every other age gets 0 to 11 (12 entries). Only these two list instances exist: every
        // key except "0岁" shares monthList by reference, so changing the list fetched for one age
        // changes it for all the others.
        HashMap<String,List<String>> map = new HashMap<>();
        List<String> monthList = new ArrayList<>();
        List<String> monthList2 = new ArrayList<>();
        // Twelve entries, starting at zero months, for every age above zero.
        for(int i = 0; i < 12; i++) {
            monthList.add(i + "个月");
        }
        // Starts at one because a zero-year, zero-month age is not offered.
        for(int i = 1; i < 12; i++) {
            monthList2.add(i + "个月");
        }
        List<String> years = age100();
        for (int i = 0; i < years.size(); i++){
            // Index 0 is "0岁" because age100 builds its labels in ascending order.
            if(i == 0){
                map.put(years.get(i),monthList2);
            }else {
                map.put(years.get(i), monthList);
            }
        }
        return map;
    }

    /**
     * Lists years from the current one down to 60 years earlier, inclusive, as plain numeric
     * strings. If the calendar reports year Y, the list is Y, Y-1, ..., Y-60, which is 61 entries.
     */
    public List<String> year60(){
        List<String> yearList = new ArrayList<String>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Counts downward so the newest year comes first in the picker.
        for(int i = year; i >= year - 60; i--){
            yearList.add(i + "");
        }
        return yearList;
    }

    /**
     * Lists years from the current year down to startYear inclusive. The current year is replaced
     * by the label "至今", and older years are plain numbers. If startYear equals the current year
     * the result is just ["至今"]. If startYear is later than the current year, the loop never runs
     * and the list is empty.
     */
    public List<String> years(int startYear){
        List<String> years = new ArrayList<String>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = year; i >= startYear; i--){
            // Only the first iteration matches, so "至今" is always the first entry when the list is
            // not empty.
            if(i == year){
                years.add("至今");
            }else {
                years.add(""+ i);
            }
        }
        return years;
    }

    /**
     * Builds one 12-entry month list rotated to begin at the current month, zero-padded to two
     * digits, and maps every year from year60 to that same shared list.
     */
    public HashMap<String,List<String>> months(){
        HashMap<String,List<String>> map = new HashMap<>();
        List<String> monthList = new ArrayList<>();
        // Calendar.MONTH is zero-based, so one is added to get 1 to 12.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        for(int i = 0; i < 12; i++){
            // Rotates through the months. With current month 11: i=0 gives 11, i=1 gives 12%12=0
            // (mapped to 12), i=2 gives 13%12=1. The list therefore reads 11, 12, 01, 02, ..., 10.
            int flag = ((month + i) % 12);
            // A remainder of zero stands for December, so it is turned back into 12.
            if(flag == 0){
                flag = 12;
            }
            // Pads single digits to keep every label two characters wide, for example "01".
            if(flag < 10){
                monthList.add("0" + flag);
            }else {
                monthList.add(flag + "");
            }
        }
        // All 61 year keys point at the one monthList instance rather than at copies.
        List<String> years = year60();
        for(int i = 0; i < years.size(); i++){
            map.put(years.get(i), monthList);
        }
        return map;
    }

    /**
     * Works like months(), but its keys come from years(startYear). The "至今" key maps to a
     * one-entry list holding "至今" itself, and every numeric year maps to the shared rotated month
     * list.
     */
    public HashMap<String,List<String>> months(int startYear){
        HashMap<String,List<String>> map = new HashMap<>();
        List<String> monthList = new ArrayList<>();
        List<String> monthNow = new ArrayList<>();
        // This list lets the picker show "至今" again as the month when the year chosen is the
        // current one.
        monthNow.add("至今");
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        for(int i = 0; i < 12; i++){
            int flag = ((month + i) % 12);
            if(flag == 0){
                flag = 12;
            }
            if(flag < 10){
                monthList.add("0" + flag);
            }else {
                monthList.add(flag + "");
            }
        }
        List<String> years = years(startYear);
        for(int i = 0; i < years.size(); i++){
            // Matches the exact label that years() puts in place of the current year, so the two
            // literals must stay identical.
            if(years.get(i).equals("至今")) {
                map.put(years.get(i), monthNow);
            }else {
                map.put(years.get(i), monthList);
            }
        }
        return map;
    }

    //TODO 招工列表
    public void recruit(String type, CommonCallback1<List<Recruit>> commonCallback1){
        // Reads the logged-in uid from SPUtils under Contents.UID, falling back to "0" when none
        // is stored. The cast assumes the stored value is a String. The page size is fixed at 20
        // and no offset is sent.
        String uid = (String) SPUtils.getInstance().get(Contents.UID,"0");
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getRecruits")
                .addParams("type",type)
                .addParams("uid",uid)
                .addParams("limit","20")
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 咨询列表
    public void consult(String type,int start, CommonCallback1<List<NannyConsult>> commonCallback1){
        // Unlike recruit, this call pages by an explicit start offset. The caller moves start
        // forward, in steps of 20 here, to load further pages.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getNannyConsultByType")
                .addParams("type",type)
                .addParams("start",String.valueOf(start))
                .addParams("limit",String.valueOf(20))
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 阿姨求职列表
    public void getJobWanted(String uid, CommonCallback1<List<JobWanted>> commonCallback1){
        // Fetches the job-wanted entries for the given uid, which the caller supplies rather than
        // reading it from SPUtils.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getJobWanted")
                .addParams("uid",uid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 删除阿姨求职
    public void deleteJobWanted(String uid, List<JobWanted> wantedList, CommonCallback1<String> commonCallback1){
        // Serializes the whole list into one JSON array sent as the "delete" parameter, so any
        // number of entries go out in a single request.
        String json = GsonUtil.getGson().toJson(wantedList);
        OkHttpUtils.post().url(REQUEST_URL + "nanny/deleteJobWanted")
                .addParams("uid",uid)
                .addParams("delete",json)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 收藏招聘
    public void collectNanny(Recruit recruit, CommonCallback1<String> commonCallback1){
        // Sends the recruit's id together with its current isIscollect flag as the text "true" or
        // "false". The uid comes from SPUtils, defaulting to "0".
        String uid = (String) SPUtils.getInstance().get(Contents.UID,"0");
        OkHttpUtils.post().url(REQUEST_URL + "nanny/changeRecruitCollect")
                .addParams("uid",uid)
                .addParams("id",String.valueOf(recruit.getId()))
                .addParams("collect",String.valueOf(recruit.isIscollect()))
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 雇主好友
    public void employerFriend(String uid, String type, CommonCallback1<List<EmployerFriend>> commonCallback1){
        // The same getEmployerFriendList endpoint is also called by nannyFriend and
        // nannyEmployerFriend. Only the type value and the bean type the callback parses into
        // differ.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getEmployerFriendList")
                .addParams("uid",uid)
                .addParams("type",type)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 删除雇主好友
    public void deleteFriend(String uid,String friendUid,String type,CommonCallback1<String> commonCallback1){
        // Removes the pairing between uid and friendUid. The type value is passed through
        // unchanged.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/removeEmployerFriend")
                .addParams("uid",uid)
                .addParams("friendUid",friendUid)
                .addParams("type",type)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 发送消息
    public void sendMessage(String uid,String fid,String type,boolean isNew,String friendType,ComMessages2 comMessages2,CommonCallback1<String> commonCallback1){
        // The message bean travels as JSON in "messages", and isNew is sent as "true" or "false".
        // The friendType parameter separates this call from the housekeeping variant sendMessage2.
        String message = GsonUtil.getGson().toJson(comMessages2);
        OkHttpUtils.post().url(REQUEST_URL + "nanny/sendMessage")
                .addParams("uid",uid)
                .addParams("fid",fid)
                .addParams("type",type)
                .addParams("friendType",friendType)
                .addParams("isNew",String.valueOf(isNew))
                .addParams("messages",message)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 历史消息
    public void historyMessage(String uid,String touserId,String type,String friendType, CommonCallback1<List<ComMessages2>> commonCallback1){
        // Loads chat history between uid and touserId with a fixed limit of 20 and no offset.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getHistoryMessage")
                .addParams("uid",uid)
                .addParams("touserId",touserId)
                .addParams("type",type)
                .addParams("friendType",friendType)
                .addParams("limit","20")
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 获取friendId
    public void friendId(String uid,String friendUid,String type,String friendType,CommonCallback1<Long> commonCallback1){
        // The callback is typed Long, so CommonCallback1 must parse the reply body as a number.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getEmployerFriendId")
                .addParams("uid",uid)
                .addParams("friendUid",friendUid)
                .addParams("type",type)
                .addParams("friendType",friendType)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 宝姐信息
    public void nannyInfo(String uid, CommonCallback1<NannyInfo> commonCallback1){
        // Returns a single NannyInfo for the uid.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getMyNannys")
                .addParams("uid",uid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 查询阿姨简历
    public void nannyResume(String uid,CommonCallback1<NannyResume> commonCallback1){
        // Returns a single NannyResume for the uid.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getNannyResume")
                .addParams("uid",uid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 上传宝姐信息
    public void nannyInfoUpload(String uid, NannyInfo nannyInfo, CommonCallback1<String> commonCallback1){
        // The whole NannyInfo bean is sent as JSON in one "nannyInfo" parameter alongside the uid.
        String json = GsonUtil.getGson().toJson(nannyInfo);
        OkHttpUtils.post().url(REQUEST_URL + "nanny/addNannyInfo")
                .addParams("uid",uid)
                .addParams("nannyInfo",json)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 上传工作经历
    public void nannyWorkExperience(String uid, WorkExperience workExperience, CommonCallback1<String> commonCallback1){
        // Sends one work-experience record as JSON. deleteWorkExperience later removes it using
        // the same bean form.
        String json = GsonUtil.getGson().toJson(workExperience);
        OkHttpUtils.post().url(REQUEST_URL + "nanny/addWorkExperience")
                .addParams("uid",uid)
                .addParams("workExperience",json)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 上传培训经历
    public void nannyTrain(String uid,Train train,CommonCallback1<String> commonCallback1){
        // Sends one training record as JSON. deleteTrain removes it using the same bean form.
        String json = GsonUtil.getGson().toJson(train);
        OkHttpUtils.post().url(REQUEST_URL + "nanny/addTrain")
                .addParams("uid",uid)
                .addParams("train",json)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 上传雇主详细信息
    public void employerInfoUpload(String uid, EmployerInfo employerInfo, CommonCallback1<String> commonCallback1){
        // Sends the EmployerInfo bean as JSON. employerInfo reads it back by uid.
        String json = GsonUtil.getGson().toJson(employerInfo);
        OkHttpUtils.post().url(REQUEST_URL + "nanny/addEmployerInfo")
                .addParams("uid",uid)
                .addParams("employerInfo",json)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 阿姨求职列表
    public void jobWanted(String type ,CommonCallback1<List<JobWanted>> commonCallback1){
        // Takes the uid from SPUtils, defaulting to "0", the same way recruit does. It filters by
        // type and fetches at most 20 entries.
        String uid = (String) SPUtils.getInstance().get(Contents.UID,"0");
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getJobWantedByType")
                .addParams("type",type)
                .addParams("uid",uid)
                .addParams("limit","20")
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 获取雇主发布的招聘
    public void getRecruit(String uid, CommonCallback1<List<Recruit>> commonCallback1){
        // Lists the recruit posts made by the given uid.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getRecruitByUid")
                .addParams("uid",uid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 雇主删除招工
    public void deleteRecruit(String uid, List<Recruit> recruitList, CommonCallback1<String> commonCallback1){
        // Sends all the recruits to delete as one JSON array under "delete", the same way
        // deleteJobWanted does.
        String json = GsonUtil.getGson().toJson(recruitList);
        OkHttpUtils.post().url(REQUEST_URL + "nanny/deleteRecruit")
                .addParams("uid",uid)
                .addParams("delete",json)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 上传招聘信息
    public void uploadRecruit(Recruit recruit,boolean isNew, CommonCallback1<String> commonCallback1){
        // The uid is taken from the recruit bean itself rather than from SPUtils, so the bean must
        // carry its owner's id. isNew is sent as "true" or "false".
        String json = GsonUtil.getGson().toJson(recruit);
        OkHttpUtils.post().url(REQUEST_URL + "nanny/addRecruit")
                .addParams("uid",String.valueOf(recruit.getUid()))
                .addParams("isNew",String.valueOf(isNew))
                .addParams("recruit",json)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 收藏雇主
    public void collectEmployer(JobWanted jobWanted, CommonCallback1<String> commonCallback1){
        // Mirrors collectNanny for job-wanted entries. It reads the bean's isCollect flag, not
        // isIscollect.
        String uid = (String) SPUtils.getInstance().get(Contents.UID,"0");
        OkHttpUtils.post().url(REQUEST_URL + "nanny/changeJobWantedCollect")
                .addParams("uid",uid)
                .addParams("id",String.valueOf(jobWanted.getId()))
                .addParams("collect",String.valueOf(jobWanted.isCollect()))
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 阿姨好友
    public void nannyFriend(String uid, String type, CommonCallback1<List<NannyFriend>> commonCallback1){
        // Same endpoint and parameters as employerFriend, but the reply is parsed into NannyFriend
        // beans.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getEmployerFriendList")
                .addParams("uid",uid)
                .addParams("type",type)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 雇主详细信息
    public void employerInfo(String uid, CommonCallback1<EmployerInfo> commonCallback1){
        // Returns the EmployerInfo stored for the uid.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getEmployerInfoByUid")
                .addParams("uid",uid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 更新宝姐角色
    public void modifyRole(String uid, String role, CommonCallback1<String> commonCallback1){
        // Sends the new role string exactly as given.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/modifyNannyRole")
                .addParams("uid",uid)
                .addParams("role",role)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 设置响铃
    public void saveCall(String uid, String type, String isCall, CommonCallback1<String> commonCallback1){
        // isCall is already a string, so the caller picks its text form.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/modifyNannyCall")
                .addParams("uid",uid)
                .addParams("type",type)
                .addParams("isCall",isCall)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 查询响铃状态
    public void getCall(String uid, String type, CommonCallback1<String> commonCallback1){
        // Reads back the setting that saveCall writes, using the same uid and type pair.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getNannyCallSetting")
                .addParams("uid",uid)
                .addParams("type",type)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 保存问候语
    public void saveHello(String uid,String type,String isOpen,String hello, CommonCallback1<String> commonCallback1){
        // Saves the greeting text and its on/off flag, both sent as strings, for the uid and type.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/modifyNannyHello")
                .addParams("uid",uid)
                .addParams("type",type)
                .addParams("isOpen",isOpen)
                .addParams("hello",hello)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 获取问候语
    public void getHello(String uid,String type, CommonCallback1<HelloSet> commonCallback1){
        // Reads back what saveHello wrote, parsed into a HelloSet.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getNannyHelloSetting")
                .addParams("uid",uid)
                .addParams("type",type)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 宝姐详细信息
    public void nannySelfData(String uid,String employerUid, CommonCallback1<NannySelf> commonCallback1){
        // Sends both the nanny uid and the viewing employer's uid.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getNannySelf")
                .addParams("uid",uid)
                .addParams("employerUid",employerUid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 评论回复
    public void commentReply(NannyComReply comReply, CommonCallback1<String> commonCallback1){
        // Sends only the reply bean as JSON, so any ids must be inside that bean.
        String json = GsonUtil.getGson().toJson(comReply);
        OkHttpUtils.post().url(REQUEST_URL + "nanny/commentReply")
                .addParams("reply",json)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 评论回复
    public void commentReply2(NannyComReply comReply, CommonCallback1<String> commonCallback1){
        // Same payload as commentReply, posted to a different endpoint path.
        String json = GsonUtil.getGson().toJson(comReply);
        OkHttpUtils.post().url(REQUEST_URL + "nanny/commentReply2")
                .addParams("reply",json)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 关注/取关阿姨
    public void followNanny(String uid, String nannyUid, int follow, CommonCallback1<String> commonCallback1){
        // follow is sent as its decimal text, for example 1 becomes "1".
        OkHttpUtils.post().url(REQUEST_URL + "nanny/modifyNannyFollowSetting")
                .addParams("uid",uid)
                .addParams("nannyUid",nannyUid)
                .addParams("follow",String.valueOf(follow))
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 删除工作经历
    public void deleteWorkExperience(WorkExperience workExperience, CommonCallback1<String> commonCallback1){
        // No uid is sent. The serialized bean alone identifies the record.
        String json = GsonUtil.getGson().toJson(workExperience);
        OkHttpUtils.post().url(REQUEST_URL + "nanny/deleteWorkExperience")
                .addParams("workExperience",json)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 删除培训经历
    public void deleteTrain(Train train, CommonCallback1<String> commonCallback1){
        // Like deleteWorkExperience, only the bean's JSON is sent.
        String json = GsonUtil.getGson().toJson(train);
        OkHttpUtils.post().url(REQUEST_URL + "nanny/deleteTrain")
                .addParams("train",json)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 雇主详细信息
    public void employerSelfData(String uid,String nannyUid,CommonCallback1<EmployerSelf> commonCallback1){
        // Counterpart of nannySelfData with the roles swapped: the employer uid plus the viewing
        // nanny's uid.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getEmployerSelf")
                .addParams("uid",uid)
                .addParams("nannyUid",nannyUid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 关注/取关雇主
    public void followEmployer(String uid,String employerUid,int follow,CommonCallback1<String> commonCallback1){
        // Mirrors followNanny, with employerUid in place of nannyUid.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/modifyEmployerFollowSetting")
                .addParams("uid",uid)
                .addParams("employerUid",employerUid)
                .addParams("follow",String.valueOf(follow))
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 生成短时密钥
    public void videoSig(String uid, CommonCallback1<VideoSig> commonCallback1){
        // Asks the server for a VideoSig for the uid and returns it parsed.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getGenerateTestUserSig")
                .addParams("uid",uid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 查询用户好友关系
    public void getFollow(String uid,String followUid,String type,String friendType,CommonCallback1<String> commonCallback1){
        // Sends both uids and the two type strings. The reply arrives as an unparsed String.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getFollowIntegerData")
                .addParams("uid",uid)
                .addParams("followUid",followUid)
                .addParams("type",type)
                .addParams("friendType",friendType)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 视频聊天日志
    public void videoInterview(String nannyUid,String employerUid,CommonCallback1<String> commonCallback1){
        // Posts the nanny and employer uid pair to the video-interview log endpoint.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/setVideoInterviewLog")
                .addParams("nannyUid",nannyUid)
                .addParams("employerUid",employerUid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }


    //TODO 获取雇主视频记录
    public void payNanny(String employerUid,CommonCallback1<ArrayList<EmployerPayNanny>> commonCallback1){
        // Gets the list of EmployerPayNanny records for the employer.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getVideoInterviewList")
                .addParams("employerUid",employerUid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 获取钱包余额
    public void getMoney(String uid,CommonCallback1<Double> commonCallback1){
        // The callback is typed Double, so the reply body must parse as a number.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getUserCashNumber")
                .addParams("uid",uid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 上传工资信息和好友关系
    public void paySalaryInfo(String uid,EmployerPayNanny payNanny,CommonCallback1<String> commonCallback1){
        // Posts the payNanny bean as JSON to setPaySalaryInfo.
        String json = GsonUtil.getGson().toJson(payNanny);
        OkHttpUtils.post().url(REQUEST_URL + "nanny/setPaySalaryInfo")
                .addParams("uid",uid)
                .addParams("payNanny",json)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 不支付工资
    public void noPaySalsry(String uid,EmployerPayNanny payNanny,CommonCallback1<String> commonCallback1){
        // Sends exactly the same parameters to the same endpoint as paySalaryInfo, so any
        // difference between paying and not paying must be carried in the bean's own fields.
        String json = GsonUtil.getGson().toJson(payNanny);
        OkHttpUtils.post().url(REQUEST_URL + "nanny/setPaySalaryInfo")
                .addParams("uid",uid)
                .addParams("payNanny",json)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 删除工资信息
    public void deletePaySalsry(String uid,EmployerPayNanny payNanny,CommonCallback1<String> commonCallback1){
        // Same endpoint as paySalaryInfo, plus a "delete" parameter whose value is the text
        // "delete".
        String json = GsonUtil.getGson().toJson(payNanny);
        OkHttpUtils.post().url(REQUEST_URL + "nanny/setPaySalaryInfo")
                .addParams("uid",uid)
                .addParams("payNanny",json)
                .addParams("delete","delete")
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 反馈情况
    public void feedbackInterview(String uid,EmployerPayNanny payNanny,CommonCallback1<String> commonCallback1){
        // Uses updatePaySalaryInfo rather than setPaySalaryInfo, with the same uid and bean
        // parameters.
        String json = GsonUtil.getGson().toJson(payNanny);
        OkHttpUtils.post().url(REQUEST_URL + "nanny/updatePaySalaryInfo")
                .addParams("uid",uid)
                .addParams("payNanny",json)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 宝姐获取工资列表
    public void nannySalary(String nannyUid,CommonCallback1<ArrayList<NannySalary>> commonCallback1){
        // Both this method and nannyInterview parse their replies into NannySalary lists, from
        // different endpoints.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getEmployerPayList")
                .addParams("nannyUid",nannyUid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 宝姐获取面试邀请
    public void nannyInterview(String nannyUid,CommonCallback1<ArrayList<NannySalary>> commonCallback1){
        // Same request shape as nannySalary, aimed at the interview-list endpoint.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getNannyInterviewList")
                .addParams("nannyUid",nannyUid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 宝姐拒绝面试
    public void nannyRefuseSalary(String nannyUid,NannySalary nannySalary,CommonCallback1<String> commonCallback1){
        // The uid goes under the lowercase key "nannyuid", so the key must match what the endpoint
        // reads.
        String json = GsonUtil.getGson().toJson(nannySalary);
        OkHttpUtils.post().url(REQUEST_URL + "nanny/updateNannySalary")
                .addParams("nannyuid",nannyUid)
                .addParams("nannySalary",json)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 账单列表
    public void salaryBill(String uid,String type,CommonCallback1<ArrayList<SalaryBill>> commonCallback1){
        // The type string selects which bills the server returns for the uid.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getSalaryBill")
                .addParams("uid",uid)
                .addParams("type",type)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 宝姐收益提现
    public void nannyWithdrawal(String uid,NannyWithdrawal nannyWithdrawal,CommonCallback1<String> commonCallback1){
        // The path has no nanny/ prefix, so the request goes straight under the base address.
        String json = GsonUtil.getGson().toJson(nannyWithdrawal);
        OkHttpUtils.post().url(REQUEST_URL + "withdrawAlis")
                .addParams("uid",uid)
                .addParams("nannyWithdrawal",json)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    /**
     * Posts the employer and nanny uid pair to nanny/nannyUid and passes the raw String reply to
     * the callback.
     */
    public void nannyUid(String employerUid,String nannyUid,CommonCallback1<String> commonCallback1){
        OkHttpUtils.post().url(REQUEST_URL + "nanny/nannyUid")
                .addParams("employerUid",employerUid)
                .addParams("nannyUid",nannyUid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 雇主关注宝姐
    public void employerFollow(String uid,CommonCallback1<ArrayList<EmployerFollow>> commonCallback1){
        // Lists the nannies the uid follows as EmployerFollow beans.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/employerFollow")
                .addParams("uid",uid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 阿姨关注雇主
    public void nannyFollow(String uid,CommonCallback1<ArrayList<NannyFollow>> commonCallback1){
        // Lists the employers the uid follows as NannyFollow beans.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/nannyFollow")
                .addParams("uid",uid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 上传家政信息
    public void housekeepingInfoUpload(String uid, HousekeepingInfo keepingInfo, CommonCallback1<String> commonCallback1){
        // The bean's JSON goes under the key "housekeeping", not a key named after the bean.
        String json = GsonUtil.getGson().toJson(keepingInfo);
        OkHttpUtils.post().url(REQUEST_URL + "nanny/addHousekeepingInfo")
                .addParams("uid",uid)
                .addParams("housekeeping",json)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 查询家政信息
    public void housekeepingInfo(String uid, CommonCallback1<HousekeepingInfo> commonCallback1){
        // Reads back what housekeepingInfoUpload stored for the uid.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getHousekeepingInfo")
                .addParams("uid",uid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 判断口令是否可用
    public void checkUid(String uidTest, CommonCallback1<String> commonCallback1){
        // Sends only the candidate value under "uidTest". The String reply tells whether it can be
        // used.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/checkUid")
                .addParams("uidTest",uidTest)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 获取服务求职信息
    public void getHousekeepingJobWanted(String uid, String housekeepingType, CommonCallback1<List<JobWanted>> commonCallback1){
        // The caller's housekeepingType goes under the "housekeeping" key.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getHousekeepingJobWanted")
                .addParams("uid",uid)
                .addParams("housekeeping",housekeepingType)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 家政好友列表
    public void nannyEmployerFriend(String uid, CommonCallback1<List<NannyEmployerFriend>> commonCallback1){
        // Reuses getEmployerFriendList with the type fixed to "housekeeping", and parses the reply
        // into NannyEmployerFriend beans.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getEmployerFriendList")
                .addParams("uid",uid)
                .addParams("type","housekeeping")
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 删除家政好友
    public void deleteNannyEmployerFriend(String uid, String friendUid, String friendType, CommonCallback1<String> commonCallback1){
        // Uses its own delete endpoint rather than removeEmployerFriend, and keys the friend by
        // friendType instead of type.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/deleteNannyEmployerFriend")
                .addParams("uid",uid)
                .addParams("friendUid",friendUid)
                .addParams("friendType",friendType)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 家政历史聊天记录
    public void historyMessage2(String uid,String touserId,String housekeepingType,String friendType, CommonCallback1<List<ComMessages2>> commonCallback1){
        // Same endpoint as historyMessage, but type is fixed to "housekeeping" and the caller's
        // housekeepingType goes in a separate "housekeeping" parameter. The limit stays at 20.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getHistoryMessage")
                .addParams("uid",uid)
                .addParams("touserId",touserId)
                .addParams("type","housekeeping")
                .addParams("friendType",friendType)
                .addParams("housekeeping",housekeepingType)
                .addParams("limit","20")
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 家政发消息
    public void sendMessage2(String uid,String fid,String housekeepingType,String type,boolean isNew,ComMessages2 comMessages2,CommonCallback1<String> commonCallback1){
        // Same endpoint as sendMessage, but it sends a "housekeeping" parameter instead of
        // "friendType". Here type comes from the caller.
        String message = GsonUtil.getGson().toJson(comMessages2);
        OkHttpUtils.post().url(REQUEST_URL + "nanny/sendMessage")
                .addParams("uid",uid)
                .addParams("fid",fid)
                .addParams("type",type)
                .addParams("housekeeping",housekeepingType)
                .addParams("isNew",String.valueOf(isNew))
                .addParams("messages",message)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 家政关注/取关
    public void followEmployerNanny(String uid,String friendUid,String type,int follow,CommonCallback1<String> commonCallback1){
        // follow is sent as its decimal text, together with the friend uid and type.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/modifyHouseKeepingFollowSetting")
                .addParams("uid",uid)
                .addParams("friendUid",friendUid)
                .addParams("type",type)
                .addParams("follow",String.valueOf(follow))
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 搜索好友
    public void searchFriend(String uid,String searchUid,CommonCallback1<NannyEmployerFriend> commonCallback1){
        // Looks up one user by searchUid for the uid, returning a single NannyEmployerFriend.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getSearchEmployerFriend")
                .addParams("uid",uid)
                .addParams("searchUid",searchUid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 家政阿姨个人信息
    public void housekeepingSelfData(String uid, CommonCallback1<HousekeepingSelf> commonCallback1){
        // Returns one HousekeepingSelf for the uid.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getHouseKeepingSelfData")
                .addParams("uid",uid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 查看签约阿姨
    public void housekeepingAunt(String uid,CommonCallback1<ArrayList<HousekeepingAunt>> commonCallback1){
        // Lists the aunts signed to the uid.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getHousekeepingAunt")
                .addParams("uid",uid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 雇主解除签约
    public void releaseAunt(String auntUid, CommonCallback1<String> commonCallback1){
        // Sends only the aunt's uid, so the release is keyed on the aunt alone.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/releaseHousekeepingAunt")
                .addParams("auntUid",auntUid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 判断阿姨是否有签约雇主
    public void bindHousekeeping(String auntUid, CommonCallback1<String> commonCallback1){
        // The String reply reports whether the aunt is bound to an employer.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/isBingHousekeeping")
                .addParams("auntUid",auntUid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 家政工资列表
    public void housekeepingMoney(String uid,CommonCallback1<ArrayList<HousekeepingMoney>> commonCallback1){
        // Lists the HousekeepingMoney entries for the uid.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getHousekeepingMoneyList")
                .addParams("uid",uid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 家政工资信息
    public void housekeepingSalary(String uid,HousekeepingMoney housekeepingMoney,CommonCallback1<String> commonCallback1){
        // Sends one HousekeepingMoney bean as JSON along with the uid.
        String json = GsonUtil.getGson().toJson(housekeepingMoney);
        OkHttpUtils.post().url(REQUEST_URL + "nanny/setHousekeepingSalaryInfo")
                .addParams("uid",uid)
                .addParams("housekeepingMoney",json)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 群面试
    public void groupVideo(String uid,GroupVideo groupVideo,boolean isSave,CommonCallback1<String> commonCallback1){
        // isSave is sent as "true" or "false" next to the serialized GroupVideo bean.
        String json = GsonUtil.getGson().toJson(groupVideo);
        OkHttpUtils.post().url(REQUEST_URL + "nanny/sendGroupVideoMessage")
                .addParams("uid",uid)
                .addParams("groupVideo",json)
                .addParams("isSave",String.valueOf(isSave))
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 宝姐签约
    public void nannyContract(String uid,CommonCallback1<List<EmployerPayNanny>> commonCallback1){
        // nannyContract, employContract and housekeepingContract all return EmployerPayNanny lists
        // and differ only in endpoint.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getNannyContract")
                .addParams("uid",uid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 雇主签约
    public void employContract(String uid,CommonCallback1<List<EmployerPayNanny>> commonCallback1){
        // Same shape as nannyContract, for the employer side.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getEmployerContract")
                .addParams("uid",uid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    //TODO 家政签约
    public void housekeepingContract(String uid,CommonCallback1<List<EmployerPayNanny>> commonCallback1){
        // Same shape as nannyContract, for housekeeping.
        OkHttpUtils.post().url(REQUEST_URL + "nanny/getHousekeepingContract")
                .addParams("uid",uid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }
}
