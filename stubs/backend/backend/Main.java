// Stand-in for the app's backend (the real one can't be had), built from the app's own requests
// and response handlers: HTTP on 80, HTTPS on 443, the chat server's presence query on 9090.
package backend;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;
import javax.net.ssl.*;

public class Main {
  /** One endpoint: gets the request, answers a JSON object. */
  interface H { Map<String, Object> on(Req r) throws Exception; }

  static final Map<String, H> ROUTES = new HashMap<>();

  static void on(String path, H h) { ROUTES.put(path, h); }

  /** A request's form fields (query, url-encoded or multipart body; a file field becomes its stored URL). */
  static final class Req {
    final Map<String, String> p = new LinkedHashMap<>();
    String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
    boolean blank(String... ks) { for (String k : ks) if (s(k).isEmpty()) return true; return false; }
    int i(String k, int def) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; } }
  }

  public static void main(String[] a) throws Exception {
    Account.init(); Social.init(); Rides.init(); Clubs.init(); Me.init();
    String host = System.getProperty("backend.address", "127.0.0.1");
    HttpServer http = HttpServer.create(new InetSocketAddress(host, 80), 64);
    HttpsServer https = HttpsServer.create(new InetSocketAddress(host, 443), 64);
    https.setHttpsConfigurator(new HttpsConfigurator(ssl(System.getProperty("backend.keystore"), System.getProperty("backend.storepass", "changeit"))));
    HttpServer presence = HttpServer.create(new InetSocketAddress(host, 9090), 16);
    for (HttpServer s : List.of(http, https)) s.createContext("/", Main::serve);
    presence.createContext("/plugins/presence/status", ex -> {
      Req r = parse(ex);
      replyJson(ex, Map.of("presence", online(r.s("jid")) ? "Available" : "Unavailable"));
    });
    for (HttpServer s : List.of(http, https, presence)) { s.setExecutor(Executors.newFixedThreadPool(8)); s.start(); }
    System.err.println("backend up");
  }

  /** Whether the chat user is available now (connected and has sent presence, so a chat message reaches a session
   *  rather than offline storage): asks prosody's admin console (port 5582, same address). */
  static boolean online(String jid) {
    try (Socket s = new Socket(System.getProperty("backend.address", "127.0.0.1"), 5582)) {
      s.setSoTimeout(5000);
      InputStream in = s.getInputStream();
      console(in);
      s.getOutputStream().write((">(bare_sessions[\"" + jid.replaceAll("[^\\w@.-]", "") + "\"] or {}).top_resources ~= nil\n").getBytes(StandardCharsets.UTF_8));
      return console(in).contains("Result: true");
    } catch (IOException e) {
      System.err.println("chat server console: " + e);
      return false;
    }
  }

  /** One answer of the console: its text up to the NUL that ends it. */
  static String console(InputStream in) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    for (int c; (c = in.read()) > 0; ) b.write(c);
    return b.toString(StandardCharsets.UTF_8);
  }

  static SSLContext ssl(String file, String pass) throws Exception {
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(file)) { ks.load(in, pass.toCharArray()); }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, pass.toCharArray());
    SSLContext c = SSLContext.getInstance("TLS");
    c.init(kmf.getKeyManagers(), null, null);
    return c;
  }

  static void serve(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath();
      if (path.startsWith(Db.MEDIA)) {
        Db.Media m = Db.media.get(path.substring(Db.MEDIA.length()));
        if (m == null) reply(ex, 404, "text/plain", new byte[0]); else reply(ex, 200, m.type, m.data);
        return;
      }
      String key = path.startsWith("/Carpool/") && path.endsWith(".do") ? path.substring(9, path.length() - 3) : path;
      H h = ROUTES.get(key);
      Req r = parse(ex);
      Map<String, Object> out;
      if (h == null) {
        System.err.println("unknown path " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path);
        out = Db.res("01");
      } else {
        synchronized (Db.class) { out = h.on(r); }
      }
      replyJson(ex, out);
    } catch (Exception e) {
      e.printStackTrace();
      reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
    }
  }

  static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    try (OutputStream o = ex.getResponseBody()) { o.write(body); }
  }

  /** Answers 200 with the object as JSON text. */
  static void replyJson(HttpExchange ex, Map<String, ?> out) throws IOException {
    reply(ex, 200, "application/json;charset=UTF-8", Db.json(out).getBytes(StandardCharsets.UTF_8));
  }

  static Req parse(HttpExchange ex) throws IOException {
    Req r = new Req();
    form(ex.getRequestURI().getRawQuery(), r.p);
    byte[] body = ex.getRequestBody().readAllBytes();
    String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
    if (ct.startsWith("multipart/")) multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), r.p);
    else form(new String(body, StandardCharsets.ISO_8859_1), r.p);
    return r;
  }

  static void form(String s, Map<String, String> p) {
    if (s == null || s.isEmpty()) return;
    for (String kv : s.split("&")) {
      int e = kv.indexOf('=');
      String k = e < 0 ? kv : kv.substring(0, e), v = e < 0 ? "" : kv.substring(e + 1);
      p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
    }
  }

  static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\""), PART_FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

  static void multipart(byte[] body, String boundary, Map<String, String> p) {
    String all = new String(body, StandardCharsets.ISO_8859_1);
    for (String part : all.split("--" + Pattern.quote(boundary))) {
      int h = part.indexOf("\r\n\r\n");
      if (h < 0) continue;
      String head = part.substring(0, h), val = part.substring(h + 4);
      if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
      Matcher n = PART_NAME.matcher(head);
      if (!n.find()) continue;
      Matcher f = PART_FILENAME.matcher(head);
      byte[] bytes = val.getBytes(StandardCharsets.ISO_8859_1);
      p.put(n.group(1), f.find() ? Db.store(bytes, f.group(1)) : new String(bytes, StandardCharsets.UTF_8));
    }
  }

  /** Creates or re-keys the chat account user@tdat with the app password, when prosodyctl is there. */
  static void chatAccount(String user, String password) {
    String cmd = System.getProperty("backend.prosodyctl", "prosodyctl");
    List<String> c = new ArrayList<>(Arrays.asList(cmd.trim().split("\\s+")));
    c.addAll(List.of("register", user, "tdat", password));
    try {
      Process pr = new ProcessBuilder(c).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
      if (!pr.waitFor(30, java.util.concurrent.TimeUnit.SECONDS)) pr.destroy();
    } catch (Exception e) {
      System.err.println("chat account " + user + ": " + e.getMessage());
    }
  }
}
