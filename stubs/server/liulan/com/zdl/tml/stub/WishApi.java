package liulan.com.zdl.tml.stub;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of WishBiz (host www.app-backend.example) and the wish uploads (www.wish-platform.example), all under
 * /Tmall/wish. Tables: "wishhelp" (bean WishHelp, added by the publish uploads or by the test), "wishlike" (wishid, uid,
 * islike, isdislike: one user's mark on a wish), "wishcomment" (bean WishHelpComment), "commentlike" (commentid, uid,
 * islike), and what only the operator authors, put in by the test: "wishad" (bean WishAd), "wishmy" (bean WishMy by
 * uid), "wishverification" (bean WishVerification by wishid), "wishhelpperson" (bean WishHelpPerson by wishid).
 */
public final class WishApi {
    private static final String P = "/Tmall/wish/";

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
}
