/*
 * Drives the "mine" tab: it shows the login state, routes each entry row or order shortcut to its
 * page, and switches the UI between Chinese and English. Row ids, titles and order statuses are
 * parallel arrays linked by index. A click either goes to its target or, for login-only entries,
 * to LoginActivity when nobody is logged in. The language switch changes the default locale and
 * resource configuration, then relabels this page and the host's bottom tabs in place.
 */
package com.brameria.beibeiyou.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.fragment.BaseFragment;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.login.activity.LoginActivity;
import com.brameria.beibeiyou.mine.activity.AboutUsActivity;
import com.brameria.beibeiyou.mine.activity.CouponsActivity;
import com.brameria.beibeiyou.mine.activity.FeedbackActivity;
import com.brameria.beibeiyou.mine.activity.MineServiceActivity;
import com.brameria.beibeiyou.mine.activity.MyCollectionActivityII;
import com.brameria.beibeiyou.mine.activity.MyCommentActivity;
import com.brameria.beibeiyou.mine.activity.MyMessageActivity;
import com.brameria.beibeiyou.mine.activity.MyOrderActivityII;
import com.brameria.beibeiyou.mine.activity.PersonalInfoActivity;
import com.brameria.beibeiyou.mine.activity.TakeAddressActivity;
import com.brameria.beibeiyou.mine.response.GetPersnoalInfoResponse;
import com.brameria.beibeiyou.view.Mine_ItemView;
import com.brameria.beibeiyou.view.SettingItemView;

import java.util.Locale;

/**
 * 我的：登录状态、个人中心各入口、语言切换
 */
public class MineFragment extends BaseFragment {
	/**
	 * Parallel to ROW_TITLES: ROW_TITLES[i] is the title of view ROW_IDS[i], so adding a row means
	 * adding to both at the same index.
	 */
	private static final int[] ROW_IDS = { R.id.mine_personal_info, R.id.mine_order, R.id.mine_collection,
			R.id.mine_comment, R.id.mine_message, R.id.mine_address, R.id.mine_coupons, R.id.mine_feedback,
			R.id.mine_about, R.id.mine_service };
	private static final int[] ROW_TITLES = { R.string.personal_info, R.string.my_order, R.string.my_collection,
			R.string.my_comment, R.string.my_message, R.string.take_address_txt, R.string.scr_my_coupons,
			R.string.feedback, R.string.about_us, R.string.btn_server };
	/** 订单快捷入口及其 orderStatus */
	private static final int[] ORDER_IDS = { R.id.mine_order_pay, R.id.mine_order_reciver,
			R.id.mine_order_comment, R.id.mine_order_approve };
	/**
	 * Parallel to ORDER_IDS and ORDER_STATUS by index.
	 */
	private static final int[] ORDER_TITLES = { R.string.order_pay_, R.string.order_reciver,
			R.string.order_wait_comment, R.string.order_approve };
	/**
	 * The value sent as orderStatus for each shortcut; the full order row sends "-1".
	 */
	private static final String[] ORDER_STATUS = { "0", "1", "2", "4" };
	/**
	 * Null until initView, so the methods that can run earlier check it first.
	 */
	private View root;
	private TextView mine_user_name, mine_title;
	private Button mine_login_btn;
	private SettingItemView mine_language;

	public static MineFragment newInstance() {
		return new MineFragment();
	}

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_mine, container, false);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView(View view) {
		root = view;
		mine_title = (TextView) view.findViewById(R.id.mine_title);
		mine_user_name = (TextView) view.findViewById(R.id.mine_user_name);
		mine_login_btn = (Button) view.findViewById(R.id.mine_login_btn);
		mine_language = (SettingItemView) view.findViewById(R.id.mine_language);
		mine_login_btn.setOnClickListener(this);
		mine_user_name.setOnClickListener(this);
		mine_language.setOnClickListener(this);
		for (int id : ROW_IDS) {
			view.findViewById(id).setOnClickListener(this);
		}
		for (int id : ORDER_IDS) {
			view.findViewById(id).setOnClickListener(this);
		}
		// Shows the stored language state at first draw.
		mine_language.setLanguage(languageType);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hidden tabs are refreshed through onHiddenChanged, so a hidden tab is not updated on
		// resume.
		if (!isHidden()) {
			showLoginState();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			showLoginState();
		}
	}

	/** 已登录显示昵称(无昵称时显示手机号)，未登录显示登录按钮 */
	private void showLoginState() {
		if (root == null) {
			return;
		}
		// Logged out: a fixed label, a visible login button, and no request.
		if (!SoftApplication.softApplication.isLogin()) {
			mine_user_name.setText(R.string.scr_not_login);
			mine_login_btn.setVisibility(View.VISIBLE);
			return;
		}
		mine_login_btn.setVisibility(View.GONE);
		// The stored phone number shows at once and is replaced if the profile request returns a
		// name.
		mine_user_name.setText(SharedPrefHelper.getInstance().getIsLoginForPhone());
		getNetWorkDate(RequestMaker.getInstance().getPerInfo(),
				new HttpRequestAsyncTask.OnCompleteListener<GetPersnoalInfoResponse>() {
					@Override
					public void onComplete(GetPersnoalInfoResponse result, String resultString) {
						if (result != null && "000000".equals(result.recode) && result.perInfo != null
								&& SoftApplication.softApplication.isLogin()) {
							String name = TextUtils.isEmpty(result.perInfo.nickName) ? result.perInfo.phoneNo
									: result.perInfo.nickName;
							// When both nickname and phone are empty, the name shown earlier
							// stays.
							if (!TextUtils.isEmpty(name)) {
								mine_user_name.setText(name);
							}
						}
					}
				});
	}

	/**
	 * 按当前语言重新显示文字
	 */
	public void sendSwitchLanguage() {
		if (root == null) {
			return;
		}
		// The flag is read again from preferences so that the inherited languageType follows the
		// stored choice.
		languageType = SharedPrefHelper.getInstance().getLanguageBool();
		mine_title.setText(R.string.mine);
		mine_login_btn.setText(R.string.scr_login);
		// Every ROW_IDS view must be a Mine_ItemView, or the cast throws.
		for (int i = 0; i < ROW_IDS.length; i++) {
			((Mine_ItemView) root.findViewById(ROW_IDS[i])).setTitle(ROW_TITLES[i]);
		}
		for (int i = 0; i < ORDER_IDS.length; i++) {
			((TextView) root.findViewById(ORDER_IDS[i])).setText(ORDER_TITLES[i]);
		}
		mine_language.setTitle(R.string.scr_language);
		mine_language.setLanguage(languageType);
		// When logged in, the displayed name is kept as it is.
		if (!SoftApplication.softApplication.isLogin()) {
			mine_user_name.setText(R.string.scr_not_login);
		}
	}

	/** 中英文切换：保存选择，切换资源语言，重新显示本页和底部标签 */
	private void switchLanguage() {
		// cn is the opposite of the current flag, so each tap toggles between Chinese and English.
		boolean cn = !SharedPrefHelper.getInstance().getLanguageBool();
		mine_language.setLanguage(cn);
		SoftApplication.softApplication.setMake(true);
		Locale locale = cn ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
		Locale.setDefault(locale);
		Resources res = getActivity().getResources();
		Configuration config = res.getConfiguration();
		config.locale = locale;
		// The resource configuration must change before sendSwitchLanguage, so its setText calls
		// resolve to the new language.
		res.updateConfiguration(config, res.getDisplayMetrics());
		sendSwitchLanguage();
		// HomeActivity.onResume 的标签，加上首页
		Activity host = getActivity();
		// tabs and labels are parallel by index; a missing or non-text tab view fails the
		// instanceof check and is skipped.
		int[] tabs = { R.id.rb_service, R.id.rb_position, R.id.rb_mine, R.id.rb_overseas, R.id.rb_shopping,
				R.id.rb_guide, R.id.rb_home };
		int[] labels = { R.string.btn_server, R.string.nearby, R.string.mine, R.string.beibei_overseas,
				R.string.shopping_cart_, R.string.guide, R.string.lay_home_tab };
		for (int i = 0; i < tabs.length; i++) {
			View tab = host.findViewById(tabs[i]);
			if (tab instanceof TextView) {
				((TextView) tab).setText(labels[i]);
			}
		}
	}

	@Override
	public void onClickEvent(View view) {
		int id = view.getId();
		// The language toggle needs no login and starts no activity.
		if (id == R.id.mine_language) {
			switchLanguage();
			return;
		}
		Intent intent = null;
		// Login is required by default; only the cases that clear it open without logging in.
		boolean needLogin = true;
		switch (id) {
		case R.id.mine_login_btn:
		case R.id.mine_user_name:
			needLogin = false;
			// The login button and the name open personal info when logged in, and the login page
			// otherwise.
			intent = new Intent(getActivity(), SoftApplication.softApplication.isLogin() ? PersonalInfoActivity.class
					: LoginActivity.class);
			break;
		case R.id.mine_personal_info:
			intent = new Intent(getActivity(), PersonalInfoActivity.class);
			break;
		case R.id.mine_order:
			intent = new Intent(getActivity(), MyOrderActivityII.class);
			intent.putExtra("orderStatus", "-1");
			break;
		case R.id.mine_collection:
			intent = new Intent(getActivity(), MyCollectionActivityII.class);
			intent.putExtra("collectin_jump_", true);
			break;
		case R.id.mine_comment:
			intent = new Intent(getActivity(), MyCommentActivity.class);
			break;
		case R.id.mine_message:
			intent = new Intent(getActivity(), MyMessageActivity.class);
			break;
		case R.id.mine_address:
			intent = new Intent(getActivity(), TakeAddressActivity.class);
			break;
		case R.id.mine_coupons:
			// 0：我的优惠券列表(不按商品筛选)
			intent = new Intent(getActivity(), CouponsActivity.class);
			intent.putExtra("from_coupons_type_", 0);
			break;
		case R.id.mine_feedback:
			needLogin = false;
			intent = new Intent(getActivity(), FeedbackActivity.class);
			break;
		case R.id.mine_about:
			needLogin = false;
			intent = new Intent(getActivity(), AboutUsActivity.class);
			break;
		case R.id.mine_service:
			needLogin = false;
			intent = new Intent(getActivity(), MineServiceActivity.class);
			break;
		default:
			// All other ids are matched against the order shortcuts; an id not found leaves intent
			// null and the click does nothing.
			for (int i = 0; i < ORDER_IDS.length; i++) {
				if (ORDER_IDS[i] == id) {
					intent = new Intent(getActivity(), MyOrderActivityII.class);
					intent.putExtra("orderStatus", ORDER_STATUS[i]);
				}
			}
			break;
		}
		if (intent == null) {
			return;
		}
		if (needLogin && !SoftApplication.softApplication.isLogin()) {
			// The original target is dropped, not kept for after login.
			intent = new Intent(getActivity(), LoginActivity.class);
		}
		startActivity(intent);
	}
}
