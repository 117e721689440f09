/*
 * Button-like RelativeLayout built from dateils_select_button: a label with an arrow image at its
 * right. When built from XML it reads the label's string resource from the home_datil_title
 * styleable. setChecked switches the label color, the arrow drawable and the outer background
 * together between a red selected look and a gray unselected look.
 */
package com.brameria.beibeiyou.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;

/**
 * 带箭头的自定义button
 */
public class MySelectButton extends RelativeLayout
{
	private TextView text;
	private int tv;
	private ImageView imageArrow;
	public MySelectButton(Context context)
	{
		super(context);
		initView();
	}
	public MySelectButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The child views must exist before the label text from XML can be set, so initView comes
		// first.
		initView();
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.home_datil_title);
		// Index 0 of the styleable is the label's string resource, with -5 as the fallback id.
		tv = ta.getResourceId(0, -5);
		text.setText(tv);
		ta.recycle();
	}
	private void initView(){
		View view = View
				.inflate(getContext(), R.layout.dateils_select_button, null);
		text = (TextView) view.findViewById(R.id.datils_select_text);
		imageArrow = (ImageView) view.findViewById(R.id.datils_select_right);
		addView(view);
	}
	/**
	 * 设置按键的切换
	 * @param  isCheck
	 * @return none
	 */
	public void setChecked(boolean isCheck){
		// Each branch sets all three visuals, so any call fully replaces the previous look
		// whatever it was.
		if (isCheck)
		{
			text.setTextColor(getResources().getColor(R.color.red));
			imageArrow.setBackgroundResource(R.drawable.ic_arrow_down);
			setBackgroundResource(R.drawable.make_bg_line);
			
		}else
		{
			text.setTextColor(getResources().getColor(R.color.c_3));
			imageArrow.setBackgroundResource(R.drawable.detail_arrow_down);
			setBackgroundResource(R.drawable.make_bg_line_gray);
			
		}
	}
	/**
	 * Replaces the label given in XML with a plain string.
	 */
	public void setContent(String content){
		text.setText(content);
	}
}
