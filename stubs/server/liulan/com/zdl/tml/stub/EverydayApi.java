package liulan.com.zdl.tml.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * EverydayBiz endpoints (https://www.app-server.example/Tmall/...) and the HeWeather v7 calls it makes. Tables:
 * - "everyday": a user's everyday profile (uid, nickname, gender, coins, experience, experiencetip, foodtime,
 *   haveanimal, animalname, healthcardurl).
 * - put in by the operator: "everyday_tips" (pettip, pregnanttip, drugtip, nannytip, wishtip), "everyday_function"
 *   (functionname, functionicon, functionurl, functiondata), "task_of_day" (name, url), "everyday_rule" (signcoins:
 *   the coins a daily sign-in earns, msgurl: the message page, talk: the figure's line), "fortune" (the almanac of a
 *   date "yyyy-MM-dd": day, nongli, shengxiao, suici[], yi[], ji[], chong, caishen, xishen, fushen), "notice" (uid,
 *   read: the user's messages).
 * - the wardrobe "day_hair" / "day_jacket" / "day_pants" / "day_shoes" (uid, name, price, type 0 not bought,
 *   1 worn, 2 owned; in display order, the default item "默认" first).
 * - "day_friend" (uid, friendid, lately), joined with RemindApi's "user" (uid, name, avatar, role);
 *   "day_message" (fromuserid, touserid, message, time): a sent message is also pushed to the friend's open socket
 *   /Tmall/wy?jspCode=friend uid.
 * - "diary" (uid, content, dateStr, weekday, emoji); by uid: "day_sport" / "day_weight" / "day_menses" (value),
 *   "pregnant" (period, probability, tip, month), "pregnant_temperature" (time, period, temperature),
 *   "sex_record" (time), "ovum_record" (type, time), "weight_record" (weight, time), "pregnant_check" (time,
 *   keypoint, content, subject). The getTaskOfDayPet* calls are PetApi's.
 * - "cookbook": the published or draft cookbook courses (uid and the Cookbook fields), each uploaded file kept and
 *   named under its part name (封面图片1, 课程二视频, ...) with the path it is served at.
 * - "heweather" (the weather service's data of a location "lon,lat": now{}, hourly[], daily[], air{}).
 */
public final class EverydayApi {
    private static final String T = "/Tmall/";

    public static void routes() {
        Server.route(T + "getEverydayHome", r -> {
            String uid = r.p("uid");
            Map<String, Object> home = new LinkedHashMap<>();
            Map<String, Object> tips = Store.one("everyday_tips");
            if (tips != null) home.putAll(tips);
            Map<String, Object> me = Store.one("everyday", "uid", uid);
            if (me != null) home.putAll(me);
            home.put("uid", uid);
            home.put("functions", Store.find("everyday_function"));
            home.put("hairuselist", Store.find("day_hair", "uid", uid));
            home.put("jacketuselist", Store.find("day_jacket", "uid", uid));
            home.put("pantsuselist", Store.find("day_pants", "uid", uid));
            home.put("shoesuselist", Store.find("day_shoes", "uid", uid));
            return home;
        });
        // 签到：今天已签过为 -1，否则记下并加上规则里的金币，返回这次得到的金币
        Server.route(T + "getEverydaySign", r -> {
            String uid = r.p("uid"), today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (Store.one("day_sign", "uid", uid, "date", today) != null) return "-1";
            Store.add("day_sign", "uid", uid, "date", today);
            Map<String, Object> rule = Store.one("everyday_rule");
            int coins = rule == null || rule.get("signcoins") == null ? 0 : num(rule.get("signcoins"));
            Map<String, Object> me = me(uid);
            me.put("coins", num(me.get("coins")) + coins);
            return String.valueOf(coins);
        });
        Server.route(T + "getUserEverydayTask", r -> {
            Map<String, Object> me = me(r.p("uid"));
            Map<String, Object> task = new LinkedHashMap<>();
            task.put("experience", num(me.get("experience")));
            task.put("experiencetip", me.get("experiencetip"));
            task.put("taskofday", Store.find("task_of_day"));
            return task;
        });
        Server.route(T + "queryAllTaskOfDay", r -> Store.find("task_of_day"));
        Server.route(T + "msgHome", r -> {
            int unread = 0;
            for (Map<String, Object> n : Store.find("notice", "uid", r.p("uid"))) {
                if (!"true".equals(String.valueOf(n.get("read")))) unread++;
            }
            Map<String, Object> rule = Store.one("everyday_rule");
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("num", unread);
            msg.put("openurl", rule == null ? null : rule.get("msgurl"));
            return msg;
        });
        Server.route(T + "getTaskOfDayTips", r -> {
            Map<String, Object> rule = Store.one("everyday_rule");
            return rule == null || rule.get("talk") == null ? "" : String.valueOf(rule.get("talk"));
        });
        Server.route(T + "buyHair", r -> buy("day_hair", r));
        Server.route(T + "buyJacket", r -> buy("day_jacket", r));
        Server.route(T + "buyPants", r -> buy("day_pants", r));
        Server.route(T + "buyShoes", r -> buy("day_shoes", r));
        Server.route(T + "fortune", r -> {
            Map<String, Object> f = Store.one("fortune", "date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            return Collections.singletonMap("result", f);
        });
        // 日记
        Server.route(T + "sendTaskOfDayDiaryClient", r -> {
            JsonObject d = JsonParser.parseString(r.p("diarys", "{}")).getAsJsonObject();
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("uid", r.p("uid"));
            for (String k : new String[]{"content", "dateStr", "weekday"}) {
                rec.put(k, d.has(k) && !d.get(k).isJsonNull() ? d.get(k).getAsString() : null);
            }
            rec.put("emoji", d.has("emoji") ? d.get("emoji").getAsInt() : 0);
            Store.add("diary", rec);
            return "true";
        });
        Server.route(T + "getTaskOfDayDiaryClient", r -> Store.find("diary", "uid", r.p("uid")));
        // 好友与聊天
        Server.route(T + "community/friend/getFriendsClient", r -> {
            String uid = r.p("uid");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : Store.find("day_friend", "uid", uid)) {
                String fid = String.valueOf(f.get("friendid"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("friendid", f.get("friendid"));
                String lately = f.get("lately") == null ? null : String.valueOf(f.get("lately"));
                for (Map<String, Object> m : between(uid, fid)) lately = String.valueOf(m.get("message"));
                row.put("lately", lately);
                Map<String, Object> user = Store.one("user", "uid", fid);
                row.put("user", user == null ? Collections.singletonMap("uid", f.get("friendid")) : user);
                out.add(row);
            }
            return out;
        });
        Server.route(T + "community/friend/removeFriendClient", r -> {
            JsonObject f = JsonParser.parseString(r.p("friend", "{}")).getAsJsonObject();
            String fid = f.has("friendid") ? f.get("friendid").getAsString() : "";
            return String.valueOf(Store.delete("day_friend", "uid", r.p("uid"), "friendid", fid) > 0);
        });
        Server.route(T + "community/friend/sendMessageClient", r -> {
            JsonObject m = JsonParser.parseString(r.p("messages", "{}")).getAsJsonObject();
            String to = m.has("touserid") ? m.get("touserid").getAsString() : "";
            String text = m.has("message") ? m.get("message").getAsString() : "";
            Store.add("day_message", "fromuserid", r.p("uid"), "touserid", to, "message", text,
                    "time", m.has("time") ? m.get("time").getAsString() : null);
            Server.push(to, text);
            return "true";
        });
        Server.route(T + "community/friend/getMessagesClient", r -> {
            String uid = r.p("uid");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : between(uid, r.p("touserId"))) {
                Map<String, Object> row = new LinkedHashMap<>(m);
                row.put("status", uid.equals(String.valueOf(m.get("fromuserid"))));
                out.add(row);
            }
            return out;
        });
        // 按 uid 的记录
        Server.route(T + "sportTime", r -> values("day_sport", r));
        Server.route(T + "weightData", r -> values("day_weight", r));
        Server.route(T + "mensesData", r -> values("day_menses", r));
        Server.route(T + "getTaskOfPregnantBase", r -> Store.one("pregnant", "uid", r.p("uid")));
        Server.route(T + "getTaskOfPregnantTemperature", r -> Store.find("pregnant_temperature", "uid", r.p("uid")));
        Server.route(T + "getTaskOfSleepTogether", r -> Store.find("sex_record", "uid", r.p("uid")));
        Server.route(T + "getTaskOfOvumRecord", r -> Store.find("ovum_record", "uid", r.p("uid")));
        Server.route(T + "getTaskOfWeightRecord", r -> Store.find("weight_record", "uid", r.p("uid")));
        Server.route(T + "getTaskOfPregnantCheck", r -> Store.one("pregnant_check", "uid", r.p("uid")));
        // 天天保姆页：签了约（agreement 1）的雇佣记录（PostsApi 的 "payNanny"：uid 阿姨，employeruid 雇主），合伙人的为其阿姨的
        Server.route(T + "nanny/getNannyContract", r -> Store.find("payNanny", "uid", r.p("uid"), "agreement", 1));
        Server.route(T + "nanny/getEmployerContract", r -> Store.find("payNanny", "employeruid", r.p("uid"), "agreement", 1));
        Server.route(T + "nanny/getHousekeepingContract", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : Store.find("housekeepingAunt", "uid", r.p("uid"))) {
                out.addAll(Store.find("payNanny", "uid", a.get("auntuid"), "agreement", 1));
            }
            return out;
        });
        // 食疗课程：multipart uid、cookbook（JSON）和以名称为字段的文件
        Server.route("cookbook.example/Tmall/foodtherapy/addPublicCookbook", r -> {
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("uid", r.p("uid"));
            JsonObject c = JsonParser.parseString(r.p("cookbook", "{}")).getAsJsonObject();
            for (String k : c.keySet()) {
                rec.put(k, c.get(k).isJsonPrimitive() && c.get(k).getAsJsonPrimitive().isString() ? c.get(k).getAsString()
                        : c.get(k).isJsonPrimitive() && c.get(k).getAsJsonPrimitive().isBoolean() ? (Object) c.get(k).getAsBoolean()
                        : c.get(k).isJsonPrimitive() ? (Object) c.get(k).getAsDouble() : c.get(k).toString());
            }
            Map<String, Object> files = new LinkedHashMap<>();
            for (Req.Part f : r.files) files.put(f.field, Store.keep(f, "/Tmall/foodtherapy/"));
            rec.put("files", files);
            Store.add("cookbook", rec);
            return "true";
        });
        // 和风天气 v7（EverydayBiz 的直接调用与 SDK 的逐日预报、空气质量）
        Server.route("api.heweather.net/v7/weather/now", r -> weather(r, "now"));
        Server.route("devapi.heweather.net/v7/weather/24h", r -> weather(r, "hourly"));
        Server.route("devapi.heweather.net/v7/weather/7d", r -> weather(r, "daily"));
        Server.route("api.heweather.net/v7/air/now", r -> weather(r, "air"));
        Server.route("devapi.heweather.net/v7/air/now", r -> weather(r, "air"));
    }

    private static int num(Object o) {
        return o == null ? 0 : (int) Double.parseDouble(String.valueOf(o));
    }

    /** The user's everyday profile, made on first use. */
    private static Map<String, Object> me(String uid) {
        Map<String, Object> me = Store.one("everyday", "uid", uid);
        return me != null ? me : Store.add("everyday", "uid", uid);
    }

    /**
     * 购买或换上一件：未买的（type 0）先扣金币，金币不够为 "false"；换上的 type 为 1，原来穿着的改为 2（已拥有）
     */
    private static String buy(String table, Req r) {
        String uid = r.p("uid");
        Map<String, Object> item = Store.one(table, "uid", uid, "name", r.p("name"));
        if (item == null) return "false";
        if (num(item.get("type")) == 0) {
            Map<String, Object> me = me(uid);
            int coins = num(me.get("coins")), price = num(item.get("price"));
            if (coins < price) return "false";
            me.put("coins", coins - price);
        }
        for (Map<String, Object> worn : Store.find(table, "uid", uid, "type", 1)) worn.put("type", 2);
        item.put("type", 1);
        return "true";
    }

    /** Messages between a and b either way, oldest first. */
    private static List<Map<String, Object>> between(String a, String b) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : Store.find("day_message")) {
            String from = String.valueOf(m.get("fromuserid")), to = String.valueOf(m.get("touserid"));
            if ((from.equals(a) && to.equals(b)) || (from.equals(b) && to.equals(a))) out.add(m);
        }
        return out;
    }

    private static List<Object> values(String table, Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> v : Store.find(table, "uid", r.p("uid"))) out.add(v.get("value"));
        return out;
    }

    /** Also serves StartApi's devapi weather/now when the location is "lon,lat". */
    static Map<String, Object> weather(Req r, String part) {
        Map<String, Object> w = Store.one("heweather", "location", r.p("location", ""));
        Map<String, Object> out = new LinkedHashMap<>();
        if (w == null || w.get(part) == null) {
            out.put("code", "404");
            return out;
        }
        out.put("code", "200");
        out.put(part.equals("air") ? "now" : part, w.get(part));
        return out;
    }
}
