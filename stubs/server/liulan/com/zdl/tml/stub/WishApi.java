package liulan.com.zdl.tml.stub;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Endpoints of WishBiz (host www.app-backend.example) and the wish uploads (www.wish-platform.example), all under
 * /Tmall/wish. Tables: "wishhelp" (bean WishHelp, added by the publish uploads or by the test), "wishlike" (wishid, uid,
 * islike, isdislike: one user's mark on a wish), "wishcomment" (bean WishHelpComment), "commentlike" (commentid, uid,
 * islike), and what only the operator authors, put in by the test: "wishad" (bean WishAd), "wishmy" (bean WishMy by
 * uid), "wishverification" (bean WishVerification by wishid), "wishhelpperson" (bean WishHelpPerson by wishid).
 *
 * The show-room and authentication uploads and the other wish endpoints also use "wishhelp", "wishhelpperson" (with
 * the supporter's "uid"), "wishmy" and "user" (uid/name/avatar), and these tables: "showroom" (bean WishShowRoom),
 * "showroomlike" (showroomid, uid, islike, isdislike), "showcomment" (bean WishShowComment), "showreply" (bean
 * WishShowComReply), "wishaddress" (bean WishAddress), "wishfollow" (uid follows frienduid), "requitepick" (a
 * supporter's chosen reward: uid, wishid, the WishRequite fields), "smscode" (uid, phone, code: the code the SMS call
 * "sends"), "authentication" (bean AccountAuthentication plus the kept photo paths).
 */
public final class WishApi {
    private static final String P = "/Tmall/wish/";
    private static final Random RANDOM = new Random();

    public static void routes() {
        Server.route(P + "slideshow", r -> Store.find("wishad"));
        Server.route(P + "getWishDataByType", r -> {
            String type = r.p("wishType");
            List<Map<String, Object>> all = "推荐".equals(type) ? Store.find("wishhelp") : Store.find("wishhelp", "wishtype", type);
            int start = Integer.parseInt(r.p("start", "0")), limit = Integer.parseInt(r.p("limit", "20"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = start; i < all.size() && i < start + limit; i++) out.add(view(all.get(i), r.p("uid"), false));
            return out;
        });
        Server.route(P + "getWishHelpInfoById", r -> {
            Map<String, Object> w = Store.one("wishhelp", "id", r.p("wishId"));
            return w == null ? null : view(w, r.p("uid"), true);
        });
        Server.route(P + "updateWishHelpData", r -> {
            // the list's like/dislike: the whole wish comes back with the user's marks and the new counts
            Map<String, Object> w = json(r.p("wishHelp"));
            Map<String, Object> set = new LinkedHashMap<>();
            set.put("likenum", w.get("likenum"));
            set.put("dislikenum", w.get("dislikenum"));
            if (Store.update("wishhelp", set, "id", w.get("id")) == 0) return "false";
            mark(w.get("id"), r.p("uid"), "islike", w.get("islike"));
            mark(w.get("id"), r.p("uid"), "isdislike", w.get("isdislike"));
            return "true";
        });
        Server.route(P + "updateWishHelpLikeData", r -> count(r.p("wishId"), r.p("uid"), "likenum", "islike", r.p("like")));
        Server.route(P + "updateWishHelpDislikeData", r -> count(r.p("wishId"), r.p("uid"), "dislikenum", "isdislike", r.p("dislike")));
        Server.route(P + "addWishHelpComment", r -> {
            Map<String, Object> c = json(r.p("wishComment"));
            c.remove("id");
            c.put("likenum", 0);
            Store.add("wishcomment", c);
            return "true";
        });
        Server.route(P + "updateWishHelpCommentLikeData", r -> {
            Map<String, Object> c = Store.one("wishcomment", "id", r.p("commentId"), "wishhelpid", r.p("wishId"));
            if (c == null) return "false";
            int like = Integer.parseInt(r.p("like"));
            synchronized (WishApi.class) {
                c.put("likenum", Math.max(0, num(c.get("likenum")) + like));
                Store.delete("commentlike", "commentid", r.p("commentId"), "uid", r.p("uid"));
                Store.add("commentlike", "commentid", r.p("commentId"), "uid", r.p("uid"), "islike", like);
            }
            return "true";
        });
        Server.route(P + "getWishMyData", r -> {
            Map<String, Object> my = new LinkedHashMap<>();
            Map<String, Object> stored = Store.one("wishmy", "uid", r.p("uid"));
            if (stored != null) my.putAll(stored);
            my.put("uid", r.p("uid"));
            my.put("wishnum", Store.find("wishhelp", "uid", r.p("uid")).size());
            java.util.Set<String> helped = new java.util.HashSet<>();
            for (Map<String, Object> p : Store.find("wishhelpperson", "uid", r.p("uid"))) helped.add(String.valueOf(p.get("wishid")));
            my.put("helpnum", helped.size());
            my.put("follownum", Store.find("wishfollow", "uid", r.p("uid")).size());
            return my;
        });
        Server.route(P + "endWish", r -> {
            Map<String, Object> set = new LinkedHashMap<>();
            set.put("endwish", 1);
            return Store.update("wishhelp", set, "id", r.p("wishId")) > 0 ? "true" : "false";
        });
        Server.route(P + "getWishConfirmapp", r -> Store.find("wishverification", "wishid", r.p("wishId")));
        Server.route(P + "getHelpPersonInfoById", r -> Store.find("wishhelpperson", "wishid", r.p("wishId")));
        // publish: uid, wishHelp (JSON) and up to six photos, or [video, cover]
        Server.route(P + "addWishHelpData", r -> publish(r, false));
        Server.route(P + "uploadWishHelpVedio", r -> publish(r, true));
        // show room
        Server.route(P + "getWishShowRoomData", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> s : Store.find("showroom", "wishid", r.p("wishId"))) out.add(0, room(s, r.p("uid")));
            return out;
        });
        Server.route(P + "getOneRoomData", r -> {
            Map<String, Object> s = Store.one("showroom", "id", r.p("roomContentId"));
            return s == null ? null : room(s, r.p("uid"));
        });
        Server.route(P + "updateWishShowLikeData", r -> countRoom(r.p("showRoomId"), r.p("uid"), "likenum", "islike", r.p("like")));
        Server.route(P + "updateWishShowDislikeData", r -> countRoom(r.p("showRoomId"), r.p("uid"), "dislikenum", "isdislike", r.p("dislike")));
        Server.route(P + "updateShowRoomComment", r -> {
            Map<String, Object> c = json(r.p("wishShowComment"));
            c.remove("id");
            c.remove("replies");
            if (Store.one("showroom", "id", c.get("showroomid")) == null) return "false";
            Store.add("showcomment", c);
            return "true";
        });
        Server.route(P + "updateWishShowComReply", r -> {
            Map<String, Object> c = json(r.p("comReply"));
            c.remove("id");
            if (Store.one("showcomment", "id", c.get("commentid")) == null) return "false";
            Store.add("showreply", c);
            return "true";
        });
        // uploads: uid, wishShowRoom (JSON) and up to six photos, or [video, cover]
        Server.route("/app/wish/addWishShowRoomClient", r -> addRoom(r, false));
        Server.route("/app/wish/uploadWishShowRoomVedio", r -> addRoom(r, true));

        // the user's wishes
        Server.route(P + "getMyWishHelpByUid", r -> Store.find("wishhelp", "uid", r.p("uid")));
        Server.route(P + "deleteMyWishHelp", r -> {
            List<Map<String, Object>> list = Server.GSON.fromJson(r.p("wishHelps"), new TypeToken<List<Map<String, Object>>>() {
            }.getType());
            int n = 0;
            for (Map<String, Object> w : list) n += Store.delete("wishhelp", "id", id(w.get("id")), "uid", r.p("uid"));
            return n > 0 ? "true" : "false";
        });
        Server.route(P + "getMyAssistWishHelp", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : Store.find("wishhelpperson", "uid", r.p("uid"))) {
                Map<String, Object> w = Store.one("wishhelp", "id", p.get("wishid"));
                if (w != null && !out.contains(w)) out.add(w);
            }
            return out;
        });
        Server.route(P + "getAidMe", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> w : Store.find("wishhelp", "uid", r.p("uid"))) out.addAll(Store.find("wishhelpperson", "wishid", w.get("id")));
            return out;
        });

        // follows: a "wishfollow" record says uid follows frienduid; WishFollow.follow is 0 when followed, 1 when not
        Server.route(P + "getWishMyFollow", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : Store.find("wishfollow", "uid", r.p("uid"))) out.add(follow(r.p("uid"), f.get("frienduid")));
            return out;
        });
        Server.route(P + "getWishFollowMe", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : Store.find("wishfollow", "frienduid", r.p("uid"))) out.add(follow(r.p("uid"), f.get("uid")));
            return out;
        });
        Server.route(P + "setWishChangeFollow", r -> {
            synchronized (WishApi.class) {
                Store.delete("wishfollow", "uid", r.p("uid"), "frienduid", r.p("friendUid"));
                if ("0".equals(r.p("follow")) && !r.p("uid").equals(r.p("friendUid"))) {
                    Store.add("wishfollow", "uid", r.p("uid"), "frienduid", r.p("friendUid"));
                }
            }
            return "true";
        });
        Server.route(P + "isFollowFriend", r -> Store.one("wishfollow", "uid", r.p("uid"), "frienduid", r.p("friendUid")) != null ? "true" : "false");

        // rewards a supporter chose
        Server.route(P + "addWishRequite", r -> {
            Map<String, Object> q = json(r.p("wishRequite"));
            Map<String, Object> w = Store.one("wishhelp", "id", r.p("wishId"));
            if (w == null) return "false";
            q.put("requiteid", q.remove("id"));
            q.put("wishid", w.get("id"));
            q.put("uid", r.p("uid"));
            q.put("select", 0);
            Store.add("requitepick", q);
            Object tiers = w.get("requitelist");
            if (tiers instanceof List && q.get("requiteid") != null) {
                for (Object t : (List<?>) tiers) {
                    @SuppressWarnings("unchecked") Map<String, Object> tier = (Map<String, Object>) t;
                    if (String.valueOf(q.get("requiteid")).equals(String.valueOf(id(tier.get("id"))))) {
                        tier.put("helpnum", num(tier.get("helpnum")) + 1);
                    }
                }
            }
            return "true";
        });
        Server.route(P + "getMyRequite", r -> Store.find("requitepick", "uid", r.p("uid")));

        // addresses: isAdd 0 adds, 1 edits the one with the bean's id; a default address clears the others' flag
        Server.route(P + "getWishAddress", r -> Store.find("wishaddress", "uid", r.p("uid")));
        Server.route(P + "setWishAddress", r -> {
            Map<String, Object> a = json(r.p("wishAddress"));
            a.put("uid", r.p("uid"));
            a.put("mainaddress", Integer.parseInt(r.p("isDefault", "0")));
            synchronized (WishApi.class) {
                if ("1".equals(r.p("isDefault"))) {
                    Map<String, Object> off = new LinkedHashMap<>();
                    off.put("mainaddress", 0);
                    Store.update("wishaddress", off, "uid", r.p("uid"));
                }
                if ("1".equals(r.p("isAdd"))) {
                    return Store.update("wishaddress", a, "id", a.get("id"), "uid", r.p("uid")) > 0 ? "true" : "false";
                }
                a.remove("id");
                Store.add("wishaddress", a);
            }
            return "true";
        });
        Server.route(P + "deleteWishAddress", r -> {
            Map<String, Object> a = json(r.p("wishAddress"));
            return Store.delete("wishaddress", "id", a.get("id"), "uid", r.p("uid")) > 0 ? "true" : "false";
        });

        // real-name authentication: the SMS code "sent" here is the one the upload must carry
        Server.route(P + "getMessageCode", r -> {
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            synchronized (WishApi.class) {
                Store.delete("smscode", "uid", r.p("uid"), "phone", r.p("phoneNum"));
                Store.add("smscode", "uid", r.p("uid"), "phone", r.p("phoneNum"), "code", code);
            }
            return "true";
        });
        Server.route(P + "addAccountAuthentication", r -> {
            Map<String, Object> a = json(r.p("accountAuthentication"));
            if (Store.one("smscode", "uid", r.p("uid"), "phone", a.get("phone"), "code", a.get("code")) == null || r.files.size() < 3) {
                return "false";
            }
            StringBuilder photos = new StringBuilder();
            for (Req.Part f : r.files) photos.append(Store.keep(f, P + "upload/")).append(",");
            a.put("uid", r.p("uid"));
            a.put("photo", photos.toString());
            synchronized (WishApi.class) {
                Store.delete("smscode", "uid", r.p("uid"));
                Store.add("authentication", a);
                Map<String, Object> set = new LinkedHashMap<>();
                set.put("authentication", 1);
                if (Store.update("wishmy", set, "uid", r.p("uid")) == 0) Store.add("wishmy", "uid", r.p("uid"), "authentication", 1);
            }
            return "true";
        });
    }

    @SuppressWarnings("unchecked")
    private static String publish(Req r, boolean video) {
        Map<String, Object> w = json(r.p("wishHelp"));
        w.remove("id");
        w.put("uid", Long.parseLong(r.p("uid")));
        if (w.get("requitelist") instanceof List) {
            // each reward tier gets an id within its wish, so that a supporter's choice can name it
            List<?> tiers = (List<?>) w.get("requitelist");
            for (int i = 0; i < tiers.size(); i++) ((Map<String, Object>) tiers.get(i)).put("id", i + 1);
        }
        StringBuilder photos = new StringBuilder();
        for (Req.Part f : r.files) {
            String path = Store.keep(f, P + "upload/");
            if (video && f.name.toLowerCase().endsWith(".mp4")) w.put("videourl", path);
            else if (video) w.put("videopic", path);
            else photos.append(path).append(",");
        }
        if (!video) w.put("photo", photos.toString());
        w.put("obtainmoney", 0);
        w.put("endwish", 0);
        Store.add("wishhelp", w);
        return "true";
    }

    /** A wish as the app reads it: the user's like/dislike marks, and (details) its comments with the user's likes. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> view(Map<String, Object> w, String uid, boolean comments) {
        Map<String, Object> v = new LinkedHashMap<>(w);
        Map<String, Object> m = Store.one("wishlike", "wishid", w.get("id"), "uid", uid);
        v.put("islike", m == null ? 0 : m.get("islike"));
        v.put("isdislike", m == null ? 0 : m.get("isdislike"));
        if (w.get("requitelist") instanceof List) {
            List<Map<String, Object>> tiers = new ArrayList<>();
            for (Object t : (List<?>) w.get("requitelist")) {
                Map<String, Object> tier = new LinkedHashMap<>((Map<String, Object>) t);
                tier.put("wishid", w.get("id"));
                tiers.add(tier);
            }
            v.put("requitelist", tiers);
        }
        if (comments) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : Store.find("wishcomment", "wishhelpid", w.get("id"))) {
                Map<String, Object> cv = new LinkedHashMap<>(c);
                Map<String, Object> cl = Store.one("commentlike", "commentid", c.get("id"), "uid", uid);
                cv.put("islike", cl == null ? 0 : cl.get("islike"));
                list.add(cv);
            }
            v.put("comments", list);
        }
        return v;
    }

    /** like/dislike ±1 on a wish by one user: the count moves, the user's mark is kept. */
    private static synchronized String count(String wishId, String uid, String countField, String markField, String value) {
        Map<String, Object> w = Store.one("wishhelp", "id", wishId);
        if (w == null) return "false";
        int v = Integer.parseInt(value);
        w.put(countField, Math.max(0, num(w.get(countField)) + v));
        mark(w.get("id"), uid, markField, v);
        return "true";
    }

    private static synchronized void mark(Object wishId, String uid, String field, Object value) {
        Map<String, Object> m = Store.one("wishlike", "wishid", wishId, "uid", uid);
        if (m == null) m = Store.add("wishlike", "wishid", wishId, "uid", uid, "islike", 0, "isdislike", 0);
        m.put(field, num(value));
    }

    private static int num(Object o) {
        return o == null ? 0 : (int) Double.parseDouble(String.valueOf(o));
    }

    /** A JSON object as a record, whole numbers as longs (so that "1" finds them). */
    static Map<String, Object> json(String s) {
        Map<String, Object> m = Server.GSON.fromJson(s, new TypeToken<LinkedHashMap<String, Object>>() {
        }.getType());
        for (Map.Entry<String, Object> e : m.entrySet()) {
            if (e.getValue() instanceof Double && (Double) e.getValue() == Math.rint((Double) e.getValue())) {
                e.setValue(((Double) e.getValue()).longValue());
            }
        }
        return m;
    }

    private static String addRoom(Req r, boolean video) {
        Map<String, Object> s = json(r.p("wishShowRoom"));
        s.remove("id");
        s.put("uid", Long.parseLong(r.p("uid")));
        if (Store.one("wishhelp", "id", s.get("wishid")) == null) return "false";
        StringBuilder photos = new StringBuilder();
        for (Req.Part f : r.files) {
            String path = Store.keep(f, "/app/wish/upload/");
            if (video && f.name.toLowerCase().endsWith(".mp4")) s.put("videourl", path);
            else if (video) s.put("videopic", path);
            else photos.append(path).append(",");
        }
        if (!video) s.put("picurl", photos.toString());
        s.put("likenum", 0);
        s.put("dislikenum", 0);
        synchronized (WishApi.class) {
            Store.add("showroom", s);
            Map<String, Object> w = Store.one("wishhelp", "id", s.get("wishid"));
            w.put("roomnum", num(w.get("roomnum")) + 1);
        }
        return "true";
    }

    /** A show-room post as the app reads it: the user's like/dislike marks, its comments with their replies. */
    private static Map<String, Object> room(Map<String, Object> s, String uid) {
        Map<String, Object> v = new LinkedHashMap<>(s);
        Map<String, Object> m = Store.one("showroomlike", "showroomid", s.get("id"), "uid", uid);
        v.put("islike", m == null ? 0 : m.get("islike"));
        v.put("isdislike", m == null ? 0 : m.get("isdislike"));
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Map<String, Object> c : Store.find("showcomment", "showroomid", s.get("id"))) {
            Map<String, Object> cv = new LinkedHashMap<>(c);
            cv.put("replies", Store.find("showreply", "commentid", c.get("id")));
            comments.add(cv);
        }
        v.put("commentlist", comments);
        return v;
    }

    /** like/dislike ±1 on a post by one user: the count moves, the user's mark is kept. */
    private static synchronized String countRoom(String roomId, String uid, String countField, String markField, String value) {
        Map<String, Object> s = Store.one("showroom", "id", roomId);
        if (s == null) return "false";
        int v = Integer.parseInt(value);
        s.put(countField, Math.max(0, num(s.get(countField)) + v));
        Map<String, Object> m = Store.one("showroomlike", "showroomid", s.get("id"), "uid", uid);
        if (m == null) m = Store.add("showroomlike", "showroomid", s.get("id"), "uid", uid, "islike", 0, "isdislike", 0);
        m.put(markField, v);
        return "true";
    }

    /** One person in a follow list, seen by uid: name and avatar from "user", follow 0 when uid follows them. */
    private static Map<String, Object> follow(String uid, Object friendUid) {
        Map<String, Object> f = new LinkedHashMap<>();
        Map<String, Object> u = Store.one("user", "uid", friendUid);
        f.put("frienduid", Long.parseLong(String.valueOf(friendUid)));
        if (u != null) {
            f.put("friendname", u.get("name"));
            f.put("friendportrait", u.get("avatar"));
        }
        f.put("follow", Store.one("wishfollow", "uid", uid, "frienduid", friendUid) != null ? 0 : 1);
        return f;
    }

    private static Object id(Object o) {
        return o instanceof Double ? (Object) ((Double) o).longValue() : o;
    }
}
