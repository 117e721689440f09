package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.network.ServerInterfaceDefinition;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.HomeOps.all;
import static stubserver.HomeOps.byId;
import static stubserver.HomeOps.page;
import static stubserver.HomeOps.within;
import static stubserver.StubServer.ok;

/** Guide: scenic spots, strategies, travel needs, the home guide list (DUIDE) and their detail pages. */
class GuideOps {

	static final String SPOT_IMG = "img/guide/spot.png", NOTE_IMG = "img/guide/note.png";

	static void register(final StubServer srv) {
		// 景点：cityId 为城市或国家，start 为页码；带位置时按距离排序
		srv.ops.put(ServerInterfaceDefinition.OPT_SCENERYSPOT, (p, s) -> {
			double[] at = HomeOps.pos(p);
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject o : in(srv, "scenicSpots", p.get("cityId"))) {
				JSONObject r = spot(srv, o);
				r.put("distance", String.valueOf(HomeOps.dist(at, o)));
				list.add(r);
			}
			if (at != null) {
				list.sort(Comparator.comparingLong(o -> o.getLongValue("distance")));
			}
			return list(list, p, "sceneryList");
		});

		srv.ops.put(ServerInterfaceDefinition.OPT_SCENERYSPOT_DETAIL, (p, s) -> {
			JSONObject o = HomeOps.need(srv, "scenicSpots", p.get("id"), "景点");
			JSONObject d = spot(srv, o);
			d.put("profile", o.getString("profile"));
			d.put("address", o.getString("address"));
			d.put("profileUrl", srv.pageUrl("spot", o.getString("id")));
			d.put("strategyUrl", srv.pageUrl("spotTips", o.getString("id")));
			JSONObject r = ok("成功");
			r.put("sceneryDetail", d);
			return r;
		});

		srv.ops.put(ServerInterfaceDefinition.OPT_STRAGEY_LIST, (p, s) -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject o : in(srv, "strategies", p.get("cityId"))) {
				JSONObject r = item(srv, o, NOTE_IMG);
				r.put("subTitle", o.getString("subTitle"));
				r.put("detailUrl", srv.pageUrl("strategy", o.getString("id")));
				list.add(r);
			}
			return list(list, p, "strategyList");
		});

		srv.ops.put(ServerInterfaceDefinition.OPT_STRAGEY_NEEDINFO, (p, s) -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject o : in(srv, "travelNeeds", p.get("cityId"))) {
				JSONObject r = item(srv, o, NOTE_IMG);
				r.put("profile", o.getString("profile"));
				r.put("profileUrl", srv.pageUrl("need", o.getString("id")));
				list.add(r);
			}
			return list(list, p, "travelNeedsList");
		});

		// 首页导游列表：placeValue（或 valueType）为所选国家/城市的 id，列出其攻略
		srv.ops.put(ServerInterfaceDefinition.OPT_DUIDE, (p, s) -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject o : in(srv, "strategies", p.get("placeValue") != null ? p.get("placeValue") : p.get("valueType"))) {
				JSONObject r = new JSONObject(true);
				r.put("title", o.getString("title"));
				r.put("brief", o.getString("subTitle"));
				r.put("createTime", o.getString("createTime"));
				r.put("url", srv.pageUrl("strategy", o.getString("id")));
				list.add(r);
			}
			return list(list, p, "list");
		});

		srv.pages.put("spot", id -> {
			JSONObject o = byId(srv, "scenicSpots", id);
			return o == null ? null : StubServer.html(o.getString("name") + " " + o.getString("enName"), srv.url(SPOT_IMG),
					o.getString("profile"), o.getString("detail"), "地址：" + o.getString("address"));
		});
		// 旅游实践：同城的商户与商品，链接经页面的 android.startAndroid(type, id) 打开
		srv.pages.put("spotTips", id -> {
			JSONObject o = byId(srv, "scenicSpots", id);
			if (o == null) {
				return null;
			}
			List<String> paras = links(srv, o.getString("cityId"), new double[] { o.getDoubleValue("lat"), o.getDoubleValue("lng") });
			paras.add(0, "周边推荐：");
			return StubServer.html(o.getString("name") + " 旅游实践", null, paras.toArray(new String[0]));
		});
		srv.pages.put("strategy", id -> detail(srv, byId(srv, "strategies", id)));
		srv.pages.put("need", id -> detail(srv, byId(srv, "travelNeeds", id)));
	}

	/** the entries of list key in place id (a city, or a country with its cities) */
	private static List<JSONObject> in(StubServer srv, String key, String id) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : all(srv, key)) {
			if (within(srv, o.getString("cityId"), id)) {
				l.add(o);
			}
		}
		return l;
	}

	private static JSONObject list(List<JSONObject> l, Map<String, String> p, String key) {
		JSONObject r = ok("成功");
		r.put("totalSize", String.valueOf(l.size()));
		r.put(key, page(l, p));
		return r;
	}

	private static JSONObject spot(StubServer srv, JSONObject o) {
		JSONObject r = new JSONObject(true);
		r.put("id", o.getString("id"));
		r.put("name", o.getString("name"));
		r.put("enName", o.getString("enName"));
		r.put("imgUrl", srv.url(o.getString("img") == null ? SPOT_IMG : o.getString("img")));
		r.put("latitude", o.getString("lat"));
		r.put("longitude", o.getString("lng"));
		return r;
	}

	private static JSONObject item(StubServer srv, JSONObject o, String img) {
		JSONObject r = new JSONObject(true);
		r.put("id", o.getString("id"));
		r.put("title", o.getString("title"));
		r.put("imgUrl", srv.url(o.getString("img") == null ? img : o.getString("img")));
		return r;
	}

	private static String detail(StubServer srv, JSONObject o) {
		if (o == null) {
			return null;
		}
		JSONArray c = o.getJSONArray("content");
		String sub = o.getString("subTitle") != null ? o.getString("subTitle") : o.getString("profile");
		List<String> paras = new ArrayList<String>();
		paras.add("<i>" + sub + "</i>");
		for (int i = 0; i < c.size(); i++) {
			paras.add(c.getString(i));
		}
		paras.add("相关推荐：");
		paras.addAll(links(srv, o.getString("cityId"), null));
		return StubServer.html(o.getString("title"), srv.url(o.getString("img") == null ? NOTE_IMG : o.getString("img")),
				paras.toArray(new String[0]));
	}

	/** links to the city's merchants ("2", with the distance from at if given) and its goods ("1" local tours, "0" others) */
	private static List<String> links(StubServer srv, String cityId, double[] at) {
		List<String> l = new ArrayList<String>();
		for (JSONObject m : all(srv, "merchants")) {
			if (m.getString("cityId").equals(cityId)) {
				l.add(link("2", m.getString("id"), m.getString("name") + (at == null ? "" : "（" + HomeOps.dist(at, m) / 100 / 10.0 + "km）")));
			}
		}
		for (JSONObject g : all(srv, "goods")) {
			JSONObject m = g.getString("merchantId") == null ? null : byId(srv, "merchants", g.getString("merchantId"));
			if (cityId.equals(g.getString("cityId")) || g.getString("cityId") == null && m != null && cityId.equals(m.getString("cityId"))) {
				l.add(link(g.containsKey("travel") ? "1" : "0", g.getString("id"), g.getString("name")));
			}
		}
		return l;
	}

	private static String link(String type, String id, String text) {
		return "<a href=\"javascript:android.startAndroid('" + type + "','" + id + "')\">" + text + "</a>";
	}
}
