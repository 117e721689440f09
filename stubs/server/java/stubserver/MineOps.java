package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.network.ServerInterfaceDefinition;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.HomeOps.all;
import static stubserver.HomeOps.byId;
import static stubserver.HomeOps.page;
import static stubserver.StubServer.ok;

/**
 * The personal centre: addresses (user.addresses), favourites (user.favMerchants, user.favGoods), messages, my
 * comments (the seed's comments and reviews under the user's nickName), my coupons (user.coupons: coupon ids),
 * feedback (seed "feedbacks").
 */
class MineOps {

	static final String[] ADDRESS_FIELDS = { "receiver", "phoneNo", "country", "province", "city", "district", "specificAds",
			"zipCode" };

	static void register(final StubServer srv) {
		// isDefault "1": only the default address (OrderOps' own, when it has one, is kept)
		srv.ops.putIfAbsent(ServerInterfaceDefinition.OPT_QUR_ADDRESS_LIST, (p, s) -> {
			JSONArray list = new JSONArray();
			for (JSONObject a : GoodsOps.objs(addresses(UserOps.login(s)))) {
				if (!"1".equals(p.get("isDefault")) || "1".equals(a.getString("isDefault"))) {
					list.add(a);
				}
			}
			JSONObject r = ok("成功");
			r.put("adsList", list);
			return r;
		});

		// the first address of a user is the default whatever isDefault says
		srv.ops.put(ServerInterfaceDefinition.OPT_ADD_NEW_ADDRESS, (p, s) -> {
			JSONObject u = UserOps.login(s);
			JSONObject a = new JSONObject(true);
			a.put("id", String.valueOf(nextAddressId(srv)));
			fill(a, p);
			a.put("isDefault", "0");
			addresses(u).add(a);
			if ("1".equals(p.get("isDefault")) || addresses(u).size() == 1) {
				setDefault(u, a.getString("id"));
			}
			return ok("地址已保存");
		});

		srv.ops.put(ServerInterfaceDefinition.OPT_UPDATA_ADDRESS_ITEM, (p, s) -> {
			JSONObject u = UserOps.login(s), a = address(u, p.get("adsId"));
			fill(a, p);
			if ("1".equals(p.get("isDefault"))) {
				setDefault(u, a.getString("id"));
			}
			return ok("地址已修改");
		});

		srv.ops.put(ServerInterfaceDefinition.OPT_DEL_ADDRESS_ITEM, (p, s) -> {
			JSONObject u = UserOps.login(s);
			addresses(u).remove(address(u, p.get("adsId")));
			return ok("地址已删除");
		});

		srv.ops.put(ServerInterfaceDefinition.OPT_SET_DEF_ADDRESS_ITEM, (p, s) -> {
			JSONObject u = UserOps.login(s);
			setDefault(u, address(u, p.get("adsId")).getString("id"));
			return ok("已设为默认地址");
		});

		srv.ops.put(ServerInterfaceDefinition.OPT_COLLECTION_LIST, (p, s) -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (String id : favs(UserOps.login(s), "favMerchants")) {
				JSONObject m = byId(srv, "merchants", id), row = HomeOps.row(srv, m, null, s), o = new JSONObject(true);
				o.put("favoriteId", id);
				o.put("merchantId", id);
				o.put("merchantName", row.getString("merchantName"));
				o.put("merchantBrief", row.getString("merchantBrief"));
				o.put("activityName", row.getString("activityName"));
				o.put("mainImgUrl", row.getString("mainImgUrl"));
				rows.add(o);
			}
			return listReply("favoriteList", rows, p);
		});

		srv.ops.put(ServerInterfaceDefinition.OPT_STUFF_COLLECTION_LIST, (p, s) -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (String id : favs(UserOps.login(s), "favGoods")) {
				JSONObject g = byId(srv, "goods", id), o = new JSONObject(true);
				o.put("favoriteId", id);
				o.put("cmId", id);
				o.put("code", byId(srv, "goodsTypes", g.getString("typeId")).getString("code"));
				o.put("cmName", g.getString("name"));
				o.put("price", GoodsOps.row(srv, g, s).getString("price"));
				o.put("path", srv.url(g.getString("img")));
				rows.add(o);
			}
			return listReply("favoriteList", rows, p);
		});

		// 收藏：flag "1" 收藏，"0" 取消；商户详情与商品详情的收藏开关同此（各自的 Ops 已有时用其自己的）
		srv.ops.put(ServerInterfaceDefinition.OPT_COLLECTION, favToggle(srv, "favMerchants", "merchants", "商户"));
		srv.ops.putIfAbsent(ServerInterfaceDefinition.OPT_COLLECTION_STATUS, favToggle(srv, "favMerchants", "merchants", "商户"));
		srv.ops.putIfAbsent(ServerInterfaceDefinition.OPT_ADD_COMMON_COLLECTION, favToggle(srv, "favGoods", "goods", "商品"));

		// messages, newest first; noticeTime is daysAgo days before now
		srv.ops.put(ServerInterfaceDefinition.OPT_MESSAGE, (p, s) -> {
			UserOps.login(s);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject m : all(srv, "messages")) {
				JSONObject o = new JSONObject(true);
				o.put("noticeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm")
						.format(new Date(System.currentTimeMillis() - m.getLongValue("daysAgo") * 86400000L)));
				o.put("content", m.getString("content"));
				o.put("isRead", "0");
				rows.add(o);
			}
			rows.sort((a, b) -> b.getString("noticeTime").compareTo(a.getString("noticeTime")));
			return listReply("msgList", rows, p);
		});

		// the user's merchant comments and goods reviews, newest first
		srv.ops.put(ServerInterfaceDefinition.OPT_PERSONAL_COMMENT_LIST, (p, s) -> {
			String nick = UserOps.login(s).getString("nickName");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (String key : new String[] { "merchantComments", "goodsReviews" }) {
				for (JSONObject c : all(srv, key)) {
					if (nick != null && nick.equals(c.getString("user"))) {
						JSONObject on = c.containsKey("merchantId") ? byId(srv, "merchants", c.getString("merchantId"))
								: byId(srv, "goods", c.getString("goodsId"));
						JSONObject o = new JSONObject(true);
						o.put("commentId", c.getString("id"));
						o.put("merchantId", on.getString("id"));
						o.put("merchantName", on.getString("name"));
						o.put("commentUser", nick);
						o.put("createTime", c.getString("createTime"));
						o.put("isGood", c.getString("stars"));
						o.put("content", c.getString("content"));
						o.put("imgList", HomeOps.pics(srv, c.getJSONArray("pics"), "imgUrl"));
						rows.add(o);
					}
				}
			}
			rows.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
			return listReply("commentList", rows, p);
		});

		// my coupons: usable ("1") while not expired
		srv.ops.put(ServerInterfaceDefinition.OPT_QUR_COUPONS_W, (p, s) -> OrderOps.coupons(srv, UserOps.login(s), null));

		// 意见反馈：登录与否都收，记下用户
		srv.ops.put(ServerInterfaceDefinition.OPT_FEEDBACK, (p, s) -> {
			String text = p.get("feedback") == null ? "" : p.get("feedback").trim();
			if (text.isEmpty()) {
				throw new StubServer.Refusal("500001", "反馈内容不能为空");
			}
			JSONObject f = new JSONObject(true);
			f.put("userId", StubServer.need(s).user == null ? null : s.user.getString("id"));
			f.put("feedback", text);
			f.put("phoneNo", p.get("phoneNo"));
			f.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			if (srv.seed.getJSONArray("feedbacks") == null) {
				srv.seed.put("feedbacks", new JSONArray());
			}
			srv.seed.getJSONArray("feedbacks").add(f);
			return ok("感谢您的反馈");
		});
	}

	/** adds (flag "1", first) or removes objectId, an id of the seed's list, in the user's array key */
	private static StubServer.Op favToggle(final StubServer srv, final String key, final String list, final String what) {
		return (p, s) -> {
			JSONObject u = UserOps.login(s);
			String id = HomeOps.need(srv, list, p.get("objectId"), what).getString("id");
			if (u.getJSONArray(key) == null) {
				u.put(key, new JSONArray());
			}
			u.getJSONArray(key).remove(id);
			if ("1".equals(p.get("flag"))) {
				u.getJSONArray(key).add(0, id);
			}
			return ok("1".equals(p.get("flag")) ? "收藏成功" : "已取消收藏");
		};
	}

	/** the user's addresses (the live array, made if absent) */
	static JSONArray addresses(JSONObject u) {
		if (u.getJSONArray("addresses") == null) {
			u.put("addresses", new JSONArray());
		}
		return u.getJSONArray("addresses");
	}

	static JSONObject address(JSONObject u, String id) throws StubServer.Refusal {
		for (int i = 0; i < addresses(u).size(); i++) {
			if (addresses(u).getJSONObject(i).getString("id").equals(id)) {
				return addresses(u).getJSONObject(i);
			}
		}
		throw new StubServer.Refusal("500002", "地址不存在");
	}

	private static void fill(JSONObject a, Map<String, String> p) throws StubServer.Refusal {
		for (String k : ADDRESS_FIELDS) {
			String v = p.get(k) == null ? "" : p.get(k).trim();
			if (v.isEmpty()) {
				throw new StubServer.Refusal("500003", "请填写完整的收货地址");
			}
			a.put(k, v);
		}
	}

	private static void setDefault(JSONObject u, String id) {
		for (int i = 0; i < addresses(u).size(); i++) {
			JSONObject a = addresses(u).getJSONObject(i);
			a.put("isDefault", HomeOps.flag(a.getString("id").equals(id)));
		}
	}

	private static long nextAddressId(StubServer srv) {
		long max = 7000;
		for (JSONObject u : all(srv, "users")) {
			for (int i = 0; i < addresses(u).size(); i++) {
				max = Math.max(max, addresses(u).getJSONObject(i).getLongValue("id"));
			}
		}
		return max + 1;
	}

	/** the ids in the user's array key (empty if absent) */
	static List<String> favs(JSONObject u, String key) {
		JSONArray a = u.getJSONArray(key);
		return a == null ? new ArrayList<String>() : a.toJavaList(String.class);
	}

	/** one page of rows under key, with totalSize */
	static JSONObject listReply(String key, List<JSONObject> rows, Map<String, String> p) {
		JSONObject r = ok("成功");
		r.put("totalSize", String.valueOf(rows.size()));
		r.put(key, page(rows, p));
		return r;
	}
}
