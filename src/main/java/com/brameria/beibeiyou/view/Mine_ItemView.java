/*
 * Custom row for the personal center page: a LinearLayout that inflates mine_view and holds it as
 * its only child. Setters fill or hide the left icon, the title, the count text, the right arrow
 * and the right-side cache text. When built from XML it takes the title and icon resource ids from
 * the MineItem styleable once the child views exist. setTextCount records that a count was given,
 * and showMineText later uses that to show or hide the count.
 */
package com.brameria.beibeiyou.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;

/*个人中心的item的自定义view*/
@SuppressLint("Recycle")
public class Mine_ItemView extends LinearLayout
{
	private TextView mine_count;
	private TextView mine_text;
	private ImageView mine_image;
	private ImageView image_arrow;
	/**
	 * Set true by setTextCount and never cleared in this class; showMineText reads it to choose
	 * the count's visibility.
	 */
	private boolean hasInfo = false;
	private int headImage;
	private int label;
	private TextView rightText;
	

	public Mine_ItemView(Context context)
	{
		super(context);
		initView();
	}

	public Mine_ItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// initView has to run before the attributes are applied, because setTitle and setHeadImage
		// write into the inflated child views.
		initView();
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.MineItem);
		// Styleable index 1 holds the head icon and index 0 the title, and each falls back to -1
		// when the attribute is absent.
		headImage = ta.getResourceId(1, -1);
		label = ta.getResourceId(0, -1);
		setTitle(label);
		setHeadImage(headImage);
		ta.recycle();
	}

	private void setHeadImage(int headImage)
	{
		mine_image.setImageResource(headImage);
	}

	public void setTitle(int label)
	{
		mine_text.setText(label);
		mine_text.setTextColor(getResources().getColor(R.color.c_3));
	}

	private void initView()
	{
		// Inflated with no parent and then added as the single child, so this layout's own params
		// size the whole row.
		View view = View.inflate(getContext(), R.layout.mine_view, null);
		mine_count = (TextView) view.findViewById(R.id.mine_count);
		mine_text = (TextView) view.findViewById(R.id.mine_text);
		mine_image = (ImageView) view.findViewById(R.id.mine_icon);
		image_arrow = (ImageView) view.findViewById(R.id.mine_arrow);
		image_arrow.setImageResource(R.drawable.ic_into);
		rightText = (TextView) view.findViewById(R.id.mine_cache);
		addView(view);
	}

	public void setTextContant(String content)
	{
		// A null or empty string makes the title INVISIBLE, which keeps its space in the row,
		// unlike GONE.
		if (TextUtils.isEmpty(content) || content == "")
		{
			mine_text.setVisibility(View.INVISIBLE);
		} else
		{

			mine_text.setText(content);
			mine_text.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏头像
	 * 
	 * @param none
	 * @return none
	 */
	public void hideHeadImage()
	{
		mine_image.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置textcount的值
	 * 
	 * @param text
	 * @return none
	 */
	public void setTextCount(String text)
	{
		hasInfo = true;
		mine_count.setVisibility(View.VISIBLE);
		mine_count.setText(text);
	}

	/**
	 * 隐藏右边图片箭头
	 * 
	 * @param none
	 * @return none
	 */
	public void hindImage()
	{
		image_arrow.setVisibility(View.INVISIBLE);
	}

	public void showMineText()
	{
		// The count shows only if setTextCount was called at some earlier point, so a row that
		// never got a count stays blank.
		if (hasInfo)
		{
			mine_count.setVisibility(VISIBLE);
		} else
		{
			mine_count.setVisibility(INVISIBLE);
		}
	}
	/**
	 * 隐藏右边图片箭头
	 * 
	 * @param none
	 * @return none
	 */
	public void hideImageHeader()
	{
		image_arrow.setVisibility(View.INVISIBLE);	
	}
	/**
	 * 隐藏左边的图标
	 * @param none
	 * @return none
	 */
	public void hideArrow(){
		mine_image.setVisibility(View.INVISIBLE);	
	}
	/**
	 * 设置缓存条目的值
	 * @param  text
	 * @return none
	 */
	public void setCacheSize(String text){
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(text);
	}
	/**
	 * 获取TextView里的值
	 * @param none
	 * @return strContext
	 */
	public String getStrContext(){
		// Reads the count view, not the title, and trims surrounding whitespace from its text.
		String strContext=mine_count.getText().toString().trim();
		return strContext;	
	}
	
}
