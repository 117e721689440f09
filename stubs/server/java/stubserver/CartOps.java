package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.network.ServerInterfaceDefinition;

import java.util.ArrayList;
import java.util.List;

import static stubserver.HomeOps.money;
import static stubserver.StubServer.ok;

/**
 * The cart, per user in the user's "cart" ([{id: priced spec id, quantity}], newest first): SHOPPING lists it,
 * TO_SHOPPING_CART adds (addCmList), sets quantities (updateCmList) and deletes (deleteCmList); and the goods
 * favourites (ADD_COMMON_COLLECTION) in the user's "favGoods".
 */
class CartOps {

	static final int MAX = 99;

	static void register(final StubServer srv) {
		// 购物车：每行 id 为规格 id，cmId 商品 id，cmName 商品名加规格名，price 规格现价；start 为页码
		srv.ops.put(ServerInterfaceDefinition.OPT_SHOPPING, (p, s) -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject line : GoodsOps.objs(cart(UserOps.login(s)))) {
				JSONObject[] gs = GoodsOps.findSpec(srv, line.getString("id"));
				if (gs != null) {
					JSONObject o = new JSONObject(true);
					o.put("id", line.getString("id"));
					o.put("cmId", gs[0].getString("id"));
					o.put("cmName", gs[0].getString("name") + " " + specName(srv, gs[0], gs[1]));
					o.put("imgUrl", srv.url(gs[0].getString("img")));
					o.put("type", gs[0].getString("typeId"));
					o.put("price", money(gs[1].getDoubleValue("price")));
					o.put("quantity", line.getString("quantity"));
					rows.add(o);
				}
			}
			JSONObject r = ok("成功");
			r.put("totalSize", String.valueOf(rows.size()));
			r.put("cmList", HomeOps.page(rows, p));
			return r;
		});

		// 加入（数量累加）、改数量、删除，各为 [{"id":规格id,"quantity":n}] / [{"id"}] 的 JSON 文本；先全部校验再改
		srv.ops.put(ServerInterfaceDefinition.OPT_TO_SHOPPING_CART, (p, s) -> {
			JSONArray cart = cart(UserOps.login(s));
			JSONArray add = list(p.get("addCmList")), upd = list(p.get("updateCmList")), del = list(p.get("deleteCmList"));
			if (add.isEmpty() && upd.isEmpty() && del.isEmpty()) {
				throw new StubServer.Refusal("400001", "请选择商品");
			}
			for (int i = 0; i < del.size(); i++) {
				if (line(cart, del.getJSONObject(i).getString("id")) == null) {
					throw new StubServer.Refusal("400002", "购物车中没有该商品");
				}
			}
			List<Object[]> sets = new ArrayList<Object[]>();
			for (JSONArray a : new JSONArray[] { add, upd }) {
				for (int i = 0; i < a.size(); i++) {
					String id = a.getJSONObject(i).getString("id");
					JSONObject[] gs = GoodsOps.findSpec(srv, id);
					JSONObject old = line(cart, id);
					int n = HomeOps.num(a.getJSONObject(i).getString("quantity"), 0);
					if (gs == null || a == upd && old == null) {
						throw new StubServer.Refusal("400002", gs == null ? "商品不存在" : "购物车中没有该商品");
					}
					n += a == add && old != null ? old.getIntValue("quantity") : 0;
					if (n < 1 || n > MAX) {
						throw new StubServer.Refusal("400003", "数量须在1到" + MAX + "之间");
					}
					if (n > gs[1].getIntValue("balance")) {
						throw new StubServer.Refusal("400004", "库存不足，仅剩" + gs[1].getIntValue("balance") + "件");
					}
					sets.add(new Object[] { id, n });
				}
			}
			for (int i = 0; i < del.size(); i++) {
				cart.remove(line(cart, del.getJSONObject(i).getString("id")));
			}
			for (Object[] set : sets) {
				JSONObject l = line(cart, (String) set[0]);
				if (l == null) {
					l = new JSONObject(true).fluentPut("id", set[0]);
					cart.add(0, l);
				}
				l.put("quantity", String.valueOf(set[1]));
			}
			return ok(del.isEmpty() ? "已更新购物车" : "已删除");
		});

		// 商品收藏：flag "1" 收藏，"0" 取消
		srv.ops.put(ServerInterfaceDefinition.OPT_ADD_COMMON_COLLECTION, (p, s) -> {
			JSONObject u = UserOps.login(s);
			String id = HomeOps.need(srv, "goods", p.get("objectId"), "商品").getString("id");
			JSONArray favs = u.getJSONArray("favGoods");
			if (favs == null) {
				u.put("favGoods", favs = new JSONArray());
			}
			favs.remove(id);
			if ("1".equals(p.get("flag"))) {
				favs.add(0, id);
			} else if (!"0".equals(p.get("flag"))) {
				throw new StubServer.Refusal("400005", "参数错误");
			}
			return ok("1".equals(p.get("flag")) ? "收藏成功" : "已取消收藏");
		});
	}

	/** the user's cart lines, made empty on first use */
	static JSONArray cart(JSONObject u) {
		if (u.getJSONArray("cart") == null) {
			u.put("cart", new JSONArray());
		}
		return u.getJSONArray("cart");
	}

	private static JSONObject line(JSONArray cart, String id) {
		for (JSONObject l : GoodsOps.objs(cart)) {
			if (l.getString("id").equals(id)) {
				return l;
			}
		}
		return null;
	}

	static JSONArray list(String json) throws StubServer.Refusal {
		try {
			JSONArray a = json == null ? null : JSON.parseArray(json);
			return a == null ? new JSONArray() : a;
		} catch (Exception e) {
			throw new StubServer.Refusal("400005", "参数错误");
		}
	}

	/** the names of spec leaf and the specs above it (by parentId), top first */
	static String specName(StubServer srv, JSONObject g, JSONObject leaf) {
		String name = leaf.getString("name");
		List<List<JSONObject>> lv = GoodsOps.levels(g, GoodsOps.objs(g.getJSONArray("dates")));
		String parent = leaf.getString("parentId");
		for (int i = lv.size() - 2; i >= 0; i--) {
			for (JSONObject sp : lv.get(i)) {
				if (sp.getString("id").equals(parent)) {
					name = sp.getString("name") + " " + name;
					parent = sp.getString("parentId");
					break;
				}
			}
		}
		return name;
	}
}
