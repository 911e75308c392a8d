package liulan.com.zdl.tml.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's in-memory data: tables of records (maps, sent to the app as JSON objects), files, and every
 * request received. Handlers keep and query their data here; a test (or the start command) puts in first what only
 * the server's operator would author. Field values compare as strings, so "7" finds 7L.
 */
public final class Store {
    private static final Map<String, List<Map<String, Object>>> TABLES = new HashMap<>();
    private static final Map<String, Long> IDS = new HashMap<>();
    private static final Map<String, Req.Part> FILES = new HashMap<>();
    private static final List<Req> LOG = new ArrayList<>();
    private static final List<String> MISSED = new ArrayList<>();
    private static long sFileSeq;

    private Store() {
    }

    /** Adds a copy of rec to table, with a new "id" (1, 2, ... per table) unless it has one; returns the stored record. */
    public static synchronized Map<String, Object> add(String table, Map<String, ?> rec) {
        Map<String, Object> r = new LinkedHashMap<>(rec);
        long id = IDS.getOrDefault(table, 0L) + 1;
        if (r.get("id") == null) r.put("id", id);
        else id = Math.max(id, Long.parseLong(String.valueOf(r.get("id"))));
        IDS.put(table, id);
        TABLES.computeIfAbsent(table, k -> new ArrayList<>()).add(r);
        return r;
    }

    /** add("user", "uid", "7", "name", "张三"): a record from field/value pairs. */
    public static Map<String, Object> add(String table, Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put(String.valueOf(kv[i]), kv[i + 1]);
        return add(table, r);
    }

    /** The records (live, oldest first) whose fields equal the given field/value pairs; all records when none given. */
    public static synchronized List<Map<String, Object>> find(String table, Object... kv) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : TABLES.getOrDefault(table, new ArrayList<>())) if (matches(r, kv)) out.add(r);
        return out;
    }

    /** The first matching record, or null. */
    public static Map<String, Object> one(String table, Object... kv) {
        List<Map<String, Object>> l = find(table, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Puts the fields of set into every matching record; returns how many matched. */
    public static synchronized int update(String table, Map<String, ?> set, Object... kv) {
        List<Map<String, Object>> l = find(table, kv);
        for (Map<String, Object> r : l) r.putAll(set);
        return l.size();
    }

    /** Removes the matching records; returns how many. */
    public static synchronized int delete(String table, Object... kv) {
        int n = 0;
        for (Iterator<Map<String, Object>> it = TABLES.getOrDefault(table, new ArrayList<>()).iterator(); it.hasNext(); ) {
            if (matches(it.next(), kv)) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    private static boolean matches(Map<String, Object> r, Object[] kv) {
        for (int i = 0; i < kv.length; i += 2) {
            if (!String.valueOf(r.get(String.valueOf(kv[i]))).equals(String.valueOf(kv[i + 1]))) return false;
        }
        return true;
    }

    /** Keeps an uploaded file under dir (e.g. "/Tmall/upload/") with a new name; returns the path GET serves it at. */
    public static synchronized String keep(Req.Part f, String dir) {
        String path = dir + (++sFileSeq) + "_" + f.name;
        FILES.put(path, f);
        return path;
    }

    /** Serves data at path (any host), e.g. a GIF or ring an operator put on the server. */
    public static synchronized void putFile(String path, String type, byte[] data) {
        FILES.put(path, new Req.Part(null, path.substring(path.lastIndexOf('/') + 1), type, data));
    }

    public static synchronized Req.Part file(String path) {
        return FILES.get(path);
    }

    /** The requests (and WebSocket text messages, method "WS") that reached path, oldest first. */
    public static synchronized List<Req> received(String path) {
        List<Req> out = new ArrayList<>();
        for (Req r : LOG) if (r.path.equals(path)) out.add(r);
        return out;
    }

    /** "host/path" of every request answered 404. */
    public static synchronized List<String> missed() {
        return new ArrayList<>(MISSED);
    }

    static synchronized void log(Req r) {
        LOG.add(r);
    }

    static synchronized void miss(String hostPath) {
        MISSED.add(hostPath);
    }

    /** Empties tables, files and logs (the test base does this before each test). */
    public static synchronized void clear() {
        TABLES.clear();
        IDS.clear();
        FILES.clear();
        LOG.clear();
        MISSED.clear();
        sFileSeq = 0;
    }
}
