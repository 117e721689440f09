/*
 * Relative endpoint paths. Each is passed as a Request's opt and appended to baseUrl by the
 * network post, so a value here is the exact path the server sees.
 */
package com.brameria.beibeiyou.framework.network;

/**
 * 服务端接口定义：每个常量是 baseUrl 下一个接口的路径
 */
public class ServerInterfaceDefinition {

	/**
	 * Values carry no leading slash. post adds one only between baseUrl and opt, so a leading '/'
	 * here would produce a double slash.
	 */
	public static final String OPT_INITAPP = "app/init";
	public static final String OPT_CHECKUP = "app/checkUpdate";
	/**
	 * Constant names and path strings differ in wording, for example OPT_REGIST is
	 * "user/register", so match server endpoints by the string value.
	 */
	public static final String OPT_LOGIN = "user/login";
	public static final String OPT_REGIST = "user/register";
	public static final String OPT_SMS = "user/sms";
	public static final String OPT_FORGET_PWD = "user/forgetPassword";
	public static final String OPT_CHANGE_PWD = "user/changePassword";
	public static final String OPT_QUIT_LOGIN = "user/logout";
	public static final String OPT_PERINFO = "user/info";
	public static final String OPT_SAVE_PER_INFO = "user/saveInfo";
	public static final String OPT_FEEDBACK = "user/feedback";
	public static final String OPT_MESSAGE = "user/messages";
	/**
	 * Only the string is sent. Which response class a path yields is decided by the parser given
	 * to the Request, not here.
	 */
	public static final String OPT_NATION = "place/nations";
	public static final String OPT_HOME = "home/content";
	public static final String OPT_DUIDE = "home/guide";
	public static final String OPT_SEARCH = "merchant/search";
	public static final String OPT_MERCHANTDETAIL = "merchant/detail";
	public static final String OPT_HOT_MER = "merchant/hot";
	public static final String OPT_MORE_PIC = "merchant/pictures";
	public static final String OPT_QRY_MERCHATTYPE = "merchant/types";
	/**
	 * These paths can also be posted as multipart through the upload helper, since it reuses the
	 * same post method and base URL.
	 */
	public static final String OPT_COMMENT_LIST = "comment/list";
	public static final String OPT_PERSONAL_COMMENT_LIST = "comment/mine";
	public static final String OPT_PERSONAL_COMMENT = "comment/publish";
	public static final String OPT_COMMON_TRAVEL_COMMENT = "comment/publishOrder";
	public static final String OPT_NET_COMMON_COMMENT = "comment/goods";
	public static final String OPT_COLLECTION_LIST = "collection/list";
	public static final String OPT_COLLECTION_STATUS = "collection/status";
	public static final String OPT_COLLECTION = "collection/change";
	public static final String OPT_ADD_COMMON_COLLECTION = "collection/changeGoods";
	public static final String OPT_STUFF_COLLECTION_LIST = "collection/goodsList";
	public static final String OPT_PAY = "pay/merchant";
	public static final String OPT_CALDISCOUNT = "pay/discount";
	public static final String OPT_MERTYPE = "goods/merchantTypes";
	public static final String OPT_MERLIST = "goods/merchantGoods";
	public static final String OPT_COMMON_MER_LIST = "goods/list";
	public static final String OPT_COMMON_MER_NATION_LIST = "goods/nations";
	public static final String OPT_MERDETAILS_TWO = "goods/detail";
	public static final String OPT_MERDETAILS_TWO_SPIKE = "goods/spikeDetail";
	public static final String OPT_MERDETAILS_TWO_INEVNTORY = "goods/inventory";
	public static final String OPT_MERDETAILS_ORDER_INEVNTORY = "goods/orderInventory";
	public static final String OPT_TRAVEL_SPECIFICATION = "goods/specification";
	/**
	 * These are compile-time constants, so they are inlined into callers; changing one needs those
	 * callers rebuilt.
	 */
	public static final String OPT_SHOPPING = "cart/list";
	public static final String OPT_TO_SHOPPING_CART = "cart/update";
	public static final String OPT_QUR_COUPONS = "coupon/forGoods";
	public static final String OPT_QUR_COUPONS_PAY = "coupon/forPay";
	public static final String OPT_QUR_COUPONS_W = "coupon/mine";
	public static final String OPT_ADD_NEW_ADDRESS = "address/add";
	public static final String OPT_QUR_ADDRESS_LIST = "address/list";
	public static final String OPT_DEL_ADDRESS_ITEM = "address/delete";
	public static final String OPT_UPDATA_ADDRESS_ITEM = "address/update";
	public static final String OPT_SET_DEF_ADDRESS_ITEM = "address/setDefault";
	/**
	 * Adding an endpoint only needs a constant here plus a Request built with a matching parser.
	 */
	public static final String OPT_ORDER_LIST = "order/list";
	public static final String OPT_COMMONE_ORDER_QUR = "order/goodsList";
	public static final String OPT_TRAVEL_ORDER_DETAIL = "order/travelDetail";
	public static final String OPT_COMMON_ORDER_DETAIL = "order/goodsDetail";
	public static final String OPT_PAY_BY_TRAVEL = "order/payTravel";
	public static final String OPT_PAY_BY_COMMON = "order/payGoods";
	public static final String OPT_PAY_BY_SKIPE = "order/paySpike";
	public static final String OPT_CONFIRM_RECIVER_STUFF = "order/confirmReceipt";
	public static final String OPT_STUFF_REFUNED = "order/refund";
	/**
	 * All values stay relative, so pointing the app at another server only means changing baseUrl.
	 */
	public static final String OPT_SCENERYSPOT = "guide/spots";
	public static final String OPT_SCENERYSPOT_DETAIL = "guide/spotDetail";
	public static final String OPT_STRAGEY_LIST = "guide/strategies";
	public static final String OPT_STRAGEY_NEEDINFO = "guide/needInfo";
}
