/*
 * Coupon dialog that lists the given coupons through NewCouponAdapter in a box sized from the
 * screen. The constructor computes the pixel size once from screen fractions, and onCreate applies
 * it to the root layout and binds the list. Tapping the root layout reports to the optional
 * DialogListener and then always closes the dialog.
 */
package com.brameria.beibeiyou.login.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.login.adapter.NewCouponAdapter;
import com.brameria.beibeiyou.login.bean.NewCouponsList;
import com.brameria.beibeiyou.util.DensityUtil;

import java.util.List;

/**
 * 优惠券Dialog
 * 
 */
public class CouponDialogAlert extends Dialog {

	private String message = "";
	private Context context;
	private DialogListener dialogListener;
	private LinearLayout ll_dlg_layout;
	private ListView lv_coupons_list;
	private ImageView im_close_tip;
	private ImageView iv_header;
	private int width;
	private int height;
	private int ivHeight;
	/**
	 * Passed to the adapter as is, so the list shows whatever this list holds when onCreate runs.
	 */
	public List<NewCouponsList.NewCoupons> couponList;

	/**
	 * Reports true only when the clicked view is ll_dlg_layout, and dismisses even when no
	 * listener is set.
	 */
	private android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
		public void onClick(View view) {
			if (dialogListener != null) {
				dialogListener.onClick(view.getId() == R.id.ll_dlg_layout);
			}
			dismiss();
		}
	};

	public CouponDialogAlert(Context context,List<NewCouponsList.NewCoupons> list) {
		super(context, R.style.dialog_black);
		this.context = context;
		couponList = list;
		// The +0.5 rounds before the int cast: a 1080 px wide screen gives 853.2 + 0.5 = 853.7, so
		// width is 853.
		width = (int) (DensityUtil.getWidth(SoftApplication.softApplication) * 0.79f + 0.5);
		// On a 1920 px tall screen this gives 1440.5, truncated to 1440.
		height = (int) (DensityUtil.getHeight(SoftApplication.softApplication) * 0.75f + 0.5);
		// On a 1920 px tall screen this gives 403.2 + 0.5 = 403.7, truncated to 403.
		ivHeight = (int) (DensityUtil.getHeight(SoftApplication.softApplication) * 0.21f + 0.5);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_coupons);
		
		ll_dlg_layout = (LinearLayout) findViewById(R.id.ll_dlg_layout);
		// The size from the constructor is applied here because the view only exists after
		// setContentView.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, height);
		ll_dlg_layout.setLayoutParams(param);
		lv_coupons_list = (ListView) findViewById(R.id.lv_coupons_list);
		iv_header = (ImageView) findViewById(R.id.iv_header);
		// The adapter is built from the constructor's context and list, once per onCreate.
		lv_coupons_list.setAdapter(new NewCouponAdapter(context, couponList));
		// Only ll_dlg_layout gets the listener, so the reported flag is true whenever this
		// listener fires.
		ll_dlg_layout.setOnClickListener(listener);
	}

	/**
	 * 设置消息
	 * 
	 * @param message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 设置事件监听
	 * 
	 * @param dialogListener
	 */
	public void setDialogListener(DialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	/**
	 * 按钮点击监听 自定义事件
	 * 
	 * 
	 */
	public interface DialogListener {
		/**
		 * 点击事件
		 * 
		 * @param isLayout
		 *            true:点击布局关闭dialog
		 */
		public void onClick(boolean isLayout);
	}

}
