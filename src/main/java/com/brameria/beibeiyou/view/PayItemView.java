/*
 * Payment method row for order payment, built from pay_view_item with a title, a description, a
 * pay icon and a check mark image. When built from XML it reads the title, description and icon
 * resource ids from the pay_item styleable. setChecked keeps the isChecked flag and the check
 * image in step, so isChecked reports what the row shows.
 */
package com.brameria.beibeiyou.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;

/**
 * 订单支付的view自定义条目
 */
public class PayItemView extends LinearLayout {
	
	private TextView title;
	private TextView desc;
	private ImageView imageCheck;
	private ImageView imageIcon;
	private boolean isChecked = false;
	private String descs = new String();
	private int ImageId;
	private int title_;
	private int content_;
	public PayItemView(Context context) {
		super(context);
		init();
	}
	public PayItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// init runs first so the title, description and icon views exist before the XML values are
		// written into them.
		init();
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.pay_item);
		// Styleable indices: 2 is the icon, 0 the title, 1 the description, each with -1 when
		// absent.
		ImageId = ta.getResourceId(2, -1);
		title_ = ta.getResourceId(0, -1);
		content_ = ta.getResourceId(1, -1);
		title.setText(title_);
		desc.setText(content_);
		// The icon is applied as the ImageView background rather than its image source.
		imageIcon.setBackgroundResource(ImageId);
		ta.recycle();
	}
	private void init() {
		View view = View.inflate(getContext(), R.layout.pay_view_item, null);
		title = (TextView) view.findViewById(R.id.tv_title_setting_item);
		desc = (TextView) view.findViewById(R.id.tv_desc_setting_item);
		imageCheck = (ImageView) view.findViewById(R.id.cb_check_item);
		imageIcon = (ImageView) view.findViewById(R.id.pay_icon);
		addView(view);
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

	public void setDescs(String descs) {
		this.descs = descs;
	}
	public boolean isChecked() {
		return isChecked;
	}
	/**
	 * Sets the drawable and the flag together: true shows ic_select_u, false shows unchecked.
	 */
	public void setChecked(boolean isChecked) {
		if (isChecked) {
			imageCheck.setBackgroundResource(R.drawable.ic_select_u);
			this.isChecked = true;
		} else
		{
			imageCheck.setBackgroundResource(R.drawable.unchecked);
			this.isChecked = false;
		}
	}
}
