/*
 * Answers in place of every host the app contacts. One loopback listener acts as both HTTP proxy
 * and origin, and it ends each CONNECT tunnel itself instead of forwarding it. Every answer comes
 * from registered routes or stored files, never from the real service.
 */
package liulan.com.zdl.tml.stub;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the app's servers (the /Tmall backend under all its host names, and the outside APIs). Listens on
 * 127.0.0.1 like an HTTP proxy: plain requests come with an absolute URI, CONNECT opens a TLS tunnel (key at
 * -Dstub.keyStore) and the requests inside are read the same way. Each area's endpoints are registered by a class of
 * this package named *Api with a public static routes() method; the data lives in {@link Store}.
 */
public final class Server {
    /** An endpoint. Returns a String (sent as is), byte[], a Reply, null (empty body) or any object (sent as JSON). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    public static final class Reply {
        public final int code;
        public final String type;
        public final byte[] body;

        public Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    public static final Gson GSON = new Gson();
    private static final String TEXT = "text/plain;charset=utf-8";
    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static final Map<String, List<OutputStream>> SOCKETS = new ConcurrentHashMap<>();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private static ServerSocket sListener;
    private static SSLSocketFactory sTls;

    private Server() {
    }

    /** Registers an endpoint by path ("/Tmall/getAlarmUser", any host) or by host and path ("apis.map.qq.com/ws/..."). */
    public static void route(String key, Handler h) {
        ROUTES.put(key, h);
    }

    /** Starts the stand-in on 127.0.0.1:port; later calls do nothing. */
    public static synchronized void start(int port) {
        if (sListener != null) return;
        try {
            char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keyStore", "target/stub-key.jks"))) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            sTls = tls.getSocketFactory();
            String[] names = new File(Server.class.getResource("").toURI()).list();
            Arrays.sort(names);
            for (String f : names) {
                if (f.endsWith("Api.class")) {
                    Class.forName(Server.class.getPackage().getName() + "." + f.replace(".class", "")).getMethod("routes").invoke(null);
                }
            }
            final ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            sListener = ss;
            POOL.execute(() -> {
                while (true) {
                    try {
                        final Socket s = ss.accept();
                        POOL.execute(() -> serve(s));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in cannot start on port " + port + " (held by a second Robolectric sandbox? keep one @Config)", e);
        }
    }

    /** Sends a text message to every WebSocket open at /Tmall/wy?jspCode=jspCode; returns how many got it. */
    public static int push(String jspCode, String text) {
        int n = 0;
        for (OutputStream o : SOCKETS.getOrDefault(jspCode, Collections.emptyList())) {
            try {
                frame(o, 1, text.getBytes(UTF_8));
                n++;
            } catch (IOException ignored) {
            }
        }
        return n;
    }

    public static boolean isOpen(String jspCode) {
        return !SOCKETS.getOrDefault(jspCode, Collections.emptyList()).isEmpty();
    }

    private static void serve(Socket s) {
        try (Socket ignored = s) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            String tunnel = null;
            for (String line; (line = line(in)) != null; ) {
                if (line.isEmpty()) continue;
                String[] rl = line.split(" ");
                Map<String, String> h = new HashMap<>();
                for (String l; !(l = line(in)).isEmpty(); ) {
                    int i = l.indexOf(':');
                    h.put(l.substring(0, i).trim().toLowerCase(), l.substring(i + 1).trim());
                }
                if (rl[0].equals("CONNECT")) {
                    tunnel = rl[1].replaceAll(":\\d+$", "");
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
                    out.flush();
                    // The one key from the key store answers every tunnelled host name, unlike
                    // real hosts, which each present their own certificate.
                    SSLSocket ssl = (SSLSocket) sTls.createSocket(s, tunnel, s.getPort(), true);
                    ssl.setUseClientMode(false);
                    in = new BufferedInputStream(ssl.getInputStream());
                    out = new BufferedOutputStream(ssl.getOutputStream());
                    continue;
                }
                String target = rl[1], host = h.getOrDefault("host", tunnel);
                int a = target.indexOf("://");
                if (a > 0) {
                    int p = target.indexOf('/', a + 3);
                    host = target.substring(a + 3, p < 0 ? target.length() : p);
                    target = p < 0 ? "/" : target.substring(p);
                }
                Req r = new Req(rl[0], host.replaceAll(":\\d+$", ""), target, h, body(in, h));
                if ("websocket".equalsIgnoreCase(h.get("upgrade"))) {
                    socket(r, in, out);
                    return;
                }
                Reply rep = dispatch(r);
                // Only 200 and 404 get their usual reason phrases; every other code, 500 included,
                // goes out as Error, and no headers beyond type and length are written.
                out.write(("HTTP/1.1 " + rep.code + (rep.code == 200 ? " OK" : rep.code == 404 ? " Not Found" : " Error")
                        + "\r\nContent-Type: " + rep.type + "\r\nContent-Length: " + rep.body.length + "\r\n\r\n").getBytes(ISO_8859_1));
                out.write(rep.body);
                out.flush();
                if ("close".equalsIgnoreCase(h.get("connection"))) return;
            }
        } catch (Exception ignored) {
            // the client went away
        }
    }

    static Reply dispatch(Req r) {
        Store.log(r);
        // A host-specific route wins, a path-only route then answers any host, and unrouted paths
        // fall back to stored files. So hosts that are separate servers in reality share one
        // namespace here.
        Handler hd = ROUTES.get(r.host + r.path);
        if (hd == null) hd = ROUTES.get(r.path);
        try {
            if (hd != null) {
                Object o = hd.handle(r);
                if (o instanceof Reply) return (Reply) o;
                if (o instanceof byte[]) return new Reply(200, "application/octet-stream", (byte[]) o);
                String t = o == null ? "" : o instanceof String ? (String) o : GSON.toJson(o);
                return new Reply(200, t.startsWith("{") || t.startsWith("[") ? "application/json;charset=utf-8" : TEXT, t.getBytes(UTF_8));
            }
            Req.Part f = Store.file(r.path);
            if (f != null) return new Reply(200, f.type == null ? "application/octet-stream" : f.type, f.data);
        } catch (Exception e) {
            e.printStackTrace();
            return new Reply(500, TEXT, String.valueOf(e).getBytes(UTF_8));
        }
        Store.miss(r.host + r.path);
        System.err.println("stub server: 404 " + r);
        return new Reply(404, TEXT, "not found".getBytes(UTF_8));
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; b.write(c)) {
            if (c < 0) return b.size() == 0 ? null : b.toString("UTF-8");
        }
        String s = b.toString("UTF-8");
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static byte[] body(InputStream in, Map<String, String> h) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataInputStream d = new DataInputStream(in);
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) {
                byte[] c = new byte[n];
                d.readFully(c);
                b.write(c);
            }
            while (!line(in).isEmpty()) {
                // trailers
            }
        } else if (h.containsKey("content-length")) {
            byte[] c = new byte[Integer.parseInt(h.get("content-length"))];
            d.readFully(c);
            b.write(c);
        }
        return b.toByteArray();
    }

    /** RFC 6455: answers the upgrade, keeps the socket by jspCode, records text messages, answers ping and close. */
    private static void socket(Req r, InputStream in, OutputStream out) throws Exception {
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(
                (r.headers.get("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(ISO_8859_1)));
        Store.log(r);
        synchronized (out) {
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + accept + "\r\n\r\n").getBytes(ISO_8859_1));
            out.flush();
        }
        List<OutputStream> open = SOCKETS.computeIfAbsent(r.p("jspCode", ""), k -> new CopyOnWriteArrayList<>());
        open.add(out);
        try {
            DataInputStream d = new DataInputStream(in);
            ByteArrayOutputStream msg = new ByteArrayOutputStream();
            while (true) {
                int b0 = d.readUnsignedByte(), b1 = d.readUnsignedByte(), op = b0 & 15;
                long n = b1 & 127;
                if (n == 126) n = d.readUnsignedShort();
                else if (n == 127) n = d.readLong();
                byte[] mask = new byte[4], p = new byte[(int) n];
                if ((b1 & 128) != 0) d.readFully(mask);
                d.readFully(p);
                for (int i = 0; i < p.length; i++) p[i] ^= mask[i & 3];
                if (op == 8) {
                    frame(out, 8, p);
                    return;
                } else if (op == 9) {
                    frame(out, 10, p);
                } else if (op <= 2) {
                    msg.write(p);
                    if ((b0 & 128) != 0) {
                        Req m = new Req("WS", r.host, r.path, Collections.emptyMap(), msg.toByteArray());
                        m.params.putAll(r.params);
                        m.params.put("text", m.text());
                        Store.log(m);
                        msg.reset();
                    }
                }
            }
        } finally {
            open.remove(out);
        }
    }

    private static void frame(OutputStream out, int op, byte[] p) throws IOException {
        synchronized (out) {
            out.write(0x80 | op);
            if (p.length < 126) {
                out.write(p.length);
            } else {
                out.write(p.length < 65536 ? 126 : 127);
                for (int s = p.length < 65536 ? 8 : 56; s >= 0; s -= 8) out.write((int) ((long) p.length >> s));
            }
            out.write(p);
            out.flush();
        }
    }
}
