package liulan.com.zdl.tml.stub;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * CompanyNannyBiz endpoints (any host, /Tmall/nanny/...) of the identities, public profiles, resumes and ID/health
 * photos. Tables (shared with RecruitHomeApi and PostsApi): "employerInfo", "nannyInfo", "housekeepingInfo" (one
 * record per uid, the beans' Gson fields); "workExperience" and "train" (a nanny's rows, by uid); "follow" (PostsApi's:
 * uid follows followUid); "comment" (an evaluation of a profile: uid = the profile's owner, type "employer" / "nanny"
 * / "housekeeping", name, portraiturl, redheart, content; written by the other party, put in by the test) and
 * "commentReply" (commentid, uid, content, time). Uploaded files are kept under /Tmall/upload/ and their paths stored.
 */
public final class ProfileApi {
    private static final String N = "/Tmall/nanny/";
    private static final String UPLOAD = "/Tmall/upload/";

    public static void routes() {
        Server.route(N + "addEmployerInfo", r -> save(r, "employerInfo", "employerInfo", "headUrl", "idFrontUrl", "idBackUrl", null));
        Server.route(N + "addNannyInfo", r -> save(r, "nannyInfo", "nannyInfo", "resumeHeadUrl", "idfrontUrl", "idbackUrl", "healthFrontUrl"));
        Server.route(N + "addHousekeepingInfo", r -> save(r, "housekeepingInfo", "housekeeping", "photourl", "idfronturl", "idbackurl", null));
        Server.route(N + "getHousekeepingInfo", r -> Store.one("housekeepingInfo", "uid", r.p("uid")));
        Server.route(N + "getEmployerSelf", r -> {
            Map<String, Object> info = Store.one("employerInfo", "uid", r.p("uid"));
            if (info == null) return null;
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("employerInfo", info);
            out.put("commentlist", comments(r.p("uid"), "employer"));
            out.put("follow", follow(r.p("nannyUid"), r.p("uid")));
            return out;
        });
        Server.route(N + "getNannySelf", r -> {
            Map<String, Object> info = Store.one("nannyInfo", "uid", r.p("uid"));
            if (info == null) return null;
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("nannyinfo", info);
            out.put("worklist", orNull(Store.find("workExperience", "uid", r.p("uid"))));
            out.put("trainlist", orNull(Store.find("train", "uid", r.p("uid"))));
            out.put("commentlist", comments(r.p("uid"), "nanny"));
            out.put("follow", follow(r.p("employerUid"), r.p("uid")));
            return out;
        });
        Server.route(N + "getHouseKeepingSelfData", r -> {
            Map<String, Object> info = Store.one("housekeepingInfo", "uid", r.p("uid"));
            if (info == null) return null;
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("housekeepingInfo", info);
            out.put("commentlist", comments(r.p("uid"), "housekeeping"));
            return out;
        });
        Server.route(N + "getNannyResume", r -> {
            Map<String, Object> info = Store.one("nannyInfo", "uid", r.p("uid"));
            if (info == null) return null;
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("nannyInfo", info);
            out.put("workList", Store.find("workExperience", "uid", r.p("uid")));
            out.put("trainList", Store.find("train", "uid", r.p("uid")));
            return out;
        });
        Server.route(N + "addWorkExperience", r -> addRow(r, "workExperience"));
        Server.route(N + "addTrain", r -> addRow(r, "train"));
        Server.route(N + "deleteWorkExperience", r -> deleteRow("workExperience", r.p("workExperience")));
        Server.route(N + "deleteTrain", r -> deleteRow("train", r.p("train")));
        Server.route(N + "commentReply", ProfileApi::reply);
        Server.route(N + "commentReply2", ProfileApi::reply);
    }

    /**
     * An add*Info call: with the bean's JSON (field beanField) it sets the given fields of the uid's record (adding
     * it when missing) and a sent file becomes the header photo; with "type" (IDCard, IDCardFront, IDCardBack,
     * healthCard) the sent files become the ID photos (front then back) or the health card's front.
     */
    private static synchronized String save(Req r, String table, String beanField, String head, String front, String back, String health) {
        String uid = r.p("uid");
        Map<String, Object> set = new LinkedHashMap<>();
        if (r.p(beanField) != null) {
            set.putAll(bean(r.p(beanField)));
            if (!r.files.isEmpty()) set.put(head, Store.keep(r.files.get(0), UPLOAD));
        } else {
            String type = r.p("type", "");
            List<String> paths = new ArrayList<>();
            for (Req.Part f : r.files) paths.add(Store.keep(f, UPLOAD));
            if (paths.isEmpty()) return "false";
            if ("healthCard".equals(type) && health != null) {
                set.put(health, paths.get(0));
            } else if ("IDCardBack".equals(type)) {
                set.put(back, paths.get(0));
            } else {
                set.put(front, paths.get(0));
                if ("IDCard".equals(type) && paths.size() > 1) set.put(back, paths.get(1));
            }
        }
        set.put("uid", Long.parseLong(uid));
        if (Store.update(table, set, "uid", uid) == 0) Store.add(table, set);
        return "true";
    }

    private static String addRow(Req r, String table) {
        Map<String, Object> row = bean(r.p(table));
        row.remove("id");
        row.put("uid", Long.parseLong(r.p("uid")));
        Store.add(table, row);
        return "true";
    }

    private static String deleteRow(String table, String json) {
        Object id = bean(json).get("id");
        return id != null && Store.delete(table, "id", id) > 0 ? "true" : "false";
    }

    private static String reply(Req r) {
        Map<String, Object> reply = bean(r.p("reply"));
        if (reply.get("commentid") == null || Store.one("comment", "id", reply.get("commentid")) == null) return "false";
        Store.add("commentReply", reply);
        return "true";
    }

    /** The evaluations of uid's profile in its role, newest first, each with its replies (oldest first). */
    private static List<Map<String, Object>> comments(String uid, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : Store.find("comment", "uid", uid, "type", type)) {
            Map<String, Object> row = new LinkedHashMap<>(c);
            row.put("replies", Store.find("commentReply", "commentid", c.get("id")));
            out.add(0, row);
        }
        return out;
    }

    private static int follow(String viewer, String uid) {
        Map<String, Object> f = Store.one("follow", "uid", viewer, "followUid", uid);
        return f == null ? 0 : (int) Double.parseDouble(String.valueOf(f.get("follow")));
    }

    private static List<Map<String, Object>> orNull(List<Map<String, Object>> l) {
        return l.isEmpty() ? null : l;
    }

    /** A bean's JSON as a record; whole numbers stay whole (7, not 7.0), so they match query parameters. */
    private static Map<String, Object> bean(String json) {
        Map<String, Object> m = json == null ? null : Server.GSON.fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() {
        }.getType());
        if (m == null) return new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : m.entrySet()) {
            if (e.getValue() instanceof Double && (Double) e.getValue() == Math.rint((Double) e.getValue())) {
                e.setValue(((Double) e.getValue()).longValue());
            }
        }
        return m;
    }
}
