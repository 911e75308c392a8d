package liulan.com.zdl.tml.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Endpoints of the Kangkang chat (ChatBiz, ChatInfoBiz, ChatOnlineBiz, QuestionDao).
 * - GET /Tmall/download_question_db: the question database (SQLite file) that the operator put in with
 *   Store.putFile("/Tmall/download_question_db", ...).
 * - POST /Tmall/uploadChatInfo (chatInfo={"chatInfoList":[{name,msg,datestr}]}, total): each row goes into table
 *   "chatinfo"; "true" when the list holds total rows.
 * - POST /Tmall/getrecordByDate2 and /Tmall/remrecordByDate (uid, date="yyyy-MM-dd 00:00:00"): the records of
 *   tables "drugalarmrecord" (bean DrugalarmRecord: status, drugalarm{alarmtime, drugs[]}) and "healthrecord"
 *   (bean HealthRecord: isfinished, content, finishedtime) whose uid is uid and whose "date" (yyyy-MM-dd) is that day.
 * - api.qingyunke.com/api.php?msg=: the robot; its question/answer pairs (table "robot": question, answer) are put in
 *   by the operator. {"result":0,"content":answer} for a known question, {"result":1,"content":""} otherwise.
 */
public final class ChatApi {
    public static void routes() {
        Server.route("/Tmall/download_question_db", r -> {
            Req.Part db = Store.file("/Tmall/download_question_db");
            return db == null ? new Server.Reply(404, "text/plain", "no question db".getBytes(UTF_8)) : db.data;
        });
        Server.route("/Tmall/uploadChatInfo", r -> {
            JsonElement list = JsonParser.parseString(r.p("chatInfo", "{}")).getAsJsonObject().get("chatInfoList");
            JsonArray rows = list == null || !list.isJsonArray() ? new JsonArray() : list.getAsJsonArray();
            for (JsonElement e : rows) {
                JsonObject o = e.getAsJsonObject();
                Map<String, Object> rec = new LinkedHashMap<>();
                for (String k : new String[]{"name", "msg", "datestr"}) {
                    rec.put(k, o.has(k) ? o.get(k).getAsString() : null);
                }
                Store.add("chatinfo", rec);
            }
            return String.valueOf(String.valueOf(rows.size()).equals(r.p("total")));
        });
        Server.route("/Tmall/getrecordByDate2", r -> byDay("drugalarmrecord", r));
        Server.route("/Tmall/remrecordByDate", r -> byDay("healthrecord", r));
        Server.route("api.qingyunke.com/api.php", r -> {
            Map<String, Object> pair = Store.one("robot", "question", r.p("msg", ""));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("result", pair == null ? 1 : 0);
            reply.put("content", pair == null ? "" : pair.get("answer"));
            return reply;
        });
    }

    private static List<Map<String, Object>> byDay(String table, Req r) {
        String date = r.p("date", "");
        String day = date.length() >= 10 ? date.substring(0, 10) : date;
        return new ArrayList<>(Store.find(table, "uid", r.p("uid"), "date", day));
    }
}
