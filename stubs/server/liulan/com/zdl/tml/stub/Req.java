package liulan.com.zdl.tml.stub;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/** One request that reached the server stand-in: query, form and multipart fields in params, uploads in files. */
public final class Req {
    public final String method, host, path;
    public final Map<String, String> headers;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final List<Part> files = new ArrayList<>();
    public final byte[] body;

    /** An uploaded (or stored) file: form field, file name, content type, bytes. */
    public static final class Part {
        public final String field, name, type;
        public final byte[] data;

        public Part(String field, String name, String type, byte[] data) {
            this.field = field;
            this.name = name;
            this.type = type;
            this.data = data;
        }
    }

    public Req(String method, String host, String target, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.host = host;
        this.headers = headers;
        this.body = body;
        int q = target.indexOf('?');
        path = (q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/");
        if (q >= 0) form(target.substring(q + 1));
        String ct = headers.getOrDefault("content-type", "");
        if (ct.startsWith("application/x-www-form-urlencoded")) form(text());
        else if (ct.startsWith("multipart/")) multipart(("--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(ISO_8859_1));
    }

    /** A field of the query, form or multipart body (null when absent). */
    public String p(String name) {
        return params.get(name);
    }

    public String p(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    /** The body as UTF-8 text (e.g. a JSON body). */
    public String text() {
        return new String(body, UTF_8);
    }

    private void form(String s) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            params.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void multipart(byte[] dash) {
        byte[] b = body;
        for (int i = find(b, dash, 0), e; i >= 0; i = e) {
            int s = i + dash.length;
            if (s + 1 >= b.length || b[s] == '-') break;
            s += 2;
            e = find(b, dash, s);
            int h = find(b, "\r\n\r\n".getBytes(ISO_8859_1), s);
            if (e < 0 || h < 0) break;
            String head = new String(b, s, h - s, UTF_8);
            byte[] data = Arrays.copyOfRange(b, h + 4, e - 2);
            String name = attr(head, "[; ]name=\"([^\"]*)\""), file = attr(head, "filename=\"([^\"]*)\"");
            if (file == null) params.put(name, new String(data, UTF_8));
            else files.add(new Part(name, file, attr(head, "(?i)content-type:\\s*([^\\r\\n]+)"), data));
        }
    }

    private static String attr(String head, String re) {
        Matcher m = Pattern.compile(re).matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int find(byte[] b, byte[] d, int from) {
        outer:
        for (int i = from; i <= b.length - d.length; i++) {
            for (int j = 0; j < d.length; j++) if (b[i + j] != d[j]) continue outer;
            return i;
        }
        return -1;
    }

    @Override
    public String toString() {
        return method + " " + host + path + " " + params + (files.isEmpty() ? "" : " files=" + files.size());
    }
}
