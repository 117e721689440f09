/*
 * Shows a bottom popup with buttons for sharing to WeChat friends, WeChat Moments and Sina Weibo,
 * plus a cancel button, all handled by onClick. The two WeChat buttons share only after
 * isWXAppInstalledAndSupported confirms the app; otherwise they show a toast. WeChat shares are
 * sent directly as webpage cards through ShareSDK platforms, while Weibo opens OnekeyShare's
 * dialog with an edit page. A touch release that reaches the root view dismisses the window.
 */
package com.brameria.beibeiyou.overseas.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class PopupShare extends PopupWindow implements View.OnClickListener {
	private Context context;
	private View mMenuView;
	private Button share_cancel_;
	private TextView share_sina_, share_weixin_, share_friends;
	private LinearLayout popLayout;
	private String tEST_IMAGE;
	/**
	 * This link is appended to the Weibo share text.
	 */
	String shareUrl = "http://www.shareapp.example/download/download.html";
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * Creates a fresh API handle and registers the app id on every call. Returns true only when
	 * WeChat is installed and also reports API support.
	 */
	private boolean isWXAppInstalledAndSupported() {  
	    IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);  
	  
	    msgApi.registerApp(APP_ID);  
	    boolean isWXAppInstalled = msgApi.isWXAppInstalled();  
	    boolean isWXAppSupportAPI = msgApi.isWXAppSupportAPI();  
	    return isWXAppInstalled && isWXAppSupportAPI;  
	}  

	// 初始化数据列表
	public PopupShare(Context context,
			String test) {
		super(context);
		this.context = context;
		this.tEST_IMAGE = test;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_share_select, null);
		popLayout = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);
		share_weixin_ = (TextView) mMenuView.findViewById(R.id.share_weixin_);
		share_sina_ = (TextView) mMenuView.findViewById(R.id.share_sina_);
		share_friends = (TextView) mMenuView.findViewById(R.id.share_friends);
		share_cancel_ = (Button)  mMenuView.findViewById(R.id.share_cancel_);

		share_weixin_.setOnClickListener(this);
		share_sina_.setOnClickListener(this);
		share_friends.setOnClickListener(this);
		share_cancel_.setOnClickListener(this);

		fillData();
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.popupAnimation);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		// No child view consumes the touch here, so any ACTION_UP that reaches the root view
		// closes the panel.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int height = popLayout.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});
	}

	/**
	 * 填充数据
	 */
	private void fillData() {

		
	}

	/**
	 * 设置窗体的高度
	 */
	private void setLvHeight() {
		// Computes the same height rule as the package popup, the screen height divided by 2.25
		// and rounded, and writes it into popLayout's layout params.
		int height = (int) (((double) DensityUtil.getHeight(context)) / 2.25 + 0.5);
		ViewGroup.LayoutParams lp = popLayout.getLayoutParams();
		lp.height = height;
	}

	@Override
	public void onClick(View v) {
		// The two WeChat cases run the same install check; only the target platform differs.
		switch (v.getId()) {
		case R.id.share_weixin_:// 微信
			if (isWXAppInstalledAndSupported()){
				shareWeixin();
			}else{
				Toast.makeText(context, context.getString(R.string.please_instea_wx), Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.share_sina_:// 微博shareSina
			shareSina();
			break;

		case R.id.share_friends:// 朋友圈
			if (isWXAppInstalledAndSupported()){
				shareFriends();
			}else{
				Toast.makeText(context, context.getString(R.string.please_instea_wx), Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.share_cancel_:// 取消
			dismiss();
			break;
		}

	}

	/**
	 *分享到朋友圈
	 */
	private void shareFriends() {

		// The WeChat ShareParams type is also used for Moments; SHARE_WEBPAGE makes the card open
		// the given url.
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(context.getString(R.string.share_title));
		sp.setText(context.getString(R.string.share_context));
		sp.setImageUrl("http://www.shareapp.example/images/wechat.jpg");// 链接图标
		sp.setUrl("http://www.shareapp.example/article.html");
		// Of the three callbacks, only errors are logged.
		Platform weixin_mon = ShareSDK.getPlatform(WechatMoments.NAME);// 微信朋友圈
		weixin_mon.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int arg1, Throwable arg2) {
				LogUtil.show(arg2.getMessage());
			}
			
			@Override
			public void onComplete(Platform platform, int arg1,
					HashMap<String, Object> arg2) {
			}
			
			@Override
			public void onCancel(Platform platform, int arg1) {
			}
		});
		weixin_mon.share(sp); // 执行图文分享

	}

	/**
	 * 通过新浪微博分享
	 */
	private void shareSina() {
		// Unlike the WeChat paths, this path performs no install check.
		OnekeyShare oks = new OnekeyShare();

		// title标题
		oks.setTitle(context.getString(R.string.share));
		// text是分享文本
		oks.setText(context.getString(R.string.share_context)+ "“" + shareUrl + "”");
		// imageUrl是图片的网络路径
		oks.setImageUrl("http://www.shareapp.example/images/wechat.jpg");
		// Setting silent to false shows the edit page before posting, and dialog mode opens it as
		// a dialog.
		oks.setSilent(false); // 显示编辑页
		oks.setDialogMode();
		oks.setPlatform(SinaWeibo.NAME);
		// 设置分享事件回调
		oks.setCallback(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int arg1, Throwable arg2) {
				LogUtil.show(arg2.getMessage());
			}
			
			@Override
			public void onComplete(Platform platform, int arg1,
					HashMap<String, Object> arg2) {
				LogUtil.show(platform.getName());
				LogUtil.show("onComplete");
				// A duration of 0 is the value of Toast.LENGTH_SHORT.
				Toast.makeText(context, context.getString(R.string.share_completed), 0).show();
			}
			
			@Override
			public void onCancel(Platform platform, int arg1) {
				LogUtil.show(platform.getName());
				LogUtil.show("onCancel");
			}
		});
		oks.show(context);
	}

	/**
	 * 微信分享
	 */
	private void shareWeixin() {
		// Builds the same webpage card as shareFriends but sends it to the Wechat friends
		// platform. All of its callbacks are empty.
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(context.getString(R.string.share_title));
		sp.setText(context.getString(R.string.share_context));
		sp.setImageUrl("http://www.shareapp.example/images/wechat.jpg");
		sp.setUrl("http://www.shareapp.example/article.html");
		Platform weixin = ShareSDK.getPlatform(Wechat.NAME);// 微信好友
		weixin.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int arg1, Throwable arg2) {
			}
			
			@Override
			public void onComplete(Platform platform, int arg1,
					HashMap<String, Object> arg2) {
			}
			
			@Override
			public void onCancel(Platform platform, int arg1) {
			}
		});
		weixin.share(sp);
	}

}
