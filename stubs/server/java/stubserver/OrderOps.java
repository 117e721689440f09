package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.network.ServerInterfaceDefinition;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static stubserver.HomeOps.all;
import static stubserver.HomeOps.byId;
import static stubserver.HomeOps.money;
import static stubserver.StubServer.ok;

/**
 * Orders and payment. Seed "orders" (userId, kind goods / travel / merchant): status "0" unpaid, "1" paid (goods: to
 * ship), "8" shipped, "2" to comment, "3" done, "4" refund asked, "5" refunded, "6" refund refused. An order is made
 * unpaid (PAY_BY_COMMON, PAY_BY_SKIPE, PAY_BY_TRAVEL) from the server's own prices; the payment stand-ins never pay it.
 * Coupons the user holds (user.coupons: ids) are checked against what is bought and taken when an order uses one.
 * Comments on a bought item (multipart, pictures as "file" parts) go to the goods reviews or the merchant comments.
 */
class OrderOps {

	static void register(final StubServer srv) {
		// 下单可用的优惠券：cmList [{type 商品分类, price 该类总价}]；商户买单：merchantId + totalAmount
		srv.ops.put(ServerInterfaceDefinition.OPT_QUR_COUPONS, (p, s) -> coupons(srv, UserOps.login(s), GoodsOps.objs(CartOps.list(p.get("cmList")))));
		srv.ops.put(ServerInterfaceDefinition.OPT_QUR_COUPONS_PAY, (p, s) -> coupons(srv, UserOps.login(s),
				Arrays.asList(new JSONObject().fluentPut("price", p.get("totalAmount")))));

		srv.ops.put(ServerInterfaceDefinition.OPT_PAY_BY_COMMON, payGoods(srv, false));
		srv.ops.put(ServerInterfaceDefinition.OPT_PAY_BY_SKIPE, payGoods(srv, true));

		// 旅游下单：travelDate 日期、travelPackage 套餐规格、travelDetail [{id 出行人规格, quantity}]（0 人的行略去）、联系人与出行人
		srv.ops.put(ServerInterfaceDefinition.OPT_PAY_BY_TRAVEL, (p, s) -> {
			JSONObject u = UserOps.login(s), g = HomeOps.need(srv, "goods", p.get("id"), "商品"), pk = null, date = null;
			for (JSONObject d : GoodsOps.objs(g.getJSONArray("dates"))) {
				for (JSONObject k : GoodsOps.objs(d.getJSONArray("specs"))) {
					if (k.getString("id").equals(p.get("travelPackage"))) {
						pk = k;
						date = d;
					}
				}
			}
			if (pk == null || !date.getString("code").equals(p.get("travelDate"))) {
				throw new StubServer.Refusal("600004", "请选择出行日期和套餐");
			}
			JSONArray items = new JSONArray();
			double total = 0;
			for (JSONObject l : GoodsOps.objs(CartOps.list(p.get("travelDetail")))) {
				JSONObject leaf = null;
				for (JSONObject x : GoodsOps.objs(pk.getJSONArray("specs"))) {
					leaf = x.getString("id").equals(l.getString("id")) ? x : leaf;
				}
				int n = HomeOps.num(l.getString("quantity"), -1);
				if (leaf == null || n < 0 || n > leaf.getIntValue("balance")) {
					throw new StubServer.Refusal("600002", "出行人数有误或余位不足");
				}
				if (n > 0) {
					total += leaf.getDoubleValue("price") * n;
					items.add(new JSONObject(true).fluentPut("name", leaf.getString("name")).fluentPut("price", leaf.getString("price"))
							.fluentPut("quantity", String.valueOf(n)));
				}
			}
			if (items.isEmpty()) {
				throw new StubServer.Refusal("600005", "请选择出行人数");
			}
			JSONObject c = JSON.parseObject(p.get("contactor")), t = JSON.parseObject(p.get("traveller"));
			if (blank(c, "name", "phoneNo", "email")) {
				throw new StubServer.Refusal("600006", "请填写联系人信息");
			}
			if (blank(t, "name", "pinyin", "phoneNo")) {
				throw new StubServer.Refusal("600007", "请填写出行人信息");
			}
			double off = discount(srv, u, p.get("couponId"), Arrays.asList(line(g, total)));
			JSONObject o = newOrder(srv, u, "T", "travel", p, total, off);
			o.put("goodsId", g.getString("id"));
			o.put("travelDate", date.getString("code"));
			o.put("packageName", pk.getString("name"));
			o.put("items", items);
			o.put("contactor", pick(c, "name", "phoneNo", "email"));
			JSONObject tr = pick(t, "name", "pinyin", "phoneNo", "address", "addressEn", "hotelNo");
			tr.put("enName", tr.remove("pinyin"));
			o.put("traveller", tr);
			return ok("下单成功").fluentPut("orderId", o.getString("id"));
		});

		// 我的订单（商品与旅游）：orderStatus "-1" 全部，"1" 含已发货 "8"，"4" 含 "5"、"6"
		srv.ops.put(ServerInterfaceDefinition.OPT_COMMONE_ORDER_QUR, (p, s) -> {
			String tab = String.valueOf(p.get("orderStatus"));
			List<String> st = "1".equals(tab) ? Arrays.asList("1", "8") : "4".equals(tab) ? Arrays.asList("4", "5", "6") : Arrays.asList(tab);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject o : mine(srv, UserOps.login(s))) {
				if (!"merchant".equals(o.getString("kind")) && ("-1".equals(tab) || st.contains(o.getString("status")))) {
					boolean goods = "goods".equals(o.getString("kind"));
					JSONArray cm = new JSONArray();
					for (JSONObject it : GoodsOps.objs(o.getJSONArray("items"))) {
						cm.add(new JSONObject(true).fluentPut("fullName", it.getString("name")).fluentPut("price", it.getString("price"))
								.fluentPut("quantity", it.getString("quantity")).fluentPut("path", img(srv, goods ? it.getString("goodsId") : o.getString("goodsId"))));
					}
					JSONObject r = new JSONObject(true);
					r.put("orderId", o.getString("id"));
					r.put("orderStatus", o.getString("status"));
					r.put("code", goods ? "0" : "1");
					r.put("fullName", goods ? cm.getJSONObject(0).getString("fullName") : byId(srv, "goods", o.getString("goodsId")).getString("name"));
					r.put("totalAmount", o.getString("realAmount"));
					r.put("createTime", o.getString("createTime"));
					r.put("path", cm.getJSONObject(0).getString("path"));
					r.put("cmList", cm);
					rows.add(r);
				}
			}
			return MineOps.listReply("orderList", rows, p);
		});

		// 商户买单订单（旧列表）：orderStatus "0" 待付款，"3" 已完成（含待评价 "2"）；支付宝 (payWay "8") 的 extOrderNo 为其订单参数
		srv.ops.put(ServerInterfaceDefinition.OPT_ORDER_LIST, (p, s) -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject o : mine(srv, UserOps.login(s))) {
				String st = o.getString("status");
				if ("merchant".equals(o.getString("kind")) && ("0".equals(p.get("orderStatus")) ? "0".equals(st) : "2".equals(st) || "3".equals(st))) {
					JSONObject m = byId(srv, "merchants", o.getString("merchantId")), r = new JSONObject(true);
					r.put("orderId", o.getString("id"));
					r.put("orderStatus", st);
					r.put("merchantId", m.getString("id"));
					r.put("merchantName", m.getString("name"));
					for (String k : new String[] { "totalAmount", "realAmount", "foreignTotalAmount", "foreignRealAmount", "payWay", "createTime" }) {
						r.put(k, o.getString(k));
					}
					r.put("currencyS", byId(srv, "places", byId(srv, "places", m.getString("cityId")).getString("parentId")).getString("currency"));
					r.put("extOrderNo", !"8".equals(o.getString("payWay")) ? o.getString("id")
							: new JSONObject(true).fluentPut("out_trade_no", o.getString("id")).fluentPut("subject", m.getString("name"))
									.fluentPut("body", m.getString("name")).fluentPut("total_fee", o.getString("realAmount"))
									.fluentPut("service", "mobile.securitypay.pay").fluentPut("payment_type", "1")
									.fluentPut("_input_charset", "utf-8").fluentPut("it_b_pay", "30m").toJSONString());
					rows.add(r);
				}
			}
			return MineOps.listReply("orderList", rows, p);
		});

		srv.ops.put(ServerInterfaceDefinition.OPT_COMMON_ORDER_DETAIL, (p, s) -> {
			JSONObject o = order(srv, UserOps.login(s), p.get("orderId"), "goods"), r = head(o);
			for (String k : new String[] { "receiver", "phoneNo", "address", "expressName" }) {
				r.put(k, o.getString(k));
			}
			JSONArray cm = new JSONArray();
			for (JSONObject it : GoodsOps.objs(o.getJSONArray("items"))) {
				cm.add(new JSONObject(true).fluentPut("cmId", it.getString("goodsId")).fluentPut("specificationId", it.getString("specId"))
						.fluentPut("fullName", it.getString("name")).fluentPut("price", it.getString("price")).fluentPut("quantity", it.getString("quantity"))
						.fluentPut("path", img(srv, it.getString("goodsId"))).fluentPut("isCommented", it.getString("commented")));
			}
			return r.fluentPut("cmList", cm);
		});

		srv.ops.put(ServerInterfaceDefinition.OPT_TRAVEL_ORDER_DETAIL, (p, s) -> {
			JSONObject o = order(srv, UserOps.login(s), p.get("orderId"), "travel"), r = head(o);
			JSONArray specs = new JSONArray();
			for (JSONObject it : GoodsOps.objs(o.getJSONArray("items"))) {
				specs.add(new JSONObject(true).fluentPut("specificationName", it.getString("name")).fluentPut("price", it.getString("price"))
						.fluentPut("quantity", it.getString("quantity")));
			}
			r.put("imgUrl", img(srv, o.getString("goodsId")));
			r.put("cmName", byId(srv, "goods", o.getString("goodsId")).getString("name"));
			r.put("travelTime", o.getString("travelDate"));
			r.put("travelPackage", o.getString("packageName"));
			r.put("forCommentId", o.getString("goodsId"));
			r.put("travelDetail", new JSONArray().fluentAdd(new JSONObject().fluentPut("specificationList", specs)));
			r.put("contactor", o.getJSONObject("contactor"));
			return r.fluentPut("traveller", o.getJSONObject("traveller"));
		});

		// 待付款订单付款前的库存：其商品规格中最少的库存（"0" 为已售完）
		srv.ops.put(ServerInterfaceDefinition.OPT_MERDETAILS_ORDER_INEVNTORY, (p, s) -> {
			JSONObject o = order(srv, UserOps.login(s), p.get("orderId"), null);
			long n = Long.MAX_VALUE;
			for (JSONObject it : GoodsOps.objs(o.getJSONArray("items"))) {
				JSONObject[] gs = GoodsOps.findSpec(srv, it.getString("specId"));
				n = Math.min(n, gs == null ? 0 : gs[1].getLongValue("balance"));
			}
			return ok("成功").fluentPut("balance", String.valueOf("goods".equals(o.getString("kind")) ? n : GoodsOps.balance(byId(srv, "goods", o.getString("goodsId")))));
		});

		// 申请退款：已付款、已发货、待评价、已完成的订单转为退款审核中
		srv.ops.put(ServerInterfaceDefinition.OPT_STUFF_REFUNED, (p, s) -> {
			JSONObject o = order(srv, UserOps.login(s), p.get("orderId"), null);
			if ("merchant".equals(o.getString("kind")) || !Arrays.asList("1", "8", "2", "3").contains(o.getString("status"))) {
				throw new StubServer.Refusal("600011", "该订单不能申请退款");
			}
			o.put("status", "4");
			o.put("refundNote", p.get("note") == null ? "" : p.get("note"));
			return ok("退款申请已提交");
		});

		srv.ops.put(ServerInterfaceDefinition.OPT_CONFIRM_RECIVER_STUFF, (p, s) -> {
			JSONObject o = order(srv, UserOps.login(s), p.get("orderId"), "goods");
			if (!"8".equals(o.getString("status"))) {
				throw new StubServer.Refusal("600012", "该订单不能确认收货");
			}
			o.put("status", "2");
			return ok("已确认收货");
		});

		// 评价订单中的商品（merchantId 为商品规格 id）或旅游商品（merchantId 为商品 id）
		srv.ops.put(ServerInterfaceDefinition.OPT_COMMON_TRAVEL_COMMENT, (p, s) -> {
			JSONObject u = UserOps.login(s), o = order(srv, u, p.get("orderId"), null), it = null;
			boolean goods = "goods".equals(o.getString("kind"));
			for (JSONObject x : GoodsOps.objs(o.getJSONArray("items"))) {
				it = goods && x.getString("specId").equals(p.get("merchantId")) ? x : it;
			}
			if ("merchant".equals(o.getString("kind")) || !"2".equals(o.getString("status")) || goods && (it == null || "1".equals(it.getString("commented")))
					|| !goods && !o.getString("goodsId").equals(p.get("merchantId"))) {
				throw new StubServer.Refusal("600013", "该商品不能评价");
			}
			JSONObject c = comment(srv, u, p, "goodsReviews");
			c.put("goodsId", goods ? it.getString("goodsId") : o.getString("goodsId"));
			c.put("spec", goods ? it.getString("name") : o.getString("packageName"));
			c.put("price", goods ? it.getString("price") : o.getString("realAmount"));
			if (goods) {
				it.put("commented", "1");
			}
			boolean done = true;
			for (JSONObject x : GoodsOps.objs(o.getJSONArray("items"))) {
				done &= !goods || "1".equals(x.getString("commented"));
			}
			o.put("status", done ? "3" : "2");
			return ok("评价成功");
		});

		// 评价商户买单订单
		srv.ops.put(ServerInterfaceDefinition.OPT_PERSONAL_COMMENT, (p, s) -> {
			JSONObject u = UserOps.login(s), o = order(srv, u, p.get("orderId"), "merchant");
			if (!"2".equals(o.getString("status")) || !o.getString("merchantId").equals(p.get("merchantId"))) {
				throw new StubServer.Refusal("600013", "该订单不能评价");
			}
			JSONObject c = comment(srv, u, p, "merchantComments");
			c.put("merchantId", o.getString("merchantId"));
			c.put("price", o.getString("realAmount"));
			c.put("fPrice", o.getString("foreignRealAmount"));
			o.put("status", "3");
			return ok("评价成功");
		});
	}

	/** PAY_BY_COMMON (or PAY_BY_SKIPE, one piece only): cmList [{id 规格, quantity}], address id, couponId ("-1" none), remarks */
	static StubServer.Op payGoods(StubServer srv, boolean spike) {
		return (p, s) -> {
			JSONObject u = UserOps.login(s);
			JSONArray items = new JSONArray();
			List<JSONObject> lines = new ArrayList<JSONObject>();
			double total = 0;
			for (JSONObject l : GoodsOps.objs(CartOps.list(p.get("cmList")))) {
				JSONObject[] gs = GoodsOps.findSpec(srv, l.getString("id"));
				int n = HomeOps.num(l.getString("quantity"), 0);
				if (gs == null || gs[0].containsKey("travel")) {
					throw new StubServer.Refusal("600001", "商品不存在");
				}
				if (n < 1 || n > gs[1].getIntValue("balance")) {
					throw new StubServer.Refusal("600002", gs[0].getString("name") + " 库存不足");
				}
				double price = gs[1].getDoubleValue("price");
				total += price * n;
				lines.add(line(gs[0], price * n));
				items.add(new JSONObject(true).fluentPut("specId", gs[1].getString("id")).fluentPut("goodsId", gs[0].getString("id"))
						.fluentPut("name", gs[0].getString("name") + " " + CartOps.specName(srv, gs[0], gs[1])).fluentPut("price", money(price))
						.fluentPut("quantity", String.valueOf(n)).fluentPut("commented", "0"));
			}
			if (items.isEmpty() || spike && (items.size() > 1 || !"1".equals(items.getJSONObject(0).getString("quantity")))) {
				throw new StubServer.Refusal("600001", items.isEmpty() ? "请选择商品" : "秒杀商品限购一件");
			}
			JSONObject a = MineOps.address(u, p.get("address"));
			double off = discount(srv, u, p.get("couponId"), lines);
			JSONObject o = newOrder(srv, u, "G", "goods", p, total, off);
			o.put("receiver", a.getString("receiver"));
			o.put("phoneNo", a.getString("phoneNo"));
			o.put("address", a.getString("country") + a.getString("province") + a.getString("city") + a.getString("district") + a.getString("specificAds"));
			o.put("expressName", "顺丰国际");
			o.put("remarks", p.get("remarks") == null ? "" : p.get("remarks"));
			o.put("items", items);
			return ok("下单成功").fluentPut("orderId", o.getString("id"));
		};
	}

	/**
	 * A new unpaid order of u, once the amounts the app sent (totalAmount, realAmount) match the server's (total, less
	 * the coupon's off); the coupon is taken from u.
	 */
	static JSONObject newOrder(StubServer srv, JSONObject u, String prefix, String kind, Map<String, String> p, double total, double off)
			throws StubServer.Refusal {
		if (!same(total, p.get("totalAmount")) || !same(total - off, p.get("realAmount"))) {
			throw new StubServer.Refusal("600008", "订单金额有误，请重新下单");
		}
		if (off > 0) {
			u.getJSONArray("coupons").remove(p.get("couponId"));
		}
		if (srv.seed.getJSONArray("orders") == null) {
			srv.seed.put("orders", new JSONArray());
		}
		JSONArray orders = srv.seed.getJSONArray("orders");
		JSONObject o = new JSONObject(true);
		o.put("id", prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%03d", orders.size() + 1));
		o.put("userId", u.getString("id"));
		o.put("kind", kind);
		o.put("status", "0");
		o.put("payWay", p.get("isOnlinepay"));
		o.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		o.put("totalAmount", money(total));
		o.put("discountAmount", money(off));
		o.put("realAmount", money(total - off));
		o.put("couponId", off > 0 ? p.get("couponId") : null);
		orders.add(o);
		return o;
	}

	/** the coupons u holds (u.coupons: ids), each usable ("1") or not on lines [{type, price}] (null: outside an order) */
	static JSONObject coupons(StubServer srv, JSONObject u, List<JSONObject> lines) {
		JSONArray list = new JSONArray();
		for (String id : MineOps.favs(u, "coupons")) {
			JSONObject c = byId(srv, "coupons", id), o = new JSONObject(true);
			o.put("id", id);
			o.put("discountAmount", c.getString("discountAmount"));
			o.put("baseAmount", c.getString("baseAmount"));
			o.put("expireTime", LocalDate.now().plusDays(c.getIntValue("validDays")).toString());
			o.put("range", c.getString("range"));
			o.put("isAvaiable", HomeOps.flag(usable(srv, c, lines)));
			list.add(o);
		}
		return ok("成功").fluentPut("couponList", list);
	}

	/** whether coupon c is not expired and (lines null: outside an order) the lines of its goods type (all if it has none) reach its base amount */
	static boolean usable(StubServer srv, JSONObject c, List<JSONObject> lines) {
		if (lines == null) {
			return c.getIntValue("validDays") >= 0;
		}
		double sum = 0;
		for (JSONObject l : lines) {
			JSONObject t = byId(srv, "goodsTypes", l.getString("type"));
			String type = c.getString("typeId");
			sum += type == null || t != null && (type.equals(t.getString("id")) || type.equals(t.getString("parentId"))) ? l.getDoubleValue("price") : 0;
		}
		return c.getIntValue("validDays") >= 0 && sum >= c.getDoubleValue("baseAmount");
	}

	/** the discount of coupon id ("-1" or none: 0) on lines, or a refusal when u cannot use it there */
	static double discount(StubServer srv, JSONObject u, String id, List<JSONObject> lines) throws StubServer.Refusal {
		if (id == null || "-1".equals(id)) {
			return 0;
		}
		JSONObject c = byId(srv, "coupons", id);
		if (c == null || !MineOps.favs(u, "coupons").contains(id) || !usable(srv, c, lines)) {
			throw new StubServer.Refusal("600003", "该优惠券不可用");
		}
		return c.getDoubleValue("discountAmount");
	}

	static JSONObject line(JSONObject g, double price) {
		return new JSONObject().fluentPut("type", g.getString("typeId")).fluentPut("price", price);
	}

	/** the orders of u, newest first */
	static List<JSONObject> mine(StubServer srv, JSONObject u) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : all(srv, "orders")) {
			if (u.getString("id").equals(o.getString("userId"))) {
				l.add(o);
			}
		}
		l.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
		return l;
	}

	/** u's order id (of kind, if not null), or a refusal */
	static JSONObject order(StubServer srv, JSONObject u, String id, String kind) throws StubServer.Refusal {
		for (JSONObject o : mine(srv, u)) {
			if (o.getString("id").equals(id) && (kind == null || kind.equals(o.getString("kind")))) {
				return o;
			}
		}
		throw new StubServer.Refusal("600010", "订单不存在");
	}

	/** the fields both order details show */
	static JSONObject head(JSONObject o) {
		JSONObject r = ok("成功");
		r.put("orderId", o.getString("id"));
		r.put("extOrderNo", o.getString("id"));
		r.put("status", o.getString("status"));
		for (String k : new String[] { "payWay", "totalAmount", "discountAmount", "realAmount", "createTime" }) {
			r.put(k, o.getString(k));
		}
		return r;
	}

	/** a new comment of u in list key from isGood (stars 0-5), content and the uploaded pictures ("file") */
	static JSONObject comment(StubServer srv, JSONObject u, Map<String, String> p, String key) throws StubServer.Refusal {
		String text = p.get("content") == null ? "" : p.get("content").trim();
		int stars = HomeOps.num(p.get("isGood"), -1);
		String[] pics = p.get("file") == null ? new String[0] : p.get("file").split(",");
		if (text.isEmpty() || stars < 0 || stars > 5 || pics.length > 5) {
			throw new StubServer.Refusal("600014", text.isEmpty() ? "请输入评价内容" : stars < 0 || stars > 5 ? "评分有误" : "最多上传5张图片");
		}
		long id = 0;
		for (JSONObject c : all(srv, key)) {
			id = Math.max(id, c.getLongValue("id"));
		}
		JSONObject c = new JSONObject(true);
		c.put("id", String.valueOf(id + 1));
		c.put("user", u.getString("nickName"));
		c.put("stars", String.valueOf(stars));
		c.put("content", text);
		c.put("pics", new JSONArray(Arrays.<Object>asList(pics)));
		c.put("orderId", p.get("orderId"));
		c.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		srv.seed.getJSONArray(key).add(c);
		return c;
	}

	static String img(StubServer srv, String goodsId) {
		return srv.url(byId(srv, "goods", goodsId).getString("img"));
	}

	static boolean blank(JSONObject o, String... keys) {
		for (String k : keys) {
			if (o == null || o.getString(k) == null || o.getString(k).trim().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	static JSONObject pick(JSONObject o, String... keys) {
		JSONObject r = new JSONObject(true);
		for (String k : keys) {
			r.put(k, o.getString(k) == null ? "" : o.getString(k));
		}
		return r;
	}

	static boolean same(double v, String s) {
		try {
			return Math.abs(v - Double.parseDouble(s)) < 0.005;
		} catch (Exception e) {
			return false;
		}
	}

	/** a multipart/form-data body: text parts into p; file parts kept in srv.uploads, their paths joined by "," under the part's name */
	static void multipart(StubServer srv, Map<String, String> p, String type, byte[] body) {
		String all = new String(body, ISO_8859_1);
		Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
		for (String part : all.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher n = name.matcher(h < 0 ? "" : part.substring(0, h)), f = file.matcher(h < 0 ? "" : part.substring(0, h));
			if (!n.find()) {
				continue;
			}
			byte[] data = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(ISO_8859_1);
			if (f.find()) {
				String path = "img/upload/" + (srv.uploads.size() + 1) + f.group(1).substring(Math.max(0, f.group(1).lastIndexOf('.')));
				srv.uploads.put(path, data);
				p.put(n.group(1), p.get(n.group(1)) == null ? path : p.get(n.group(1)) + "," + path);
			} else {
				p.put(n.group(1), new String(data, UTF_8));
			}
		}
	}
}
