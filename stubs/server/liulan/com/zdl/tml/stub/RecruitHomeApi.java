package liulan.com.zdl.tml.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * CompanyNannyBiz endpoints (https://www.service-host.example/Tmall/nanny/...) of the role homes, search, filters and
 * articles. Tables: "user" (RemindApi's accounts; modifyNannyRole sets role), "recruit" (bean Recruit: jobtype,
 * position, salary, ...), "jobWanted" (bean JobWanted: job "保姆/月嫂/", workCity, ...), "nannyConsult" (articles:
 * type "aunt"/"employer", title, titlePic, content; put in by the operator), "employerInfo" / "nannyInfo" (by uid),
 * "housekeepingAunt" (a partner's signed aunts: uid = partner, auntuid), "employerFriend" (bean NannyEmployerFriend:
 * uid, type, friendUid, friendType, ...), "nannySetting" (uid, type, isCall, hello, open).
 */
public final class RecruitHomeApi {
    private static final String N = "/Tmall/nanny/";

    public static void routes() {
        Server.route(N + "modifyNannyRole", r -> {
            Map<String, Object> set = new LinkedHashMap<>();
            set.put("role", r.p("role"));
            if (Store.update("user", set, "uid", r.p("uid")) == 0) Store.add("user", "uid", Long.parseLong(r.p("uid")), "role", r.p("role"));
            return "true";
        });
        Server.route(N + "getRecruits", r -> first(byType("recruit", "jobtype", r.p("type"), false), r));
        Server.route(N + "getJobWantedByType", r -> first(byType("jobWanted", "job", r.p("type"), true), r));
        Server.route(N + "getNannyConsultByType", r -> {
            List<Map<String, Object>> l = Store.find("nannyConsult", "type", r.p("type"));
            int start = Math.min(Integer.parseInt(r.p("start", "0")), l.size());
            return new ArrayList<>(l.subList(start, Math.min(l.size(), start + Integer.parseInt(r.p("limit", "20")))));
        });
        Server.route(N + "getEmployerInfoByUid", r -> Store.one("employerInfo", "uid", r.p("uid")));
        Server.route(N + "getMyNannys", r -> Store.one("nannyInfo", "uid", r.p("uid")));
        // 未绑定时为空，绑定时为家政合伙人的 uid
        Server.route(N + "isBingHousekeeping", r -> {
            Map<String, Object> a = Store.one("housekeepingAunt", "auntuid", r.p("auntUid"));
            return a == null ? "" : String.valueOf(a.get("uid"));
        });
        Server.route(N + "getEmployerFriendList", r -> {
            List<Map<String, Object>> l = Store.find("employerFriend", "uid", r.p("uid"), "type", r.p("type"));
            l.addAll(Store.find("employerFriend", "friendUid", r.p("uid"), "friendType", r.p("type")));
            return l;
        });
        Server.route(N + "deleteNannyEmployerFriend", r -> {
            int n = Store.delete("employerFriend", "uid", r.p("uid"), "friendUid", r.p("friendUid"), "friendType", r.p("friendType"));
            n += Store.delete("employerFriend", "uid", r.p("friendUid"), "friendUid", r.p("uid"), "type", r.p("friendType"));
            return n > 0 ? "true" : "false";
        });
        Server.route(N + "modifyNannyCall", r -> setting(r, "isCall", r.p("isCall")));
        Server.route(N + "getNannyCallSetting", r -> {
            Map<String, Object> s = Store.one("nannySetting", "uid", r.p("uid"), "type", r.p("type"));
            return s == null || s.get("isCall") == null ? "" : String.valueOf(s.get("isCall"));
        });
        Server.route(N + "modifyNannyHello", r -> {
            setting(r, "open", r.p("isOpen"));
            return setting(r, "hello", r.p("hello"));
        });
        Server.route(N + "getNannyHelloSetting", r -> Store.one("nannySetting", "uid", r.p("uid"), "type", r.p("type")));
    }

    /** "全部" gives every record; else field equals type (or, for contains, holds it as one of its "a/b/" parts). */
    private static List<Map<String, Object>> byType(String table, String field, String type, boolean contains) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : Store.find(table)) {
            String v = String.valueOf(m.get(field));
            if ("全部".equals(type) || (contains ? ("/" + v + "/").contains("/" + type + "/") : v.equals(type))) out.add(m);
        }
        return out;
    }

    private static List<Map<String, Object>> first(List<Map<String, Object>> l, Req r) {
        return new ArrayList<>(l.subList(0, Math.min(l.size(), Integer.parseInt(r.p("limit", "20")))));
    }

    private static String setting(Req r, String field, String value) {
        Map<String, Object> set = new LinkedHashMap<>();
        set.put(field, value);
        if (Store.update("nannySetting", set, "uid", r.p("uid"), "type", r.p("type")) == 0) {
            Store.add("nannySetting", "uid", r.p("uid"), "type", r.p("type"), field, value);
        }
        return "true";
    }
}
