/*
 * Row-style compound view that inflates buy_select_button into itself and exposes setters for its
 * title, content text and leading image, plus calls that hide the arrow and the divider. Only the
 * XML constructor reads styled attributes; the other constructors leave the row as the layout
 * defines it until setters run. A free-form string can be attached with setData and read back with
 * getData without ever being shown.
 */
package com.brameria.beibeiyou.overseas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;

public class BuySelectButton extends RelativeLayout
{
	private ImageView iamge_Arrow;
	private TextView txt_Title;
	private TextView txt_Date;
	private View v_div_line;
	private int title;
	private int image;
	private int content;
	private int color;

	private String data;

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public BuySelectButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public BuySelectButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
		// Attribute indices 0, 2 and 3 of Buy_item give the title, image and colour resource ids;
		// -1 marks an absent attribute.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Buy_item);
		title=ta.getResourceId(0, -1);
		image=ta.getResourceId(2, -1);
		color=ta.getResourceId(3, -1);
		// An absent title is skipped, so the inflated layout's own text stays.
		if (title != -1)
		{
			setTitle(title, color);
		}
		setHeadImage(image);
		System.out.println(title);
		System.out.println(image);
		ta.recycle();
	}
	
	public void setHeadImage(int image)
	{
		
		iamge_Arrow.setImageResource(image);
	}

	public void setTitle(int resId, int color)
	{
		
		// Only presence matters: any colour value other than -1 switches the text to
		// common_txt_black, and the passed id itself is not applied.
		if (color == -1)
		{
			txt_Title.setText(resId);
		} else {
			txt_Title.setText(resId);
			txt_Title.setTextColor(getResources().getColor(R.color.common_txt_black));
		}
	}
	
	public void setTitle(String text)
	{
		txt_Title.setText(text);
	}
	
	/**
	 * @param context
	 */
	public BuySelectButton(Context context)
	{
		super(context);
		initView();
	}

	private void initView()
	{
		View view = View.inflate(getContext(), R.layout.buy_select_button, null);
		txt_Title = (TextView) view.findViewById(R.id.btn_goout_txt);

		txt_Date = (TextView) view.findViewById(R.id.btn_goout_date);
		iamge_Arrow = (ImageView) view.findViewById(R.id.btn_goout_arrow);
		v_div_line=view.findViewById(R.id.v_div_line);

		addView(view);
	}

	/**
	 * The content text lands in the btn_goout_date view.
	 */
	public void setContentTxt(String text)
	{
		txt_Date.setText(text);
	}
	
	/**
	 * @Title: setData
	 * @Description: 设置保存其他信息的地方
	 * @param newData
	 */
	public void setData(String newData){
		data = newData;
	}
	
	/**
	 * @Title: getData
	 * @Description: 获取数据
	 * @return
	 */
	public String getData(){
		return data;
	}
	
	
	public void hideImage(){
		// INVISIBLE keeps the arrow's space, so the row's layout doesn't shift.
		iamge_Arrow.setVisibility(View.INVISIBLE);
	}
	
	public void hideLine(){
		v_div_line.setVisibility(View.INVISIBLE);
	}
}
