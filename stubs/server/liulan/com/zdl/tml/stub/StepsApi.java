package liulan.com.zdl.tml.stub;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of issue 15's bizs: StepBiz (stepRecord, run/addRunData), VideoShowBiz, the community post uploads,
 * InviteFriendBiz.invitedData, PhoneNumberBiz.phoneNumber, DistinguishBiz (foodtherapy) and LogInfoBiz, under any
 * host. Tables: "step" (bean Step: uid, stepCount, dateStr; one per user and day), "video" (bean Video: the operator's
 * videos, put in by the test; counts updated by updateVideoUserInfo), "videoUser" (videoId, uid and the user's
 * isLike/isCollect/isPlay/isShare), "videoComment" (id, videoId, uid, content, time), "videoCommentLike" (commentId,
 * uid), "videoReport", "post" (community posts with their files kept and served back), "invite" (uid = the inviter,
 * invitee: the operator's records), "phoneNumber" (uid, phone), "foodtherapy" (name, picurl, title, describe, url:
 * the operator's), "loginfo" (info, time). User names and avatars come from "user".
 */
public final class StepsApi {
    private static final String POSTS = "/Tmall/community/";

    public static void routes() {
        Server.route("/Tmall/stepRecord", r -> Store.find("step", "uid", r.p("uid")));
        Server.route("/Tmall/run/addRunData", r -> {
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            Map<String, Object> set = new LinkedHashMap<>();
            set.put("stepCount", Integer.parseInt(r.p("num")));
            if (Store.update("step", set, "uid", r.p("uid"), "dateStr", day) == 0) {
                Store.add("step", "uid", Long.parseLong(r.p("uid")), "stepCount", set.get("stepCount"), "dateStr", day);
            }
            return "true";
        });

        Server.route("/Tmall/getPageVideo", r -> {
            List<Map<String, Object>> all = Store.find("video");
            int start = Integer.parseInt(r.p("start", "0")), limit = Integer.parseInt(r.p("limit", "6"));
            return new ArrayList<>(all.subList(Math.min(start, all.size()), Math.min(start + limit, all.size())));
        });
        Server.route("/Tmall/updateVideoUserInfo", r -> {
            Map<String, Object> v = json(r.p("video"));
            Map<String, Object> set = new LinkedHashMap<>();
            for (String k : new String[]{"likeNum", "collectNum", "shareNum", "playNum"}) set.put(k, v.get(k));
            if (Store.update("video", set, "id", v.get("id")) == 0) return "false";
            Store.delete("videoUser", "videoId", v.get("id"), "uid", v.get("uid"));
            Store.add("videoUser", "videoId", v.get("id"), "uid", v.get("uid"), "isLike", v.get("isLike"),
                    "isCollect", v.get("isCollect"), "isPlay", v.get("isPlay"), "isShare", v.get("isShare"));
            return "true";
        });
        Server.route("/Tmall/getVideoComments", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : Store.find("videoComment", "videoId", r.p("videoId"))) {
                Map<String, Object> m = new LinkedHashMap<>(c);
                Map<String, Object> u = Store.one("user", "uid", c.get("uid"));
                if (u == null) {
                    u = new LinkedHashMap<>();
                    u.put("uid", c.get("uid"));
                }
                m.put("user", u);
                m.put("likenum", Store.find("videoCommentLike", "commentId", c.get("id")).size());
                m.put("isLike", Store.one("videoCommentLike", "commentId", c.get("id"), "uid", r.p("uid")) == null ? 0 : 1);
                out.add(m);
            }
            return out;
        });
        Server.route("/Tmall/uploadVideoComments", r -> {
            List<Map<String, Object>> list = Server.GSON.fromJson(r.p("commentData"), new TypeToken<List<LinkedHashMap<String, Object>>>() {
            }.getType());
            for (Map<String, Object> c : list) {
                long id = ((Number) c.get("id")).longValue();
                if (id == 0) {
                    Store.add("videoComment", "videoId", ((Number) c.get("videoId")).longValue(), "uid", Long.parseLong(r.p("uid")),
                            "content", c.get("content"), "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                } else {
                    Store.delete("videoCommentLike", "commentId", id, "uid", r.p("uid"));
                    if (((Number) c.get("isLike")).intValue() != 0) Store.add("videoCommentLike", "commentId", id, "uid", r.p("uid"));
                }
            }
            return "true";
        });
        Server.route("/Tmall/reportVideoComment", r -> {
            Map<String, Object> c = json(r.p("videoComment"));
            Store.add("videoReport", "type", r.p("type"), "commentId", c.get("id"), "uid", r.p("uid"), "reason", r.p("reason"));
            return "true";
        });

        Server.route(POSTS + "uploadVedio", r -> post(r));
        Server.route(POSTS + "addPost", r -> post(r));

        Server.route("/Tmall/invitedData", r -> "{\"num\":" + Store.find("invite", "uid", r.p("uid")).size() + "}");
        Server.route("/Tmall/phoneNumber", r -> {
            Store.add("phoneNumber", "uid", r.p("uid"), "phone", r.p("phone"));
            return "true";
        });

        Server.route("/Tmall/foodtherapy/searchImage", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String name : Server.GSON.<List<String>>fromJson(r.p("nameList"), new TypeToken<List<String>>() {
            }.getType())) {
                Map<String, Object> f = Store.one("foodtherapy", "name", name);
                if (f == null) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("name", name);
                m.put("picurl", f.get("picurl"));
                out.add(m);
            }
            return out;
        });
        Server.route("/Tmall/foodtherapy/getForwordData", r -> Store.one("foodtherapy", "name", r.p("name")));

        Server.route("/WebLove/loginfo", r -> {
            Map<String, Object> lists = json(r.p("logInfo"));
            for (Object info : (List<?>) lists.get("infoList")) {
                @SuppressWarnings("unchecked") Map<String, Object> i = (Map<String, Object>) info;
                Store.add("loginfo", i);
            }
            return "true";
        });
    }

    /** A community post: title, describe, sign, and its files kept (video and cover, or photos). */
    private static String post(Req r) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("uid", r.p("uid"));
        p.put("title", r.p("title"));
        p.put("describe", r.p("describe"));
        p.put("sign", r.p("sign"));
        List<String> files = new ArrayList<>();
        for (Req.Part f : r.files) files.add(Store.keep(f, POSTS));
        p.put("files", files);
        p.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        Store.add("post", p);
        return "true";
    }

    /** A bean's JSON as a record; whole numbers stay whole (7, not 7.0), so they match stored ids. */
    private static Map<String, Object> json(String s) {
        Map<String, Object> m = Server.GSON.fromJson(s, new TypeToken<LinkedHashMap<String, Object>>() {
        }.getType());
        for (Map.Entry<String, Object> e : m.entrySet()) {
            if (e.getValue() instanceof Double && (Double) e.getValue() == Math.rint((Double) e.getValue())) {
                e.setValue(((Double) e.getValue()).longValue());
            }
        }
        return m;
    }
}
