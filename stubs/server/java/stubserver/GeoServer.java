package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for Google's geolocation API (POST geolocation/v1/geolocate: cell towers -> location, from the
 * seed's "cellTowers") and geocoding API (maps/api/geocode/json?latlng=LAT,LNG: position -> province, here
 * the nearest seed city within 300 km), over HTTPS on 127.0.0.1 with the key of server.jks (SAN
 * 127.0.0.1/localhost). The app reaches it when SoftApplication.googleApis and googleMaps are set to its
 * base; a client trusts it through trust(). Run alone: java stubserver.GeoServer [port] (default 8443).
 */
public class GeoServer {

	private static HttpsServer running;
	private static ExecutorService pool;
	private static JSONObject seed;

	/** Starts a fresh server (stopping the previous one) on port (0: a free one); returns its base URL. */
	public static synchronized String start(int port) throws Exception {
		stop();
		seed = JSON.parseObject(new String(StubServer.resource("seed.json"), UTF_8));
		running = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		running.setHttpsConfigurator(new HttpsConfigurator(context(true)));
		running.createContext("/", GeoServer::serve);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "geoserver");
			t.setDaemon(true);
			return t;
		});
		running.setExecutor(pool);
		running.start();
		return "https://127.0.0.1:" + running.getAddress().getPort() + "/";
	}

	public static synchronized void stop() {
		if (running != null) {
			running.stop(0);
			pool.shutdownNow();
			running = null;
		}
	}

	public static void main(String[] args) throws Exception {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8443));
	}

	/** a socket factory trusting this server's certificate, for HttpsURLConnection.setDefaultSSLSocketFactory */
	public static SSLSocketFactory trust() throws Exception {
		return context(false).getSocketFactory();
	}

	/** TLS with server.jks's key (server) or trusting its certificate (client) */
	private static SSLContext context(boolean server) throws Exception {
		KeyStore ks = KeyStore.getInstance("JKS");
		ks.load(new ByteArrayInputStream(StubServer.resource("server.jks")), StubServer.KS_PASS.toCharArray());
		SSLContext c = SSLContext.getInstance("TLS", "SunJSSE");
		if (server) {
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			kmf.init(ks, StubServer.KS_PASS.toCharArray());
			c.init(kmf.getKeyManagers(), null, null);
		} else {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
			tmf.init(ks);
			c.init(null, tmf.getTrustManagers(), null);
		}
		return c;
	}

	/**
	 * Any API key in the query is ignored, whereas Google refuses requests without a valid key.
	 */
	private static void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
		JSONObject r;
		int status = 200;
		if (path.endsWith("/geolocation/v1/geolocate")) {
			r = geolocate(body);
			status = r.containsKey("error") ? r.getJSONObject("error").getIntValue("code") : 200;
		} else if (path.endsWith("/maps/api/geocode/json")) {
			r = geocode(query(ex.getRequestURI().getRawQuery(), "latlng"), query(ex.getRequestURI().getRawQuery(), "language"));
		} else {
			r = error(404, "notFound", "Not Found");
			status = 404;
		}
		byte[] out = r.toJSONString().getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** the location of the first known tower of {"cellTowers":[{cellId, locationAreaCode, mobileCountryCode, mobileNetworkCode}]} */
	private static JSONObject geolocate(String body) {
		JSONArray towers;
		try {
			towers = JSON.parseObject(body).getJSONArray("cellTowers");
		} catch (Exception e) {
			return error(400, "parseError", "Parse Error");
		}
		for (int i = 0; towers != null && i < towers.size(); i++) {
			JSONObject t = towers.getJSONObject(i);
			for (JSONObject c : seed.getJSONArray("cellTowers").toJavaList(JSONObject.class)) {
				if (c.getIntValue("cid") == t.getIntValue("cellId") && c.getIntValue("lac") == t.getIntValue("locationAreaCode")
						&& c.getIntValue("mcc") == t.getIntValue("mobileCountryCode") && c.getIntValue("mnc") == t.getIntValue("mobileNetworkCode")) {
					JSONObject loc = new JSONObject(true);
					loc.put("lat", c.getDoubleValue("lat"));
					loc.put("lng", c.getDoubleValue("lng"));
					JSONObject r = new JSONObject(true);
					r.put("location", loc);
					r.put("accuracy", c.getIntValue("accuracy"));
					return r;
				}
			}
		}
		return error(404, "notFound", "Not Found");
	}

	/** the province (nearest city) of "LAT,LNG" as administrative_area_level_1, named in language (zh-*: Chinese) */
	private static JSONObject geocode(String latlng, String language) {
		JSONObject r = new JSONObject(true);
		JSONArray results = new JSONArray();
		r.put("results", results);
		double[] at;
		try {
			String[] ll = latlng.split(",");
			at = new double[] { Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()) };
		} catch (Exception e) {
			r.put("status", "INVALID_REQUEST");
			return r;
		}
		JSONObject city = null;
		for (JSONObject p : seed.getJSONArray("places").toJavaList(JSONObject.class)) {
			if (p.getString("lat") != null && HomeOps.dist(at, p) <= 300000 && (city == null || HomeOps.dist(at, p) < HomeOps.dist(at, city))) {
				city = p;
			}
		}
		if (city != null) {
			JSONObject nation = null;
			for (JSONObject p : seed.getJSONArray("places").toJavaList(JSONObject.class)) {
				if (p.getString("id").equals(city.getString("parentId"))) {
					nation = p;
				}
			}
			boolean zh = language != null && language.startsWith("zh");
			JSONArray comps = new JSONArray();
			comps.add(component(zh ? city.getString("name") : city.getString("enName"), city.getString("enName"), "administrative_area_level_1"));
			comps.add(component(zh ? nation.getString("name") : nation.getString("enName"), nation.getString("enName"), "country"));
			JSONObject loc = new JSONObject(true);
			loc.put("lat", city.getDoubleValue("lat"));
			loc.put("lng", city.getDoubleValue("lng"));
			JSONObject geometry = new JSONObject(true);
			geometry.put("location", loc);
			JSONObject res = new JSONObject(true);
			res.put("address_components", comps);
			res.put("formatted_address", comps.getJSONObject(0).getString("long_name") + ", " + comps.getJSONObject(1).getString("long_name"));
			res.put("geometry", geometry);
			res.put("types", comps.getJSONObject(0).getJSONArray("types"));
			results.add(res);
		}
		r.put("status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
		return r;
	}

	private static JSONObject component(String longName, String shortName, String type) {
		JSONObject c = new JSONObject(true);
		c.put("long_name", longName);
		c.put("short_name", shortName);
		JSONArray types = new JSONArray();
		types.add(type);
		types.add("political");
		c.put("types", types);
		return c;
	}

	private static JSONObject error(int code, String reason, String message) {
		JSONObject e = new JSONObject(true);
		e.put("code", code);
		e.put("message", message);
		JSONObject why = new JSONObject(true);
		why.put("domain", "global");
		why.put("reason", reason);
		why.put("message", message);
		JSONArray errors = new JSONArray();
		errors.add(why);
		e.put("errors", errors);
		JSONObject r = new JSONObject(true);
		r.put("error", e);
		return r;
	}

	private static String query(String q, String key) throws IOException {
		for (String kv : q == null ? new String[0] : q.split("&")) {
			if (kv.startsWith(key + "=")) {
				return URLDecoder.decode(kv.substring(key.length() + 1), "UTF-8");
			}
		}
		return null;
	}
}
