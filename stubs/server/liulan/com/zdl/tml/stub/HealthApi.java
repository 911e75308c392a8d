package liulan.com.zdl.tml.stub;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of DiseaseBiz at https://www.app-server.example/Tmall/Disease. Tables: "disease" (bean DiseaseDetail plus
 * "type", the department; what only the operator authors, put in by the test: diseasename, type, shareurl,
 * contentlist [{title, content}], likenum, collectnum, sharenum), "diseaseMark" (diseaseid, uid, islike, iscollect: one
 * user's marks), "diseaseComment" (bean DiseaseComment) and "diseaseReply" (bean DiseaseComReply).
 */
public final class HealthApi {
    private static final String P = "/Tmall/Disease/";

    public static void routes() {
        Server.route(P + "getDiseaseByType", r -> {
            List<String> names = new ArrayList<>();
            for (Map<String, Object> d : Store.find("disease", "type", r.p("type"))) names.add(String.valueOf(d.get("diseasename")));
            return names;
        });
        Server.route(P + "searchDisease", r -> {
            String key = r.p("diseaseName", "");
            List<String> names = new ArrayList<>();
            for (Map<String, Object> d : Store.find("disease")) {
                String name = String.valueOf(d.get("diseasename"));
                if (!key.isEmpty() && name.contains(key)) names.add(name);
            }
            return names;
        });
        Server.route(P + "getDiseaseDetail", r -> {
            Map<String, Object> d = Store.one("disease", "diseasename", r.p("diseaseName"));
            if (d == null) return null;
            Map<String, Object> out = new LinkedHashMap<>(d);
            Map<String, Object> mark = Store.one("diseaseMark", "diseaseid", d.get("id"), "uid", r.p("uid"));
            out.put("islike", mark == null ? 0 : num(mark.get("islike")));
            out.put("iscollect", mark == null ? 0 : num(mark.get("iscollect")));
            return out;
        });
        Server.route(P + "insertDiseaseLike", r -> {
            // the page's like / collect marks and its share count, sent when the page closes
            Map<String, Object> sent = json(r.p("diseaseDetail"));
            synchronized (HealthApi.class) {
                Map<String, Object> d = Store.one("disease", "id", sent.get("id"));
                if (d == null) return "false";
                Map<String, Object> mark = Store.one("diseaseMark", "diseaseid", d.get("id"), "uid", r.p("uid"));
                if (mark == null) mark = Store.add("diseaseMark", "diseaseid", d.get("id"), "uid", r.p("uid"), "islike", 0, "iscollect", 0);
                int like = num(sent.get("islike")), collect = num(sent.get("iscollect"));
                d.put("likenum", Math.max(0, num(d.get("likenum")) + like - num(mark.get("islike"))));
                d.put("collectnum", Math.max(0, num(d.get("collectnum")) + collect - num(mark.get("iscollect"))));
                d.put("sharenum", Math.max(num(d.get("sharenum")), num(sent.get("sharenum"))));
                mark.put("islike", like);
                mark.put("iscollect", collect);
            }
            return "true";
        });
        Server.route(P + "getDiseaseComment", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : Store.find("diseaseComment", "diseaseid", r.p("diseaseId"))) {
                Map<String, Object> one = new LinkedHashMap<>(c);
                one.put("replies", Store.find("diseaseReply", "commentid", c.get("id")));
                out.add(one);
            }
            return out;
        });
        Server.route(P + "insertDiseaseComment", r -> {
            Map<String, Object> c = json(r.p("wishShowComment"));
            c.remove("id");
            c.remove("replies");
            Store.add("diseaseComment", c);
            return "true";
        });
        Server.route(P + "insertDiseaseComReply", r -> {
            Map<String, Object> reply = json(r.p("comReply"));
            if (Store.one("diseaseComment", "id", reply.get("commentid")) == null) return "false";
            reply.remove("id");
            Store.add("diseaseReply", reply);
            return "true";
        });
    }

    private static int num(Object o) {
        return o == null ? 0 : (int) Double.parseDouble(String.valueOf(o));
    }

    /** A bean's JSON as a record; whole numbers stay whole (7, not 7.0), so they match query parameters. */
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
