/*
 * Wraps each backend or weather request the daily screens need in one method that builds a form
 * POST with OkHttpUtils and passes the callback to execute, so the call runs asynchronously and
 * its result arrives through that callback instead of a return value. Most methods send only the
 * user id as a form field. The three that upload a bean (deleteFriend, uploadDiary, sendMessage)
 * first turn it into a JSON string with Gson and send it as one extra field. The weather methods
 * instead put the coordinates into the query string. No state is shared between calls, and every
 * request is tagged with the instance that made it.
 */
package liulan.com.zdl.tml.biz;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import liulan.com.zdl.tml.bean.BaiduFortune;
import liulan.com.zdl.tml.bean.ComMessages;
import liulan.com.zdl.tml.bean.Diary;
import liulan.com.zdl.tml.bean.EverydayHome;
import liulan.com.zdl.tml.bean.EverydayTask;
import liulan.com.zdl.tml.bean.Friends;
import liulan.com.zdl.tml.bean.MessageHome;
import liulan.com.zdl.tml.bean.OvumRecord;
import liulan.com.zdl.tml.bean.PetsAssist;
import liulan.com.zdl.tml.bean.PetsInfo;
import liulan.com.zdl.tml.bean.PregnantCheck;
import liulan.com.zdl.tml.bean.PregnantTemperature;
import liulan.com.zdl.tml.bean.Pregnanta;
import liulan.com.zdl.tml.bean.SexRecord;
import liulan.com.zdl.tml.bean.TaskOfDay;
import liulan.com.zdl.tml.bean.Weather24Hour;
import liulan.com.zdl.tml.bean.Weather7Day;
import liulan.com.zdl.tml.bean.WeatherAir;
import liulan.com.zdl.tml.bean.WeatherNow;
import liulan.com.zdl.tml.bean.WeightRecord;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.GsonUtil;

/**
 * Has no fields, so instances are interchangeable except as the tag their requests carry.
 */
public class EverydayBiz {

    //好友列表
    public void friendData(String uid, CommonCallback1<List<Friends>> callback) {
        // tag(this) lets OkHttpUtils cancel every pending request from this instance by tag at
        // once, for example when the owning screen closes. Nothing is parsed here; the response
        // goes straight to the callback.
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/community/friend/getFriendsClient").addParams("uid", uid)
                .tag(this).build().execute(callback);
    }

    //删除好友
    public void deleteFriend(String uid, Friends friend, CommonCallback1<String> callback) {
        // The whole Friends bean is serialized, not just an id, and travels as the single string
        // field "friend" next to uid.
        String friends = GsonUtil.getGson().toJson(friend);
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/community/friend/removeFriendClient").addParams("uid", uid)
                .addParams("friend", friends).tag(this).build().execute(callback);
    }

    //每日任务
    public void taskData(String uid, CommonCallback1<List<TaskOfDay>> callback) {
        // Same uid-only request shape as friendData; only the endpoint and the callback's element
        // type differ.
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/queryAllTaskOfDay").addParams("uid", uid)
                .tag(this).build().execute(callback);
    }

    //每日运动
    public void sportTime(String uid, CommonCallback1<List<Float>> callback) {
        // The callback is typed List<Float>, so the body is expected to be a JSON array of
        // numbers.
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/sportTime").addParams("uid", uid)
                .tag(this).build().execute(callback);
    }

    //每日体重
    public void weightData(String uid, CommonCallback1<List<Float>> callback) {
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/weightData").addParams("uid", uid)
                .tag(this).build().execute(callback);
    }

    //每日姨妈
    public void mensesData(String uid, CommonCallback1<List<Integer>> callback) {
        // Typed List<Integer>, unlike the float lists from sportTime and weightData.
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/mensesData").addParams("uid", uid)
                .tag(this).build().execute(callback);
    }

    //每日日记
    public void diaryData(String uid, CommonCallback1<List<Diary>> callback) {
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/getTaskOfDayDiaryClient").addParams("uid", uid)
                .tag(this).build().execute(callback);
    }

    //日记上传
    public void uploadDiary(String uid, Diary diary, CommonCallback1<String> callback) {
        // The serialized diary goes under the field name "diarys", which must stay spelled as
        // written for the server to find it.
        String diaryTem = GsonUtil.getGson().toJson(diary);
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/sendTaskOfDayDiaryClient").addParams("uid", uid)
                .addParams("diarys", diaryTem).tag(this).build().execute(callback);
    }

    //发送消息
    public void sendMessage(String uid, ComMessages comMessage, CommonCallback1<String> callback) {
        // One ComMessages bean is serialized into the "messages" field, even though the field name
        // is plural.
        String message = GsonUtil.getGson().toJson(comMessage);
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/community/friend/sendMessageClient").addParams("uid", uid)
                .addParams("messages", message).tag(this).build().execute(callback);
    }

    //获取聊天内容
    public void historyMessage(String uid, String touserId, CommonCallback1<List<ComMessages>> callback) {
        // Sends both the current uid and touserId; the callback receives the resulting list of
        // ComMessages.
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/community/friend/getMessagesClient").addParams("uid", uid)
                .addParams("touserId", touserId).tag(this).build().execute(callback);
    }

    //sever 会话
    public void talkInfo(CommonCallback1<String> callback) {
        // Adds no form fields, so this request carries no user id at all. The callback receives
        // the raw String body.
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/getTaskOfDayTips")
                .tag(this).build().execute(callback);
    }

    //天气
    public void weatherNow(double longitude, double latitude, CommonCallback1<WeatherNow> callback) {
        // The coordinates are joined longitude first, then latitude, using Java's default double
        // formatting. For example, 116.4 and 39.9 give location=116.4,39.9, and a whole value such
        // as 116.0 keeps its ".0". The values ride in the query string even though the method is
        // POST.
        OkHttpUtils.post().url("https://api.heweather.net/v7/weather/now?key=YOUR_HEWEATHER_KEY&location=" + longitude + "," + latitude)
                .tag(this).build().execute(callback);
    }

    //天气
    public void weather24Hour(double longitude, double latitude, CommonCallback1<Weather24Hour> callback) {
        // Uses a different host from weatherNow and weatherAir, but builds the location string the
        // same way.
        OkHttpUtils.post().url("https://devapi.heweather.net/v7/weather/24h?key=YOUR_HEWEATHER_KEY&location=" + longitude + "," + latitude)
                .tag(this).build().execute(callback);
    }

    //天气
    public void weather7Day(double longitude, double latitude, CommonCallback1<Weather7Day> callback) {
        OkHttpUtils.post().url("https://devapi.heweather.net/v7/weather/7d?key=YOUR_HEWEATHER_KEY&location=" + longitude + "," + latitude)
                .tag(this).build().execute(callback);
    }

    /**
     * Calls the air/now endpoint with the same longitude,latitude string as the other weather
     * calls; the callback expects a WeatherAir.
     */
    public void weatherAir(double longitude, double latitude, CommonCallback1<WeatherAir> callback) {
        OkHttpUtils.post().url("https://api.heweather.net/v7/air/now?key=YOUR_HEWEATHER_KEY&location=" + longitude + "," + latitude)
                .tag(this).build().execute(callback);
    }

    //获取领养宠物状态
    public void petPublish(String uid,CommonCallback1<List<PetsInfo>> callback) {
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/getTaskOfDayPetPublish").addParams("uid", uid)
                .tag(this).build().execute(callback);
    }

    //查询帮助过的宠物
    public void petAssist(String uid,CommonCallback1<List<PetsAssist>> callback) {
        // petAssist and petAid send the same uid-only request to different endpoints. Both
        // callbacks expect List<PetsAssist>, so one element type serves both results.
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/getTaskOfDayPetAssist").addParams("uid", uid)
                .tag(this).build().execute(callback);
    }

    //查询被帮助过的宠物
    public void petAid(String uid,CommonCallback1<List<PetsAssist>> callback) {
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/getTaskOfDayPetAid").addParams("uid", uid)
                .tag(this).build().execute(callback);
    }

    //孕期基本信息
    public void pregnantBase(String uid,CommonCallback1<Pregnanta> callback) {
        // Delivers a single Pregnanta object rather than a list, unlike the record queries that
        // follow.
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/getTaskOfPregnantBase").addParams("uid", uid)
                .tag(this).build().execute(callback);
    }

    //体温记录
    public void pregnantTemperature(String uid,CommonCallback1<List<PregnantTemperature>> callback) {
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/getTaskOfPregnantTemperature").addParams("uid", uid)
                .tag(this).build().execute(callback);
    }

    //同床记录
    public void sleepTogether(String uid,CommonCallback1<List<SexRecord>> callback) {
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/getTaskOfSleepTogether").addParams("uid", uid)
                .tag(this).build().execute(callback);
    }

    //排卵记录
    public void ovumRecord(String uid,CommonCallback1<List<OvumRecord>> callback) {
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/getTaskOfOvumRecord").addParams("uid", uid)
                .tag(this).build().execute(callback);
    }

    //体重变化
    public void weightRecord(String uid,CommonCallback1<List<WeightRecord>> callback) {
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/getTaskOfWeightRecord").addParams("uid", uid)
                .tag(this).build().execute(callback);
    }

    //孕检记录
    public void pregnantCheck(String uid,CommonCallback1<PregnantCheck> callback) {
        // Delivers one PregnantCheck object, not a list.
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/getTaskOfPregnantCheck").addParams("uid", uid)
                .tag(this).build().execute(callback);
    }

    public void everydayHome(String uid, CommonCallback1<EverydayHome> callback) {
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/getEverydayHome").addParams("uid", uid)
                .tag(this).build().execute(callback);
    }

    /**
     * Typed Integer, so the response body is expected to be a single number.
     */
    public void everydaySign(String uid, CommonCallback1<Integer> callback) {
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/getEverydaySign").addParams("uid", uid)
                .tag(this).build().execute(callback);
    }

    public void everydayTask(String uid, CommonCallback1<EverydayTask> callback) {
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/getUserEverydayTask").addParams("uid", uid)
                .tag(this).build().execute(callback);
    }

    /**
     * Fetches one MessageHome object for the uid.
     */
    public void msgHome(String uid, CommonCallback1<MessageHome> callback) {
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/msgHome").addParams("uid", uid)
                .tag(this).build().execute(callback);
    }

    //购买或使用发型
    public void buyHair(String uid, String name, int type, CommonCallback1<String> callback) {
        // Form parameters must be strings, so the int type is converted with String.valueOf; for
        // example, 2 is sent as "2". buyJacket, buyPants and buyShoes send the same three fields
        // and differ only in endpoint.
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/buyHair").addParams("uid", uid)
                .addParams("name", name).addParams("type", String.valueOf(type)).tag(this).build().execute(callback);
    }

    //购买或使用上衣
    public void buyJacket(String uid, String name, int type, CommonCallback1<String> callback) {
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/buyJacket").addParams("uid", uid)
                .addParams("name", name).addParams("type", String.valueOf(type)).tag(this).build().execute(callback);
    }

    //购买或使用裤子
    public void buyPants(String uid, String name, int type, CommonCallback1<String> callback) {
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/buyPants").addParams("uid", uid)
                .addParams("name", name).addParams("type", String.valueOf(type)).tag(this).build().execute(callback);
    }

    //购买或使用鞋子
    public void buyShoes(String uid, String name, int type, CommonCallback1<String> callback) {
        // Same uid, name and type fields as buyHair.
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/buyShoes").addParams("uid", uid)
                .addParams("name", name).addParams("type", String.valueOf(type)).tag(this).build().execute(callback);
    }

    //今日黄历
    public void fortune(CommonCallback1<BaiduFortune> callback) {
        // Sends no uid; the callback receives one fortune bean.
        OkHttpUtils.post().url("https://www.app-server.example/Tmall/fortune")
                .tag(this).build().execute(callback);
    }
}
