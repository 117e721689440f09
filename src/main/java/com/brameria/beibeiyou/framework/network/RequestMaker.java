/*
 * Builds the Request objects the app uses to call its server. Most methods fill a new HashMap of
 * string parameters, usually starting with sessionId, version and signType "MD5". They then add
 * the fields for their call and pass the map through GetSign.getSignStr. The map that call returns
 * is paired with a ServerInterfaceDefinition endpoint constant and a fresh parser for the reply.
 * The session id and version are read from the SoftApplication singleton on every call, and the
 * "cn"/"us" language flag from SharedPrefHelper, so each request reflects app state at the moment
 * it is built. A few methods instead wrap a map the caller has already built, without adding to it
 * or processing it.
 */
package com.brameria.beibeiyou.framework.network;

import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.parser.GetInitAppParser;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.framework.uploadimage.PublishParser;
import com.brameria.beibeiyou.guide.parser.GetNeedInfoListParser;
import com.brameria.beibeiyou.guide.parser.GetScenerySpotDetailParser;
import com.brameria.beibeiyou.guide.parser.GetStrastegyListParser;
import com.brameria.beibeiyou.home.parser.GetCalDiscountParser;
import com.brameria.beibeiyou.home.parser.GetCollectionStatusParser;
import com.brameria.beibeiyou.home.parser.GetCommentListParser;
import com.brameria.beibeiyou.home.parser.GetGuideParser;
import com.brameria.beibeiyou.home.parser.GetHomeContentParser;
import com.brameria.beibeiyou.home.parser.GetHotMerParser;
import com.brameria.beibeiyou.home.parser.GetMerchantDetailsParser;
import com.brameria.beibeiyou.home.parser.GetMerchantSearchParser;
import com.brameria.beibeiyou.home.parser.GetMerchantTypeParser;
import com.brameria.beibeiyou.home.parser.GetMorePicParser;
import com.brameria.beibeiyou.home.parser.GetNationParser;
import com.brameria.beibeiyou.home.parser.GetOverseasMerListParser;
import com.brameria.beibeiyou.home.parser.GetOverseasMerProListParser;
import com.brameria.beibeiyou.home.parser.GetPayParser;
import com.brameria.beibeiyou.home.parser.GetScenerySpotParser;
import com.brameria.beibeiyou.home.parser.GetShoppingCtrlParser;
import com.brameria.beibeiyou.login.parser.GetForgetPwdParser;
import com.brameria.beibeiyou.login.parser.GetLoginParser;
import com.brameria.beibeiyou.login.parser.GetQuitLoginParser;
import com.brameria.beibeiyou.login.parser.GetRegistParser;
import com.brameria.beibeiyou.login.parser.GetSmsParser;
import com.brameria.beibeiyou.mine.parser.AddSaveAddressParser;
import com.brameria.beibeiyou.mine.parser.DelAddressItemParser;
import com.brameria.beibeiyou.mine.parser.GetChangePwdParser;
import com.brameria.beibeiyou.mine.parser.GetCollectionListParser;
import com.brameria.beibeiyou.mine.parser.GetCollectionParser;
import com.brameria.beibeiyou.mine.parser.GetCommonOrderDetailParser;
import com.brameria.beibeiyou.mine.parser.GetCommonOrderParser;
import com.brameria.beibeiyou.mine.parser.GetConfirmReciverParser;
import com.brameria.beibeiyou.mine.parser.GetFeedbackParser;
import com.brameria.beibeiyou.mine.parser.GetMerCollectionListParser;
import com.brameria.beibeiyou.mine.parser.GetMyMessageParser;
import com.brameria.beibeiyou.mine.parser.GetOrderListParser;
import com.brameria.beibeiyou.mine.parser.GetPerInfoParser;
import com.brameria.beibeiyou.mine.parser.GetPersonalCommentsParser;
import com.brameria.beibeiyou.mine.parser.GetPersonalInfoParser;
import com.brameria.beibeiyou.mine.parser.GetRefunParser;
import com.brameria.beibeiyou.mine.parser.GetTravelOrderDetailParser;
import com.brameria.beibeiyou.mine.parser.QurAddressListParser;
import com.brameria.beibeiyou.mine.parser.SetDefAddressItemParser;
import com.brameria.beibeiyou.mine.parser.UpDataAddressItemParser;
import com.brameria.beibeiyou.mine.parser.UpdataVersionParser;
import com.brameria.beibeiyou.overseas.parser.AddCommonCollectionParser;
import com.brameria.beibeiyou.overseas.parser.AddShoppingCartParser;
import com.brameria.beibeiyou.overseas.parser.GetCMMerDetailParser;
import com.brameria.beibeiyou.overseas.parser.GetCMMerInventoryParser;
import com.brameria.beibeiyou.overseas.parser.GetCMMerListParser;
import com.brameria.beibeiyou.overseas.parser.GetCMMerNationListParser;
import com.brameria.beibeiyou.overseas.parser.GetCommonCommentParser;
import com.brameria.beibeiyou.overseas.parser.GetMerSpecificationParser;
import com.brameria.beibeiyou.overseas.parser.GetPayCommonParser;
import com.brameria.beibeiyou.overseas.parser.GetPayTravelParser;
import com.brameria.beibeiyou.overseas.parser.GetQurCouponsParser;
import com.brameria.beibeiyou.overseas.parser.GetTravelSpecificationParser;
import com.brameria.beibeiyou.shopping.parser.GetShoppingCartParser;
import com.brameria.beibeiyou.util.GetSign;
import com.brameria.beibeiyou.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 构造服务器请求的工具类
 */
public class RequestMaker {

	/**
	 * Holds the single instance, which getInstance creates on its first call; the private
	 * constructor leaves no other way to obtain one.
	 */
	private static RequestMaker requestMaker = null;

	private static final String PARAM_AUTH = "auth";
	private static final String PARAM_INFO = "info";
	private static final String API_USER = "api_user";

	private static final String FROM = "from";

	/**
	 * Copied from the static SoftApplication.softApplication when the instance is constructed. Of
	 * the methods here, only getPayByCommon reads this field; every other method reads the static
	 * reference directly at call time.
	 */
	private SoftApplication softApplication = SoftApplication.softApplication;

	private RequestMaker() {

	}

	/**
	 * On the first call this creates the instance and stores it; every later call returns that
	 * same stored object.
	 */
	public static RequestMaker getInstance() {
		return requestMaker == null ? (requestMaker = new RequestMaker())
				: requestMaker;
	}

	/**
	 * 字符串排序方法
	 * 
	 * @param s
	 * @return
	 */
	public static String stringSort(String[] s) {
		// Sorts the strings in their natural String order, comparing character by character, and
		// joins them with no separator. For example, {"b", "a", "c"} becomes "abc", and an empty
		// array gives "". A null array fails at s.length. The input array itself is left unsorted,
		// because sorting happens on the list copy.
		List<String> list = new ArrayList<String>(s.length);
		for (int i = 0; i < s.length; i++) {
			list.add(s[i]);
		}
		// Collections.sort uses compareTo, so a null element in the input throws a
		// NullPointerException here.
		Collections.sort(list);
		String[] aaa = {};
		// Passing a zero-length array makes toArray allocate a new String array of the list's
		// size, so aa holds the sorted order.
		String[] aa = list.toArray(aaa);
		StringBuffer bf = new StringBuffer();
		for (int i = 0; i < aa.length; i++) {
			bf.append(aa[i]);
		}
		String newStr = bf.toString();
		return newStr;

	}

	/**
	 * 登录
	 */
	public Request getRequestByLogin(String phoneNo, String loginPwd) {
		// Stays null if anything in the try block throws, so this method can return null and
		// callers must check for it.
		Request request = null;
		try {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("sessionId", SoftApplication.softApplication
					.getSessionId());
			maps.put("version", SoftApplication.softApplication
					.getAppVersionName());
			maps.put("signType", "MD5");// 加密方式
			maps.put("phoneNo", phoneNo);
			maps.put("loginPwd", loginPwd);
			LogUtil.show(SoftApplication.softApplication.getAppVersionName()
					+ "  version");
			// Every parameter must be added before this call so that getSignStr receives it. The
			// map it returns replaces the local one and is what the Request carries. Every later
			// method follows the same order.
			maps = GetSign.getSignStr(maps);
			request = new Request(ServerInterfaceDefinition.OPT_LOGIN, maps,
					new GetLoginParser());
		} catch (Exception e) {
			e.getStackTrace();
		}
		return request;
	}

	/**
	 * 注册请求数据
	 */
	public Request getRegist(Map<String, String> maps) {
		// The caller's map is wrapped unchanged, with no sessionId, version, signType or
		// getSignStr step added here. Whatever the registration call needs must already be in the
		// map.
		Request request = new Request(ServerInterfaceDefinition.OPT_REGIST,
				maps, new GetRegistParser());
		return request;
	}

	/**
	 * 初始化监测
	 * 
	 * @param version
	 * @param sign
	 * @param signType
	 * @param encryptedEncryptKey
	 * @param encryptedSignKey
	 * @return
	 */
	public Request getRequestInitApp(String version, String sign,
			String signType, String encryptedEncryptKey,
			String encryptedSignKey) {
		// Unlike most methods here, this one sends no sessionId and does not call getSignStr. The
		// caller supplies sign, signType and both key fields directly, so the map holds exactly
		// these five entries.
		HashMap<String, String> maps = new HashMap<String, String>();

		maps.put("version", version);
		maps.put("sign", sign);
		maps.put("signType", signType);
		maps.put("encryptedEncryptKey", encryptedEncryptKey);
		maps.put("encryptedSignKey", encryptedSignKey);
		LogUtil.show(" app  ________________  init  ..........");
		Request request = new Request(ServerInterfaceDefinition.OPT_INITAPP,
				maps, new GetInitAppParser());
		return request;
	}

	/**
	 * 获取验证码
	 */
	public Request getSmsCode(Map<String, String> maps) {
		// Wraps the caller's map unchanged, as getRegist does; nothing is added to it and it is
		// not passed through getSignStr.
		Request request = new Request(ServerInterfaceDefinition.OPT_SMS, maps,
				new GetSmsParser());
		return request;
	}

	/**
	 * 获取国家城市信息
	 */
	public Request getNationList() {
		// Sends only the three common fields, with no call-specific parameter.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName());
		maps.put("signType", "MD5");// 加密方式
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		LogUtil.show(" 请求国家城市信息    !          !");
		LogUtil.show("version     "
				+ SoftApplication.softApplication.getAppVersionName());
		LogUtil.show("signType     " + "MD5");
		maps = GetSign.getSignStr(maps);
		Request request = new Request(ServerInterfaceDefinition.OPT_NATION,
				maps, new GetNationParser());
		return request;
	}

	/**
	 * 商家搜索
	 */
	public Request getServerDetails(Map<String, String> maps) {
		// These puts write into the map the caller passed in, so the caller's own map gains these
		// three entries. Any keys of the same name already in it are overwritten before getSignStr
		// sees the map.
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName());
		maps.put("signType", "MD5");// 加密方式
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps = GetSign.getSignStr(maps);
		Request request = new Request(ServerInterfaceDefinition.OPT_SEARCH,
				maps, new GetMerchantSearchParser());
		return request;
	}

	/**
	 * 获取商户详情
	 */
	public Request getMerchantDetails(String merchantId) {
		// The result uses the same parameter set as getCollecionStatus's common fields plus
		// merchantId; a null merchantId is stored as a null value, since HashMap accepts it.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName());
		maps.put("signType", "MD5");// 加密方式
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("merchantId", merchantId);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(ServerInterfaceDefinition.OPT_MERCHANTDETAIL,
				maps, new GetMerchantDetailsParser());
		return request;
	}

	/**
	 * 获取商户评论
	 * @param merchantId
	 * @param start
	 * @param pageSize
	 * @return
	 */
	public Request getCommentList(String merchantId, String start, String pageSize) {
		// start and pageSize are sent as the caller's strings without parsing or range checks, so
		// paging arithmetic is the caller's job. The same holds for every other paged method in
		// this class.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName());
		maps.put("signType", "MD5");// 加密方式
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("merchantId", merchantId);
		maps.put("start", start);
		maps.put("pageSize", pageSize);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(ServerInterfaceDefinition.OPT_COMMENT_LIST,
				maps, new GetCommentListParser());
		return request;
	}

	/**
	 * 个人中心 -> 查询收藏列表数据
	 */
	public Request getCollectionList(String start, String pageSize) {
		// Pages through the user's collection; which user is identified only by the sessionId
		// taken from SoftApplication.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName());
		maps.put("signType", "MD5");// 加密方式
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("start", start);
		maps.put("pageSize", pageSize);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_COLLECTION_LIST, maps,
				new GetCollectionListParser());
		return request;
	}

	/**
	 * 个人中心 -> 查询订单列表数据
	 */
	public Request getOrderList(Map<String, String> map) {
		// getOrderList, getPersonalCommentList, getChangePwd and getPersonalComment all wrap the
		// caller's map unchanged. Any common fields or getSignStr processing must be done by the
		// caller before handing the map over.
		Request request = new Request(ServerInterfaceDefinition.OPT_ORDER_LIST,
				map, new GetOrderListParser());
		return request;
	}

	/**
	 * 订单评论列表
	 */
	public Request getPersonalCommentList(Map<String, String> map) {
		Request request = new Request(
				ServerInterfaceDefinition.OPT_PERSONAL_COMMENT_LIST, map,
				new GetPersonalCommentsParser());
		return request;
	}

	/**
	 * 修改密码
	 * 
	 * @param map
	 */
	public Request getChangePwd(Map<String, String> map) {
		Request request = new Request(
				ServerInterfaceDefinition.OPT_CHANGE_PWD, map,
				new GetChangePwdParser());
		return request;
	}

	/**
	 * 发表评论
	 * 
	 * @param map
	 * @return
	 */
	public Request getPersonalComment(Map<String, String> map) {
		// Shares PublishParser with getCommonTravelComment, so both calls' replies are read the
		// same way.
		Request request = new Request(
				ServerInterfaceDefinition.OPT_PERSONAL_COMMENT, map,
				new PublishParser());
		return request;
	}

	/**
	 * 下单
	 * 
	 * @param totalAmount
	 * @param undiscountAmount
	 * @param afterDiscountForeignAmount
	 * @param afterDiscountAmount
	 * @param rmbAmount
	 * @param activityId
	 * @param merchantId
	 * @param isOnlinepay
	 * @param currency
	 * @param ip
	 * @param couponsId
	 * @return
	 */
	public Request getPay(String totalAmount, String undiscountAmount,
			String afterDiscountForeignAmount, String afterDiscountAmount,
			String rmbAmount, String activityId, String merchantId,
			String isOnlinepay, String currency, String ip, String couponsId) {
		// All amounts arrive as strings and are forwarded as given. Nothing here computes them or
		// checks they agree with each other, for example that the discounted amount is not above
		// totalAmount.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName());
		maps.put("signType", "MD5");// 加密方式
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("totalAmount", totalAmount);
		maps.put("undiscountAmount", undiscountAmount);
		maps.put("afterDiscountForeignAmount", afterDiscountForeignAmount);
		maps.put("afterDiscountAmount", afterDiscountAmount);
		maps.put("rmbAmount", rmbAmount);
		maps.put("activityId", activityId);
		maps.put("merchantId", merchantId);
		maps.put("isOnlinepay", isOnlinepay);
		maps.put("currency", currency);
		maps.put("ip", ip);
		// The parameter couponsId is sent under the key "couponId", and only when non-null, so a
		// null coupon leaves the key out of the map entirely.
		if (couponsId != null) {
			maps.put("couponId", couponsId);
		}
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_PAY, maps,
				new GetPayParser());
		return request;
	}

	/**
	 * 得到折扣后的金额
	 * 
	 * @param amount 原发金额
	 * @param undiscount 不参与折扣金额
	 * @param mon_currency 交易币种
	 * @param mon_merchantId 商户id
	 * @return
	 */
	public Request getAmount(String amount, String undiscount,
			String mon_currency, String mon_merchantId) {
		// Parameter names differ from the keys sent: undiscount becomes "undiscountAmount",
		// mon_currency becomes "currency" and mon_merchantId becomes "merchantId".
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName());
		maps.put("signType", "MD5");// 加密方式
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("amount", amount);
		maps.put("currency", mon_currency);
		maps.put("undiscountAmount", undiscount);
		maps.put("merchantId", mon_merchantId);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_CALDISCOUNT, maps,
				new GetCalDiscountParser());
		return request;
	}

	/**
	 * 获取首页内容
	 * @param placeNameOrId
	 * @param searchType
	 * @param valueType
	 * @param latitude
	 * @param longitude
	 * @return
	 */
	public Request getHomeContent(String placeNameOrId, String searchType,
			String valueType, String latitude, String longitude) {
		// Each coordinate defaults to "0" independently when null or empty. For example, latitude
		// "31.2" with longitude "" sends latitude "31.2" and longitude "0".
		String latitudeTemp = "0";
		String longitudeTemp = "0";
		if (latitude != null && !latitude.equals("")) {
			latitudeTemp = latitude;

		}
		if (longitude != null && !longitude.equals("")) {
			longitudeTemp = longitude;

		}
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName());
		maps.put("signType", "MD5");// 加密方式
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("placeNameOrId", placeNameOrId);
		maps.put("searchType", searchType);
		maps.put("valueType", valueType);
		maps.put("latitude", latitudeTemp);
		maps.put("longitude", longitudeTemp);
		// These log calls only print values and do not affect the parameters sent.
		LogUtil.show("链接首页数据  = " + "1111111111111122222222222222222222222222");
		LogUtil.show("链接placeNameOrId页数据     = " + placeNameOrId);
		LogUtil.show("searchType   " + searchType);
		LogUtil.show("valueType   " + valueType);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_HOME, maps,
				new GetHomeContentParser());
		return request;
	}

	/**
	 * 请求  智能导游   数据
	 * 
	 * @param placeType 商家类型
	 * @param valueType 搜索类型
	 * @param placeValue 位置关键字
	 * @param start  开始记录
	 * @param pageSize 每页大小
	 * @return
	 */
	public Request getGuideContent(String placeType, String valueType,
			String placeValue, String start, String pageSize) {
		// All five call-specific values go in as given, including nulls, which HashMap stores as
		// null values.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName());
		maps.put("signType", "MD5");// 加密方式
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("placeType", placeType);
		maps.put("valueType", valueType);
		maps.put("placeValue", placeValue);
		maps.put("start", start);
		maps.put("pageSize", pageSize);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_DUIDE, maps,
				new GetGuideParser());
		return request;
	}

	/**
	 * 获取更多图片
	 * @param searchType
	 * @param merID
	 * @return
	 */
	public Request getMorePic(String searchType, String merID) {
		// The merchant id is sent under the key "searchValue", next to searchType, rather than as
		// merchantId.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName());
		maps.put("signType", "MD5");// 加密方式
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("searchType", searchType);
		maps.put("searchValue", merID);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_MORE_PIC, maps,
				new GetMorePicParser());
		return request;
	}

	/**
	 * 获取 收藏状态
	 * @param objectId
	 * @param flag
	 * @return
	 */
	public Request getCollecionStatus(String objectId, String flag) {
		// Sends the same objectId and flag keys as getCollectionInterface but to
		// OPT_COLLECTION_STATUS. Choosing between the two methods picks the endpoint and parser,
		// not the parameter layout.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName());
		maps.put("signType", "MD5");// 加密方式
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("objectId", objectId);
		maps.put("flag", flag);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_COLLECTION_STATUS, maps,
				new GetCollectionStatusParser());
		return request;
	}

	/**
	 * 保存修改的个人信息
	 * @param map
	 * @return
	 */
	public Request getSavePerInfo(Map<String, String> map) {
		// Wraps the caller's map unchanged; nothing is added and getSignStr is not called here.
		Request request = new Request(
				ServerInterfaceDefinition.OPT_SAVE_PER_INFO, map,
				new GetPerInfoParser());
		return request;
	}

	/**
	 * 安全退出
	 * @return
	 */
	public Request getQuitLogin() {
		// Carries only the common fields; the session being ended is named solely by sessionId.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName());
		maps.put("signType", "MD5");
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_QUIT_LOGIN, maps,
				new GetQuitLoginParser());
		return request;
	}

	/**
	 * 查询热门商家详情
	 * @param city_ID
	 * @return
	 */
	public Request getHotMerDetails(String city_ID) {
		// The city id is sent under the key "placeId".
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName());
		maps.put("signType", "MD5");
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("placeId", city_ID);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_HOT_MER, maps,
				new GetHotMerParser());
		return request;
	}

	/**
	 * 商家搜索
	 */
	public Request getServerDetails(String placeType, String placeId,
			String merchantName, String start, String pageSize, String lat,
			String lng) {
		// Builds the same endpoint and parser as the map-based getServerDetails, but assembles the
		// map itself from separate arguments.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName());
		maps.put("signType", "MD5");// 加密方式
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());

		// The choice rests on lat alone. When lat is non-null, both given values are used as they
		// are; otherwise both become "0". Empty strings are not replaced here, unlike in
		// getHomeContent and getAttract.
		if (lat != null) {
			maps.put("longitude", lng);
			maps.put("latitude", lat);
		} else {
			maps.put("longitude", "0");
			maps.put("latitude", "0");
		}
		maps.put("placeType", placeType);
		maps.put("placeId", placeId);
		maps.put("merchantName", merchantName);
		maps.put("start", start);
		maps.put("pageSize", pageSize);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_SEARCH, maps,
				new GetMerchantSearchParser());
		return request;
	}

	/**
	 * 收藏\取消收藏
	 */
	public Request getCollectionInterface(String favoriteId, String flag) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName());
		maps.put("signType", "MD5");// 加密方式
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("objectId", favoriteId);
		maps.put("flag", flag);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_COLLECTION, maps,
				new GetCollectionParser());
		return request;
	}

	/**
	 * 忘记密码
	 * @param verification_code
	 * @param phone
	 * @param newPwd
	 * @param languageValue
	 * @return
	 */
	public Request getForgetPassword(String verification_code, String phone,
			String newPwd, String languageValue) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName());
		maps.put("signType", "MD5");// 加密方式
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		// verification_code goes out as "captcha" and languageValue as "language". The language
		// comes from the caller rather than from SharedPrefHelper.
		maps.put("captcha", verification_code);
		maps.put("phone", phone);
		maps.put("newPwd", newPwd);
		maps.put("language", languageValue);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_FORGET_PWD, maps,
				new GetForgetPwdParser());
		return request;
	}

	/**
	 * 提交反馈数据
	 * @param content
	 * @param phone
	 * @return
	 */
	public Request getSubitData(String content, String phone) {
		// The content is sent under "feedback" and the phone under "phoneNo".
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName());
		maps.put("signType", "MD5");// 加密方式
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("feedback", content);
		maps.put("phoneNo", phone);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_FEEDBACK, maps,
				new GetFeedbackParser());
		return request;
	}
	/**
	 * 查询个人信息
	 * @return
	 */
	public Request getPerInfo() {
		// Carries only the common fields; the reply is read by GetPersonalInfoParser, while saving
		// goes through getSavePerInfo with GetPerInfoParser.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName());
		maps.put("signType", "MD5"); //MD5加密
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_PERINFO, maps,
				new GetPersonalInfoParser());
		
		return request;
	}
	/**
	 * 版本更新
	 * @param curVer
	 * @return
	 */
	public Request getVersionUpdateRequest(int curVer){
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName());
		maps.put("signType", "MD5"); //MD5加密
		// The int is appended to the prefix "user", so curVer 12 is sent as "user12"; the separate
		// version key still carries the app version name.
		maps.put("versionCode", "user" + curVer); //安卓版本号
		LogUtil.show("user" + curVer +"   当前版本"); 
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_CHECKUP, maps,
				new UpdataVersionParser());
		return request;
	}
	/**
	 * 我的消息
	 * @param start
	 * @param pageSize
	 * @return
	 */
	public Request getMyMessage(String start , String pageSize) {
		// Paged like the other list calls: start and pageSize are passed through untouched.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName());
		maps.put("signType", "MD5"); //MD5加密
		maps.put("start", start); 
		maps.put("pageSize", pageSize);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_MESSAGE, maps,
				new GetMyMessageParser());
		return request;
	}
	
	/**
	 *  请求海外商品数据
	 */
	public Request getOverseaMerList(String language, String cmTypeId) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		// From here on most methods take version from getCurVersion instead of getAppVersionName.
		// The two may differ, so a change to one source does not affect requests built from the
		// other.
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		// The language here comes from the caller, not from the SharedPrefHelper flag the later
		// methods read.
		maps.put("language", language);
		// cmTypeId is optional; null omits the key rather than sending a null value.
		if (cmTypeId != null) {
			maps.put("cmTypeId", cmTypeId);
		}
		
		LogUtil.show(" version "+ SoftApplication.softApplication.getCurVersion());
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_MERTYPE, maps,
				new GetOverseasMerListParser());
		return request;
	}
	/**
	 * 请求商品数据
	 * @return
	 */
	public Request getOverseaProList(String commondityMerchantId , String start , String pageSize) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		if (commondityMerchantId != null) {
			maps.put("id", commondityMerchantId);
		}
		maps.put("start", start);
		maps.put("pageSize", pageSize);
		// When the stored language flag is true the request says "cn", otherwise "us". Many
		// methods below repeat this same two-way choice.
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			maps.put("language", "cn");
		}else {
			maps.put("language", "us");
		}
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_MERLIST, maps,
				new GetOverseasMerProListParser());
		return request;
	}

	
	/**
	 * 查看购物车所有内容
	 * @param start
	 * @param pageSize
	 * @return
	 */
	public Request getShoppingCartData( String start,String pageSize) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		// Always "cn", whatever the stored language flag says.
		maps.put("language", "cn");
		maps.put("start", start);
		maps.put("pageSize", pageSize);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_SHOPPING, maps,
				new GetShoppingCartParser());
		return request;
	}

	/**
	 * 商家详情二
	 */
	public Request getMerchantDetails_two(String id,String svctype) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			maps.put("language", "cn");
		}else {
			maps.put("language", "us");
		}
		maps.put("id", id);
		maps = GetSign.getSignStr(maps);
		Request request = null;
		// Only whether svctype is null matters, not its value. Any non-null string, even "",
		// selects OPT_MERDETAILS_TWO_SPIKE, and both branches use GetCMMerDetailParser.
		if (svctype != null) { // 秒杀
			request = new Request(
					ServerInterfaceDefinition.OPT_MERDETAILS_TWO_SPIKE, maps,
					new GetCMMerDetailParser());
		}else {
			request = new Request(
					ServerInterfaceDefinition.OPT_MERDETAILS_TWO, maps,
					new GetCMMerDetailParser());
		}
		return request;
	}

	/**
	 * 跨境商品库存
	 */
	public Request getMerchantDetails_two_Inventory(String id) {
		// Looks up stock by item id; getMerchantDetails_Order_Inventory sends "orderId" instead,
		// and both reply through GetCMMerInventoryParser.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			maps.put("language", "cn");
		}else {
			maps.put("language", "us");
		}
		maps.put("id", id);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_MERDETAILS_TWO_INEVNTORY, maps,
				new GetCMMerInventoryParser());
		return request;
	}
	
	/**
	 * 跨境订单 订单号查库存
	 */
	public Request getMerchantDetails_Order_Inventory(String id) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			maps.put("language", "cn");
		}else {
			maps.put("language", "us");
		}
		maps.put("orderId", id); 
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_MERDETAILS_ORDER_INEVNTORY, maps,
				new GetCMMerInventoryParser());
		return request;
	}
	
	/**
	 * 通用商户列表
	 * @return
	 */
	public Request getCommonMerList(String typeId,String orderType,String placeType,
			String placeId, String start, String pageSize,String cmType,String cmName) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			maps.put("language", "cn");
		}else {
			maps.put("language", "us");
		}
		// typeId, cmType and cmName are sent only when non-null. orderType, start and pageSize are
		// always put, even as null values.
		if (typeId != null) {
			maps.put("typeId", typeId);
		}
		maps.put("orderType", orderType);
		maps.put("start", start);
		maps.put("pageSize", pageSize);
		if (cmType != null) {
			maps.put("cmType", cmType);
		}
		if (placeType != null) {
			maps.put("placeId", placeId);  
		}
		if (placeId != null) {
			maps.put("placeType", placeType);
		}
		if (cmName != null) {
			maps.put("cmName", cmName);
		}
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_COMMON_MER_LIST, maps,
				new GetCMMerListParser());
		return request;
	}
	
	
	/**
	 * 通用商品国家|通用商品热门城市
	 * @return
	 */
	public Request getCommonMerNationList() {
		// Carries only the common fields; no language is sent, unlike most neighbouring methods.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_COMMON_MER_NATION_LIST, maps,
				new GetCMMerNationListParser());
		return request;
	}
	
	
	/**
	 * 通用订单详情，未实现，始终返回 null
	 * @return
	 */
	public Request getCommonOrderDetail() {
		return null;
	}

	
	/**
	 * 请求报价
	 * @return
	 */
	public Request getTravelSpecification(String id,String cmId,String curTime) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		// The language is kept in a local so that it can be logged below as well as sent.
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		maps.put("language", language);
		// date, cmId and id are each optional, so a null value leaves that key out.
		// getTravelSpecificationSub uses the same keys and endpoint but a different parser.
		if (curTime != null) {
			maps.put("date", curTime);
		}
		if (cmId != null) {
			maps.put("cmId", cmId);
		}
		if (id != null) {
			maps.put("id", id);
		}
		LogUtil.show("language "+language);
		LogUtil.show("date "+curTime);
		LogUtil.show("cmId "+cmId);
		if (id != null) {
			LogUtil.show("id "+id);
		}
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_TRAVEL_SPECIFICATION, maps,
				new GetMerSpecificationParser());
		return request;
	}
	
	
	/**
	 * 添加购物车 
	 * @return
	 */
	public Request getAddShoppingCart(JSONArray jarr) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		// jarr is serialized with JSONArray.toString, so a null jarr throws a NullPointerException
		// here before any Request is built.
		maps.put("addCmList", jarr.toString());
		maps.put("language", language);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_TO_SHOPPING_CART, maps,
				new AddShoppingCartParser());
		return request;
	}

	/**
	 * 评论列表
	 * @return
	 */
	public Request getCommonCommentList(String merId, String start,
			String pageSize) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		maps.put("language", language);
		maps.put("id", merId);
		maps.put("start", start);
		maps.put("pageSize", pageSize);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_NET_COMMON_COMMENT, maps,
				new GetCommonCommentParser());
		return request;
	}

	/**
	 * 购物车更新数据
	 * @return
	 */
	public Request getShoppingCartUpdata(JSONArray addCmList, JSONArray updateCmList, JSONArray deleteCmList) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		maps.put("language", language);
		// Each of the three lists is optional and is sent as its JSON text only when non-null.
		// This request goes to the same endpoint as getAddShoppingCart, but its reply is parsed by
		// GetShoppingCtrlParser.
		if (addCmList != null) {
			maps.put("addCmList", addCmList.toString());
		}
		if (updateCmList != null) {
			maps.put("updateCmList", updateCmList.toString());
		}
		if (deleteCmList != null) {
			maps.put("deleteCmList", deleteCmList.toString());
		}
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_TO_SHOPPING_CART, maps,
				new GetShoppingCtrlParser());
		return request;
	}

	/**
	 * 查询优惠券 
	 * @param jarr
	 * @param couponCode
	 * @return
	 */
	public Request getQurCoupons(JSONArray jarr, String couponCode) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		maps.put("language", language);
		// Both inputs are optional: the item list is sent as JSON text under "cmList" and the code
		// under "couponCode", each only when non-null.
		if (jarr != null) {
			maps.put("cmList", jarr.toString());
			LogUtil.show("jarr.toString()  "+jarr.toString());
		}
		if (couponCode != null) {
			maps.put("couponCode", couponCode);
			LogUtil.show("couponCode  "+couponCode);
		}
		
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_QUR_COUPONS, maps,
				new GetQurCouponsParser());
		return request;
	}

	/**
	 * 查询优惠券
	 * @param merId
	 * @param totalAmount
	 * @return
	 */
	public Request getQurCoupon(String merId, String totalAmount) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		Request request = null;
		maps.put("language", language);
		// Both values must be non-null to choose OPT_QUR_COUPONS_PAY with merchantId and
		// totalAmount. Otherwise the request goes to OPT_QUR_COUPONS_W with neither key. For
		// example, merId "5" with a null totalAmount takes the second branch and sends no merchant
		// id.
		if ( merId != null && totalAmount != null) {
			maps.put("merchantId", merId);
			maps.put("totalAmount", totalAmount);
			maps = GetSign.getSignStr(maps);
			request = new Request(
					ServerInterfaceDefinition.OPT_QUR_COUPONS_PAY, maps,
					new GetQurCouponsParser());
		}else {
			maps = GetSign.getSignStr(maps);
			request = new Request(
					ServerInterfaceDefinition.OPT_QUR_COUPONS_W, maps,
					new GetQurCouponsParser());
		}
		return request;
	}

	/**
	 * 收藏接口
	 * @param objectId
	 * @param flag
	 * @return
	 */
	public Request getCommonMerchantCollection(String objectId, String flag) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		maps.put("language", language);
		// Uses the same objectId and flag keys as getCollectionInterface, plus language, to the
		// OPT_ADD_COMMON_COLLECTION endpoint.
		maps.put("objectId", objectId);
		maps.put("flag", flag);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_ADD_COMMON_COLLECTION, maps,
				new AddCommonCollectionParser());
		return request;
	}

	/**
	 * 添加新地址
	 * @return
	 */
	public Request getSaveNewAddress(String receiver, String specificAds,
			String country, String province, String city, String district,
			String zipCode, String phoneNo, String isDefault) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		maps.put("language", language);
		// All nine address fields are put as given, including null values. getEditAddress sends
		// the same set plus "adsId" to OPT_UPDATA_ADDRESS_ITEM.
		maps.put("receiver", receiver);
		maps.put("specificAds", specificAds);
		maps.put("country", country);
		maps.put("province", province);
		maps.put("city", city);
		maps.put("district", district);
		maps.put("zipCode", zipCode);
		maps.put("phoneNo", phoneNo);
		maps.put("isDefault", isDefault);
		LogUtil.show("isDefault  "+isDefault);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_ADD_NEW_ADDRESS, maps,
				new AddSaveAddressParser());
		return request;
	}

	/**
	 * 查询地址列表
	 * @param isDefault
	 * @return
	 */
	public Request getQurAddressList(String isDefault) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		maps.put("language", language);
		// A null isDefault omits the key, so the list is requested with no default filter sent.
		if (isDefault != null) {
			maps.put("isDefault", isDefault);
		}
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_QUR_ADDRESS_LIST, maps,
				new QurAddressListParser());
		return request;
	}

	/**
	 * 删除地址项
	 * @param adsId
	 * @return
	 */
	public Request getDelAddressItem(String adsId) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		maps.put("language", language);
		// The address is identified only by "adsId"; SetDefAddressItem uses the same key for its
		// own endpoint.
		maps.put("adsId", adsId);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_DEL_ADDRESS_ITEM, maps,
				new DelAddressItemParser());
		return request;
	}

	/**
	 * 编辑地址项
	 * @param receiver
	 * @param specificAds
	 * @param country
	 * @param province
	 * @param city
	 * @param district
	 * @param zipCode
	 * @param phoneNo
	 * @param isDefault
	 * @param id
	 * @return
	 */
	public Request getEditAddress(String receiver, String specificAds,
			String country, String province, String city, String district,
			String zipCode, String phoneNo, String isDefault, String id) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		maps.put("language", language);
		maps.put("receiver", receiver);
		maps.put("specificAds", specificAds);
		maps.put("country", country);
		maps.put("province", province);
		maps.put("city", city);
		maps.put("district", district);
		maps.put("zipCode", zipCode);
		maps.put("phoneNo", phoneNo);
		maps.put("isDefault", isDefault);
		// The id parameter is sent under "adsId", matching getDelAddressItem and
		// SetDefAddressItem.
		maps.put("adsId", id);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_UPDATA_ADDRESS_ITEM, maps,
				new UpDataAddressItemParser());
		return request;
	}

	/**
	 * 设置默认地址
	 * @param id
	 * @return
	 */
	public Request SetDefAddressItem(String id) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		maps.put("language", language);
		maps.put("adsId",id);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_SET_DEF_ADDRESS_ITEM, maps,
				new SetDefAddressItemParser());
		return request;
	}

	/**
	 * 旅游下单
	 * @return
	 */
	public Request getPayByTravel(String travelDate, String travelPackage,
			JSONArray travelDetail,
			JSONObject contactor,
			JSONObject traveller,
			String totalAmount,
			String realAmount,
			String couponId,
			String id, 
			String isOnlinepay, 
			String ip) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName()); //版本号
		maps.put("signType", "MD5");// 加密方式
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		maps.put("language", language);
		maps.put("travelDate", travelDate);
		maps.put("travelPackage", travelPackage);
		// travelDetail, contactor and traveller are serialized with toString, so each must be
		// non-null or this line or the next two throw.
		maps.put("travelDetail", travelDetail.toString()); // 请求参数
		maps.put("contactor", contactor.toString()); // 请求参数
		maps.put("traveller", traveller.toString()); // 请求参数
		maps.put("totalAmount", totalAmount); // 请求参数
		maps.put("realAmount", realAmount); // 请求参数
		// couponId is optional and is left out when null, while every other order field is always
		// put.
		if (couponId != null) {
			maps.put("couponId", couponId); // 请求参数
		}
		maps.put("id", id); // 请求参数
		maps.put("isOnlinepay",isOnlinepay);
		maps.put("ip", ip);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_PAY_BY_TRAVEL, maps,
				new GetPayTravelParser());
		return request;
	}

	/**
	 * 请求报价
	 * @return
	 */
	public Request getTravelSpecificationSub(String id,String merId,String selectDate) {
		// Sends the same optional date, cmId and id keys to the same endpoint as
		// getTravelSpecification. Only the parser differs: GetTravelSpecificationParser.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		maps.put("language", language);
		if (selectDate != null) {
			maps.put("date", selectDate);
		}
		if (merId != null) {
			maps.put("cmId", merId);
		}
		if (id != null) {
			maps.put("id", id);
		}
		LogUtil.show("language "+language);
		LogUtil.show("date "+selectDate);
		LogUtil.show("cmId "+merId);
		if (id != null) {
			LogUtil.show("id "+id);
		}
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_TRAVEL_SPECIFICATION, maps,
				new GetTravelSpecificationParser());
		return request;
	}

	/**
	 * 通用订单列表查询
	 * @return
	 */
	public Request getCommonOrderList(String orderStatus, String start,
			String pageSize) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		maps.put("language", language);
		// orderStatus, start and pageSize are always put, even when null.
		maps.put("orderStatus", orderStatus);
		maps.put("start", start);
		maps.put("pageSize", pageSize);
		LogUtil.show(orderStatus + "  " + start + "  "+pageSize);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_COMMONE_ORDER_QUR, maps,
				new GetCommonOrderParser());
		return request; 
	}

	/**
	 * 旅游订单详情
	 * @param id
	 * @return
	 */
	public Request getOrderDetailByTravel(String id) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		maps.put("language", language);
		// The order is named by "orderId"; getOrderDetailByCommon sends the same key to
		// OPT_COMMON_ORDER_DETAIL.
		maps.put("orderId", id);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_TRAVEL_ORDER_DETAIL, maps,
				new GetTravelOrderDetailParser());
		return request;
	}

	/**
	 * 通用商品下单
	 * @return
	 */
	public Request getPayByCommon(JSONArray cmList, String address,
			String isOnlinepay, String totalAmount, String realAmount,
			String couponId, String ip, String leaveMsg) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName()); //版本号
		maps.put("signType", "MD5");// 加密方式
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		maps.put("language", language);
		// cmList is serialized with toString and must be non-null. Every other field is put as
		// given, so a null couponId is stored as a null value rather than omitted.
		maps.put("cmList", cmList.toString());
		maps.put("address", address);
		maps.put("isOnlinepay", isOnlinepay);
		maps.put("totalAmount", totalAmount);
		maps.put("realAmount", realAmount);
		maps.put("couponId", couponId);
		maps.put("ip", ip);
		// The leave message is sent under the key "remarks".
		maps.put("remarks", leaveMsg);
		LogUtil.show(cmList.toString());
		LogUtil.show(address);
		LogUtil.show(isOnlinepay);
		LogUtil.show(totalAmount);
		LogUtil.show(realAmount);
		LogUtil.show(couponId);
		LogUtil.show(leaveMsg);
		maps = GetSign.getSignStr(maps);
		Request request = null;
		// The endpoint is chosen from the application's isSkipe value at call time. "1" sends to
		// OPT_PAY_BY_SKIPE; any other value, or null, sends to OPT_PAY_BY_COMMON. Both use
		// GetPayCommonParser, so only the endpoint changes.
		if (softApplication.getIsSkipe() != null) {
			if (softApplication.getIsSkipe().equals("1")) { // 直接购买
				request = new Request(
						ServerInterfaceDefinition.OPT_PAY_BY_SKIPE, maps,
						new GetPayCommonParser());
			}else {
				request = new Request(
						ServerInterfaceDefinition.OPT_PAY_BY_COMMON, maps,
						new GetPayCommonParser());
			}
		}else {
			request = new Request(
					ServerInterfaceDefinition.OPT_PAY_BY_COMMON, maps,
					new GetPayCommonParser());
		}
		return request; 
	}

	/**
	 *  直接购买
	 * @return
	 */
	public Request getPayBySkipe(JSONArray cmList, String address,
			String isOnlinepay, String totalAmount, String realAmount,
			String couponId, String ip) {
		// Builds the same fields as getPayByCommon except "remarks", and always targets
		// OPT_PAY_BY_SKIPE without consulting isSkipe.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName()); //版本号
		maps.put("signType", "MD5");// 加密方式
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		maps.put("language", language);
		maps.put("cmList", cmList.toString());
		maps.put("address", address);
		maps.put("isOnlinepay", isOnlinepay);
		maps.put("totalAmount", totalAmount);
		maps.put("realAmount", realAmount);
		maps.put("couponId", couponId);
		maps.put("ip", ip); 
		LogUtil.show(cmList.toString());
		LogUtil.show(address);
		LogUtil.show(isOnlinepay);
		LogUtil.show(totalAmount);
		LogUtil.show(realAmount);
		LogUtil.show(couponId);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_PAY_BY_SKIPE, maps,
				new GetPayCommonParser());
		return request; 
	}
	
	/**
	 * 通用订单详情
	 * @return
	 */
	public Request getOrderDetailByCommon(String orderId) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		maps.put("language", language);
		maps.put("orderId", orderId);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_COMMON_ORDER_DETAIL, maps,
				new GetCommonOrderDetailParser());
		return request;
	} 

	/**
	 * 上传图片 商品评论
	 * @param params
	 * @return
	 */
	public Request getCommonTravelComment(Map<String, String> params) {
		// Wraps the caller's params unchanged, as the other pass-through methods do, and reads the
		// reply with PublishParser.
		Request request = new Request(ServerInterfaceDefinition.OPT_COMMON_TRAVEL_COMMENT, params,
				new PublishParser());
		return request;
	}

	/**
	 *  确认收货
	 * @param orderId 
	 * @return
	 */
	public Request getConfirmReciverStuff(String orderId) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5"); //MD5加密
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		maps.put("language", language);
		// Identifies the order only by "orderId" alongside the common fields and language.
		maps.put("orderId", orderId);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_CONFIRM_RECIVER_STUFF, maps,
				new GetConfirmReciverParser());
		return request;
	}

	/**
	 * 请求商品收藏列表
	 * @return
	 */
	public Request getMerCollectionList(String start, String pageSize) {
		// Paged list of saved items; its only difference from getCollectionList is the endpoint,
		// the parser and the use of getCurVersion with language.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5");
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		maps.put("language", language);
		maps.put("start", start);
		maps.put("pageSize", pageSize);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_STUFF_COLLECTION_LIST, maps,
				new GetMerCollectionListParser());
		return request;
	}
	
	/**
	 * 请求退货 
	 * @return
	 */
	public Request getRefunStuff(String orderId, String note) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", SoftApplication.softApplication.getCurVersion());
		maps.put("signType", "MD5");
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		// Sends the order id and the note text as given to OPT_STUFF_REFUNED.
		maps.put("orderId", orderId);
		maps.put("note", note);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_STUFF_REFUNED, maps,
				new GetRefunParser());
		return request;
	}
	
	
	/**
	 * 查询商户类型列表
	 * @return
	 */
	public Request getMerchantTypeList() {
		// Carries only the common fields, so the reply does not depend on any argument.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", SoftApplication.softApplication
				.getAppVersionName()); //版本号
		maps.put("signType", "MD5");// 加密方式
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_QRY_MERCHATTYPE, maps,
				new GetMerchantTypeParser());
		return request;
	}

	/**
	 * 请求景点列表数据
	 * @param start
	 * @param pageSize
	 * @param lat
	 * @param lng
	 * @param cityId
	 * @return
	 */
	public Request getAttract(String start, String pageSize, String lat,
			String lng, String cityId) {
		Map<String, String> maps = new HashMap<String, String>();
		// This method and the three after it send the fixed version "1.0" instead of the
		// application's version value.
		maps.put("version", "1.0"); //版本号
		maps.put("signType", "MD5");// 加密方式
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		// Both coordinates must be non-null and non-empty, or both become "0". For example, lat
		// "31.2" with lng "" sends longitude "0" and latitude "0".
		if (lat != null && !lat.equals("")&& lng !=null && !lng.equals("")) {
			maps.put("longitude", lng);
			maps.put("latitude", lat);
		}else {
			maps.put("longitude", "0");
			maps.put("latitude", "0");
		}
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		maps.put("language", language);
		maps.put("start", start);
		maps.put("pageSize", pageSize);
		maps.put("cityId", cityId);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_SCENERYSPOT, maps, new GetScenerySpotParser());
		return request;
	}

	
	/**
	 * 景点详情
	 * @param id
	 * @return
	 */
	public Request getAttractDetail(String id) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", "1.0"); //版本号
		maps.put("signType", "MD5");// 加密方式
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		maps.put("language", language);
		// The spot is named by "id" together with the fixed version, the session and the language.
		maps.put("id", id);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_SCENERYSPOT_DETAIL, maps,
				new GetScenerySpotDetailParser());
		return request;
	}

	
	/**
	 * 请求  攻略列表  数据
	 * @param start 开始位置
	 * @param pageSize 每页大小
	 * @param id      城市id
	 * @return
	 */
	public Request getStrategyDetail(String start, String pageSize, String id) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", "1.0"); //版本号
		maps.put("signType", "MD5");// 加密方式
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		maps.put("language", language);
		// The city id goes under "cityId". getNeedInfo builds the identical parameter set and
		// differs only in endpoint and parser.
		maps.put("cityId", id);
		maps.put("start", start);
		maps.put("pageSize", pageSize);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_STRAGEY_LIST, maps,
				new GetStrastegyListParser());
		return request;
	}

	
	/**
	 * 需知
	 */
	public Request getNeedInfo(String start, String pageSize, String id) {
		// Same parameters as getStrategyDetail (cityId, start, pageSize and language), sent to
		// OPT_STRAGEY_NEEDINFO and read by GetNeedInfoListParser.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("version", "1.0"); //版本号
		maps.put("signType", "MD5");// 加密方式
		maps.put("sessionId", SoftApplication.softApplication.getSessionId());
		String language = null;
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			language = "cn";
		}else {
			language = "us";
		}
		maps.put("language", language);
		maps.put("cityId", id);
		maps.put("start", start);
		maps.put("pageSize", pageSize);
		maps = GetSign.getSignStr(maps);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_STRAGEY_NEEDINFO, maps,
				new GetNeedInfoListParser());
		return request;
	}

	
}
