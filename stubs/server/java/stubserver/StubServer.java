package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.login.utils.RSAUtil;
import com.brameria.beibeiyou.util.MD5Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the app's backend (SoftApplication.baseUrl). Each operation is a form POST (UTF-8; multipart: OrderOps.multipart) to
 * base + ServerInterfaceDefinition.OPT_*, answered with JSON {"code":"000000","msg":..., fields}; any
 * other code is a refusal. GET img/... serves pictures from stubserver/img/. Data comes from
 * stubserver/seed.json, loaded afresh at every start and then changed in memory.
 * Run alone: java stubserver.StubServer [port] (default 8089). Tests: start(0) ... stop().
 */
public class StubServer {

	public static final String OK = "000000";
	/** stubserver/server.jks: JKS, store and key password KS_PASS, key alias KS_ALIAS (its cert is assets/tomcat.cer) */
	public static final String KS_PASS = "stubserver";
	public static final String KS_ALIAS = "tomcat";

	/** One operation: the request's form fields and its session (null if sessionId is missing or unknown). */
	public interface Op {
		JSONObject run(Map<String, String> p, Session s) throws Exception;
	}

	/** One HTML page (GET page/KIND/ID): its markup, or null when there is no such ID. */
	public interface Page {
		String html(String id) throws Exception;
	}

	public static class Session {
		public String sessionId, encryptKey, signKey;
		/** the logged-in user (an object of the seed's data), null until login */
		public JSONObject user;
	}

	/** Thrown by an operation to answer {"code":code,"msg":msg}. */
	public static class Refusal extends Exception {
		public final String code;

		public Refusal(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private static StubServer running;

	public final Map<String, Op> ops = new HashMap<String, Op>();
	/** page kind -> page, served at page/KIND/ID (see pageUrl) */
	public final Map<String, Page> pages = new HashMap<String, Page>();
	public final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	/** pictures sent with comments (path "img/upload/..." -> bytes), served like the seed's */
	public final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	/** the seed data, changed in place by the operations */
	public final JSONObject seed;
	/** "http://127.0.0.1:PORT/", what SoftApplication.baseUrl is set to */
	public final String base;
	private final String keyStore;
	private final HttpServer http;
	private final ExecutorService pool;

	private StubServer(int port) throws IOException {
		seed = JSON.parseObject(new String(resource("seed.json"), UTF_8));
		File ks = File.createTempFile("stubserver", ".jks");
		ks.deleteOnExit();
		Files.write(ks.toPath(), resource("server.jks"));
		keyStore = ks.getPath();
		AppOps.register(this);
		HomeOps.register(this);
		GuideOps.register(this);
		GoodsOps.register(this);
		UserOps.register(this);
		CartOps.register(this);
		OrderOps.register(this);
		MineOps.register(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::serve);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.start();
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	/** Starts a fresh server (stopping the previous one) on port (0: a free one); returns its base URL. */
	public static synchronized String start(int port) throws IOException {
		stop();
		running = new StubServer(port);
		return running.base;
	}

	/** The server start() made, for tests to look at its state. */
	public static StubServer get() {
		return running;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running.pool.shutdownNow();
			running = null;
		}
	}

	public static void main(String[] args) throws Exception {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089));
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		int status = 200;
		String type = "application/json;charset=UTF-8";
		byte[] body = path.startsWith("img/") && !path.contains("..") ? (uploads.containsKey(path) ? uploads.get(path) : resource(path)) : null;
		if (body != null) {
			type = path.endsWith(".png") ? "image/png" : "image/jpeg";
		} else if (path.startsWith("page/")) {
			int i = path.lastIndexOf('/');
			Page page = pages.get(path.substring(5, Math.max(5, i)));
			String html = null;
			try {
				synchronized (this) {
					html = page == null ? null : page.html(path.substring(i + 1));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			status = html == null ? 404 : 200;
			type = "text/html;charset=UTF-8";
			body = (html == null ? html("404", null, "no such page: " + path) : html).getBytes(UTF_8);
		} else {
			JSONObject reply;
			Op op = ops.get(path);
			if (op == null) {
				status = 404;
				reply = reply("404", "no such operation: " + path);
			} else {
				Map<String, String> p = new HashMap<String, String>();
				form(p, ex.getRequestURI().getRawQuery());
				byte[] raw = ex.getRequestBody().readAllBytes();
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				if (ct != null && ct.startsWith("multipart/form-data")) {
					OrderOps.multipart(this, p, ct, raw);
				} else {
					form(p, new String(raw, UTF_8));
				}
				String sid = p.get("sessionId");
				try {
					synchronized (this) {
						reply = op.run(p, sid == null ? null : sessions.get(sid));
					}
				} catch (Refusal r) {
					reply = reply(r.code, r.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					reply = reply("999999", "服务器错误: " + e);
				}
			}
			body = reply.toJSONString().getBytes(UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private static void form(Map<String, String> p, String s) throws IOException {
		if (s == null) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
	}

	/** stubserver/name from the class path, null if absent */
	public static byte[] resource(String name) throws IOException {
		try (InputStream in = StubServer.class.getResourceAsStream(name)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	public static JSONObject reply(String code, String msg) {
		JSONObject r = new JSONObject(true);
		r.put("code", code);
		r.put("msg", msg);
		return r;
	}

	/** a success reply; the operation adds the fields its parser binds */
	public static JSONObject ok(String msg) {
		return reply(OK, msg);
	}

	/** the session, or a refusal when the app has none the server knows */
	public static Session need(Session s) throws Refusal {
		if (s == null) {
			throw new Refusal("100010", "会话已失效，请重新打开应用");
		}
		return s;
	}

	public Session newSession(String encryptKey, String signKey) {
		Session s = new Session();
		s.sessionId = UUID.randomUUID().toString().replace("-", "");
		s.encryptKey = encryptKey;
		s.signKey = signKey;
		sessions.put(s.sessionId, s);
		return s;
	}

	/** the app's sign: keys sorted, without sign and signType, "k=v" joined by "&", plus signKey, MD5 */
	public static boolean signOk(Map<String, String> p, String signKey) {
		List<String> keys = new ArrayList<String>(p.keySet());
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String k : keys) {
			if (!"sign".equals(k) && !"signType".equals(k)) {
				sb.append(sb.length() > 0 ? "&" : "").append(k).append('=').append(p.get(k));
			}
		}
		return MD5Utils.md5Encrypt(sb + signKey).equals(p.get("sign"));
	}

	/** undoes RSAUtil.encrypt (assets/tomcat.cer) with the keystore's private key */
	public String rsaDecrypt(String content) throws Exception {
		return RSAUtil.decrypt(keyStore, KS_PASS, KS_PASS, KS_ALIAS, content, "UTF-8");
	}

	/** undoes DesUtil.desEncrypt(key, plain); null if it cannot */
	public static String desDecrypt(String key, String data) {
		try {
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(UTF_8))));
			return new String(c.doFinal(java.util.Base64.getMimeDecoder().decode(data)), UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** a password field the app sent DES-encrypted with the session's encryptKey, as plain text */
	public static String password(Session s, String data) throws Refusal {
		String plain = desDecrypt(need(s).encryptKey, data);
		if (plain == null) {
			throw new Refusal("100011", "密码无法解密，请重新打开应用");
		}
		return plain;
	}

	/** the URL of page/KIND/ID */
	public String pageUrl(String kind, String id) {
		return base + "page/" + kind + "/" + id;
	}

	/** a plain page: title, an optional picture (full URL) and paragraphs (HTML allowed) */
	public static String html(String title, String img, String... paras) {
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>").append(title).append("</title></head><body><h2>")
				.append(title).append("</h2>");
		if (img != null) {
			sb.append("<img src=\"").append(img).append("\" style=\"width:100%\">");
		}
		for (String p : paras) {
			sb.append("<p>").append(p).append("</p>");
		}
		return sb.append("</body></html>").toString();
	}

	/** a seed picture path ("img/...") as a full URL; "0" (no picture) and full URLs stay */
	public String url(String path) {
		return path == null || "0".equals(path) || path.startsWith("http") ? path : base + path;
	}
}
