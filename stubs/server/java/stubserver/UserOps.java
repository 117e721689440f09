package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.network.ServerInterfaceDefinition;

import static stubserver.StubServer.ok;

/** Users (seed "users", keyed by phone): log in binds the user to the session, log out releases it. */
class UserOps {

	static void register(final StubServer srv) {
		srv.ops.put(ServerInterfaceDefinition.OPT_LOGIN, (p, s) -> {
			String pwd = StubServer.password(s, p.get("loginPwd"));
			JSONObject u = user(srv, p.get("phoneNo"));
			if (u == null || !u.getString("password").equals(pwd)) {
				throw new StubServer.Refusal("300001", "手机号或密码错误");
			}
			s.user = u;
			return ok("登录成功");
		});

		srv.ops.put(ServerInterfaceDefinition.OPT_QUIT_LOGIN, (p, s) -> {
			StubServer.need(s).user = null;
			return ok("已退出登录");
		});
	}

	/** the user with this phone, or null */
	static JSONObject user(StubServer srv, String phone) {
		for (JSONObject u : srv.seed.getJSONArray("users").toJavaList(JSONObject.class)) {
			if (u.getString("phone").equals(phone)) {
				return u;
			}
		}
		return null;
	}

	/** the session's logged-in user, or a refusal */
	static JSONObject login(StubServer.Session s) throws StubServer.Refusal {
		if (StubServer.need(s).user == null) {
			throw new StubServer.Refusal("100012", "请先登录");
		}
		return s.user;
	}
}
