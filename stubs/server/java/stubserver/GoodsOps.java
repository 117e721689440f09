package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.network.ServerInterfaceDefinition;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static stubserver.HomeOps.all;
import static stubserver.HomeOps.byId;
import static stubserver.HomeOps.money;
import static stubserver.HomeOps.need;
import static stubserver.HomeOps.page;
import static stubserver.StubServer.ok;

/**
 * Overseas goods: categories (MERTYPE), lists (COMMON_MER_LIST, COMMON_MER_NATION_LIST, MERLIST), detail and
 * stock (MERDETAILS_TWO, _SPIKE, _INEVNTORY), reviews (NET_COMMON_COMMENT), travel dates and prices
 * (TRAVEL_SPECIFICATION) and the goods pages. A goods item's type code (its category's code) is "1" for
 * travel, "0" for ordinary goods. Specifications: ordinary goods keep theirs in "properties" (a spec of a
 * later property hangs under a spec of the one before by parentId, the last property's specs carry price
 * and balance); travel goods get "dates" at start (date -> package -> traveller type, the last with price
 * and balance). A goods item's price is the lowest price of its first-level specs.
 */
class GoodsOps {

	static final String[] TRAVEL_PROPS = { "出行日期", "套餐", "出行人" };

	static void register(final StubServer srv) {
		// 旅游商品的日期报价：从明天起 travel.days 天内逢 travel.weekdays，周末价上浮 10%
		LocalDate today = LocalDate.now();
		for (JSONObject g : all(srv, "goods")) {
			JSONObject t = g.getJSONObject("travel");
			if (t == null) {
				continue;
			}
			JSONArray dates = new JSONArray(), pks = t.getJSONArray("packages"), pers = t.getJSONArray("persons");
			for (int i = 1; i <= Math.min(99, t.getIntValue("days")); i++) {
				LocalDate d = today.plusDays(i);
				int wd = d.getDayOfWeek().getValue();
				if (!t.getJSONArray("weekdays").contains(wd)) {
					continue;
				}
				long dateId = Long.parseLong(g.getString("id")) * 10000 + i * 100;
				JSONArray ps = new JSONArray();
				for (int k = 0; k < pks.size(); k++) {
					long pid = dateId + (k + 1) * 10;
					JSONArray leaves = new JSONArray();
					for (int j = 0; j < pers.size(); j++) {
						JSONObject per = pers.getJSONObject(j), leaf = spec(pid + j + 1, pid, per.getString("name"));
						leaf.put("price", money(Math.round(per.getDoubleValue("price") * pks.getJSONObject(k).getDoubleValue("factor") * (wd >= 6 ? 1.1 : 1))));
						leaf.put("balance", per.getString("balance"));
						leaves.add(leaf);
					}
					ps.add(spec(pid, dateId, pks.getJSONObject(k).getString("name")).fluentPut("specs", leaves));
				}
				dates.add(spec(dateId, 0, d.toString()).fluentPut("code", d.toString()).fluentPut("specs", ps));
			}
			g.put("dates", dates);
		}

		// 商品分类：无 cmTypeId 为一级分类，否则为其子分类；language "us" 时 name 用英文
		srv.ops.put(ServerInterfaceDefinition.OPT_MERTYPE, (p, s) -> {
			String parent = p.get("cmTypeId") == null ? "0" : p.get("cmTypeId");
			JSONArray list = new JSONArray();
			for (JSONObject t : all(srv, "goodsTypes")) {
				if (parent.equals(t.getString("parentId"))) {
					JSONObject o = new JSONObject(true);
					o.put("id", t.getString("id"));
					o.put("parentId", t.getString("parentId"));
					o.put("name", t.getString("us".equals(p.get("language")) ? "enName" : "name"));
					o.put("enName", t.getString("enName"));
					o.put("code", t.getString("code"));
					o.put("path", srv.url(t.getString("path")));
					list.add(o);
				}
			}
			JSONObject r = ok("成功");
			r.put("cmTypeList", list);
			return r;
		});

		// 商品列表：typeId（分类或其子分类）、cmType（"1" 旅游 / "0" 商品）、placeId（国家或城市）、cmName（搜索词）；
		// orderType sale/decrease/increase/goodRate；start 为页码
		srv.ops.put(ServerInterfaceDefinition.OPT_COMMON_MER_LIST, (p, s) -> {
			String typeId = p.get("typeId"), cmType = p.get("cmType"), place = p.get("placeId");
			String key = p.get("cmName") == null ? "" : p.get("cmName").trim().toLowerCase();
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject g : all(srv, "goods")) {
				JSONObject t = byId(srv, "goodsTypes", g.getString("typeId"));
				if ((typeId == null || typeId.equals(t.getString("id")) || typeId.equals(t.getString("parentId")))
						&& (cmType == null || cmType.equals(t.getString("code")))
						&& (place == null || place.equals(g.getString("countryId")) || place.equals(g.getString("cityId")))
						&& (key.isEmpty() || (g.getString("name") + " " + g.getString("enName") + " " + t.getString("name") + " " + t.getString("enName"))
								.toLowerCase().contains(key))) {
					found.add(row(srv, g, s));
				}
			}
			String order = String.valueOf(p.get("orderType"));
			Comparator<JSONObject> price = Comparator.comparingDouble(o -> o.getDoubleValue("price"));
			if ("sale".equals(order)) {
				found.sort(Comparator.comparingInt(o -> -o.getIntValue("sales")));
			} else if ("increase".equals(order)) {
				found.sort(price);
			} else if ("decrease".equals(order)) {
				found.sort(price.reversed());
			} else if ("goodRate".equals(order)) {
				found.sort(Comparator.comparingInt((JSONObject o) -> -o.getIntValue("goodRate")).thenComparingInt(o -> -o.getIntValue("sales")));
			}
			for (JSONObject o : found) {
				o.remove("Isfav");
			}
			JSONObject r = ok("成功");
			r.put("totalSize", String.valueOf(found.size()));
			r.put("cmList", page(found, p));
			return r;
		});

		// 有商品的国家
		srv.ops.put(ServerInterfaceDefinition.OPT_COMMON_MER_NATION_LIST, (p, s) -> {
			JSONArray list = new JSONArray();
			for (JSONObject n : all(srv, "places")) {
				boolean has = false;
				for (JSONObject g : all(srv, "goods")) {
					has |= n.getString("id").equals(g.getString("countryId"));
				}
				if (has) {
					JSONObject o = new JSONObject(true);
					o.put("id", n.getString("id"));
					o.put("name", n.getString("name"));
					o.put("enName", n.getString("enName"));
					o.put("parentId", n.getString("parentId"));
					list.add(o);
				}
			}
			JSONObject r = ok("成功");
			r.put("notionInfoList", list);
			return r;
		});

		// 某商户的商品（id 为商户 id，无则全部），按销量
		srv.ops.put(ServerInterfaceDefinition.OPT_MERLIST, (p, s) -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject g : all(srv, "goods")) {
				if (p.get("id") == null || p.get("id").equals(g.getString("merchantId"))) {
					found.add(row(srv, g, s));
				}
			}
			found.sort(Comparator.comparingInt(o -> -o.getIntValue("sales")));
			JSONObject r = ok("成功");
			r.put("totalSize", String.valueOf(found.size()));
			r.put("cmList", page(found, p));
			return r;
		});

		StubServer.Op detail = (p, s) -> {
			JSONObject g = need(srv, "goods", p.get("id"), "商品"), t = byId(srv, "goodsTypes", g.getString("typeId"));
			JSONObject row = row(srv, g, s), m = byId(srv, "merchants", g.getString("merchantId"));
			JSONObject r = ok("成功");
			r.put("id", g.getString("id"));
			r.put("name", g.getString("name"));
			for (String k : new String[] { "price", "originPrice", "discount", "sales" }) {
				r.put(k, row.getString(k));
			}
			r.put("mainImg", row.getString("imgUrl"));
			r.put("type", t.getString("id"));
			r.put("typeCode", t.getString("code"));
			r.put("description", srv.pageUrl("goods", g.getString("id")));
			r.put("tips", srv.pageUrl("goodsTips", g.getString("id")));
			r.put("currentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			r.put("specificationBalance", String.valueOf(balance(g)));
			r.put("commondityMerchant", m == null ? null : m.getString("name"));
			r.put("commondityMerchantId", g.getString("merchantId"));
			r.put("reviewsNum", String.valueOf(HomeOps.comments(srv, "goodsReviews", "goodsId", g.getString("id")).size()));
			r.put("isFav", row.getString("Isfav"));
			JSONArray imgs = HomeOps.pics(srv, g.getJSONArray("pics") != null ? g.getJSONArray("pics") : new JSONArray(Arrays.asList((Object) g.getString("img"))), "path");
			for (int i = 0; i < imgs.size(); i++) {
				imgs.getJSONObject(i).put("id", g.getString("id") + (i + 1));
			}
			r.put("imageList", imgs);
			List<JSONObject> dates = objs(g.getJSONArray("dates"));
			r.put("propertyList", props(g, levels(g, dates.isEmpty() ? dates : dates.subList(0, 1))));
			return r;
		};
		srv.ops.put(ServerInterfaceDefinition.OPT_MERDETAILS_TWO, detail);
		srv.ops.put(ServerInterfaceDefinition.OPT_MERDETAILS_TWO_SPIKE, detail);

		srv.ops.put(ServerInterfaceDefinition.OPT_MERDETAILS_TWO_INEVNTORY, (p, s) -> {
			JSONObject r = ok("成功");
			r.put("balance", String.valueOf(balance(need(srv, "goods", p.get("id"), "商品"))));
			return r;
		});

		srv.ops.put(ServerInterfaceDefinition.OPT_NET_COMMON_COMMENT, (p, s) -> {
			JSONObject g = need(srv, "goods", p.get("id"), "商品");
			List<JSONObject> cs = HomeOps.comments(srv, "goodsReviews", "goodsId", g.getString("id"));
			JSONArray list = HomeOps.comments(srv, page(cs, p));
			for (int i = 0; i < list.size(); i++) {
				list.getJSONObject(i).fluentPut("cmId", g.getString("id")).put("cmName", g.getString("name"));
			}
			JSONObject r = ok("成功");
			r.put("totalSize", String.valueOf(cs.size()));
			r.put("reviewList", list);
			return r;
		});

		// 旅游报价：cmId 商品；date "yyyy-MM" 给该月有报价的日期 (specificationList)，"yyyy-MM-dd"（或 id 为日期规格 id）给当天的
		// 日期、套餐、出行人三级规格 (properyList)
		srv.ops.put(ServerInterfaceDefinition.OPT_TRAVEL_SPECIFICATION, (p, s) -> {
			JSONObject g = need(srv, "goods", p.get("cmId"), "商品");
			JSONArray dates = g.getJSONArray("dates");
			String date = p.get("date") == null ? "" : p.get("date");
			if (dates == null) {
				throw new StubServer.Refusal("200004", "该商品无需选择日期");
			}
			JSONObject r = ok("成功");
			if (date.length() > 7 || p.get("id") != null) {
				for (int i = 0; i < dates.size(); i++) {
					JSONObject d = dates.getJSONObject(i);
					if (d.getString("code").equals(date) || d.getString("id").equals(p.get("id"))) {
						r.put("properyList", props(g, levels(g, Arrays.asList(d))));
						return r;
					}
				}
				throw new StubServer.Refusal("200005", "该日期暂无报价");
			}
			List<JSONObject> month = new ArrayList<JSONObject>();
			for (JSONObject d : objs(dates)) {
				if (d.getString("code").startsWith(date)) {
					month.add(d);
				}
			}
			JSONArray list = props(g, levels(g, month)).getJSONObject(0).getJSONArray("specificationList");
			for (int i = 0; i < list.size(); i++) {
				list.getJSONObject(i).remove("parentSpecificationId");
			}
			r.put("specificationList", list);
			return r;
		});

		// 商品详情页 (description) 与购买须知页 (tips)
		srv.pages.put("goods", id -> {
			JSONObject g = byId(srv, "goods", id);
			if (g == null) {
				return null;
			}
			JSONObject m = byId(srv, "merchants", g.getString("merchantId"));
			return StubServer.html(g.getString("name"), srv.url(g.getString("img")), g.getString("enName"), g.getString("desc"),
					"产地：" + byId(srv, "places", g.getString("countryId")).getString("name"), m == null ? "" : "商家：" + m.getString("name"));
		});
		srv.pages.put("goodsTips", id -> {
			JSONObject g = byId(srv, "goods", id);
			return g == null ? null : g.containsKey("travel")
					? StubServer.html("购买须知", null, "请在所选出行日期前一天 18:00 前完成预订。", "儿童价适用于 4-11 岁儿童，请携带护照原件出行。",
							"出行前 48 小时以上可申请全额退款。")
					: StubServer.html("购买须知", null, "商品由海外商家直邮，预计 7-15 个工作日送达。", "跨境商品需提供收件人身份证信息用于清关。",
							"非质量问题签收后不支持退换。");
		});
	}

	/** a goods item as a list row (CommonMerList.ComMerList; Isfav for MERLIST) */
	static JSONObject row(StubServer srv, JSONObject g, StubServer.Session s) {
		List<List<JSONObject>> lv = levels(g, objs(g.getJSONArray("dates")));
		double price = Double.MAX_VALUE;
		for (JSONObject sp : lv.get(0)) {
			price = Math.min(price, agg(lv, 0, sp)[0]);
		}
		price = price == Double.MAX_VALUE ? 0 : price;
		double origin = g.getDoubleValue("originPrice");
		List<JSONObject> cs = HomeOps.comments(srv, "goodsReviews", "goodsId", g.getString("id"));
		JSONObject o = new JSONObject(true);
		o.put("id", g.getString("id"));
		o.put("name", g.getString("name"));
		o.put("enName", g.getString("enName"));
		o.put("price", money(price));
		o.put("originPrice", g.getString("originPrice"));
		o.put("discount", origin > 0 ? String.format("%.1f", price * 10 / origin) : "10");
		o.put("imgUrl", srv.url(g.getString("img")));
		o.put("belongs", byId(srv, "places", g.getString("countryId")).getString("name"));
		o.put("sales", g.getString("sales"));
		o.put("goodRate", HomeOps.goodRate(cs));
		o.put("Isfav", HomeOps.flag(HomeOps.fav(s, "favGoods", g.getString("id"))));
		return o;
	}

	/** the specs of each property level (live seed objects): ordinary goods from "properties", travel goods for the given dates */
	static List<List<JSONObject>> levels(JSONObject g, List<JSONObject> dates) {
		List<List<JSONObject>> lv = new ArrayList<List<JSONObject>>();
		JSONArray props = g.getJSONArray("properties");
		for (int i = 0; props != null && i < props.size(); i++) {
			lv.add(objs(props.getJSONObject(i).getJSONArray("specs")));
		}
		if (props == null) {
			lv.add(dates);
			for (int i = 0; i < 2; i++) {
				List<JSONObject> next = new ArrayList<JSONObject>();
				for (JSONObject o : lv.get(i)) {
					next.addAll(objs(o.getJSONArray("specs")));
				}
				lv.add(next);
			}
		}
		return lv;
	}

	static List<JSONObject> objs(JSONArray a) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.size(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	/** levels as the app's propertyList (CMMerProperList) */
	static JSONArray props(JSONObject g, List<List<JSONObject>> lv) {
		JSONArray named = g.getJSONArray("properties");
		JSONArray out = new JSONArray();
		for (int i = 0; i < lv.size(); i++) {
			JSONArray specs = new JSONArray();
			for (JSONObject sp : lv.get(i)) {
				double[] a = agg(lv, i, sp);
				JSONObject o = new JSONObject(true);
				o.put("specificationId", sp.getString("id"));
				o.put("parentSpecificationId", sp.getString("parentId"));
				o.put("specificationName", sp.getString("name"));
				o.put("specificationPrice", money(a[0]));
				o.put("specificationBalance", String.valueOf((long) a[1]));
				o.put("specificationCode", sp.getString("code") != null ? sp.getString("code") : sp.getString("id"));
				specs.add(o);
			}
			JSONObject p = new JSONObject(true);
			p.put("propertyId", String.valueOf(i + 1));
			p.put("propertyName", named != null ? named.getJSONObject(i).getString("name") : TRAVEL_PROPS[i]);
			p.put("order", String.valueOf(i + 1));
			p.put("specificationList", specs);
			out.add(p);
		}
		return out;
	}

	/** {price, balance} of spec sp at level i: a leaf's own, else its first child's price (the adult price of the first package) and its children's summed balance */
	private static double[] agg(List<List<JSONObject>> lv, int i, JSONObject sp) {
		if (i == lv.size() - 1) {
			return new double[] { sp.getDoubleValue("price"), sp.getDoubleValue("balance") };
		}
		double price = -1, sum = 0;
		for (JSONObject c : lv.get(i + 1)) {
			if (c.getString("parentId").equals(sp.getString("id"))) {
				double[] a = agg(lv, i + 1, c);
				price = price < 0 ? a[0] : price;
				sum += a[1];
			}
		}
		return new double[] { Math.max(0, price), sum };
	}

	/** the priced specs (last level) of goods g, over all dates for travel goods */
	static List<JSONObject> leaves(JSONObject g) {
		List<List<JSONObject>> lv = levels(g, objs(g.getJSONArray("dates")));
		return lv.isEmpty() ? new ArrayList<JSONObject>() : lv.get(lv.size() - 1);
	}

	static long balance(JSONObject g) {
		long n = 0;
		for (JSONObject l : leaves(g)) {
			n += l.getLongValue("balance");
		}
		return n;
	}

	/** hook for carts and orders: {goods, priced spec (id, name, price, balance)} of a last-level spec id, or null */
	static JSONObject[] findSpec(StubServer srv, String specId) {
		for (JSONObject g : all(srv, "goods")) {
			for (JSONObject l : leaves(g)) {
				if (l.getString("id").equals(specId)) {
					return new JSONObject[] { g, l };
				}
			}
		}
		return null;
	}

	private static JSONObject spec(long id, long parentId, String name) {
		JSONObject o = new JSONObject(true);
		o.put("id", String.valueOf(id));
		o.put("parentId", String.valueOf(parentId));
		o.put("name", name);
		return o;
	}
}
