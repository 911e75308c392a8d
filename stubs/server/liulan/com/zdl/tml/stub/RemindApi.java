package liulan.com.zdl.tml.stub;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Endpoints of RemindBiz and CompanyRemindBiz at https://health-app.example/Tmall. Tables: "user" (bean User: uid,
 * name, phone, avatar, role, ...; the operator's accounts, put in by the test), "pets" (bean Pets: uid, name,
 * surplus, endtime, petsgif), "drugDay" and "drugInfo" (the operator's drug tasks, by uid), "finish" (each closed
 * reminder: kind, id, uid, status, recordId, day, coins), "friendAlarm" (alarm ids handed to a relative), "schedule"
 * (bean Schedule, key uid + dateId) and "simplePlan" (bean SimplePlan, key uid + dateid).
 */
public final class RemindApi {
    /** Coins for a closed reminder, and the most a user gets a day. */
    static final int COINS = 20, DAY_CAP = 100;

    public static void routes() {
        Server.route("/Tmall/getAlarmUser", r -> Store.one("user", "uid", r.p("uid")));
        Server.route("/Tmall/getPets", r -> Store.one("pets", "uid", r.p("uid")));
        Server.route("/Tmall/toUserAlarm", r -> {
            Store.add("friendAlarm", "alarmId", r.p("id"));
            return "true";
        });
        Server.route("/Tmall/finishAlarm", r -> finish("drug", r.p("id"), null, r.p("status"), r.p("recordId")));
        Server.route("/Tmall/finishRecord", r -> finish("health", r.p("aid"), r.p("uid"), "true", r.p("recordId")));
        Server.route("/Tmall/simple_finishRecord", r -> finish("simple", r.p("id"), null, r.p("status"), r.p("id")));
        Server.route("/Tmall/getTaskOfDayTodayRemind", r -> Store.find("drugDay", "uid", r.p("uid")));
        Server.route("/Tmall/getTaskOfDrugInfo", r -> Store.one("drugInfo", "uid", r.p("uid")));

        Server.route("/Tmall/getSchedules", r -> Store.find("schedule", "uid", r.p("uid")));
        Server.route("/Tmall/addSchedule", r -> add("schedule", r.p("schedule")));
        Server.route("/Tmall/updateSchedule", r -> update("schedule", r.p("schedule"), "dateId"));
        Server.route("/Tmall/deleteSchedule", r -> delete("schedule", r.p("schedule"), "dateId"));
        Server.route("/Tmall/getSimplePlans", r -> Store.find("simplePlan", "uid", r.p("uid")));
        Server.route("/Tmall/addSimplePlan", r -> add("simplePlan", r.p("simplePlan")));
        Server.route("/Tmall/updateSimplePlan", r -> update("simplePlan", r.p("simplePlan"), "dateid"));
        Server.route("/Tmall/deleteSimplePlan", r -> delete("simplePlan", r.p("simplePlan"), "dateid"));
    }

    /**
     * Records a closed reminder. A done one earns COINS while the user's (or, with no user given, the reminder's)
     * coins today stay within DAY_CAP: "true"; otherwise "false".
     */
    private static synchronized String finish(String kind, String id, String uid, String status, String recordId) {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String who = uid != null ? uid : kind + ":" + id;
        int today = 0;
        for (Map<String, Object> f : Store.find("finish", "who", who, "day", day)) {
            today += Integer.parseInt(String.valueOf(f.get("coins")));
        }
        int coins = "true".equals(status) && today + COINS <= DAY_CAP ? COINS : 0;
        Store.add("finish", "kind", kind, "id", id, "who", who, "status", status, "recordId", recordId, "day", day,
                "coins", coins);
        return coins > 0 ? "true" : "false";
    }

    private static String add(String table, String json) {
        Store.add(table, bean(json));
        return "true";
    }

    private static String update(String table, String json, String key) {
        Map<String, Object> rec = bean(json);
        rec.remove("id");
        return Store.update(table, rec, "uid", rec.get("uid"), key, rec.get(key)) > 0 ? "true" : "false";
    }

    private static String delete(String table, String json, String key) {
        Map<String, Object> rec = bean(json);
        return Store.delete(table, "uid", rec.get("uid"), key, rec.get(key)) > 0 ? "true" : "false";
    }

    /** A bean's JSON as a record; whole numbers stay whole (7, not 7.0), so they match query parameters. */
    private static Map<String, Object> bean(String json) {
        Map<String, Object> m = Server.GSON.fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() {
        }.getType());
        for (Map.Entry<String, Object> e : m.entrySet()) {
            if (e.getValue() instanceof Double && (Double) e.getValue() == Math.rint((Double) e.getValue())) {
                e.setValue(((Double) e.getValue()).longValue());
            }
        }
        return m;
    }
}
