/*
 * Title bar LinearLayout that exposes its widgets as public fields: a left button, a position
 * button, a center text, a center edit box and a right button. initView has an empty body, so no
 * child views are created here, and setCenterText writes through whatever centerText holds when it
 * is called.
 */
package com.brameria.beibeiyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义的包含正中一个自由字符串，和按钮的选择
 *
 */
public class MyTitleBar extends LinearLayout
{
	/**标题栏左侧按钮*/
	public  ImageButton leftBtn;
	/**标题栏按钮*/
	public  Button positionBtn;
	/** 标题栏文本 */
	public TextView centerText; 
	/** 标题栏输入框 */
	public  EditText centerEdit;
	/**
	 * Right-hand button of the title bar, public like the other widget fields.
	 */
	public  ImageButton rightBtn;
	private View titleView;
	
	/**
	 * Returns titleView, which no code in this class assigns.
	 */
	public View getTitleBar()
	{
		return titleView;
	}

	public MyTitleBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public MyTitleBar(Context context)
	{
		super(context);
		initView();
	}

	private void initView()
	{
	}
	
	
	

	public void setCenterText(String text)
	{
		centerText.setText(text);
	}
}
