package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.network.ServerInterfaceDefinition;

import static stubserver.StubServer.ok;

/** Start of the app: the key exchange (INITAPP) and the countries and cities (NATION). */
class AppOps {

	static void register(final StubServer srv) {
		srv.ops.put(ServerInterfaceDefinition.OPT_INITAPP, (p, old) -> {
			String signKey, encryptKey;
			try {
				signKey = srv.rsaDecrypt(p.get("encryptedSignKey"));
				encryptKey = srv.rsaDecrypt(p.get("encryptedEncryptKey"));
			} catch (Exception e) {
				throw new StubServer.Refusal("100001", "密钥无法解密");
			}
			if (!StubServer.signOk(p, signKey)) {
				throw new StubServer.Refusal("100002", "签名错误");
			}
			JSONObject r = ok("初始化成功");
			r.put("sessionId", srv.newSession(encryptKey, signKey).sessionId);
			r.put("isAborad", srv.seed.getJSONObject("app").getString("isAborad"));
			return r;
		});

		// countries (parentId "0") and their cities (parentId = the country's id)
		srv.ops.put(ServerInterfaceDefinition.OPT_NATION, (p, s) -> {
			JSONArray list = new JSONArray();
			for (JSONObject place : srv.seed.getJSONArray("places").toJavaList(JSONObject.class)) {
				JSONObject n = new JSONObject(true);
				n.put("id", place.getString("id"));
				n.put("parentId", place.getString("parentId"));
				n.put("name", place.getString("name"));
				n.put("enName", place.getString("enName"));
				n.put("path", srv.url(place.getString("path")));
				list.add(n);
			}
			JSONObject r = ok("成功");
			r.put("notionInfoList", list);
			return r;
		});
	}
}
