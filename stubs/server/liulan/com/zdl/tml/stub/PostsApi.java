package liulan.com.zdl.tml.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * CompanyNannyBiz endpoints (https://www.service-host.example/Tmall/nanny/...) of the posts, follows, interviews,
 * pay-on-behalf and the three chat rooms. Tables (RecruitHomeApi's "recruit", "jobWanted", "nannyInfo",
 * "employerInfo", "housekeepingInfo", "housekeepingAunt", "employerFriend" are shared with it):
 * - "message" (bean ComMessages2 plus fid): sendMessage stores it and pushes it to the receiver's open chat socket
 *   /Tmall/wy?jspCode=nanny_<fid>_<touserid>; isNew=false changes the type of the stored message it repeats.
 * - "follow": uid follows followUid (type = the follower's role, friendType = the followed one's), follow 0/1.
 * - "payNanny" (bean EmployerPayNanny: uid = the nanny, employeruid, paytype, interviewtype, ...): made by the video
 *   interview log, changed by setPaySalaryInfo; the nanny side reads it as NannySalary.
 * - "salaryBill" (salarytype 1 paid out / 2 paid in, money, time, employeruid, nannyuid, names, portraits) and
 *   "userCash" (uid, cash): the server's money records, put in by the test.
 * - "trtcApp" (sdkappid, secretKey): the operator's TRTC account, put in by the test; the user sig is made from it.
 */
public final class PostsApi {
    private static final String N = "/Tmall/nanny/";

    public static void routes() {
        // ---- chat rooms ----
        Server.route(N + "getEmployerFriendId", r -> {
            String uid = r.p("uid"), fUid = r.p("friendUid"), type = r.p("type"), fType = r.p("friendType");
            Map<String, Object> f = Store.one("employerFriend", "uid", uid, "type", type, "friendUid", fUid, "friendType", fType);
            if (f == null) f = Store.one("employerFriend", "uid", fUid, "type", fType, "friendUid", uid, "friendType", type);
            if (f == null) {
                Map<String, Object> rec = new LinkedHashMap<>();
                rec.put("uid", Long.parseLong(uid));
                rec.put("type", type);
                rec.put("friendUid", Long.parseLong(fUid));
                rec.put("friendType", fType);
                Map<String, Object> info = info(fType, fUid);
                rec.put("name", info.get("name"));
                rec.put("portrait", portrait(info));
                rec.put("sex", info.get("gender"));
                f = Store.add("employerFriend", rec);
            }
            return String.valueOf(f.get("id"));
        });
        Server.route(N + "getHistoryMessage", r -> {
            String uid = r.p("uid"), to = r.p("touserId");
            List<Map<String, Object>> all = Store.find("message", "fromuserid", uid, "touserid", to);
            all.addAll(Store.find("message", "fromuserid", to, "touserid", uid));
            all.sort((a, b) -> Long.compare(num(a.get("id")), num(b.get("id"))));
            int limit = Integer.parseInt(r.p("limit", "20"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : all.subList(Math.max(0, all.size() - limit), all.size())) {
                Map<String, Object> c = new LinkedHashMap<>(m);
                c.put("status", String.valueOf(m.get("fromuserid")).equals(uid));
                out.add(c);
            }
            return out;
        });
        Server.route(N + "sendMessage", r -> {
            Map<String, Object> m = Server.GSON.fromJson(r.p("messages"), new TypeToken<Map<String, Object>>() {
            }.getType());
            m.remove("status");
            m.put("type", (int) num(m.get("type")));
            if (!Boolean.parseBoolean(r.p("isNew"))) {
                // a message already sent (by either side), repeated with its new type
                List<Map<String, Object>> same = Store.find("message", "fromuserid", num(m.get("fromuserid")),
                        "touserid", num(m.get("touserid")), "message", m.get("message"));
                if (same.isEmpty()) return "false";
                same.sort((a, b) -> Long.compare(num(a.get("id")), num(b.get("id"))));
                same.get(same.size() - 1).put("type", m.get("type"));
                return "true";
            }
            m.put("fromuserid", Long.parseLong(r.p("uid")));
            long to = num(m.get("touserid"));
            m.put("touserid", to);
            m.put("fid", r.p("fid"));
            Map<String, Object> stored = Store.add("message", m);
            Server.push("nanny_" + r.p("fid") + "_" + to, Server.GSON.toJson(stored));
            return "true";
        });
        Server.route(N + "getGenerateTestUserSig", r -> {
            Map<String, Object> app = Store.one("trtcApp");
            if (app == null) return null;
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(String.valueOf(app.get("secretKey")).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // The sig here is only a Base64 HMAC-SHA256 of "sdkappid:uid", with no time or expiry,
            // unlike a real TRTC UserSig. A real UserSig signs the identifier, sdkappid, time and
            // expiry, and is sent as compressed JSON in URL-safe Base64.
            String sig = Base64.getEncoder().encodeToString(mac.doFinal((app.get("sdkappid") + ":" + r.p("uid")).getBytes(StandardCharsets.UTF_8)));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("sdkappid", num(app.get("sdkappid")));
            out.put("sig", sig);
            return out;
        });
        Server.route(N + "sendGroupVideoMessage", r -> {
            Map<String, Object> g = Server.GSON.fromJson(r.p("groupVideo"), new TypeToken<Map<String, Object>>() {
            }.getType());
            g.put("uid", r.p("uid"));
            g.put("isSave", r.p("isSave"));
            Store.add("groupVideo", g);
            return "true";
        });
        Server.route(N + "setVideoInterviewLog", r -> {
            String nannyUid = r.p("nannyUid"), employerUid = r.p("employerUid");
            if (Store.one("payNanny", "uid", nannyUid, "employeruid", employerUid) == null) {
                Map<String, Object> nanny = info("nanny", nannyUid), employer = info("employer", employerUid);
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("uid", Long.parseLong(nannyUid));
                p.put("name", nanny.get("name"));
                p.put("portrait", portrait(nanny));
                p.put("signature", nanny.get("signature"));
                p.put("look", num(nanny.get("look")));
                p.put("employeruid", Long.parseLong(employerUid));
                p.put("employername", employer.get("name"));
                p.put("employergender", employer.get("gender"));
                p.put("paytype", 0);
                p.put("interviewtype", 0);
                p.put("bindaunt", Store.one("housekeepingAunt", "auntuid", nannyUid) == null ? 0 : 1);
                Store.add("payNanny", p);
            }
            return "true";
        });
        // ---- follows ----
        Server.route(N + "modifyEmployerFollowSetting", r -> follow(r.p("uid"), "nanny", r.p("employerUid"), "employer", r.p("follow")));
        Server.route(N + "modifyNannyFollowSetting", r -> follow(r.p("uid"), "employer", r.p("nannyUid"), "nanny", r.p("follow")));
        Server.route(N + "modifyHouseKeepingFollowSetting", r -> follow(r.p("uid"), "housekeeping", r.p("friendUid"), r.p("type"), r.p("follow")));
        Server.route(N + "getFollowIntegerData", r -> {
            Map<String, Object> f = Store.one("follow", "uid", r.p("uid"), "followUid", r.p("followUid"));
            return f == null ? "0" : String.valueOf(f.get("follow"));
        });
        Server.route(N + "employerFollow", r -> followed(r.p("uid"), "nanny", "nannyuid"));
        Server.route(N + "nannyFollow", r -> followed(r.p("uid"), "employer", "employeruid"));
        // ---- pay on behalf, bills, interviews ----
        Server.route(N + "getSalaryBill", r -> Store.find("salaryBill", "employer".equals(r.p("type")) ? "employeruid" : "nannyuid", r.p("uid")));
        Server.route(N + "getUserCashNumber", r -> {
            Map<String, Object> c = Store.one("userCash", "uid", r.p("uid"));
            return c == null ? "0.0" : String.valueOf(Double.parseDouble(String.valueOf(c.get("cash"))));
        });
        Server.route(N + "getVideoInterviewList", r -> Store.find("payNanny", "employeruid", r.p("employerUid")));
        Server.route(N + "setPaySalaryInfo", r -> {
            Map<String, Object> p = Server.GSON.fromJson(r.p("payNanny"), new TypeToken<Map<String, Object>>() {
            }.getType());
            for (String k : new String[]{"id", "uid", "employeruid"}) if (p.get(k) != null) p.put(k, num(p.get(k)));
            for (String k : new String[]{"paytype", "agreement", "interviewtype", "moneytype", "bindaunt", "follow", "look", "dueday"}) {
                if (p.get(k) != null) p.put(k, (int) num(p.get(k)));
            }
            if (p.get("id") == null || Store.update("payNanny", p, "id", p.get("id")) == 0) Store.add("payNanny", p);
            return "true";
        });
        Server.route(N + "getNannyInterviewList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : Store.find("payNanny", "uid", r.p("nannyUid"))) {
                Map<String, Object> s = new LinkedHashMap<>(p);
                s.put("nannyuid", p.get("uid"));
                s.put("uid", p.get("employeruid"));
                s.put("name", p.get("employername"));
                s.put("portrait", portrait(info("employer", String.valueOf(p.get("employeruid")))));
                out.add(s);
            }
            return out;
        });
        // ---- the housekeeping partner's aunts ----
        Server.route(N + "getHousekeepingAunt", r -> Store.find("housekeepingAunt", "uid", r.p("uid")));
        Server.route(N + "releaseHousekeepingAunt", r -> Store.delete("housekeepingAunt", "auntuid", r.p("auntUid")) > 0 ? "true" : "false");
        // ---- recruit and job-wanted posts ----
        Server.route(N + "getRecruitByUid", r -> Store.find("recruit", "uid", r.p("uid")));
        Server.route(N + "deleteRecruit", r -> deleteByIds("recruit", r));
        Server.route(N + "addRecruit", r -> {
            Map<String, Object> rec = Server.GSON.fromJson(r.p("recruit"), new TypeToken<Map<String, Object>>() {
            }.getType());
            rec.put("uid", Long.parseLong(r.p("uid")));
            rec.remove("select");
            if (Boolean.parseBoolean(r.p("isNew"))) {
                rec.remove("id");
                Map<String, Object> employer = info("employer", r.p("uid"));
                rec.put("nickname", employer.get("name"));
                rec.put("portrait", portrait(employer));
                rec.put("look", 0);
                Store.add("recruit", rec);
            } else {
                rec.put("id", num(rec.get("id")));
                if (Store.update("recruit", rec, "id", rec.get("id"), "uid", r.p("uid")) == 0) return "false";
            }
            return "true";
        });
        Server.route(N + "getJobWanted", r -> Store.find("jobWanted", "uid", r.p("uid")));
        Server.route(N + "deleteJobWanted", r -> deleteByIds("jobWanted", r));
        Server.route(N + "addJobWanted", r -> {
            Map<String, Object> jw = Server.GSON.fromJson(r.p("jobWanted"), new TypeToken<Map<String, Object>>() {
            }.getType());
            jw.put("uid", Long.parseLong(r.p("uid")));
            jw.remove("select");
            for (Req.Part f : r.files) jw.put("photo", Store.keep(f, "/Tmall/upload/").substring(1));
            if (Boolean.parseBoolean(r.p("isInsert"))) {
                jw.remove("id");
                Map<String, Object> nanny = info("nanny", r.p("uid"));
                jw.put("name", nanny.get("name"));
                jw.put("age", num(nanny.get("age")));
                jw.put("look", 0);
                Store.add("jobWanted", jw);
            } else {
                jw.put("id", num(jw.get("id")));
                if (Store.update("jobWanted", jw, "id", jw.get("id"), "uid", r.p("uid")) == 0) return "false";
            }
            return "true";
        });
    }

    /** The profile record of uid in its role ("nanny", "employer", "housekeeping"); empty when none. */
    private static Map<String, Object> info(String role, String uid) {
        String table = "nanny".equals(role) ? "nannyInfo" : "employer".equals(role) ? "employerInfo" : "housekeepingInfo";
        Map<String, Object> m = Store.one(table, "uid", uid);
        return m == null ? new LinkedHashMap<>() : m;
    }

    private static String portrait(Map<String, Object> info) {
        Object p = info.get("portraitUrl") != null ? info.get("portraitUrl") : info.get("portraiturl");
        return p == null ? "" : String.valueOf(p);
    }

    private static long num(Object o) {
        return o == null ? 0 : (long) Double.parseDouble(String.valueOf(o));
    }

    private static String follow(String uid, String type, String followUid, String friendType, String follow) {
        Map<String, Object> set = new LinkedHashMap<>();
        set.put("follow", Integer.parseInt(follow));
        if (Store.update("follow", set, "uid", uid, "followUid", followUid) == 0) {
            Store.add("follow", "uid", Long.parseLong(uid), "type", type, "followUid", Long.parseLong(followUid),
                    "friendType", friendType, "follow", Integer.parseInt(follow));
        }
        return "true";
    }

    /** The profiles uid follows in role friendType, as rows {idField, name, portrait, signature, look}. */
    private static List<Map<String, Object>> followed(String uid, String friendType, String idField) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : Store.find("follow", "uid", uid, "friendType", friendType, "follow", 1)) {
            Map<String, Object> info = info(friendType, String.valueOf(f.get("followUid")));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put(idField, f.get("followUid"));
            row.put("name", info.get("name"));
            row.put("portrait", portrait(info));
            row.put("signature", info.get("signature"));
            row.put("look", num(info.get("look")));
            out.add(row);
        }
        return out;
    }

    /** delete = JSON list of the user's records; each is removed by id. */
    private static String deleteByIds(String table, Req r) {
        JsonElement list = JsonParser.parseString(r.p("delete", "[]"));
        int n = 0;
        for (JsonElement e : list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id")) n += Store.delete(table, "id", o.get("id").getAsLong(), "uid", r.p("uid"));
        }
        return n > 0 ? "true" : "false";
    }
}
