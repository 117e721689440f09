/*
 * Runs the payment screen for one order, choosing between an Alipay flow in the base class and a
 * WeChat request built here. dealLogicBeforeInitView reads the order number, pay type and amount
 * from the intent extras and registers msgApi, and it must run before initView, which displays the
 * amount and reads payType. The two PayItemViews behave as a radio pair. The pay button sends
 * whichever item is checked down its own path. On the WeChat path, the shared req is filled,
 * signed over its fields plus API_KEY, and sent through msgApi.
 */
package com.brameria.beibeiyou.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.home.response.GetPayResponse;
import com.brameria.beibeiyou.mine.weixin.MD5;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.view.PayItemView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayPageActivity extends BaseActivity
{

	private LinearLayout title_back_ll;
	private ImageButton other_back_title;
	private TextView other_title_text;
	private PayItemView mine_zfb_pay;
	private PayItemView mien_weixin_pay;
	private Button order_go_for_pay;
	private String orderId;
	private String payType;
	/**
	 * Created and registered in dealLogicBeforeInitView, then reused by sendPayReq for the actual
	 * send.
	 */
	private IWXAPI msgApi;
	/**
	 * Created once per activity; sendPayReq overwrites every field, including sign, on each call,
	 * so repeated taps never mix old values.
	 */
	private PayReq req;
	private IWXAPI iwxapi;
	Intent intent = null;
	public static final String MCH_ID = "YOUR_MCH_ID";
	private TextView order_need_pay; // 需支付金额
	private String amount;
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";// 替换为自己的应用程序ID，在微信开发者平台注册的应用ID
																														// 作为appId参数值传入。含义为微信分配给应用的标识
	public static final String API_KEY = "YOUR_API_KEY";// API密钥。作为key参数值传入

	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.activity_pay_page_mine);

	}

	@Override
	public void dealLogicBeforeInitView()
	{
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp(APP_ID);
		req = new PayReq();
		intent = getIntent();
		// payType must be non-null, because initView calls equals on it directly.
		payType = intent.getStringExtra("pay_order_type_");
		orderId = intent.getStringExtra("pay_order_no_");

		amount = intent.getStringExtra("pay_order_need_amount_");

	}

	@Override
	public void initView()
	{
		this.title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		this.other_back_title = (ImageButton) findViewById(R.id.other_back_title);
		this.other_title_text = (TextView) findViewById(R.id.other_title_text);
		this.mine_zfb_pay = (PayItemView) findViewById(R.id.mine_zfb_pay);
		this.mien_weixin_pay = (PayItemView) findViewById(R.id.mien_weixin_pay);
		this.mine_zfb_pay.setOnClickListener(this);
		this.mien_weixin_pay.setOnClickListener(this);
		this.order_go_for_pay = (Button) findViewById(R.id.order_go_for_pay);
		this.order_go_for_pay.setOnClickListener(this);
		this.order_need_pay = (TextView) findViewById(R.id.order_need_pay);
		order_need_pay.setText(new StringBuilder(getString(R.string.need_pay)).append(amount).toString());
		// Only "1" preselects the WeChat item; any other value leaves both items unchecked until
		// the user taps one.
		if (payType.equals("1"))
		{
			mien_weixin_pay.setChecked(true);
		}
		title_back_ll.setVisibility(View.VISIBLE);
		other_title_text.setVisibility(View.VISIBLE);
		title_back_ll.setOnClickListener(this);
		other_title_text.setText(getString(R.string.bill));
	}

	@Override
	public void dealLogicAfterInitView()
	{

	}

	@Override
	public void onClickEvent(View v)
	{
		switch (v.getId())
		{
		// Checking one item always unchecks the other, so GoforPay sees at most one checked item.
		case R.id.mine_zfb_pay:
			mine_zfb_pay.setChecked(true);
			mien_weixin_pay.setChecked(false);
			break;
		case R.id.mien_weixin_pay:
			mien_weixin_pay.setChecked(true);
			mine_zfb_pay.setChecked(false);

			break;

		case R.id.order_go_for_pay:
			GoforPay();
			break;
		case R.id.title_back_ll:
			finish();
			break;

		default:
			break;
		}
	}

	// 确定支付
	private void GoforPay()
	{
		// Alipay is tested first; if neither item is checked, the tap does nothing.
		if (mine_zfb_pay.isChecked())
		{
			zfbPay();
		}
		else if (mien_weixin_pay.isChecked())
		{
			weixinPay();
		}
	}

	private void zfbPay()
	{
		// The order number goes to the base class flow; this class only sees the outcome through
		// the onAlipayResult override below.
		payByAlipay(orderId);
	}

	@Override
	protected void onAlipayResult(boolean paid)
	{
		if (paid)
		{
			showToast(R.string.lay_m_pay_ok);
		}
		else
		{
			showToast(R.string.lay_m_pay_fail);
		}
	}

	protected void parseData(GetPayResponse result)
	{
		

	}

	// 注册微信
	private void regToWx()
	{
		iwxapi = WXAPIFactory.createWXAPI(this, APP_ID, true);
		iwxapi.registerApp(APP_ID);
	}

	// 拉起微信支付
	public void sendPayReq(String orderId)
	{
		LogUtil.show("sendPayReq");
		req.appId = APP_ID;
		req.partnerId = MCH_ID;
		// The order number received from the intent is used directly as the prepay id.
		req.prepayId = orderId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());

		// Names are added in ascending order (appid, noncestr, package, partnerid, prepayid,
		// timestamp), and genAppSign joins them in list order, so a new parameter must go in its
		// sorted position.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		// Signed only after all six fields are set, because the signature covers their current
		// values.
		req.sign = genAppSign(signParams);
		LogUtil.show("req.sign  " + req.sign);

		msgApi.registerApp(APP_ID);
		msgApi.sendReq(req);
	}

	/**
	 * 生成签名
	 */

	private String genAppSign(List<NameValuePair> params)
	{
		LogUtil.show("genAppSign");
		StringBuilder sb = new StringBuilder();

		// Each pair ends with '&', so the key joins cleanly: for a=1 and b=2 the input becomes
		// "a=1&b=2&key=" followed by API_KEY.
		for (int i = 0; i < params.size(); i++)
		{
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(API_KEY);
		// Bytes come from the platform default charset, and the digest is uppercased before being
		// used as req.sign.
		String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		return appSign;
	}

	/**
	 * 获取随机字符串
	 * 
	 * @return
	 */
	private String genNonceStr()
	{
		// The nonce is the digest of a random integer from 0 to 9999.
		return MD5.getMessageDigest(String.valueOf(new Random().nextInt(10000)).getBytes());
	}

	/** 获取时间戳 */
	private long genTimeStamp()
	{
		LogUtil.show("genTimeStamp");
		// Converts milliseconds to whole seconds by integer division, e.g. 12345678 ms becomes
		// 12345.
		return System.currentTimeMillis() / 1000;
	}
	
	private void weixinPay()
	{
			        LogUtil.show(orderId + " " + payType+ " " +amount);
     
        	        sendPayReq(orderId);

		
	}

}
