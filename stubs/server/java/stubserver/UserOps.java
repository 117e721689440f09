package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.network.ServerInterfaceDefinition;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import static stubserver.StubServer.ok;

/**
 * Users (seed "users", keyed by phone): log in binds the user to the session, log out releases it;
 * register, SMS login, password reset, personal info, change password. SMS codes (standing in for the
 * SMS gateway) are kept in seed "sms" under "phone/type" until used. Also the update check (seed "app").
 */
class UserOps {

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(final StubServer srv) {
		srv.ops.put(ServerInterfaceDefinition.OPT_LOGIN, (p, s) -> {
			String pwd = StubServer.password(s, p.get("loginPwd"));
			JSONObject u = user(srv, p.get("phoneNo"));
			if (u == null || !pwd.equals(u.getString("password"))) {
				throw new StubServer.Refusal("300001", "手机号或密码错误");
			}
			s.user = u;
			return ok("登录成功");
		});

		srv.ops.put(ServerInterfaceDefinition.OPT_QUIT_LOGIN, (p, s) -> {
			StubServer.need(s).user = null;
			return ok("已退出登录");
		});

		// type: 1 personal info, 2 register, 3 change password (the logged-in user), 4 reset, 5 SMS login
		srv.ops.put(ServerInterfaceDefinition.OPT_SMS, (p, s) -> {
			StubServer.need(s);
			String type = p.get("type");
			String phone = "3".equals(type) ? login(s).getString("phone") : p.get("phoneNo");
			if (phone == null || phone.isEmpty()) {
				throw new StubServer.Refusal("300002", "请输入手机号码");
			}
			JSONObject u = user(srv, phone);
			if ("2".equals(type) && u != null) {
				throw new StubServer.Refusal("300003", "该手机号已注册");
			}
			if (("1".equals(type) || "4".equals(type)) && u == null) {
				throw new StubServer.Refusal("300004", "该手机号未注册");
			}
			if ("1".equals(type) && login(s) != u) {
				throw new StubServer.Refusal("300007", "只能修改本人的信息");
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			sms(srv).put(phone + "/" + type, code);
			JSONObject r = ok("验证码已发送");
			r.put("smsCode", code);
			return r;
		});

		// with loginPwd: register (then the app logs in); without: log in by SMS code, a new phone gets an account
		srv.ops.put(ServerInterfaceDefinition.OPT_REGIST, (p, s) -> {
			String phone = p.get("phoneNo");
			boolean bySms = p.get("loginPwd") == null;
			JSONObject u = user(srv, phone);
			if (!bySms && u != null) {
				throw new StubServer.Refusal("300003", "该手机号已注册");
			}
			String pwd = bySms ? null : StubServer.password(s, p.get("loginPwd"));
			code(srv, phone, bySms ? "5" : "2", p.get("captcha"));
			JSONObject r = StubServer.reply(bySms ? "000012" : StubServer.OK, bySms ? "登录成功" : "注册成功");
			if (u == null) {
				u = newUser(srv, phone, pwd);
				r.put("couponList", newUserCoupons(srv, u));
			}
			if (bySms) {
				s.user = u;
			}
			return r;
		});

		srv.ops.put(ServerInterfaceDefinition.OPT_FORGET_PWD, (p, s) -> {
			JSONObject u = user(srv, p.get("phone"));
			if (u == null) {
				throw new StubServer.Refusal("300004", "该手机号未注册");
			}
			String pwd = StubServer.password(s, p.get("newPwd"));
			code(srv, u.getString("phone"), "4", p.get("captcha"));
			u.put("password", pwd);
			return ok("密码已重置");
		});

		srv.ops.put(ServerInterfaceDefinition.OPT_PERINFO, (p, s) -> {
			JSONObject u = login(s);
			JSONObject r = ok("成功");
			r.put("nickName", u.getString("nickName"));
			r.put("phoneNo", u.getString("phone"));
			return r;
		});

		srv.ops.put(ServerInterfaceDefinition.OPT_SAVE_PER_INFO, (p, s) -> {
			JSONObject u = login(s);
			String nick = p.get("nickName");
			if (nick == null || nick.trim().isEmpty()) {
				throw new StubServer.Refusal("300008", "请输入昵称");
			}
			code(srv, u.getString("phone"), "1", p.get("verifyCode"));
			u.put("nickName", nick.trim());
			return ok("保存成功");
		});

		srv.ops.put(ServerInterfaceDefinition.OPT_CHANGE_PWD, (p, s) -> {
			JSONObject u = login(s);
			if (!StubServer.password(s, p.get("originPwd")).equals(u.getString("password"))) {
				throw new StubServer.Refusal("300006", "原密码错误");
			}
			String pwd = StubServer.password(s, p.get("newPwd"));
			code(srv, u.getString("phone"), "3", p.get("captcha"));
			u.put("password", pwd);
			return ok("密码修改成功");
		});

		// versionCode is "user" + the app's version code; the newer build is served at page/apk/<versionName>
		srv.ops.put(ServerInterfaceDefinition.OPT_CHECKUP, (p, s) -> {
			JSONObject app = srv.seed.getJSONObject("app");
			String v = p.get("versionCode");
			int cur = HomeOps.num(v == null ? null : v.replace("user", ""), 0);
			String name = app.getString("versionName");
			JSONObject r = ok("成功");
			r.put("latestVersion", name);
			r.put("update", app.getIntValue("versionCode") > cur ? "1" : "0");
			r.put("url", srv.pageUrl("apk", name));
			r.put("appSize", apk(name).length() / 1024 + "KB");
			return r;
		});
		srv.pages.put("apk", id -> id.equals(srv.seed.getJSONObject("app").getString("versionName")) ? apk(id) : null);
	}

	/** the file served as the build of versionName (a stand-in, not a real package) */
	static String apk(String versionName) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 600; i++) {
			sb.append("beibeiyou ").append(versionName).append(" block ").append(i).append('\n');
		}
		return sb.toString();
	}

	/** checks an SMS code the server made for phone and type, and uses it up */
	static void code(StubServer srv, String phone, String type, String code) throws StubServer.Refusal {
		String key = phone + "/" + type;
		if (code == null || !code.equals(sms(srv).getString(key))) {
			throw new StubServer.Refusal("300005", "验证码错误");
		}
		sms(srv).remove(key);
	}

	static JSONObject sms(StubServer srv) {
		if (srv.seed.getJSONObject("sms") == null) {
			srv.seed.put("sms", new JSONObject());
		}
		return srv.seed.getJSONObject("sms");
	}

	static JSONObject newUser(StubServer srv, String phone, String pwd) {
		JSONArray users = srv.seed.getJSONArray("users");
		JSONObject u = new JSONObject(true);
		u.put("id", String.valueOf(5001 + users.size()));
		u.put("phone", phone);
		u.put("password", pwd);
		u.put("nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
		u.put("favMerchants", new JSONArray());
		u.put("favGoods", new JSONArray());
		users.add(u);
		return u;
	}

	/** gives u the seed's newUser coupons (u.coupons: coupon ids, as MineOps reads them); the rows of REGIST's couponList */
	static JSONArray newUserCoupons(StubServer srv, JSONObject u) {
		JSONArray mine = new JSONArray(), rows = new JSONArray();
		for (JSONObject c : HomeOps.all(srv, "coupons")) {
			if (c.getBooleanValue("newUser")) {
				String expire = new SimpleDateFormat("yyyy-MM-dd")
						.format(new Date(System.currentTimeMillis() + c.getIntValue("validDays") * 86400000L));
				mine.add(c.getString("id"));
				JSONObject row = new JSONObject(true);
				row.put("id", c.getString("id"));
				row.put("discountAmount", c.getString("discountAmount"));
				row.put("baseAmount", c.getString("baseAmount"));
				row.put("range", c.getString("range"));
				row.put("expireTime", expire);
				row.put("isAvaiable", "1");
				rows.add(row);
			}
		}
		u.put("coupons", mine);
		return rows;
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
