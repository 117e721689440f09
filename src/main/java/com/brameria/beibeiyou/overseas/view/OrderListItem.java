/*
 * Order line view that inflates order_item_show_list into itself and fills its image, description,
 * price and quantity views. setContent copies name, price and main image from a
 * MerDetailBeanByPass; quantity must be set separately with setQuantity.
 */
package com.brameria.beibeiyou.overseas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.overseas.bean.MerDetailBeanByPass;
import com.brameria.beibeiyou.util.DensityUtil;
import com.squareup.picasso.Picasso;

public class OrderListItem extends LinearLayout
{
	private ImageView order_main_url;
	/** 简介 */
	private TextView common_mer_introduce;
	/** 价格 */
	private TextView common_mer_price;
	/** 原价 */
	private TextView common_mer_original_price;
	View view = null;
	private Context ctx;
	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public OrderListItem(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public OrderListItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		ctx=context;
		initView();
	}

	/**
	 * @param context
	 */
	public OrderListItem(Context context)
	{
		// This constructor and the XML one set ctx and inflate the layout; every setter relies on the views
		// found there.
		super(context);
		ctx=context;
		initView();
	}

	private void initView()
	{
		// With a null root the layout's own width and height attributes are ignored; addView gives
		// it LinearLayout's default params instead.
		view = View.inflate(ctx, R.layout.order_item_show_list, null);
		order_main_url=(ImageView)view.findViewById(R.id.order_main_url);
		common_mer_introduce=(TextView)view.findViewById(R.id.common_mer_introduce);
		common_mer_price=(TextView)view.findViewById(R.id.common_mer_price);
		common_mer_original_price=(TextView)view.findViewById(R.id.common_mer_original_price);
		addView(view);
	}
	
	public void setTitle(String title){
		common_mer_introduce.setText(title);
	}
	public void setPrice(String price){
		common_mer_price.setText(price);
	}
	public void setQuantity(String quantity){
		// The quantity text is written into the view found under the common_mer_original_price id.
		common_mer_original_price.setText(quantity);
	}
	public void setMainUrl(String url){
		// The image is a square of screen width / 3.5 rounded, e.g. 1080 / 3.5 + 0.5 gives 309 px,
		// and Picasso resizes to the same size so the bitmap matches the view.
		int height = (int) (DensityUtil.getWidth(ctx) / 3.5 + 0.5);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);
		// setMargins takes pixels, so this left margin is 5 px regardless of screen density.
		params.setMargins(5, 0, 0, 0);
		order_main_url.setLayoutParams(params);
		Picasso.with(ctx).load(url).resize(height, height).into(order_main_url);
	}

	public void setContent()
	{

	}

	public void setContent(MerDetailBeanByPass comList)
	{
		setTitle(comList.name);
		setPrice(comList.price);
		setMainUrl(comList.mainImg);
	}
}
