/*
 * Submits a refund for one order. The order id and an origin flag come from the intent. A reason
 * box is sized to one third of the screen height. The refund button sends the order id and the
 * trimmed reason through getRefunStuff, but only when the device reports a network. The loading
 * view appears before the check and is hidden on every outcome. On success, the result code is
 * chosen by the origin flag and the page finishes.
 */
package com.brameria.beibeiyou.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.mine.response.GetRefunResponse;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;

/**
 * Description：订单退款
 */
public class RefundActivity extends BaseActivity {

	LinearLayout title_back_ll;
	ImageButton other_back_title;
	TextView other_title_text;

	EditText refund_edit;
	private Button order_refunded;
	private String orderId;// 接收个人订单ID
	private LinearLayout loading_ll;// 上传中动画
	/**
	 * Defaults to -1 when the extra is missing; only 0 and 1 close the page after a successful
	 * refund.
	 */
	private int from = -1;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_refund);
	}

	@Override
	public void dealLogicBeforeInitView() {
		Intent intent = getIntent();
		orderId = intent.getStringExtra("order_id_");
		from = intent.getIntExtra("order_type_make_", -1);

	}

	@Override
	public void initView() {
		this.title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		this.other_back_title = (ImageButton) findViewById(R.id.other_back_title);
		this.other_title_text = (TextView) findViewById(R.id.other_title_text);

		other_title_text.setText(getString(R.string.order_refunded));

		title_back_ll.setVisibility(View.VISIBLE);
		other_title_text.setVisibility(View.VISIBLE);

		title_back_ll.setOnClickListener(this);
		other_back_title.setOnClickListener(this);

		this.refund_edit = (EditText) findViewById(R.id.refund_edit);
		this.loading_ll = (LinearLayout) findViewById(R.id.loading_ll);

		this.order_refunded = (Button) findViewById(R.id.order_refunded);
		order_refunded.setOnClickListener(this);
		// Must run after refund_edit is found, since it replaces that view's layout params.
		changeView();

	}

	// 输入框高度设为屏幕高度的三分之一
	private void changeView() {
		int h = DensityUtil.getHeight(this);
		// A third of the value from DensityUtil.getHeight becomes the box height, e.g. 1920
		// becomes 640. The width matches the parent.
		int desiredWidth = h / 3;

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				desiredWidth);
		// Margins are in pixels: 10 on the left and right, none above or below.
		layoutParams.setMargins(10, 0, 10, 0);
		refund_edit.setLayoutParams(layoutParams);

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.order_refunded:
			goForRefun();
			break;
		case R.id.title_back_ll:
			closePage();
			break;
		case R.id.other_back_title:
			closePage();
			break;
		default:
			break;
		}

	}

	private void goForRefun() {
		// An empty reason is not rejected; it is sent as is.
		String orderNote = refund_edit.getText().toString().trim();// 理由
		LogUtil.show(orderId);
		LogUtil.show(orderNote);
		// Shown before the network check, which is why each failure branch below hides it again.
		loading_ll.setVisibility(View.VISIBLE);
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			// 退款接口
			Request request = RequestMaker.getInstance().getRefunStuff(orderId, orderNote);
			super.getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetRefunResponse>() {
				@Override
				public void onComplete(GetRefunResponse result, String resultString) {
					if (result != null) {
						if ("000000".equals(result.recode)) {

							LogUtil.show("确认收货  @@!@------------------------------------------------------------- 链接成功 ! ");
							parseData(result);
						} else {
							// A non-success recode only hides the loading view and shows no
							// message.
							loading_ll.setVisibility(View.GONE);
						}

					} else {
						showToast(getString(R.string.server_error));
						loading_ll.setVisibility(View.GONE);
					}
				}
			});
		} else {
			showToast(getString(R.string.network_is_not_available));
			loading_ll.setVisibility(View.GONE);
		}

	}

	protected void parseData(GetRefunResponse result) {
		loading_ll.setVisibility(View.GONE);

		LogUtil.show(from + "   from ");

		// The origin picks the code the caller receives: 0 gives 4007 and 1 gives 4006. Any other
		// value hides the loading view but leaves the page open.
		if (from == 0) {
			setResult(4007);
			finish();
		} else if (from == 1) {
			setResult(4006);
			finish();
		}

	}

	private void closePage() {
		finish();

	}

}
