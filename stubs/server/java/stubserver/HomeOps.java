package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.network.ServerInterfaceDefinition;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.ok;

/**
 * Home tab and merchants: HOME, SEARCH, HOT_MER, QRY_MERCHATTYPE, MERCHANTDETAIL, COLLECTION_STATUS, COMMENT_LIST, MORE_PIC,
 * CALDISCOUNT and the merchant pages; plus the helpers the other read operations share.
 */
class HomeOps {

	static void register(final StubServer srv) {
		// 首页：地点按 id（valueType "id"）或名称，国家/城市由 searchType（nationId/placeId）限定；找不到时取最近的城市
		srv.ops.put(ServerInterfaceDefinition.OPT_HOME, (p, s) -> {
			String v = String.valueOf(p.get("placeNameOrId")).trim(), st = p.get("searchType");
			boolean byName = "name".equals(p.get("valueType"));
			double[] at = pos(p);
			JSONObject place = null, near = null;
			for (JSONObject pl : all(srv, "places")) {
				boolean nation = "0".equals(pl.getString("parentId"));
				if (!nation && (near == null || dist(at, pl) < dist(at, near))) {
					near = pl;
				}
				if (place == null && !("nationId".equals(st) && !nation) && !("placeId".equals(st) && nation)
						&& (byName ? v.equalsIgnoreCase(pl.getString("name")) || v.equalsIgnoreCase(pl.getString("enName"))
								: v.equals(pl.getString("id")))) {
					place = pl;
				}
			}
			if (place == null && at == null) {
				throw new StubServer.Refusal("200002", "未找到该地点");
			}
			place = place != null ? place : near;
			String id = place.getString("id"), parent = place.getString("parentId");
			JSONObject nation = "0".equals(parent) ? place : byId(srv, "places", parent);
			JSONObject r = ok("成功");
			JSONObject geo = new JSONObject(true);
			geo.put("cityName", place.getString("name"));
			geo.put("currency", nation.getString("currency"));
			geo.put("nationId", nation.getString("id"));
			geo.put("placeId", id);
			r.put("geoPlace", geo);
			List<JSONObject> mers = new ArrayList<JSONObject>();
			for (JSONObject m : all(srv, "merchants")) {
				if (within(srv, m.getString("cityId"), id)) {
					mers.add(row(srv, m, at, s));
				}
			}
			mers.sort(POPULAR);
			JSONArray hot = new JSONArray();
			for (JSONObject m : mers.subList(0, Math.min(8, mers.size()))) {
				hot.add(drop(m, "latitude", "longitude", "isFav"));
			}
			r.put("hotList", hot);
			JSONArray types = new JSONArray();
			for (JSONObject t : all(srv, "merchantTypes")) {
				if ("0".equals(t.getString("parentId"))) {
					JSONObject o = new JSONObject(true);
					o.put("typeId", t.getString("id"));
					o.put("typeName", t.getString("name"));
					o.put("enName", t.getString("enName"));
					o.put("svcType", t.getString("svcType"));
					o.put("typeIcon", srv.url(t.getString("icon")));
					types.add(o);
				}
			}
			r.put("merTypeList", types);
			JSONArray recs = new JSONArray();
			for (JSONObject c : all(srv, "recommends")) {
				String at2 = c.getString("placeId");
				if (at2.equals(id) || at2.equals(parent) || within(srv, at2, id)) {
					JSONObject o = new JSONObject(true);
					o.put("imgUrl", srv.url(c.getString("img")));
					o.put("merchantId", c.getString("targetId"));
					o.put("orderNo", String.valueOf(recs.size() + 1));
					o.put("recommendType", c.getString("type"));
					recs.add(o);
				}
			}
			r.put("recommendList", recs);
			JSONArray svcs = new JSONArray();
			for (JSONObject c : all(srv, "services")) {
				JSONObject o = new JSONObject(true);
				o.put("svcId", c.getString("id"));
				o.put("svcName", c.getString("name"));
				o.put("enName", c.getString("enName"));
				o.put("svcIcon", srv.url(c.getString("icon")));
				o.put("svcType", c.getString("svcType"));
				svcs.add(o);
			}
			r.put("serviceList", svcs);
			return r;
		});

		// 商户搜索：placeType nationId/placeId/areaId（其它值不按地点筛），merchantType 大类含其小类，merchantName 关键字；
		// orderType popular（好评）/distance（距离）；start 为页码
		srv.ops.put(ServerInterfaceDefinition.OPT_SEARCH, (p, s) -> {
			String placeType = p.get("placeType"), placeId = p.get("placeId"), type = p.get("merchantType");
			String key = p.get("merchantName") == null ? "" : p.get("merchantName").trim().toLowerCase();
			double[] at = pos(p);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject m : all(srv, "merchants")) {
				boolean in = "areaId".equals(placeType) ? m.getString("areaId").equals(placeId)
						: !"nationId".equals(placeType) && !"placeId".equals(placeType) || within(srv, m.getString("cityId"), placeId);
				if (in && (type == null || type.equals(m.getString("typeId")) || type.equals(top(srv, m.getString("typeId")).getString("id")))
						&& (key.isEmpty() || (m.getString("name") + " " + m.getString("enName") + " " + m.getString("brief")).toLowerCase().contains(key))) {
					found.add(row(srv, m, at, s));
				}
			}
			if ("popular".equals(p.get("orderType"))) {
				found.sort(POPULAR);
			} else if ("distance".equals(p.get("orderType")) && at != null) {
				found.sort(Comparator.comparingLong(m -> m.getLongValue("distance")));
			}
			JSONArray favs = new JSONArray();
			for (JSONObject m : found) {
				if ("1".equals(m.getString("isFav"))) {
					favs.add(drop((JSONObject) m.clone(), "commentCount", "commentUser", "isFav"));
				}
			}
			JSONObject r = ok("成功");
			r.put("totalSize", String.valueOf(found.size()));
			r.put("merchantList", page(found, p));
			r.put("favMerchantList", favs);
			return r;
		});

		// 商圈：国家 -> 其城市(parentId=国家)与各城市商圈(parentId=城市)；城市 -> 其商圈
		srv.ops.put(ServerInterfaceDefinition.OPT_HOT_MER, (p, s) -> {
			String id = String.valueOf(p.get("placeId"));
			JSONArray list = new JSONArray();
			for (JSONObject c : all(srv, "places")) {
				if (id.equals(c.getString("parentId"))) {
					list.add(area(c.getString("id"), c, id));
				}
			}
			for (JSONObject a : all(srv, "areas")) {
				if (within(srv, a.getString("cityId"), id)) {
					list.add(area(a.getString("id"), a, a.getString("cityId")));
				}
			}
			JSONObject r = ok("成功");
			r.put("placeList", list);
			return r;
		});

		srv.ops.put(ServerInterfaceDefinition.OPT_QRY_MERCHATTYPE, (p, s) -> {
			JSONArray list = new JSONArray();
			for (JSONObject t : all(srv, "merchantTypes")) {
				list.add(area(t.getString("id"), t, t.getString("parentId")));
			}
			JSONObject r = ok("成功");
			r.put("merchantTypeList", list);
			return r;
		});

		// 商户详情，isFavorite 取自登录用户的收藏（未登录为 "0"），附最新 3 条评论
		srv.ops.put(ServerInterfaceDefinition.OPT_MERCHANTDETAIL, (p, s) -> {
			JSONObject m = need(srv, "merchants", p.get("merchantId"), "商户");
			JSONObject row = row(srv, m, null, s);
			JSONObject r = ok("成功");
			r.put("id", m.getString("id"));
			for (String k : new String[] { "merchantName", "enMerchantName", "merchantBrief", "mainImgUrl", "activityName", "goodRate",
					"commentCount", "latitude", "longitude" }) {
				r.put(k, row.getString(k));
			}
			r.put("activityId", m.getString("activityId"));
			r.put("address", m.getString("address"));
			r.put("phone", m.getString("phone"));
			r.put("isHiTao", m.getString("isHiTao") == null ? "0" : m.getString("isHiTao"));
			r.put("fromSrc", m.getString("fromSrc") == null ? "3" : m.getString("fromSrc"));
			r.put("isFavorite", row.getString("isFav"));
			r.put("tipUrl", srv.pageUrl("merchantTip", m.getString("id")));
			r.put("svcUrl", srv.pageUrl("merchant", m.getString("id")));
			List<JSONObject> cs = comments(srv, "merchantComments", "merchantId", m.getString("id"));
			r.put("commentList", comments(srv, cs.subList(0, Math.min(3, cs.size()))));
			return r;
		});

		// 收藏商户（flag "1"）或取消（"0"），objectId 为商户 id；需登录，存于用户的 favMerchants（新收藏在前）
		srv.ops.put(ServerInterfaceDefinition.OPT_COLLECTION_STATUS, (p, s) -> {
			JSONObject u = UserOps.login(s);
			String id = need(srv, "merchants", p.get("objectId"), "商户").getString("id"), flag = p.get("flag");
			if (!"1".equals(flag) && !"0".equals(flag)) {
				throw new StubServer.Refusal("200004", "收藏标志无效");
			}
			if (u.getJSONArray("favMerchants") == null) {
				u.put("favMerchants", new JSONArray());
			}
			JSONArray favs = u.getJSONArray("favMerchants");
			favs.remove(id);
			if ("1".equals(flag)) {
				favs.add(0, id);
			}
			return ok("1".equals(flag) ? "收藏成功" : "已取消收藏");
		});

		srv.ops.put(ServerInterfaceDefinition.OPT_COMMENT_LIST, (p, s) -> {
			JSONObject m = need(srv, "merchants", p.get("merchantId"), "商户");
			JSONObject r = ok("成功");
			r.put("commentList", comments(srv, page(comments(srv, "merchantComments", "merchantId", m.getString("id")), p)));
			return r;
		});

		// 更多图片：searchType merchant（商户图片）或 comment（商户评论或商品评价的图片），searchValue 为其 id
		srv.ops.put(ServerInterfaceDefinition.OPT_MORE_PIC, (p, s) -> {
			String id = String.valueOf(p.get("searchValue"));
			JSONObject o = "merchant".equals(p.get("searchType")) ? byId(srv, "merchants", id) : byId(srv, "merchantComments", id);
			if (o == null && "comment".equals(p.get("searchType"))) {
				o = byId(srv, "goodsReviews", id);
			}
			JSONArray paths = o == null ? null : o.getJSONArray("pics");
			if (paths == null && o != null && o.containsKey("typeId")) {
				paths = new JSONArray(); // a merchant without pictures: its main picture
				paths.add(img(srv, o));
			}
			JSONArray list = pics(srv, paths, "imgUrl");
			for (int i = 0; i < list.size(); i++) {
				list.getJSONObject(i).put("imgOrder", String.valueOf(i + 1));
			}
			JSONObject r = ok("成功");
			r.put("imgList", list);
			return r;
		});

		// 买单优惠：外币金额中可打折部分按商户折扣（如 "9.5" 折）计，汇率取币种所属国家
		srv.ops.put(ServerInterfaceDefinition.OPT_CALDISCOUNT, (p, s) -> {
			JSONObject m = need(srv, "merchants", p.get("merchantId"), "商户");
			double amount, undiscount;
			try {
				amount = Double.parseDouble(p.get("amount"));
				undiscount = p.get("undiscountAmount") == null || p.get("undiscountAmount").isEmpty() ? 0 : Double.parseDouble(p.get("undiscountAmount"));
			} catch (Exception e) {
				throw new StubServer.Refusal("200003", "金额无效");
			}
			if (amount <= 0 || undiscount < 0 || undiscount > amount) {
				throw new StubServer.Refusal("200003", "金额无效");
			}
			JSONObject nation = byId(srv, "places", byId(srv, "places", m.getString("cityId")).getString("parentId"));
			for (JSONObject n : all(srv, "places")) {
				if (n.getString("currency") != null && n.getString("currency").equals(p.get("currency"))) {
					nation = n;
				}
			}
			double rate = nation.getDoubleValue("rate");
			double off = m.getString("discount") == null ? 1 : m.getDoubleValue("discount") / 10;
			double after = (amount - undiscount) * off + undiscount;
			JSONObject r = ok("成功");
			r.put("rmbAmount", money(amount * rate));
			r.put("afterDiscountForeignAmount", money(after));
			r.put("afterDiscountAmount", money(after * rate));
			r.put("exchangeRate", nation.getString("rate"));
			r.put("couponMsg", m.getString("activityName") == null ? "" : m.getString("activityName"));
			return r;
		});

		// 商户简介页 (tipUrl) 与商户详情页 (svcUrl)
		srv.pages.put("merchantTip", id -> {
			JSONObject m = byId(srv, "merchants", id);
			return m == null ? null : StubServer.html(m.getString("name"), srv.url(img(srv, m)), m.getString("brief"),
					"地址：" + m.getString("address"), "电话：" + m.getString("phone"),
					m.getString("activityName") == null ? "" : "优惠：" + m.getString("activityName"));
		});
		srv.pages.put("merchant", id -> {
			JSONObject m = byId(srv, "merchants", id);
			if (m == null) {
				return null;
			}
			JSONObject a = byId(srv, "areas", m.getString("areaId")), c = byId(srv, "places", m.getString("cityId"));
			List<JSONObject> cs = comments(srv, "merchantComments", "merchantId", id);
			StringBuilder goods = new StringBuilder();
			for (JSONObject g : all(srv, "goods")) {
				if (id.equals(g.getString("merchantId"))) {
					goods.append(goods.length() > 0 ? "、" : "在售商品：").append(g.getString("name"));
				}
			}
			return StubServer.html(m.getString("name") + " " + m.getString("enName"), null,
					"分类：" + byId(srv, "merchantTypes", m.getString("typeId")).getString("name"),
					"位置：" + c.getString("name") + (a == null ? "" : " · " + a.getString("name")),
					"好评率 " + goodRate(cs) + "%，共 " + cs.size() + " 条评价", goods.toString());
		});
	}

	static final Comparator<JSONObject> POPULAR = Comparator.comparingInt((JSONObject m) -> -m.getIntValue("goodRate"))
			.thenComparingInt(m -> -m.getIntValue("commentCount"));

	/** a merchant as a list row (MerchantSrarchBean.MerList) */
	static JSONObject row(StubServer srv, JSONObject m, double[] at, StubServer.Session s) {
		List<JSONObject> cs = comments(srv, "merchantComments", "merchantId", m.getString("id"));
		JSONObject o = new JSONObject(true);
		o.put("merchantId", m.getString("id"));
		o.put("merchantName", m.getString("name"));
		o.put("enMerchantName", m.getString("enName"));
		o.put("merchantBrief", m.getString("brief"));
		o.put("mainImgUrl", srv.url(img(srv, m)));
		o.put("activityName", m.getString("activityName") == null ? "" : m.getString("activityName"));
		o.put("goodRate", goodRate(cs));
		o.put("commentCount", String.valueOf(cs.size()));
		o.put("commentUser", cs.isEmpty() ? "" : cs.get(0).getString("user"));
		o.put("latitude", m.getString("lat"));
		o.put("longitude", m.getString("lng"));
		o.put("distance", String.valueOf(dist(at, m)));
		o.put("isFav", flag(fav(s, "favMerchants", m.getString("id"))));
		return o;
	}

	/** a comment or review as the app's comment rows read it */
	static JSONArray comments(StubServer srv, List<JSONObject> cs) {
		JSONArray list = new JSONArray();
		for (JSONObject c : cs) {
			JSONObject o = new JSONObject(true);
			o.put("commentId", c.getString("id"));
			o.put("commentUser", c.getString("user"));
			o.put("path", srv.url(c.getString("avatar") == null ? "img/avatar.png" : c.getString("avatar")));
			o.put("isGood", c.getString("stars"));
			o.put("content", c.getString("content"));
			o.put("createTime", c.getString("createTime"));
			o.put("orderId", c.getString("orderId"));
			o.put("price", c.getString("price"));
			if (c.containsKey("fPrice")) {
				o.put("fPrice", c.getString("fPrice"));
			}
			JSONArray pics = pics(srv, c.getJSONArray("pics"), "imgUrl");
			o.put("imgNum", String.valueOf(pics.size()));
			o.put("imgList", pics);
			list.add(o);
		}
		return list;
	}

	private static JSONObject area(String id, JSONObject o, String parentId) {
		JSONObject a = new JSONObject(true);
		a.put("id", id);
		a.put("name", o.getString("name"));
		a.put("enName", o.getString("enName"));
		a.put("parentId", parentId);
		return a;
	}

	// ---- shared helpers ----

	/** the seed's list under key (the live objects) */
	static List<JSONObject> all(StubServer srv, String key) {
		JSONArray a = srv.seed.getJSONArray(key);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.size(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	static JSONObject byId(StubServer srv, String key, String id) {
		for (JSONObject o : all(srv, key)) {
			if (o.getString("id").equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** the object, or a refusal naming what is missing */
	static JSONObject need(StubServer srv, String key, String id, String what) throws StubServer.Refusal {
		JSONObject o = byId(srv, key, id);
		if (o == null) {
			throw new StubServer.Refusal("200001", what + "不存在");
		}
		return o;
	}

	/** whether city cityId is placeId or lies in country placeId */
	static boolean within(StubServer srv, String cityId, String placeId) {
		if (cityId == null || placeId == null) {
			return false;
		}
		JSONObject c = byId(srv, "places", cityId);
		return cityId.equals(placeId) || c != null && placeId.equals(c.getString("parentId"));
	}

	/** the top-level merchant type of type id */
	static JSONObject top(StubServer srv, String id) {
		JSONObject t = byId(srv, "merchantTypes", id);
		return "0".equals(t.getString("parentId")) ? t : byId(srv, "merchantTypes", t.getString("parentId"));
	}

	/** an entity's picture path: its img, else its first picture, else its type's icon */
	static String img(StubServer srv, JSONObject o) {
		if (o.getString("img") != null) {
			return o.getString("img");
		}
		JSONArray pics = o.getJSONArray("pics");
		return pics != null && !pics.isEmpty() ? pics.getString(0) : top(srv, o.getString("typeId")).getString("icon");
	}

	/** paths as [{key: full URL}] */
	static JSONArray pics(StubServer srv, JSONArray paths, String key) {
		JSONArray l = new JSONArray();
		for (int i = 0; paths != null && i < paths.size(); i++) {
			JSONObject o = new JSONObject(true);
			o.put(key, srv.url(paths.getString(i)));
			l.add(o);
		}
		return l;
	}

	/** one page of l: start is the page number from 1, pageSize its length (default 10) */
	static <T> List<T> page(List<T> l, Map<String, String> p) {
		int size = Math.max(1, num(p.get("pageSize"), 10)), from = Math.max(0, (num(p.get("start"), 1) - 1) * size);
		return new ArrayList<T>(from >= l.size() ? new ArrayList<T>() : l.subList(from, Math.min(l.size(), from + size)));
	}

	static int num(String v, int def) {
		try {
			return Integer.parseInt(v.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** the sender's {lat, lng} from latitude/longitude; null when unknown ("0"); a pair sent the other way round (|latitude| > 90) is swapped */
	static double[] pos(Map<String, String> p) {
		try {
			double lat = Double.parseDouble(p.get("latitude")), lng = Double.parseDouble(p.get("longitude"));
			return lat == 0 && lng == 0 ? null : Math.abs(lat) > 90 ? new double[] { lng, lat } : new double[] { lat, lng };
		} catch (Exception e) {
			return null;
		}
	}

	/** metres from at to o's lat/lng (great circle); 0 when at is unknown */
	static long dist(double[] at, JSONObject o) {
		if (at == null || o.getString("lat") == null) {
			return 0;
		}
		double la1 = Math.toRadians(at[0]), la2 = Math.toRadians(o.getDoubleValue("lat")), dlo = Math.toRadians(o.getDoubleValue("lng") - at[1]);
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	/** favourites hook: whether the session's user (null before login) lists id in its array key ("favMerchants", "favGoods") */
	static boolean fav(StubServer.Session s, String key, String id) {
		JSONArray a = s == null || s.user == null ? null : s.user.getJSONArray(key);
		return a != null && a.contains(id);
	}

	static String flag(boolean b) {
		return b ? "1" : "0";
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	/** the comments of list key whose field is id, newest first */
	static List<JSONObject> comments(StubServer srv, String key, String field, String id) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : all(srv, key)) {
			if (id.equals(c.getString(field))) {
				l.add(c);
			}
		}
		l.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
		return l;
	}

	/** the share of comments with 4 or 5 stars, in percent ("0" without comments) */
	static String goodRate(List<JSONObject> cs) {
		int good = 0;
		for (JSONObject c : cs) {
			good += c.getIntValue("stars") >= 4 ? 1 : 0;
		}
		return String.valueOf(cs.isEmpty() ? 0 : Math.round(good * 100f / cs.size()));
	}

	static JSONObject drop(JSONObject o, String... keys) {
		for (String k : keys) {
			o.remove(k);
		}
		return o;
	}
}
